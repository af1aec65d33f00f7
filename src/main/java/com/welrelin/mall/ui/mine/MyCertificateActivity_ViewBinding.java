/*
 * Binds the annotated fields of MyCertificateActivity to views found in a source view and routes
 * clicks on the binding and transfer buttons to onViewClicked. The constructor must run before the
 * activity reads those fields. unbind reverses it once, nulling the fields and removing both
 * listeners.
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

public class MyCertificateActivity_ViewBinding implements Unbinder {

	/**
	 * Cleared in unbind; a null target marks the bindings as already released.
	 */
	private MyCertificateActivity target;
	private View bindingBtnView;
	/**
	 * The transfer button has no field in the activity, so this reference is the only one kept for
	 * removing its listener.
	 */
	private View transferBtnView;

	public MyCertificateActivity_ViewBinding(MyCertificateActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType fails when the id is missing or the view has another type, so the
		// layout must contain each of these views.
		target.currencyTv = Utils.findRequiredViewAsType(source, R.id.currency_tv, "field 'currencyTv'", TextView.class);
		target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
		target.exchangeExchangeRateTv = Utils.findRequiredViewAsType(source, R.id.exchange_exchange_rate_tv, "field 'exchangeExchangeRateTv'", TextView.class);
		target.atcDeductionRatioTv = Utils.findRequiredViewAsType(source, R.id.atc_deduction_ratio_tv, "field 'atcDeductionRatioTv'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.binding_btn, "field 'binding_btn' and method 'onViewClicked'");
		target.binding_btn = Utils.castView(view, R.id.binding_btn, "field 'binding_btn'", TextView.class);
		bindingBtnView = view;
		// The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.list_date_emptyView = Utils.findRequiredView(source, R.id.list_date_emptyView, "field 'list_date_emptyView'");
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.emptyRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'emptyRecyclerView'", EmptyRecyclerView.class);
		view = Utils.findRequiredView(source, R.id.transfer_btn, "method 'onViewClicked'");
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
		MyCertificateActivity target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.currencyTv = null;
		target.amountTv = null;
		target.exchangeExchangeRateTv = null;
		target.atcDeductionRatioTv = null;
		target.binding_btn = null;
		target.list_date_emptyView = null;
		target.refreshLayout = null;
		target.emptyRecyclerView = null;

		// Listeners are removed so the views no longer hold references to the activity through
		// them.
		bindingBtnView.setOnClickListener(null);
		bindingBtnView = null;
		transferBtnView.setOnClickListener(null);
		transferBtnView = null;
	}
}
