/*
 * Wires the payment-details screen's views into the activity's fields and routes clicks from seven
 * views to the activity's single onViewClicked(View) handler. The constructor looks up each view
 * by id in the source view, and a missing view or one of the wrong type makes it fail. It also
 * keeps its own references to the clickable views so their listeners can be removed later. unbind
 * is meant to run once after construction: it nulls every injected field on the activity and
 * clears each stored listener, and a second call throws because target is already null.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class RechargeOrWithdrawalPaymentDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private RechargeOrWithdrawalPaymentDetailsActivity target;
    /**
     * Clickable views are kept only so unbind can detach their listeners. The cancel-order and
     * mark-as-paid views have no matching activity field, so these are the only references to them
     * here.
     */
    private View billingMessageNameView;
    private View billingMessageNumberView;
    private View billingMessageBankNumberView;
    private View enlargeTheReceiptCodeView;
    private View paymentInfoEnlargeTheReceiptCodeView;
    private View cancelOrderView;
    private View markAsPaidView;

    public RechargeOrWithdrawalPaymentDetailsActivity_ViewBinding(final RechargeOrWithdrawalPaymentDetailsActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is found once, cast into the activity field
        // where one exists, stored, and then given a listener.
        View view;
        target.preChargeAmountTitleTv = Utils.findRequiredViewAsType(source, R.id.pre_charge_amount_title_tv, "field 'preChargeAmountTitleTv'", TextView.class);
        target.preChargeAmountPriceTv = Utils.findRequiredViewAsType(source, R.id.pre_charge_amount_price_tv, "field 'preChargeAmountPriceTv'", TextView.class);
        target.paymentCountdownTv = Utils.findRequiredViewAsType(source, R.id.payment_countdown_tv, "field 'paymentCountdownTv'", TextView.class);
        target.companyBillingMessageTitleTv = Utils.findRequiredViewAsType(source, R.id.company_billing_message_title_tv, "field 'companyBillingMessageTitleTv'", TextView.class);
        // The description string names both the field and the handler, so an error about a missing
        // view points at both bindings.
        view = Utils.findRequiredView(source, R.id.billing_message_name_tv, "field 'billingMessageNameTv' and method 'onViewClicked'");
        target.billingMessageNameTv = Utils.castView(view, R.id.billing_message_name_tv, "field 'billingMessageNameTv'", TextView.class);
        billingMessageNameView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does
        // not run the handler twice. The handler tells the views apart by the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.billing_message_number_tv, "field 'billingMessageNumberTv' and method 'onViewClicked'");
        target.billingMessageNumberTv = Utils.castView(view, R.id.billing_message_number_tv, "field 'billingMessageNumberTv'", TextView.class);
        billingMessageNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.billingMessageBankAddressTv = Utils.findRequiredViewAsType(source, R.id.billing_message_bank_address_tv, "field 'billingMessageBankAddressTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.billing_message_bank_number_tv, "field 'billingMessageBankNumberTv' and method 'onViewClicked'");
        target.billingMessageBankNumberTv = Utils.castView(view, R.id.billing_message_bank_number_tv, "field 'billingMessageBankNumberTv'", TextView.class);
        billingMessageBankNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The receipt-code layouts are bound as FrameLayout rather than TextView, so castView
        // fails if the layout declares another type for this id.
        view = Utils.findRequiredView(source, R.id.enlarge_the_receipt_code_layout, "field 'enlargeTheReceiptCodeLayout' and method 'onViewClicked'");
        target.enlargeTheReceiptCodeLayout = Utils.castView(view, R.id.enlarge_the_receipt_code_layout, "field 'enlargeTheReceiptCodeLayout'", FrameLayout.class);
        enlargeTheReceiptCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.billingMessageLayout = Utils.findRequiredViewAsType(source, R.id.billing_message_layout, "field 'billingMessageLayout'", LinearLayout.class);
        target.descriptionOneTv = Utils.findRequiredViewAsType(source, R.id.description_one_tv, "field 'descriptionOneTv'", TextView.class);
        target.myPaymentInfoTitleTv = Utils.findRequiredViewAsType(source, R.id.my_payment_info_title_tv, "field 'myPaymentInfoTitleTv'", TextView.class);
        target.paymentInfoNameTv = Utils.findRequiredViewAsType(source, R.id.payment_info_name_tv, "field 'paymentInfoNameTv'", TextView.class);
        target.paymentInfoNumberTv = Utils.findRequiredViewAsType(source, R.id.payment_info_number_tv, "field 'paymentInfoNumberTv'", TextView.class);
        target.paymentInfoBankAddressTv = Utils.findRequiredViewAsType(source, R.id.payment_info_bank_address_tv, "field 'paymentInfoBankAddressTv'", TextView.class);
        target.paymentInfoBankNumberTv = Utils.findRequiredViewAsType(source, R.id.payment_info_bank_number_tv, "field 'paymentInfoBankNumberTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.payment_info_enlarge_the_receipt_code_layout, "field 'paymentInfoEnlargeTheReceiptCodeLayout' and method 'onViewClicked'");
        target.paymentInfoEnlargeTheReceiptCodeLayout = Utils.castView(view, R.id.payment_info_enlarge_the_receipt_code_layout, "field 'paymentInfoEnlargeTheReceiptCodeLayout'", FrameLayout.class);
        paymentInfoEnlargeTheReceiptCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.paymentInfoLayout = Utils.findRequiredViewAsType(source, R.id.payment_info_layout, "field 'paymentInfoLayout'", LinearLayout.class);
        // Cancel-order and mark-as-paid are bound only for clicks. The activity has no field for
        // them, so there is no castView step.
        view = Utils.findRequiredView(source, R.id.cancel_order_tv, "method 'onViewClicked'");
        cancelOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mark_as_paid_tv, "method 'onViewClicked'");
        markAsPaidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RechargeOrWithdrawalPaymentDetailsActivity target = this.target;
        // The guard makes a second unbind fail fast instead of running the nulling steps again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets the view hierarchy be released while the
        // activity object lives on. Any activity code that touches these fields afterwards sees
        // null.
        target.preChargeAmountTitleTv = null;
        target.preChargeAmountPriceTv = null;
        target.paymentCountdownTv = null;
        target.companyBillingMessageTitleTv = null;
        target.billingMessageNameTv = null;
        target.billingMessageNumberTv = null;
        target.billingMessageBankAddressTv = null;
        target.billingMessageBankNumberTv = null;
        target.enlargeTheReceiptCodeLayout = null;
        target.billingMessageLayout = null;
        target.descriptionOneTv = null;
        target.myPaymentInfoTitleTv = null;
        target.paymentInfoNameTv = null;
        target.paymentInfoNumberTv = null;
        target.paymentInfoBankAddressTv = null;
        target.paymentInfoBankNumberTv = null;
        target.paymentInfoEnlargeTheReceiptCodeLayout = null;
        target.paymentInfoLayout = null;

        // Listeners are removed before the references are dropped because each anonymous listener
        // captures target and would otherwise keep the activity reachable from its views.
        billingMessageNameView.setOnClickListener(null);
        billingMessageNameView = null;
        billingMessageNumberView.setOnClickListener(null);
        billingMessageNumberView = null;
        billingMessageBankNumberView.setOnClickListener(null);
        billingMessageBankNumberView = null;
        enlargeTheReceiptCodeView.setOnClickListener(null);
        enlargeTheReceiptCodeView = null;
        paymentInfoEnlargeTheReceiptCodeView.setOnClickListener(null);
        paymentInfoEnlargeTheReceiptCodeView = null;
        cancelOrderView.setOnClickListener(null);
        cancelOrderView = null;
        markAsPaidView.setOnClickListener(null);
        markAsPaidView = null;
    }
}
