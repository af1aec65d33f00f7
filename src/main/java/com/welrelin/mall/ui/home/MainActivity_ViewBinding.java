/*
 * Binds MainActivity's eleven bottom-bar and pager fields to required views, which throw if the
 * layout lacks any id. The three tab containers each get a debounced click listener that calls
 * onViewClicked. unbind nulls every field, removes those listeners and can run only once.
 */
package com.welrelin.mall.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  /**
   * The three container views are kept only so unbind can detach their click listeners.
   */
  private View llMallView;

  private View llOrderView;

  private View llMineView;

  public MainActivity_ViewBinding(final MainActivity activity, View source) {
    this.activity = activity;

    // Finding the view ID Start!
    activity.ivMall = Utils.findRequiredViewAsType(source, R.id.iv_mall, "field 'ivMall'", ImageView.class);
    activity.tvMall = Utils.findRequiredViewAsType(source, R.id.tv_mall, "field 'tvMall'", TextView.class);
    View view;
    // Looked up as a plain View first so the same reference serves as the field, the stored view
    // and the listener target.
    view = Utils.findRequiredView(source, R.id.ll_mall, "field 'llMall' and method 'onViewClicked'");
    activity.llMall = Utils.castView(view, R.id.ll_mall, "field 'llMall'", LinearLayout.class);
    llMallView = view;
    // The debouncing listener drops clicks that arrive right after another, so fast taps do not
    // run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // The order tab's three views follow the same pattern as the mall tab above.
    activity.ivOrder = Utils.findRequiredViewAsType(source, R.id.iv_order, "field 'ivOrder'", ImageView.class);
    activity.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_order, "field 'llOrder' and method 'onViewClicked'");
    activity.llOrder = Utils.castView(view, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    llOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // The mine tab's three views follow the same pattern.
    activity.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    activity.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'llMine' and method 'onViewClicked'");
    activity.llMine = Utils.castView(view, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // Must be a NoScrollViewPager, or the cast fails.
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    MainActivity activity = this.activity;
    // A second unbind throws, because the activity reference is cleared on the next line.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling the fields drops the activity's hold on the view tree.
    activity.ivMall = null;
    activity.tvMall = null;
    activity.llMall = null;
    activity.ivOrder = null;
    activity.tvOrder = null;
    activity.llOrder = null;
    activity.ivMine = null;
    activity.tvMine = null;
    activity.llMine = null;
    activity.llBottom = null;
    activity.viewPager = null;

    // Removing the listeners stops the views from keeping the activity alive through the anonymous
    // classes.
    llMallView.setOnClickListener(null);
    llMallView = null;
    llOrderView.setOnClickListener(null);
    llOrderView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
  }
}
