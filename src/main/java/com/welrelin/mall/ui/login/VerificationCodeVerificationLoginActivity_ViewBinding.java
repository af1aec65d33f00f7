/*
 * Butter Knife binding for VerificationCodeVerificationLoginActivity. The constructor looks up
 * four views in source by id, stores them in the activity's fields, and routes clicks on the
 * resend label and the login button to onViewClicked. unbind undoes this once, clearing the fields
 * and the two click listeners it set.
 */
package com.welrelin.mall.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class VerificationCodeVerificationLoginActivity_ViewBinding implements Unbinder {
    private VerificationCodeVerificationLoginActivity target;

    private View getVerifyCodeTvView;
    private View loginBtnView;

    public VerificationCodeVerificationLoginActivity_ViewBinding(final VerificationCodeVerificationLoginActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source, naming the quoted field in the
        // message.
        target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.get_verify_code_tv, "field 'getVerifyCodeTv' and method 'onViewClicked'");
        target.getVerifyCodeTv = Utils.castView(view, R.id.get_verify_code_tv, "field 'getVerifyCodeTv'", TextView.class);
        getVerifyCodeTvView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on
        // the main thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.verifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'verifyCodeEdit'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VerificationCodeVerificationLoginActivity target = this.target;
        // A second unbind throws, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountTv = null;
        target.getVerifyCodeTv = null;
        target.verifyCodeEdit = null;
        target.loginBtn = null;

        // Removing the listeners means the views no longer reference the activity through them.
        getVerifyCodeTvView.setOnClickListener(null);
        getVerifyCodeTvView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
    }
}
