/*
 * Connects a PswLoginActivity to its inflated layout. The constructor looks up nine views inside
 * source by id and stores them into the activity's fields. It attaches click listeners to the
 * forget-password text and the login button, and both forward to target.onViewClicked. unbind
 * reverses this work once: it clears the fields and detaches both listeners. The two clickable
 * views are also kept in this class's own fields, so unbind can still reach them after the
 * activity's fields are nulled.
 */
package com.welrelin.mall.ui.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class PswLoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private PswLoginActivity target;

  private View viewLoginBtn;

  private View viewForgetPsw;

  public PswLoginActivity_ViewBinding(final PswLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the id is absent from source or
    // the view is not of the given class. A layout change therefore surfaces at bind time rather
    // than as a later null.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loginNameTv = Utils.findRequiredViewAsType(source, R.id.login_name_tv, "field 'loginNameTv'", ClearEditText.class);
    target.errorTipsTv = Utils.findRequiredViewAsType(source, R.id.error_tips_tv, "field 'errorTipsTv'", TextView.class);
    target.togglePwd = Utils.findRequiredViewAsType(source, R.id.togglePwd, "field 'togglePwd'", ToggleButton.class);
    target.loginPwdTv = Utils.findRequiredViewAsType(source, R.id.login_pwd_tv, "field 'loginPwdTv'", ClearEditText.class);
    // Looked up as a plain View first, so the same instance can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "field 'tvForgetPsw' and method 'onViewClicked'");
    target.tvForgetPsw = Utils.castView(view, R.id.tv_forget_psw, "field 'tvForgetPsw'", TextView.class);
    viewForgetPsw = view;
    // Both listeners call the same onViewClicked, which tells the two views apart by view id. The
    // debouncing base class drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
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
    PswLoginActivity target = this.target;
    // A second call throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.btnRight = null;
    target.toolbar = null;
    target.loginNameTv = null;
    target.errorTipsTv = null;
    target.togglePwd = null;
    target.loginPwdTv = null;
    target.tvForgetPsw = null;
    target.loginBtn = null;

    // Removing the listeners releases the anonymous classes' captured reference to target, so
    // these views no longer hold the activity.
    viewForgetPsw.setOnClickListener(null);
    viewForgetPsw = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
  }
}
