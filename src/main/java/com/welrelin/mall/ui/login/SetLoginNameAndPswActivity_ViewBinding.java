/*
 * Binds a SetLoginNameAndPswActivity to its layout: four view fields are filled from source by id,
 * and clicks on the login button are forwarded to target.onViewClicked. unbind may run only once;
 * it clears the fields and removes the button's listener.
 */
package com.welrelin.mall.ui.login;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class SetLoginNameAndPswActivity_ViewBinding implements Unbinder {
  private SetLoginNameAndPswActivity target;

  /**
   * The login button has no field on the activity, so this is the only reference unbind has for
   * detaching its listener.
   */
  private View viewLoginBtn;

  public SetLoginNameAndPswActivity_ViewBinding(final SetLoginNameAndPswActivity target,
      View source) {
    this.target = target;

    View view;
    target.loginNameTv = Utils.findRequiredViewAsType(source, R.id.login_name_tv, "field 'loginNameTv'", ClearEditText.class);
    target.togglePwd = Utils.findRequiredViewAsType(source, R.id.togglePwd, "field 'togglePwd'", ToggleButton.class);
    target.loginPwdTv = Utils.findRequiredViewAsType(source, R.id.login_pwd_tv, "field 'loginPwdTv'", ClearEditText.class);
    target.setRefereeEdit = Utils.findRequiredViewAsType(source, R.id.set_referee_edit, "field 'setRefereeEdit'", ClearEditText.class);
    // Throws if login_btn is missing from source, and the message names the method that needs it.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onViewClicked'");
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SetLoginNameAndPswActivity target = this.target;
    // A second unbind throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginNameTv = null;
    target.togglePwd = null;
    target.loginPwdTv = null;
    target.setRefereeEdit = null;

    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
  }
}
