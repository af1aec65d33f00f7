/*
 * Keeps a circular clip path in step with the view's size and padding and wraps the normal
 * ImageView drawing in it. onSizeChanged and setPadding rebuild the path, and onDraw only reads
 * it.
 */
package com.welrelin.mall.base.customControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView drawn inside the largest circle that fits its content area. The clip is applied
 * when drawing, so any drawable works: a bitmap, Glide's placeholder or a transition.
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Reused on every rebuild instead of being reallocated; an empty path means no clip.
     */
    private final Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Before layout the width and height are 0, so the path stays empty until onSizeChanged
        // rebuilds it.
        updateClipPath(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty path, with no size yet or padding taking the whole view, draws unclipped
        // instead of clipping everything away.
        if (mClipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // save and restoreToCount keep the clip from reaching anything drawn after this view.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private void updateClipPath(int w, int h) {
        mClipPath.reset();
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // For a 200 by 120 view with 10 padding on every side, the content is 180 by 100, giving
        // radius 50 centred at (100, 60).
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
    }
}
