/*
 * Connects RechargeActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id in the source view, checks its type and stores it in the activity's
 * field; a missing view or a wrong type makes the lookup throw. The three payment rows and the
 * confirm button share onViewClicked through debouncing listeners. Their views are kept here so
 * that unbind can detach those listeners. unbind may run only once: it nulls every bound field and
 * clears the listeners.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.NoScrollGridView;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Held only so unbind can remove the click listener. The same holds for the next three fields.
   */
  private View bankCardLayoutView;

  private View alipayLayoutView;

  private View wechatLayoutView;

  private View sureBtnView;

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", NoScrollGridView.class);
    target.bankCardIv = Utils.findRequiredViewAsType(source, R.id.bank_card_iv, "field 'bankCardIv'", ImageView.class);
    target.bankCardSelectIv = Utils.findRequiredViewAsType(source, R.id.bank_card_select_iv, "field 'bankCardSelectIv'", ImageView.class);
    // findRequiredView throws if the id is absent. castView then checks that the view is a
    // RelativeLayout before assigning it, and the raw view receives the listener.
    view = Utils.findRequiredView(source, R.id.bank_card_layout, "field 'bankCardLayout' and method 'onViewClicked'");
    target.bankCardLayout = Utils.castView(view, R.id.bank_card_layout, "field 'bankCardLayout'", RelativeLayout.class);
    bankCardLayoutView = view;
    // DebouncingOnClickListener drops a second click that arrives before its reset, posted to the
    // main thread, has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.alipayIv = Utils.findRequiredViewAsType(source, R.id.alipay_iv, "field 'alipayIv'", ImageView.class);
    target.alipaySelectIv = Utils.findRequiredViewAsType(source, R.id.alipay_select_iv, "field 'alipaySelectIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.alipay_layout, "field 'alipayLayout' and method 'onViewClicked'");
    target.alipayLayout = Utils.castView(view, R.id.alipay_layout, "field 'alipayLayout'", RelativeLayout.class);
    alipayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.wechatIv = Utils.findRequiredViewAsType(source, R.id.wechat_iv, "field 'wechatIv'", ImageView.class);
    target.wechatSelectIv = Utils.findRequiredViewAsType(source, R.id.wechat_select_iv, "field 'wechatSelectIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wechat_layout, "field 'wechatLayout' and method 'onViewClicked'");
    target.wechatLayout = Utils.castView(view, R.id.wechat_layout, "field 'wechatLayout'", RelativeLayout.class);
    wechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
    target.bankNameTv = Utils.findRequiredViewAsType(source, R.id.bank_name_tv, "field 'bankNameTv'", TextView.class);
    target.bankAddressTv = Utils.findRequiredViewAsType(source, R.id.bank_address_tv, "field 'bankAddressTv'", TextView.class);
    target.bankNumberTv = Utils.findRequiredViewAsType(source, R.id.bank_number_tv, "field 'bankNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure_btn, "field 'sureBtn' and method 'onViewClicked'");
    target.sureBtn = Utils.castView(view, R.id.sure_btn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
    // The confirm button also goes through onViewClicked, where the sure_btn case checks that a
    // payment method is selected before submitting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target and every field drops the references to the activity and its views once
    // unbinding is done.
    this.target = null;

    target.gridView = null;
    target.bankCardIv = null;
    target.bankCardSelectIv = null;
    target.bankCardLayout = null;
    target.alipayIv = null;
    target.alipaySelectIv = null;
    target.alipayLayout = null;
    target.wechatIv = null;
    target.wechatSelectIv = null;
    target.wechatLayout = null;
    target.nickNameTv = null;
    target.bankNameTv = null;
    target.bankAddressTv = null;
    target.bankNumberTv = null;
    target.sureBtn = null;

    // Listeners are removed so the views no longer call back into the activity.
    bankCardLayoutView.setOnClickListener(null);
    bankCardLayoutView = null;
    alipayLayoutView.setOnClickListener(null);
    alipayLayoutView = null;
    wechatLayoutView.setOnClickListener(null);
    wechatLayoutView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
