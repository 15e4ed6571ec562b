/*
 * Reserves a gap to the right of and below every grid item and paints the theme's list divider
 * drawable into those gaps. getItemOffsets sets the size of each gap, and onDraw fills the gaps
 * for each visible child. When the theme has no divider drawable, the gaps stay empty.
 */
package com.jallalor.mtb.adapter.desoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每项右边和下边留出 space 像素并画上系统分割线；space 为 0 时取分割线自身高度
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int space;

    public DividerGridItemDecoration(Context context, int space) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        // A positive space always wins. Otherwise the divider's intrinsic height is used, clamped
        // to at least 1, or 1 when there is no drawable; for example, space 0 with a 2 px divider
        // gives 2.
        this.space = space > 0 ? space : Math.max(1, mDivider == null ? 1 : mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // 下边
            mDivider.setBounds(child.getLeft() - lp.leftMargin, bottom, right + space, bottom + space);
            mDivider.draw(c);
            // 右边
            mDivider.setBounds(right, child.getTop() - lp.topMargin, right + space, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }
}
