/*
 * Connects the fragment's three view fields to views in the inflated layout, and disconnects them
 * again. The constructor looks up each id in the given root view and fails if a required view is
 * missing or of the wrong type. unbind nulls these fields, then lets the base binding clear its
 * own.
 */
package com.welrelin.mall.ui.order;

import android.view.View;

import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.ui.home.BaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WholesaleOrMarketOrderDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WholesaleOrMarketOrderDetailsFragment target;

  public WholesaleOrMarketOrderDetailsFragment_ViewBinding(
      WholesaleOrMarketOrderDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.list_date_emptyView = Utils.findRequiredView(source, R.id.list_date_emptyView, "field 'list_date_emptyView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
  }

  @Override
  public void unbind() {
    WholesaleOrMarketOrderDetailsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_date_emptyView = null;
    target.refreshLayout = null;
    target.emptyRecyclerView = null;

    super.unbind();
  }
}
