/*
 * Paints solid-colour gaps between RecyclerView items. getItemOffsets reserves mSize pixels after
 * every item, to the right when horizontal and below otherwise, and onDraw fills those gaps with
 * one shared ColorDrawable whose bounds are reset before each draw. Both methods branch on the
 * same orientation value, so the reserved space and the painted strip stay aligned; the vertical
 * branch also needs a BaseQuickAdapter so it can recognise its header view.
 */
package com.welrelin.mall.base.customControl;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * RecyclerView 的纯色分割线（item 的间隔）
 */

public class LinearLayoutColorDivider extends RecyclerView.ItemDecoration {

    private final int mSize;
    private final Drawable mDivider;
    private final int mOrientation;
    // 是否包含头部元素
    private boolean isContainHeader = true;

    /**
     * color and size are resource ids, resolved once here; size becomes whole pixels through
     * getDimensionPixelSize.
     */
    public LinearLayoutColorDivider(Resources res, int color, int size, int orientation) {
        mDivider = new ColorDrawable(res.getColor(color));
        mSize = res.getDimensionPixelSize(size);
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView pParent, RecyclerView.State pState) {
        if (mOrientation == RecyclerView.HORIZONTAL) {
            final int top = pParent.getPaddingTop();
            final int bottom = pParent.getHeight() - pParent.getPaddingBottom();
            final int N = pParent.getChildCount();
            // Stops at N - 1, so the last attached child gets no painted strip even though its gap
            // is still reserved.
            for (int i = 0; i < N - 1; i++) {
                final View v = pParent.getChildAt(i);
                final RecyclerView.LayoutParams l = (RecyclerView.LayoutParams) v.getLayoutParams();
                final int end = v.getRight() + l.rightMargin;
                // The strip runs from the child's outer right edge to mSize beyond it, e.g. right
                // 200, margin 4, size 2 gives bounds 204 to 206.
                final int start = end + mSize;
                mDivider.setBounds(end, top, start, bottom);
                mDivider.draw(c);
            }
        } else {
            final int left = pParent.getPaddingLeft();
            final int right = pParent.getWidth() - pParent.getPaddingRight();
            final int N = pParent.getChildCount();
            // The cast throws ClassCastException if the RecyclerView holds any other adapter type.
            BaseQuickAdapter adapter = (BaseQuickAdapter) pParent.getAdapter();

            for (int i = 0; i < N; i++) {
                final View v = pParent.getChildAt(i);
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();

                final int top = v.getBottom() + layoutParams.bottomMargin;
                // A zero-height strip, with bottom equal to top, is drawn only for the header at
                // position 0 when headers are excluded; the adapter is asked for its header only
                // after the first two tests pass.
                final int bottom = i == 0 && !isContainHeader && adapter.getHeaderLayout() == v ? top : top + mSize;

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == RecyclerView.HORIZONTAL) {
            // 水平滚动下间距为分割线宽度
            outRect.set(0, 0, mSize, 0);
        } else {
            // 竖直滚动下间距为分割线高度
            outRect.set(0, 0, 0, mSize);
        }
    }
}
