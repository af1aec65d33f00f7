/*
 * ViewPager whose swiping is off until setScroll(true) is called; pages can still change from
 * code, and setCurrentItem(int) always switches without the smooth-scroll animation.
 */
package com.welrelin.mall.base.customControl;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isScroll = false;

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With isScroll false the super call is short-circuited and false returned, so the pager
        // neither consumes nor, below, intercepts touches and child views keep receiving them.
        return isScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Routes to the two-argument overload with smoothScroll set to false.
        this.setCurrentItem(item, false);
    }
}
