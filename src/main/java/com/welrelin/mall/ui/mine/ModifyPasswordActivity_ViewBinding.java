/*
 * Binds the password screen's views and clicks. The constructor finds six views by id in source
 * and assigns them to the target's fields. It also routes the code button and the submit button to
 * target.onViewClicked through DebouncingOnClickListener. It keeps its own references to those two
 * clickable views so that unbind can detach their listeners after nulling the target's fields. A
 * second unbind throws.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    /**
     * These two views are held only so unbind can remove their listeners, since the target's
     * fields are nulled before that happens.
     */
    private View getVerifyCodeView;
    private View modifyBtnView;

    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        target.setPswImg = Utils.findRequiredViewAsType(source, R.id.set_psw_img, "field 'setPswImg'", ToggleButton.class);
        target.setPswImg1 = Utils.findRequiredViewAsType(source, R.id.set_psw_img1, "field 'setPswImg1'", ToggleButton.class);
        target.setPswEdit = Utils.findRequiredViewAsType(source, R.id.set_psw_edit, "field 'setPswEdit'", ClearEditText.class);
        target.setPswEdit1 = Utils.findRequiredViewAsType(source, R.id.set_psw_edit1, "field 'setPswEdit1'", ClearEditText.class);

        View view;
        // get_verify_code_tv is both a field and a click source. It is found once as a plain View,
        // cast to TextView for the field, and the error text names both uses.
        view = Utils.findRequiredView(source, R.id.get_verify_code_tv, "field 'getVerifyCodeTv' and method 'onViewClicked'");
        target.getVerifyCodeTv = Utils.castView(view, R.id.get_verify_code_tv, "field 'getVerifyCodeTv'", TextView.class);
        getVerifyCodeView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession
        // after one is handled, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.verifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'verifyCodeEdit'", ClearEditText.class);

        // modify_btn has no field in the activity, so only its listener is set. The click handler
        // tells the two buttons apart by view id.
        view = Utils.findRequiredView(source, R.id.modify_btn, "method 'onViewClicked'");
        modifyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setPswImg = null;
        target.setPswImg1 = null;
        target.setPswEdit = null;
        target.setPswEdit1 = null;
        target.getVerifyCodeTv = null;
        target.verifyCodeEdit = null;

        // Removing the listeners stops these views from holding the activity through the anonymous
        // listener classes, which capture target.
        getVerifyCodeView.setOnClickListener(null);
        getVerifyCodeView = null;
        modifyBtnView.setOnClickListener(null);
        modifyBtnView = null;
    }
}
