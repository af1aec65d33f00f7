/*
 * Resizes the first child of an activity's content frame to match the visible window height
 * whenever layout changes, so the content shrinks above the on-screen keyboard. assistActivity
 * builds an instance, and its constructor attaches a global-layout listener. Each layout pass
 * measures the visible display frame. Only when that height differs from the last pass does it
 * write the height into the child's FrameLayout params and request layout. The constructor reads
 * child 0 of android.R.id.content, so it must run after setContentView.
 */
package com.welrelin.mall.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 解决adjustResize全屏模式无效的问题
 */
public class WindowSoftModeAdjustResizeExecutor {
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always resizes.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(Activity activity) {
        new WindowSoftModeAdjustResizeExecutor(activity);
    }

    private WindowSoftModeAdjustResizeExecutor(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Assumes the content frame already has a child; with no content view set this is null and
        // the listener call below throws.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

        // The cast requires the child's params to be FrameLayout params, which holds for direct
        // children of the content FrameLayout.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Simplifies to usableHeightNow: root 1920 and visible bottom 1100 give a difference
            // of 820, so the height becomes 1920 - 820 = 1100.
            frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            mChildOfContent.requestLayout();
            // Recorded only after a change, so layout passes triggered by requestLayout with the
            // same height return without work.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Before Lollipop the frame height excludes the top offset; from Lollipop on the bottom
        // edge alone is used, so the area under the status bar counts too.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? (r.bottom - r.top) : (r.bottom);
    }
}
