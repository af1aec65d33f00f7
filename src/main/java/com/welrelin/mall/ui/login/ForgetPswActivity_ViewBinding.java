/*
 * Connects ForgetPswActivity to its views. The constructor finds each required view in source,
 * stores it in the activity's fields, and routes clicks on the code link and the save button to
 * onViewClicked. unbind clears the fields, detaches both listeners and fails if called twice.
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

public class ForgetPswActivity_ViewBinding implements Unbinder {
  private ForgetPswActivity target;

  private View viewGetVerifyCode;

  private View viewSetPswBtn;

  public ForgetPswActivity_ViewBinding(final ForgetPswActivity target, View source) {
    this.target = target;

    // The description string is what the lookup reports when the id is missing or has another
    // type, so a layout without one of these views fails here.
    target.registerAccountEdit = Utils.findRequiredViewAsType(source, R.id.register_account_edit, "field 'registerAccountEdit'", ClearEditText.class);
    target.setPswImg = Utils.findRequiredViewAsType(source, R.id.set_psw_img, "field 'setPswImg'", ToggleButton.class);
    target.setPswEdit = Utils.findRequiredViewAsType(source, R.id.set_psw_edit, "field 'setPswEdit'", ClearEditText.class);
    target.setPswImg1 = Utils.findRequiredViewAsType(source, R.id.set_psw_img1, "field 'setPswImg1'", ToggleButton.class);
    target.setPswEdit1 = Utils.findRequiredViewAsType(source, R.id.set_psw_edit1, "field 'setPswEdit1'", ClearEditText.class);
    View view;
    // This view is both a field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.get_verify_code_tv, "field 'getVerifyCodeTv' and method 'onViewClicked'");
    target.getVerifyCodeTv = Utils.castView(view, R.id.get_verify_code_tv, "field 'getVerifyCodeTv'", TextView.class);
    viewGetVerifyCode = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.verifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'verifyCodeEdit'", ClearEditText.class);
    // The save button has no field, so viewSetPswBtn is the only reference kept; unbind uses it to
    // remove the listener.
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
    ForgetPswActivity target = this.target;
    // Nulling target first makes any second call fail at this check, before fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerAccountEdit = null;
    target.setPswImg = null;
    target.setPswEdit = null;
    target.setPswImg1 = null;
    target.setPswEdit1 = null;
    target.getVerifyCodeTv = null;
    target.verifyCodeEdit = null;

    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewSetPswBtn.setOnClickListener(null);
    viewSetPswBtn = null;
  }
}
