/*
 * Wires LoginActivity to its layout: three views are looked up and cast into the activity's
 * fields, and six views get click listeners that all forward to onViewClicked. Three of those six,
 * the area code views and the toolbar title, have no field in the activity. Each clickable view is
 * also kept here, so that unbind can remove its listener and then drop both the activity fields
 * and these references.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButtonView;
  private View switchLoginView;
  private View switchEnvironmentView;
  private View areaCodeView;
  private View areaCodeSelectView;
  private View toolbarTitleView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.loginNameTv = Utils.findRequiredViewAsType(source, R.id.login_name_tv, "field 'loginNameTv'", ClearEditText.class);
    // Reused for each lookup; findRequiredView throws with the given description if an id is
    // missing from the layout, so every listed id must exist in activity_login.
    View view;
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'onViewClicked'");
    target.login_btn = Utils.castView(view, R.id.login_btn, "field 'login_btn'", Button.class);
    loginButtonView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // re-enable has run on the main thread, then calls through to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_login_tv, "field 'switch_login_tv' and method 'onViewClicked'");
    target.switch_login_tv = Utils.castView(view, R.id.switch_login_tv, "field 'switch_login_tv'", TextView.class);
    switchLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_environment_tv, "field 'switch_environment_tv' and method 'onViewClicked'");
    target.switch_environment_tv = Utils.castView(view, R.id.switch_environment_tv, "field 'switch_environment_tv'", TextView.class);
    switchEnvironmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three ids bind only a listener with no activity field, so their descriptions name just
    // the method.
    view = Utils.findRequiredView(source, R.id.area_code_tv, "method 'onViewClicked'");
    areaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_code_select_iv, "method 'onViewClicked'");
    areaCodeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_title, "method 'onViewClicked'");
    toolbarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginNameTv = null;
    target.login_btn = null;
    target.switch_login_tv = null;
    target.switch_environment_tv = null;

    // Clearing each listener stops these views from keeping the activity reachable through the
    // anonymous listeners once the binding is released.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    switchLoginView.setOnClickListener(null);
    switchLoginView = null;
    switchEnvironmentView.setOnClickListener(null);
    switchEnvironmentView = null;
    areaCodeView.setOnClickListener(null);
    areaCodeView = null;
    areaCodeSelectView.setOnClickListener(null);
    areaCodeSelectView = null;
    toolbarTitleView.setOnClickListener(null);
    toolbarTitleView = null;
  }
}
