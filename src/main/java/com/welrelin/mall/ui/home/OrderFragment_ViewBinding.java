/*
 * Connects OrderFragment to its layout. The constructor binds the base fragment's views first,
 * then finds the radio group, both radio buttons and the pager in source. It stores them in the
 * fragment's fields and routes both button clicks to onViewClicked. unbind reverses all of this
 * and may run only once.
 */
package com.welrelin.mall.ui.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.NoScrollViewPager;

public class OrderFragment_ViewBinding extends BaseFragment_ViewBinding {
  private OrderFragment target;

  /**
   * Kept apart from the target's field so that unbind can still detach the click listener after
   * that field is nulled.
   */
  private View viewWholesaleOrder;

  private View viewMarketOrder;

  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    super(target, source);

    this.target = target;

    // The description string is what the lookup reports when the id is missing or the view has
    // another type.
    target.rdgrp_title = Utils.findRequiredViewAsType(source, R.id.rdgrp_title, "field 'rdgrp_title'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rab_wholesale_order, "field 'rab_wholesale_order' and method 'onViewClicked'");
    target.rab_wholesale_order = Utils.castView(view, R.id.rab_wholesale_order, "field 'rab_wholesale_order'", RadioButton.class);
    viewWholesaleOrder = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself, so
    // rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rab_market_order, "field 'rab_market_order' and method 'onViewClicked'");
    target.rab_market_order = Utils.castView(view, R.id.rab_market_order, "field 'rab_market_order'", RadioButton.class);
    viewMarketOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'mPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    // A second unbind fails here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rdgrp_title = null;
    target.rab_wholesale_order = null;
    target.rab_market_order = null;
    target.mPager = null;

    viewWholesaleOrder.setOnClickListener(null);
    viewWholesaleOrder = null;
    viewMarketOrder.setOnClickListener(null);
    viewMarketOrder = null;

    // The base binding is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
