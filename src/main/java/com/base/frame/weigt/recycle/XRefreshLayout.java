/*
 * Wraps one scrolling view in a vertical column between a header label and a footer label, and
 * turns two touch gestures into listener calls. dispatchTouchEvent sees every touch before the
 * child. A downward drag that starts while the target cannot scroll up grows the header by half
 * the finger's travel, and releasing it past refreshHeight calls refresh(). An upward swipe
 * released while the target cannot scroll down is first passed to the child, then calls
 * loadMore(). The flags refreshing and loadingMore keep the two loads apart until
 * setPullLoadMoreCompleted() clears both and collapses header and footer; no gesture starts before
 * setTargetView and setOnPullLoadMoreListener have run.
 */
package com.base.frame.weigt.recycle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A column that wraps one scrolling view: pulling down from its top shows a header and calls
 * {@link PullLoadMoreListener#onRefresh()}; pushing up at its end shows a footer and calls
 * {@link PullLoadMoreListener#onLoadMore()}. {@link #setPullLoadMoreCompleted()} ends both.
 */
public class XRefreshLayout extends LinearLayout {

    /**
     * onRefresh is called when a pull is released far enough; the header then stays open at
     * refreshHeight until setPullLoadMoreCompleted() is called.
     */
    public interface PullLoadMoreListener {

        void onRefresh();

        /**
         * @return true when a load was started; the footer then stays until
         * setPullLoadMoreCompleted()
         */
        boolean onLoadMore();
    }

    /**
     * Child 0, created with height 0 so it is hidden until a pull; its height is what the pull
     * shows and what the release check reads.
     */
    private final TextView header;

    /**
     * Fixed at refreshHeight tall and kept GONE except while a load-more is running.
     */
    private final TextView footer;

    /**
     * Set by setTargetView; while it is null neither gesture can start.
     */
    private View target;

    private PullLoadMoreListener listener;

    /**
     * The distance a finger must travel before a drag counts; it is also subtracted from the pull
     * so the header starts growing from 0.
     */
    private final int touchSlop;

    /**
     * 50dp. A pull must reach this header height to refresh, the header holds this height while
     * refreshing, and the footer uses it too.
     */
    private final int refreshHeight;

    /**
     * Where the last ACTION_DOWN landed, in this layout's coordinates; every later move and lift
     * is measured from here.
     */
    private float downX, downY;

    /**
     * True from the move that claims a pull until the matching up or cancel; while it is set, the
     * children get none of the events.
     */
    private boolean pulling;

    /**
     * Set by refresh() and cleared only by setPullLoadMoreCompleted(); while it is set, no new
     * pull or load-more can start.
     */
    private boolean refreshing;

    private boolean loadingMore;

    public XRefreshLayout(Context context) {
        this(context, null);
    }

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = dp(50);
        header = label(context);
        header.setText("下拉刷新");
        // Height 0 keeps the header invisible while still holding index 0, ahead of the target.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footer = label(context);
        footer.setText("正在加载...");
        footer.setVisibility(GONE);
        // The footer follows the header, so setTargetView's insert at index 1 leaves the order
        // header, target, footer.
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
    }

    private TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return label;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Puts the scrolling view between the header and the footer. */
    protected void setTargetView(View view) {
        target = view;
        // Index 1 places the view right after the header. Height 0 with weight 1 makes it fill
        // whatever the header and footer leave, so a growing header pushes the list down.
        addView(view, 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh or a load-more: hides the header and the footer. */
    public void setPullLoadMoreCompleted() {
        refreshing = false;
        loadingMore = false;
        setHeaderHeight(0);
        footer.setVisibility(GONE);
    }

    /**
     * Returns at once without a listener or while either load runs, so repeated swipes do not
     * stack calls. The footer is shown before onLoadMore so the listener starts with it visible; a
     * false return hides it again and clears the flag straight away.
     */
    protected void loadMore() {
        if (listener == null || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        footer.setVisibility(VISIBLE);
        if (!listener.onLoadMore()) {
            loadingMore = false;
            footer.setVisibility(GONE);
        }
    }

    /**
     * Only reached from a pull, and a pull only starts with a non-null listener, so
     * listener.onRefresh() has a target. It also clears loadingMore and hides the footer, dropping
     * any load-more in progress.
     */
    private void refresh() {
        refreshing = true;
        loadingMore = false;
        footer.setVisibility(GONE);
        header.setText("正在刷新...");
        setHeaderHeight(refreshHeight);
        listener.onRefresh();
    }

    /**
     * Touches the layout params only when the height really changes, so moves that leave the
     * height the same do not trigger a new layout.
     */
    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            header.setLayoutParams(lp);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = y;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved down since ACTION_DOWN.
                float dy = y - downY;
                // A pull starts at most once per gesture. It needs no refresh running, a listener
                // and a target, a downward move longer than touchSlop and longer than the sideways
                // move, and a target already at its top (canScrollVertically(-1) false).
                if (!pulling && !refreshing && listener != null && target != null
                        && dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                        && !target.canScrollVertically(-1)) {
                    pulling = true;
                    // The list stops following this finger.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // Half of the drag beyond the slop, never below 0. Example: with touchSlop
                    // 16px, a finger 136px down gives (136 - 16) / 2 = 60px, so a 150px
                    // refreshHeight needs 316px of drag.
                    int height = (int) Math.max(0, (dy - touchSlop) / 2);
                    header.setText(height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                    setHeaderHeight(height);
                    // Returning true without calling super keeps every later event of this pull
                    // away from the children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Only an ACTION_UP with the header at refreshHeight or taller starts a
                    // refresh; a cancel or a shorter pull collapses the header and restores its
                    // text.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && header.getLayoutParams().height >= refreshHeight) {
                        refresh();
                    } else {
                        setHeaderHeight(0);
                        header.setText("下拉刷新");
                    }
                    return true;
                }
                // The check is made only on lift. The finger must end more than touchSlop above
                // where it went down, with the target unable to scroll further down.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - y > touchSlop
                        && target != null && !target.canScrollVertically(1)) {
                    // The child gets the lift first so its own scroll or click ends normally, then
                    // loadMore runs; the child's result is returned.
                    boolean handled = super.dispatchTouchEvent(ev);
                    loadMore();
                    return handled;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
