// Stand-in for mcxtzhang IndexBar (not served): a RecyclerView decoration that draws a title bar
// (the item's suspension tag) above the first item of each group, and pins the title of the top
// visible item's group to the top of the list.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextPadding;
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFEFEFEF;
    private int mColorTitleFont = 0xFF999999;
    private int mHeaderViewCount;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    /** List rows above the first data item. */
    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    /** The data index of an adapter position, or -1 when it is a header row or out of the data. */
    private int dataIndex(int adapterPosition) {
        int index = adapterPosition - mHeaderViewCount;
        return mDatas != null && index >= 0 && index < mDatas.size() ? index : -1;
    }

    private boolean startsGroup(int index) {
        if (index < 0 || !mDatas.get(index).isShowSuspension() || mDatas.get(index).getSuspensionTag() == null) {
            return false;
        }
        return index == 0 || !mDatas.get(index).getSuspensionTag().equals(mDatas.get(index - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsGroup(dataIndex(parent.getChildAdapterPosition(view)))) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int index = dataIndex(parent.getChildAdapterPosition(child));
            if (startsGroup(index)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent, bottom - mTitleHeight, mDatas.get(index).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int index = dataIndex(((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition());
        if (index >= 0 && mDatas.get(index).isShowSuspension() && mDatas.get(index).getSuspensionTag() != null) {
            // The pinned title is always drawn at the top padding. The library's decoration pushes
            // the pinned title up as the next group's title reaches it, which this stub does not
            // do.
            drawTitle(c, parent, parent.getPaddingTop(), mDatas.get(index).getSuspensionTag());
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(mColorTitleFont);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = top + mTitleHeight / 2f - (fm.ascent + fm.descent) / 2;
        c.drawText(tag, parent.getPaddingLeft() + mTextPadding, baseline, mPaint);
    }
}
