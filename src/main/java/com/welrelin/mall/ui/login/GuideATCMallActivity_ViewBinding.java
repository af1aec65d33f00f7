/*
 * Binds the guide screen's pager and close button into a GuideATCMallActivity from a root view,
 * and clears both fields again on unbind.
 */
package com.welrelin.mall.ui.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class GuideATCMallActivity_ViewBinding implements Unbinder {
  private GuideATCMallActivity target;

  public GuideATCMallActivity_ViewBinding(GuideATCMallActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'viewPager'", ViewPager.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.btn_close_guide, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    GuideATCMallActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.button = null;
  }
}
