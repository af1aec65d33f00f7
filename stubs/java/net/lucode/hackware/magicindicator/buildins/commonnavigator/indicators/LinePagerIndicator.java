// Stand-in for MagicIndicator 1.6 (net.lucode.hackware.magicindicator), not served by any registry: only the members this app calls; built in code, no library layouts.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line along the bottom, as wide as the current title. While the pager scrolls it slides (and
 * its colour blends) towards the next title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final List<PositionData> positions = new ArrayList<>();
    private List<Integer> colors;
    private float lineHeight;
    private int position;
    private float offset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = colors == null ? null : Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    /**
     * The library's indicator does nothing in onPageSelected and moves only through
     * onPageScrolled. This stub also moves the line here, when the pager is idle, so a jump
     * without scrolling still shows the new position.
     */
    @Override
    public void onPageSelected(int position) {
        // While scrolling, onPageScrolled moves the line; a jump without scrolling moves it here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.position = position;
            this.offset = 0f;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions.clear();
        positions.addAll(dataList);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(position, positions.size() - 1));
        int next = Math.min(current + 1, positions.size() - 1);
        PositionData from = positions.get(current);
        PositionData to = positions.get(next);
        float left = from.mLeft + (to.mLeft - from.mLeft) * offset;
        float right = from.mRight + (to.mRight - from.mRight) * offset;
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        paint.setColor(colorAt(current, next));
        canvas.drawRect(lineRect, paint);
    }

    private int colorAt(int current, int next) {
        if (colors == null || colors.isEmpty()) {
            // With no colours set, this stub draws a white line. The library sets no colour on its
            // paint, so its line keeps Paint's default, opaque black.
            return Color.WHITE;
        }
        int a = colors.get(current % colors.size());
        int b = colors.get(next % colors.size());
        if (a == b || offset == 0f) {
            return a;
        }
        return Color.argb(blend(Color.alpha(a), Color.alpha(b)), blend(Color.red(a), Color.red(b)),
                blend(Color.green(a), Color.green(b)), blend(Color.blue(a), Color.blue(b)));
    }

    private int blend(int from, int to) {
        return (int) (from + (to - from) * offset);
    }
}
