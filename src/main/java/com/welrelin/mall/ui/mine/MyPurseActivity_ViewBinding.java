/*
 * Binds MyPurseActivity's fields to views in a given root and sends clicks from four views to its
 * single onViewClicked handler. The constructor looks each view up by id and throws if one is
 * absent. Each click listener is wrapped in ButterKnife's debouncing listener so that rapid repeat
 * taps collapse into one. The four clickable views are kept in fields so unbind can later detach
 * their listeners, and unbind may run only once.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyPurseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private MyPurseActivity target;

  private View rechargeView;

  private View withdrawView;

  private View freezeBalanceLayout;

  private View rewardBalanceLayout;

  public MyPurseActivity_ViewBinding(final MyPurseActivity target, View source) {
    this.target = target;

    View view;
    target.availableBalanceTv = Utils.findRequiredViewAsType(source, R.id.available_balance_tv, "field 'availableBalanceTv'", TextView.class);
    target.freezeBalanceTv = Utils.findRequiredViewAsType(source, R.id.freeze_balance_tv, "field 'freezeBalanceTv'", TextView.class);
    // The recharge view is both a field and a click source, so it is found once as a plain View,
    // cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.recharge_tv, "field 'rechargeTv' and method 'onViewClicked'");
    target.rechargeTv = Utils.castView(view, R.id.recharge_tv, "field 'rechargeTv'", TextView.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_tv, "field 'withdrawTv' and method 'onViewClicked'");
    target.withdrawTv = Utils.castView(view, R.id.withdraw_tv, "field 'withdrawTv'", TextView.class);
    withdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.reward_balance_tv = Utils.findRequiredViewAsType(source, R.id.reward_balance_tv, "field 'reward_balance_tv'", TextView.class);
    // Bound as a plain View, with no class check.
    target.list_date_emptyView = Utils.findRequiredView(source, R.id.list_date_emptyView, "field 'list_date_emptyView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The layout id recyclerView feeds the field emptyRecyclerView.
    target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
    // The two balance layouts only take clicks; no activity field holds them, so only this binding
    // keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.freeze_balance_layout, "method 'onViewClicked'");
    freezeBalanceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reward_balance_layout, "method 'onViewClicked'");
    rewardBalanceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyPurseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.availableBalanceTv = null;
    target.freezeBalanceTv = null;
    target.rechargeTv = null;
    target.withdrawTv = null;
    target.reward_balance_tv = null;
    target.list_date_emptyView = null;
    target.refreshLayout = null;
    target.emptyRecyclerView = null;

    // Detaching drops the anonymous listeners, which hold the activity, from views that may
    // outlive it.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    freezeBalanceLayout.setOnClickListener(null);
    freezeBalanceLayout = null;
    rewardBalanceLayout.setOnClickListener(null);
    rewardBalanceLayout = null;
  }
}
