// Stand-in for ImmersionBar 2.3.3 (com.gyf.barlibrary), not served in a support-library form: only the members this app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Transparent, immersive status bar for an activity (or a fragment of one). Instances live in a
 * static map keyed by activity.toString() (plus fragment.toString() for fragments), so with() on
 * the same owner returns the same settings until destroy().
 */
public class ImmersionBar {
    private static final Map<String, ImmersionBar> BARS = new HashMap<>();

    private final Activity activity;
    private final Window window;
    private final String name;

    private boolean statusBarDarkFont;
    private float statusBarAlpha;
    private boolean keyboardEnable;
    private View titleBarView;
    /** The title bar that already got the status-bar height, so init() can run again safely. */
    private View fittedTitleBar;

    private ImmersionBar(Activity activity, String name) {
        this.activity = activity;
        this.window = activity.getWindow();
        this.name = name;
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity不能为null");
        }
        return obtain(activity, activity.toString());
    }

    /** Throws IllegalArgumentException unless the host activity is attached and has its own bar. */
    public static ImmersionBar with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("Activity不能为null");
        }
        String hostName = activity.toString();
        synchronized (BARS) {
            if (!BARS.containsKey(hostName)) {
                throw new IllegalArgumentException("必须先在宿主Activity初始化");
            }
        }
        return obtain(activity, hostName + fragment.toString());
    }

    private static ImmersionBar obtain(Activity activity, String key) {
        synchronized (BARS) {
            ImmersionBar bar = BARS.get(key);
            if (bar == null) {
                bar = new ImmersionBar(activity, key);
                BARS.put(key, bar);
            }
            return bar;
        }
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * Dark status-bar icons. Where the system cannot draw them, the bar is darkened instead by
     * statusAlpha (0..1) so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        statusBarDarkFont = isDarkFont;
        statusBarAlpha = isDarkFont && !isSupportStatusBarDarkFont() ? statusAlpha : 0f;
        return this;
    }

    /** A view under the status bar (usually the toolbar) that grows by the status-bar height. */
    public ImmersionBar titleBar(View view) {
        titleBarView = view;
        return this;
    }

    /** Resize the content for the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /** Applies the settings to the window; call after the setters (again after a change). */
    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (statusBarDarkFont) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            int alpha = Math.round(Math.max(0f, Math.min(1f, statusBarAlpha)) * 255);
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        decor.setSystemUiVisibility(ui);

        if (keyboardEnable) {
            int mode = window.getAttributes().softInputMode;
            window.setSoftInputMode((mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (titleBarView != null && titleBarView != fittedTitleBar) {
            addStatusBarHeight(activity, titleBarView);
            fittedTitleBar = titleBarView;
        }
    }

    /** Drops this bar, and for an activity the bars of its fragments too. */
    public void destroy() {
        synchronized (BARS) {
            Iterator<String> keys = BARS.keySet().iterator();
            while (keys.hasNext()) {
                if (ownedBy(keys.next())) {
                    keys.remove();
                }
            }
        }
    }

    /** This bar's own key, or (for an activity bar) the key of one of its fragments' bars. */
    private boolean ownedBy(String key) {
        if (!key.startsWith(name)) {
            return false;
        }
        if (key.length() == name.length()) {
            return true;
        }
        // "Host@1a2b" must not claim "Host@1a2bc": toString's hash is lower-case hex.
        char next = key.charAt(name.length());
        return !((next >= '0' && next <= '9') || (next >= 'a' && next <= 'f'));
    }

    /**
     * Adds the status-bar height to the view's height and top padding, so its content sits below
     * the transparent status bar. Each call adds it again. Nothing happens if either is null.
     */
    public static void setTitleBar(Activity activity, View view) {
        if (activity == null || view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        addStatusBarHeight(activity, view);
    }

    /** True where dark status-bar icons can be drawn: MIUI 6+, Flyme 4+ or Android 6.0+. */
    public static boolean isSupportStatusBarDarkFont() {
        return OSUtils.isMIUI6Later() || OSUtils.isFlymeOS4Later()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static void addStatusBarHeight(Context context, final View view) {
        final int statusBarHeight = getStatusBarHeight(context);
        if (statusBarHeight <= 0) {
            return;
        }
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // A wrapping view grows with its padding.
            addTopPadding(view, statusBarHeight);
        } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            view.post(() -> {
                lp.height = view.getHeight() + statusBarHeight;
                addTopPadding(view, statusBarHeight);
                view.setLayoutParams(lp);
            });
        } else {
            lp.height += statusBarHeight;
            addTopPadding(view, statusBarHeight);
            view.setLayoutParams(lp);
        }
    }

    private static void addTopPadding(View view, int extra) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + extra,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
