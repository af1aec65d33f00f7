/*
 * Binds BalanceTransferActivity's six views by id and sends clicks on the select layout and the
 * transfer button to onViewClicked through debouncing listeners. It keeps those two views in
 * fields so that unbind can remove their listeners after nulling the target's fields.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class BalanceTransferActivity_ViewBinding implements Unbinder {
  private BalanceTransferActivity target;

  /**
   * Kept only so that unbind can detach this view's click listener.
   */
  private View rightSelectLayoutView;

  private View transferBtnView;

  public BalanceTransferActivity_ViewBinding(final BalanceTransferActivity target,
      View source) {
    this.target = target;

    target.guobiTradeAppTv = Utils.findRequiredViewAsType(source, R.id.guobi_trade_app_tv, "field 'guobiTradeAppTv'", TextView.class);
    View view;
    // The description names both the field and the click method, so a missing view reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.right_select_layout, "field 'rightSelectLayout' and method 'onViewClicked'");
    target.rightSelectLayout = Utils.castView(view, R.id.right_select_layout, "field 'rightSelectLayout'", LinearLayout.class);
    rightSelectLayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the next frame posted, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.numberOfTransfersEt = Utils.findRequiredViewAsType(source, R.id.number_of_transfers_et, "field 'numberOfTransfersEt'", ClearEditText.class);
    target.quantityAvailableTv = Utils.findRequiredViewAsType(source, R.id.quantity_available_tv, "field 'quantityAvailableTv'", TextView.class);
    target.handling_fee_tv = Utils.findRequiredViewAsType(source, R.id.handling_fee_tv, "field 'handling_fee_tv'", TextView.class);
    // findRequiredView and castView split the lookup so the same view can serve both the field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.transfer_btn, "field 'transferBtn' and method 'onViewClicked'");
    target.transferBtn = Utils.castView(view, R.id.transfer_btn, "field 'transferBtn'", Button.class);
    transferBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BalanceTransferActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guobiTradeAppTv = null;
    target.rightSelectLayout = null;
    target.numberOfTransfersEt = null;
    target.quantityAvailableTv = null;
    target.handling_fee_tv = null;
    target.transferBtn = null;

    // Listeners are removed before the views are dropped, so the views no longer hold listeners
    // that reference the activity.
    rightSelectLayoutView.setOnClickListener(null);
    rightSelectLayoutView = null;
    transferBtnView.setOnClickListener(null);
    transferBtnView = null;
  }
}
