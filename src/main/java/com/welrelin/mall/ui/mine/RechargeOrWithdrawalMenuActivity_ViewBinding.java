/*
 * Connects a RechargeOrWithdrawalMenuActivity to its list, refresh layout and empty view by id.
 * Construction fails if any of the three is missing or, for the two typed lookups, of another
 * type. unbind clears those three activity fields.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RechargeOrWithdrawalMenuActivity_ViewBinding implements Unbinder {
	private RechargeOrWithdrawalMenuActivity target;
	
	public RechargeOrWithdrawalMenuActivity_ViewBinding(RechargeOrWithdrawalMenuActivity target, View source) {
		this.target = target;
		
		target.list_date_emptyView = Utils.findRequiredView(source, R.id.list_date_emptyView, "field 'list_date_emptyView'");
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
	}
	
	@Override
	public void unbind() {
		RechargeOrWithdrawalMenuActivity target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.list_date_emptyView = null;
		target.refreshLayout = null;
		target.emptyRecyclerView = null;
	}
}
