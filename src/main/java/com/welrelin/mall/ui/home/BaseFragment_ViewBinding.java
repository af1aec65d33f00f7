/*
 * Binds BaseFragment's toolbar field to an optional view, meaning a missing id leaves the field
 * null, and clears the field again on unbind.
 */
package com.welrelin.mall.ui.home;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment fragment;

  public BaseFragment_ViewBinding(BaseFragment fragment, View source) {
    this.fragment = fragment;

    // Finding the view ID Start!
    fragment.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    BaseFragment fragment = this.fragment;
    // A second unbind throws, because the fragment reference is cleared on the line below after
    // the first call.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.toolbar = null;
  }
}
