/*
 * Connects BindingGuoBiTradeSecretKeyActivity to its layout: it stores four looked-up views and
 * the binding button on the activity, and routes the button's clicks to the no-argument
 * onViewClicked through a debouncing listener. unbind nulls those fields and detaches the
 * listener; it can run once, and a second call throws IllegalStateException.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class BindingGuoBiTradeSecretKeyActivity_ViewBinding implements Unbinder{
  private BindingGuoBiTradeSecretKeyActivity target;

  private View bindingBtnView;

  public BindingGuoBiTradeSecretKeyActivity_ViewBinding(final BindingGuoBiTradeSecretKeyActivity target, View source) {
    this.target = target;

    target.bottomContextTv = Utils.findRequiredViewAsType(source, R.id.bottom_context_tv, "field 'bottomContextTv'", TextView.class);
    target.titleLogoIv =Utils.findRequiredViewAsType(source, R.id.title_logo_iv, "field 'titleLogoIv'", ImageView.class);
    target.authorizationNoteTv =Utils.findRequiredViewAsType(source, R.id.authorization_note_tv, "field 'authorizationNoteTv'", TextView.class);
    target.loginNameTv =Utils.findRequiredViewAsType(source, R.id.login_name_tv, "field 'loginNameTv'", ClearEditText.class);
    // The button is found once as a plain View, cast for the field and kept in bindingBtnView so
    // unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.binding_btn, "field 'binding_btn' and method 'onViewClicked'");
    target.binding_btn = Utils.castView(view, R.id.binding_btn, "field 'binding_btn'", TextView.class);
    bindingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The handler takes no view because this screen has a single clickable target.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BindingGuoBiTradeSecretKeyActivity target = this.target;
    // Guards against unbinding twice; target is cleared first so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomContextTv = null;
    target.titleLogoIv = null;
    target.authorizationNoteTv = null;
    target.loginNameTv = null;
    target.binding_btn = null;

    // The listener is removed through the view held here, since the activity's field was nulled
    // above.
    bindingBtnView.setOnClickListener(null);
    bindingBtnView = null;
  }
}
