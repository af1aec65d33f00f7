/*
 * Draws a vertical timeline beside a logistics list. Every item is pushed right and down by 15 dp,
 * and onDraw places a node icon at the vertical middle of each visible item and joins the nodes
 * with 1 dp grey lines. Only the item at adapter position 0 gets the selected icon.
 */
package com.welrelin.mall.ui.order.logistics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrelin.mall.R;
import com.welrelin.mall.tools.Utils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final Bitmap selectedIcon;
    private final Bitmap unselectedIcon;
    private boolean drawFirstIcon = false;
    /**
     * offsetLeft and offsetTop are pixels converted from 15 dp, while iconOffset is 10 raw pixels,
     * not scaled by density.
     */
    private int offsetLeft, offsetTop, iconOffset;

    public DividerItemDecoration(Context mContext) {
        this.paint = new Paint();
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setStrokeWidth(Utils.Dp2Px(mContext, 1f));

        offsetLeft = Utils.Dp2Px(mContext, 15f);
        offsetTop = offsetLeft;
        iconOffset = 10;

        selectedIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logistics_tracking_select_bg);
        unselectedIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logistics_tracking_unselect_bg);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(offsetLeft, offsetTop, 0, 0); // 设置了item左边和上边的偏移
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // This is the adapter position of the top visible child, which is 0 only while the list
        // sits at its start; the selected icon therefore scrolls away with the first item.
        int first = parent.getChildAdapterPosition(parent.getChildAt(0)); // 第一项
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = parent.getChildAt(i);
            // nodeX sits a third of the left gap before the item. nodeY reduces to top + height /
            // 2, the item's vertical middle; for a top of 100 and a height of 60 it is 130.
            float nodeX = view.getLeft() - offsetLeft / 3;
            float nodeY = view.getTop() - offsetTop + (offsetTop + view.getHeight() / 2);

            // Below each node a line runs to the item's bottom, except for the last visible child.
            if (i != childCount - 1) {
                canvas.drawLine(nodeX + iconOffset, nodeY + iconOffset, nodeX + iconOffset, view.getBottom(), paint);
            }
            // Icons are drawn with their top-left corner at (nodeX - iconOffset, nodeY -
            // iconOffset).
            if (i == 0 && first == 0) {
                canvas.drawBitmap(selectedIcon, nodeX - iconOffset, nodeY - iconOffset, paint);
            } else {
                canvas.drawBitmap(unselectedIcon, nodeX - iconOffset, nodeY - iconOffset, paint);
                // All other nodes also get a line from the top of the item's gap down to the icon,
                // joining it to the item above.
                canvas.drawLine(nodeX + iconOffset, view.getTop() -  offsetTop, nodeX + iconOffset, nodeY - iconOffset, paint);
            }
        }
    }
}
