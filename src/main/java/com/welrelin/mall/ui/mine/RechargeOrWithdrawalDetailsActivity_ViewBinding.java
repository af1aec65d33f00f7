/*
 * Connects a RechargeOrWithdrawalDetailsActivity to its inflated views. The constructor looks up
 * each view by id under the source view, checks its type and stores it in the matching activity
 * field. It also attaches click listeners to four views, and all four forward to the activity's
 * onViewClicked. Those four views are also kept in this object's own fields, because unbind needs
 * them to detach the listeners. Construction must happen after the layout exists under source, and
 * unbind may run only once; a second call throws.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

/**
 * Holds the bound activity until unbind clears it; a null target is how unbind recognizes that it
 * already ran.
 */
public class RechargeOrWithdrawalDetailsActivity_ViewBinding implements Unbinder {
	private RechargeOrWithdrawalDetailsActivity target;
	
	/**
	 * These four View fields keep the clickable views so unbind can remove listeners that still
	 * hold the activity. copyOrderNumberView is the only one with no matching activity field.
	 */
	private View paymentInfoEnlargeReceiptCodeView;
	
	private View enlargeReceiptCodeView;
	
	private View cancelOrderView;
	
	private View copyOrderNumberView;
	
	/**
	 * Each required lookup throws, naming the quoted field, when the id is absent under source or
	 * the view has another type. A layout change therefore fails here rather than as a later null,
	 * and the quoted text is used only in that message.
	 */
	public RechargeOrWithdrawalDetailsActivity_ViewBinding(RechargeOrWithdrawalDetailsActivity target, View source) {
		this.target = target;
		
		target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
		target.where_fore_tv = Utils.findRequiredViewAsType(source, R.id.where_fore_tv, "field 'where_fore_tv'", TextView.class);
		target.preChargeAmountTitleOneTv = Utils.findRequiredViewAsType(source, R.id.pre_charge_amount_title_one_tv, "field 'preChargeAmountTitleOneTv'", TextView.class);
		target.preChargeAmountPriceOneTv = Utils.findRequiredViewAsType(source, R.id.pre_charge_amount_price_one_tv, "field 'preChargeAmountPriceOneTv'", TextView.class);
		target.preChargeAmountOneLayout = Utils.findRequiredViewAsType(source, R.id.pre_charge_amount_one_layout, "field 'preChargeAmountOneLayout'", RelativeLayout.class);
		target.preChargeAmountTitleTwoTv = Utils.findRequiredViewAsType(source, R.id.pre_charge_amount_title_two_tv, "field 'preChargeAmountTitleTwoTv'", TextView.class);
		target.preChargeAmountPriceTwoTv = Utils.findRequiredViewAsType(source, R.id.pre_charge_amount_price_two_tv, "field 'preChargeAmountPriceTwoTv'", TextView.class);
		target.preChargeAmountTwoLayout = Utils.findRequiredViewAsType(source, R.id.pre_charge_amount_two_layout, "field 'preChargeAmountTwoLayout'", LinearLayout.class);
		target.actualRechargeAmountTitleOneTv = Utils.findRequiredViewAsType(source, R.id.actual_recharge_amount_title_one_tv, "field 'actualRechargeAmountTitleOneTv'", TextView.class);
		target.actualRechargeAmountPriceOneTv = Utils.findRequiredViewAsType(source, R.id.actual_recharge_amount_price_one_tv, "field 'actualRechargeAmountPriceOneTv'", TextView.class);
		target.actualRechargeAmountOneLayout = Utils.findRequiredViewAsType(source, R.id.actual_recharge_amount_one_layout, "field 'actualRechargeAmountOneLayout'", LinearLayout.class);
		target.orderNumberTv = Utils.findRequiredViewAsType(source, R.id.order_number_tv, "field 'orderNumberTv'", TextView.class);
		target.orderNumberLayout = Utils.findRequiredViewAsType(source, R.id.order_number_layout, "field 'orderNumberLayout'", RelativeLayout.class);
		target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
		target.orderTimeLayout = Utils.findRequiredViewAsType(source, R.id.order_time_layout, "field 'orderTimeLayout'", RelativeLayout.class);
		target.cancel_time_title_tv = Utils.findRequiredViewAsType(source, R.id.cancel_time_title_tv, "field 'cancel_time_title_tv'", TextView.class);
		target.cancelTimeTv = Utils.findRequiredViewAsType(source, R.id.cancel_time_tv, "field 'cancelTimeTv'", TextView.class);
		target.cancelTimeLayout = Utils.findRequiredViewAsType(source, R.id.cancel_time_layout, "field 'cancelTimeLayout'", RelativeLayout.class);
		target.paymentInfoNameTv = Utils.findRequiredViewAsType(source, R.id.payment_info_name_tv, "field 'paymentInfoNameTv'", TextView.class);
		target.paymentInfoNumberTv = Utils.findRequiredViewAsType(source, R.id.payment_info_number_tv, "field 'paymentInfoNumberTv'", TextView.class);
		target.payment_info_bank_address_tv = Utils.findRequiredViewAsType(source, R.id.payment_info_bank_address_tv, "field 'payment_info_bank_address_tv'", TextView.class);
		target.payment_info_bank_number_tv = Utils.findRequiredViewAsType(source, R.id.payment_info_bank_number_tv, "field 'payment_info_bank_number_tv'", TextView.class);
		target.paymentInfoLayout = Utils.findRequiredViewAsType(source, R.id.payment_info_layout, "field 'paymentInfoLayout'", LinearLayout.class);
		target.billingMessageNameTv = Utils.findRequiredViewAsType(source, R.id.billing_message_name_tv, "field 'billingMessageNameTv'", TextView.class);
		target.billingMessageNumberTv = Utils.findRequiredViewAsType(source, R.id.billing_message_number_tv, "field 'billingMessageNumberTv'", TextView.class);
		target.billing_message_bank_address_tv = Utils.findRequiredViewAsType(source, R.id.billing_message_bank_address_tv, "field 'billing_message_bank_address_tv'", TextView.class);
		target.billing_message_bank_number_tv = Utils.findRequiredViewAsType(source, R.id.billing_message_bank_number_tv, "field 'billing_message_bank_number_tv'", TextView.class);
		
		// One local is reused for both enlarge-receipt-code views. Each is first looked up
		// untyped, so the same View can get the listener and also be cast to FrameLayout for the
		// activity field.
		View view;
		view = Utils.findRequiredView(source, R.id.payment_info_enlarge_the_receipt_code_layout, "field 'payment_info_enlarge_the_receipt_code_layout' and method 'onViewClicked'");
		target.payment_info_enlarge_the_receipt_code_layout = Utils.castView(view, R.id.payment_info_enlarge_the_receipt_code_layout, "field 'payment_info_enlarge_the_receipt_code_layout'", FrameLayout.class);
		paymentInfoEnlargeReceiptCodeView = view;
		// The debouncing listener drops a click that arrives while an earlier debounced click is
		// still being handled, so a quick double tap does not run onViewClicked twice. It captures
		// the constructor's target parameter, not the field, which is why unbind must remove it as
		// well.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// All clickable views share one handler; the activity tells them apart by the view
				// v passed in.
				target.onViewClicked(v);
			}
		});
		
		// The quoted name here differs from the id, so an error from this lookup names the
		// camel-case field enlargeTheReceiptCodeLayout.
		view = Utils.findRequiredView(source, R.id.enlarge_the_receipt_code_layout, "field 'enlargeTheReceiptCodeLayout' and method 'onViewClicked'");
		target.enlargeTheReceiptCodeLayout = Utils.castView(view, R.id.enlarge_the_receipt_code_layout, "field 'enlargeTheReceiptCodeLayout'", FrameLayout.class);
		enlargeReceiptCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		
		target.billingMessageLayout = Utils.findRequiredViewAsType(source, R.id.billing_message_layout, "field 'billingMessageLayout'", LinearLayout.class);
		target.remarksTv = Utils.findRequiredViewAsType(source, R.id.remarks_tv, "field 'remarksTv'", TextView.class);
		
		View view2;
		// The cancel view is cast to Button; if the id resolves to another widget type, castView
		// throws.
		view2 = Utils.findRequiredView(source, R.id.cancel_order_btn, "field 'cancel_order_btn' and method 'onViewClicked'");
		target.cancel_order_btn = Utils.castView(view2, R.id.cancel_order_btn, "field 'cancel_order_btn'", Button.class);
		cancelOrderView = view2;
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		
		target.handling_fee_layout = Utils.findRequiredViewAsType(source, R.id.handling_fee_layout, "field 'handling_fee_layout'", RelativeLayout.class);
		target.handling_fee_title_tv = Utils.findRequiredViewAsType(source, R.id.handling_fee_title_tv, "field 'handling_fee_title_tv'", TextView.class);
		target.handling_fee_tv = Utils.findRequiredViewAsType(source, R.id.handling_fee_tv, "field 'handling_fee_tv'", TextView.class);
		target.my_payment_info_title_tv = Utils.findRequiredViewAsType(source, R.id.my_payment_info_title_tv, "field 'my_payment_info_title_tv'", TextView.class);
		target.company_billing_message_title_tv = Utils.findRequiredViewAsType(source, R.id.company_billing_message_title_tv, "field 'company_billing_message_title_tv'", TextView.class);
		
		View view3;
		// The copy icon is bound only for its click and has no activity field. copyOrderNumberView
		// is therefore the only reference unbind can use to clear its listener.
		view3 = Utils.findRequiredView(source, R.id.copy_order_number_iv, "method 'onViewClicked'");
		copyOrderNumberView = view3;
		view3.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}
	
	@Override
	public void unbind() {
		// The field is read into a local and cleared before anything else, so a second unbind sees
		// null and throws instead of touching the views again.
		RechargeOrWithdrawalDetailsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Nulling every field drops the activity's references to the views, so no stale view is
		// used after unbind and the view tree can be released.
		target.statusTv = null;
		target.where_fore_tv = null;
		target.preChargeAmountTitleOneTv = null;
		target.preChargeAmountPriceOneTv = null;
		target.preChargeAmountOneLayout = null;
		target.preChargeAmountTitleTwoTv = null;
		target.preChargeAmountPriceTwoTv = null;
		target.preChargeAmountTwoLayout = null;
		target.actualRechargeAmountTitleOneTv = null;
		target.actualRechargeAmountPriceOneTv = null;
		target.actualRechargeAmountOneLayout = null;
		target.orderNumberTv = null;
		target.orderNumberLayout = null;
		target.orderTimeTv = null;
		target.orderTimeLayout = null;
		target.cancel_time_title_tv = null;
		target.cancelTimeTv = null;
		target.cancelTimeLayout = null;
		target.paymentInfoNameTv = null;
		target.paymentInfoNumberTv = null;
		target.payment_info_bank_address_tv = null;
		target.payment_info_bank_number_tv = null;
		target.paymentInfoLayout = null;
		target.billingMessageNameTv = null;
		target.billingMessageNumberTv = null;
		target.billing_message_bank_address_tv = null;
		target.billing_message_bank_number_tv = null;
		target.payment_info_enlarge_the_receipt_code_layout = null;
		target.enlargeTheReceiptCodeLayout = null;
		target.billingMessageLayout = null;
		target.remarksTv = null;
		target.cancel_order_btn = null;
		target.handling_fee_layout = null;
		target.handling_fee_title_tv = null;
		target.handling_fee_tv = null;
		target.my_payment_info_title_tv = null;
		target.company_billing_message_title_tv = null;
		
		// Clearing the listeners is needed on top of nulling the fields, since each listener still
		// holds the activity through the captured constructor parameter. Each field is read before
		// it is set to null, so the order of these pairs matters.
		paymentInfoEnlargeReceiptCodeView.setOnClickListener(null);
		paymentInfoEnlargeReceiptCodeView = null;
		enlargeReceiptCodeView.setOnClickListener(null);
		enlargeReceiptCodeView = null;
		cancelOrderView.setOnClickListener(null);
		cancelOrderView = null;
		copyOrderNumberView.setOnClickListener(null);
		copyOrderNumberView = null;
	}
}
