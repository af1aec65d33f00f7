// Stand-in for the hbw020 AndroidCustomizeDialogAndPopupWindow library (presenter package), not served by any registry: only the members this app calls; no resources of its own.
package com.hbw020.androidcustomizedialogandpopupwindow.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog fragment made by SYDialog.Builder: either the app's layout (handed to the build
 * listener once inflated) or, with no layout, a default dialog built in code with a title, a
 * message, a left negative button and a right positive button.
 */
public class SYDialog extends DialogFragment implements IDialog {
    private static final String TAG = "dialogTag";

    private boolean configured;
    private int layoutRes;
    private int gravity = Gravity.CENTER;
    private int animStyle;
    private float dimAmount = 0.5f;
    private float screenWidthP;
    private boolean cancelable = true;
    private boolean cancelableOutside = true;
    private OnBuildListener buildListener;
    private CharSequence title;
    private CharSequence content;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;
    private boolean dismissRequested;

    public SYDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
        if (!configured) {
            // Re-created by the system after a restart: the builder's settings and listeners
            // are gone, so there is nothing meaningful to show.
            dismissRequested = true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutRes != 0) {
            return inflater.inflate(layoutRes, container, false);
        }
        return buildDefaultView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (buildListener != null) {
            buildListener.onBuildChildView(this, view, layoutRes);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dismissRequested) {
            dismissAllowingStateLoss();
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        params.gravity = gravity;
        params.width = screenWidthP > 0
                ? (int) (getResources().getDisplayMetrics().widthPixels * screenWidthP)
                : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (animStyle != 0) {
            params.windowAnimations = animStyle;
        }
        window.setAttributes(params);
    }

    /** Safe at any time: before the dialog is up it is closed as soon as it comes up. */
    @Override
    public void dismiss() {
        if (!isAdded()) {
            dismissRequested = true;
            return;
        }
        dismissAllowingStateLoss();
    }

    private View buildDefaultView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);

        int pad = dp(context, 20);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(context, title, 17, 0xff333333);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView, matchWrap());
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = text(context, content, 15, 0xff666666);
            contentView.setPadding(pad, pad, pad, pad);
            root.addView(contentView, matchWrap());
        }

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = TextUtils.isEmpty(content) ? pad : 0;
        root.addView(line, lineParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        boolean hasNegative = negativeListener != null || negativeText != null;
        boolean hasPositive = positiveListener != null || positiveText != null || !hasNegative;
        if (hasNegative) {
            buttons.addView(button(context, negativeText != null ? negativeText : "取消", 0xff999999, negativeListener),
                    new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        }
        if (hasNegative && hasPositive) {
            View divider = new View(context);
            divider.setBackgroundColor(0xffe5e5e5);
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (hasPositive) {
            // With no button asked for at all, a plain "确定" closes the dialog.
            OnClickListener listener = positiveListener != null || hasNegative ? positiveListener : IDialog::dismiss;
            buttons.addView(button(context, positiveText != null ? positiveText : "确定", 0xffe13134, listener),
                    new LinearLayout.LayoutParams(0, dp(context, 48), 1f));
        }
        root.addView(buttons, matchWrap());
        return root;
    }

    private TextView button(Context context, CharSequence label, int color, final OnClickListener listener) {
        TextView button = text(context, label, 16, color);
        button.setClickable(true);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(SYDialog.this);
            }
        });
        return button;
    }

    private static TextView text(Context context, CharSequence value, float sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Collects the settings; show() makes and shows the dialog. Every setter returns the builder. */
    public static class Builder {
        private final Activity activity;
        private int layoutRes;
        private int gravity = Gravity.CENTER;
        private int animStyle;
        private float dimAmount = 0.5f;
        private float screenWidthP;
        private Boolean cancelable;
        private Boolean cancelableOutside;
        private OnBuildListener buildListener;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        /** The context must be (or wrap) an Activity. */
        public Builder(Context context) {
            Context current = context;
            while (!(current instanceof Activity) && current instanceof ContextWrapper) {
                Context base = ((ContextWrapper) current).getBaseContext();
                if (base == current) {
                    break;
                }
                current = base;
            }
            if (!(current instanceof Activity)) {
                throw new IllegalArgumentException("Context must be an Activity");
            }
            activity = (Activity) current;
        }

        /** The dialog's layout; the build listener gets the inflated view. */
        public Builder setDialogView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** A window animation style resource. */
        public Builder setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        /** How much the screen behind dims, 0..1. */
        public Builder setWindowBackgroundP(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        /** The dialog's width as a fraction of the screen width. */
        public Builder setScreenWidthP(float fraction) {
            screenWidthP = fraction;
            return this;
        }

        public Builder setCancelableOutSide(boolean cancelable) {
            cancelableOutside = cancelable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setBuildChildListener(OnBuildListener listener) {
            buildListener = listener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Shows the dialog under the tag "dialogTag", replacing one shown before under it. Returns
         * the dialog unshown if the activity is finishing or its state is already saved.
         */
        public SYDialog show() {
            SYDialog dialog = new SYDialog();
            boolean defaultView = layoutRes == 0;
            dialog.configured = true;
            dialog.layoutRes = layoutRes;
            dialog.gravity = gravity;
            dialog.animStyle = animStyle;
            dialog.dimAmount = dimAmount;
            dialog.screenWidthP = screenWidthP > 0 ? screenWidthP : (defaultView ? 0.85f : 0f);
            dialog.cancelable = cancelable != null ? cancelable : !defaultView;
            dialog.cancelableOutside = cancelableOutside != null ? cancelableOutside : !defaultView;
            dialog.buildListener = buildListener;
            dialog.title = title;
            dialog.content = content;
            dialog.positiveText = positiveText;
            dialog.negativeText = negativeText;
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;

            if (activity.isFinishing()) {
                return dialog;
            }
            FragmentManager manager = activity.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment previous = manager.findFragmentByTag(TAG);
            if (previous != null) {
                transaction.remove(previous);
            }
            try {
                dialog.show(transaction, TAG);
            } catch (IllegalStateException e) {
                // Too late in the activity's life to change its fragments.
                dialog.dismissRequested = true;
            }
            return dialog;
        }
    }
}
