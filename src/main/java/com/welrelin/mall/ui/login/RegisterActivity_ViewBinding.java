/*
 * Wires a RegisterActivity to its layout. The constructor fills eight view fields from source by
 * id and sets click listeners on the verify-code text and the submit button, both forwarding to
 * target.onViewClicked. unbind, allowed once, nulls those fields and removes both listeners.
 */
package com.welrelin.mall.ui.login;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone.
   */
  private RegisterActivity target;

  /**
   * Held so unbind can detach this view's listener.
   */
  private View viewGetVerifyCode;

  private View viewSetPswBtn;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.registerAccountEdit = Utils.findRequiredViewAsType(source, R.id.register_account_edit, "field 'registerAccountEdit'", ClearEditText.class);
    // The description names both the field and the method, so a lookup failure message shows
    // everything that depends on this id.
    view = Utils.findRequiredView(source, R.id.get_verify_code_tv, "field 'getVerifyCodeTv' and method 'onViewClicked'");
    target.getVerifyCodeTv = Utils.castView(view, R.id.get_verify_code_tv, "field 'getVerifyCodeTv'", TextView.class);
    viewGetVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.verifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'verifyCodeEdit'", ClearEditText.class);
    target.setPswImg = Utils.findRequiredViewAsType(source, R.id.set_psw_img, "field 'setPswImg'", ToggleButton.class);
    target.setPswEdit = Utils.findRequiredViewAsType(source, R.id.set_psw_edit, "field 'setPswEdit'", ClearEditText.class);
    target.setPswImg1 = Utils.findRequiredViewAsType(source, R.id.set_psw_img1, "field 'setPswImg1'", ToggleButton.class);
    target.setPswEdit1 = Utils.findRequiredViewAsType(source, R.id.set_psw_edit1, "field 'setPswEdit1'", ClearEditText.class);
    target.setRefereeEdit = Utils.findRequiredViewAsType(source, R.id.set_referee_edit, "field 'setRefereeEdit'", ClearEditText.class);
    // The submit button has no field on the activity. It is found only to attach the click
    // handler, and viewSetPswBtn is its one reference here.
    view = Utils.findRequiredView(source, R.id.set_psw_btn, "method 'onViewClicked'");
    viewSetPswBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Throws on a repeat call instead of touching an already-cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerAccountEdit = null;
    target.getVerifyCodeTv = null;
    target.verifyCodeEdit = null;
    target.setPswImg = null;
    target.setPswEdit = null;
    target.setPswImg1 = null;
    target.setPswEdit1 = null;
    target.setRefereeEdit = null;

    // Detaching the listeners releases their captured reference to the activity.
    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewSetPswBtn.setOnClickListener(null);
    viewSetPswBtn = null;
  }
}
