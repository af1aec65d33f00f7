/*
 * Binds PaymentAndCollectionActivity's three status labels and sends clicks from the bank-card,
 * Alipay and WeChat rows to onViewClicked through debouncing listeners. Missing or mistyped views
 * make the lookups throw. unbind nulls the labels, then removes and drops the row listeners, and
 * throws if it is called a second time.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class PaymentAndCollectionActivity_ViewBinding implements Unbinder {
  private PaymentAndCollectionActivity target;

  /**
   * The row views are held only here so that unbind can detach their listeners.
   */
  private View bankCardLayout;

  private View alipayLayout;

  private View wechatLayout;

  public PaymentAndCollectionActivity_ViewBinding(final PaymentAndCollectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.bankCardTv = Utils.findRequiredViewAsType(source, R.id.bank_card_tv, "field 'bankCardTv'", TextView.class);
    target.alipayTv = Utils.findRequiredViewAsType(source, R.id.alipay_tv, "field 'alipayTv'", TextView.class);
    target.wechatTv = Utils.findRequiredViewAsType(source, R.id.wechat_tv, "field 'wechatTv'", TextView.class);
    // Rows are found as plain views, since no activity field holds them.
    view = Utils.findRequiredView(source, R.id.bank_card_layout, "method 'onViewClicked'");
    bankCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay_layout, "method 'onViewClicked'");
    alipayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_layout, "method 'onViewClicked'");
    wechatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentAndCollectionActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankCardTv = null;
    target.alipayTv = null;
    target.wechatTv = null;

    // Clearing the listeners releases the anonymous listeners that hold the activity.
    bankCardLayout.setOnClickListener(null);
    bankCardLayout = null;
    alipayLayout.setOnClickListener(null);
    alipayLayout = null;
    wechatLayout.setOnClickListener(null);
    wechatLayout = null;
  }
}
