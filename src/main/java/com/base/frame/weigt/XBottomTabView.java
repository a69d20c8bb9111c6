/*
 * Builds itself as a vertical stack: an XViewPager filling the space above and a TabRow of
 * equal-width TextView tabs below. addItemViews creates the tabs and a TabFragmentPagerAdapter
 * from the host's support FragmentManager. The style setters store values that new tabs pick up,
 * and the text size, padding and background ones also restyle existing tabs. Every page change,
 * and each colour or icon-bounds change, runs updateTabs, which recolours labels, swaps icons and
 * redraws the row so its selection line follows the current page.
 */
package com.base.frame.weigt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.frame.pager.XViewPager;
import com.base.frame.weigt.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages over a row of bottom tabs (a label under an icon each); tapping a tab shows its
 * page, and the selected tab takes the select colour and its selected icon. The host must be a
 * FragmentActivity.
 */
public class XBottomTabView extends LinearLayout {

    /**
     * Swiping can be turned off, but tab clicks still switch pages through setCurrentItem.
     */
    private final XViewPager viewPager;

    private final TabRow tabLayout;

    /**
     * Index i is the tab of page i; TabRow also reads its child i as the current page's tab.
     */
    private final List<TextView> tabs = new ArrayList<>();

    /** Two icons per tab: normal, then selected. */
    private List<Drawable> icons = new ArrayList<>();

    /**
     * Label colour of unselected tabs; selectColor is for the current one.
     */
    private int textColor = 0xff666666;

    private int selectColor = 0xff000000;

    /**
     * Stays 0 until set, and setBackgroundResource(0) leaves a tab without a background.
     */
    private int tabBackgroundResource;

    /**
     * In pixels; 0 leaves new tabs at TextView's default size.
     */
    private int textSize;

    private int boundsLeft, boundsTop, boundsRight, boundsBottom;

    /**
     * False until setTabCompoundDrawablesBounds is called; until then, icons use their intrinsic
     * size.
     */
    private boolean hasBounds;

    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * New tabs get the stored padding only after it has been set; otherwise they keep TextView's
     * default.
     */
    private boolean hasPadding;

    public XBottomTabView(Context context) {
        this(context, null);
    }

    public XBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new XViewPager(context);
        // Fragments are added into this container by its id, so the pager needs an id of its own.
        viewPager.setId(View.generateViewId());
        // A height of 0 with weight 1 makes the pager take whatever height the tab row leaves.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabLayout = new TabRow(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps labels, icons and the line in step with swipes as well as taps.
                updateTabs();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Adds rather than replaces, so the internal listener that updates the tabs stays in
        // place.
        viewPager.addOnPageChangeListener(listener);
    }

    /** Whether the pages follow a swipe; tabs always switch them. */
    public void setSlidingEnabled(boolean enabled) {
        viewPager.setScrollble(enabled);
    }

    public void setTabTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setTabSelectColor(int color) {
        selectColor = color;
        updateTabs();
    }

    /** Background of each tab; 0 for none. */
    public void setTabBackgroundResource(int resId) {
        tabBackgroundResource = resId;
        for (TextView tab : tabs) {
            tab.setBackgroundResource(resId);
        }
    }

    /** Background of the row of tabs; 0 for none. */
    public void setTabLayoutBackgroundResource(int resId) {
        tabLayout.setBackgroundResource(resId);
    }

    /** Colour of the line under the selected tab; 0 for none. */
    public void setTabSlidingColor(int color) {
        // Colour 0 is also TabRow's "draw nothing" marker, so a fully transparent colour turns the
        // line off.
        tabLayout.paint.setColor(color);
        tabLayout.invalidate();
    }

    /** Label size in pixels. */
    public void setTabTextSize(int size) {
        textSize = size;
        for (TextView tab : tabs) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** Bounds, in pixels, of each tab's icon. */
    public void setTabCompoundDrawablesBounds(int left, int top, int right, int bottom) {
        boundsLeft = left;
        boundsTop = top;
        boundsRight = right;
        boundsBottom = bottom;
        hasBounds = true;
        updateTabs();
    }

    /** Padding, in pixels, of each tab. */
    public void setTabPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        hasPadding = true;
        for (TextView tab : tabs) {
            tab.setPadding(left, top, right, bottom);
        }
    }

    /**
     * One tab per text, showing the fragment of the same index; icons hold a normal and a
     * selected drawable per tab, in that order.
     */
    public void addItemViews(List<String> texts, List<Fragment> fragments, List<Drawable> icons) {
        // A null icon list counts as empty, so the tabs show text only.
        this.icons = icons != null ? icons : new ArrayList<Drawable>();
        // Replaces any earlier tabs instead of appending to them.
        tabs.clear();
        tabLayout.removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(texts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setBackgroundResource(tabBackgroundResource);
            if (textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (hasPadding) {
                tab.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false: jumps to the page without the scroll animation.
                    viewPager.setCurrentItem(index, false);
                }
            });
            tabs.add(tab);
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps every other page alive, so switching does not rebuild fragments. For example, 4
        // fragments keep 3 offscreen; with 0 or 1 fragment the limit stays at 1.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        if (viewPager.getAdapter() != null) {
            // A fresh id on each later setup gives the new adapter's fragments new tags. Without
            // it, the manager would hand back the previous setup's fragments at the same
            // positions.
            viewPager.setId(View.generateViewId());
        }
        viewPager.setAdapter(new TabFragmentPagerAdapter(
                ((FragmentActivity) getContext()).getSupportFragmentManager(), fragments, texts));
        updateTabs();
    }

    private void updateTabs() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            boolean selected = i == current;
            tab.setTextColor(selected ? selectColor : textColor);
            // Icons come in pairs: tab 2 uses index 4 normally and 5 when selected.
            int iconIndex = i * 2 + (selected ? 1 : 0);
            // A tab beyond the supplied icons keeps whatever icon it already had.
            if (iconIndex < icons.size()) {
                Drawable icon = icons.get(iconIndex);
                if (hasBounds) {
                    // setCompoundDrawables draws with the drawable's own bounds, so they must be
                    // set on the drawable first.
                    icon.setBounds(boundsLeft, boundsTop, boundsRight, boundsBottom);
                } else {
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                }
                // The icon goes in the top slot, above the label.
                tab.setCompoundDrawables(null, icon, null, null);
            }
        }
        // The row draws the selection line, so it has to redraw when the page changes.
        tabLayout.invalidate();
    }

    /** The row of tabs, drawing the line under the selected one. */
    private class TabRow extends LinearLayout {

        /**
         * Colour of the line; 0 means no line.
         */
        final Paint paint = new Paint();

        TabRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(0);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The children are drawn first, so the line lies on top of them.
            super.dispatchDraw(canvas);
            int current = viewPager.getCurrentItem();
            // Skips drawing before any tabs exist, or when the current page has no tab.
            if (paint.getColor() != 0 && current < getChildCount()) {
                View tab = getChildAt(current);
                // 2dp converted to pixels; at a density of 3, the line is 6 pixels tall along the
                // row's bottom edge, spanning the tab's width.
                float lineHeight = 2 * getResources().getDisplayMetrics().density;
                canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), paint);
            }
        }
    }
}
