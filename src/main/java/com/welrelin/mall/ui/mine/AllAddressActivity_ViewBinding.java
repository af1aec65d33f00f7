/*
 * Looks up AllAddressActivity's three bound views by id in the inflated layout and assigns them to
 * its fields, and unbind sets them back to null. findRequiredView throws when an id is missing,
 * and the description string names the field in that error.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllAddressActivity_ViewBinding implements Unbinder {
  private AllAddressActivity target;

  public AllAddressActivity_ViewBinding(AllAddressActivity target, View source) {
    this.target = target;

    target.list_date_emptyView = Utils.findRequiredView(source, R.id.list_date_emptyView, "field 'list_date_emptyView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
  }

  @Override
  public void unbind() {
    AllAddressActivity target = this.target;
    // unbind may run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_date_emptyView = null;
    target.refreshLayout = null;
    target.emptyRecyclerView = null;
  }
}
