/*
 * Hides the soft keyboard for whatever activity a context leads to. It unwraps the context chain
 * to find that activity, then takes a window token from the focused view, or from the decor view
 * when nothing has focus.
 */
package com.welrelin.mall.tools;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

    /**
     * Hides the soft keyboard of the activity behind the context. Does nothing for a context that
     * is not an activity or wraps none.
     */
    public static void hiddenKeyboart(Context context) {
        // A missing activity or window returns quietly, so this can be called from any context.
        Activity activity = findActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        // With no focused view, the decor view still carries the window's token, which is all the
        // hide call needs.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, so a themed or other wrapped context still finds its
        // activity; an application context yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
