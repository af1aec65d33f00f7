/*
 * Connects ConfirmPaymentPageActivity's annotated fields and click handler to the views of an
 * inflated layout. The constructor finds each view by id in source and assigns it to the matching
 * field; findRequiredView and findRequiredViewAsType throw when an id is missing or has the wrong
 * type. Five views get a DebouncingOnClickListener that forwards to onViewClicked, and those views
 * are kept so that unbind can detach their listeners. unbind nulls every field and may run only
 * once.
 */
package com.welrelin.mall.ui.mall;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class ConfirmPaymentPageActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards, which is how a second unbind is detected.
     */
    private ConfirmPaymentPageActivity target;

    /**
     * References to the five clickable views, kept only so unbind can clear their listeners.
     */
    private View addressLayoutView;
    private View checkCouponTbView;
    private View layoutJianView;
    private View layoutJiaView;
    private View payImmediatelyBtnView;

    public ConfirmPaymentPageActivity_ViewBinding(final ConfirmPaymentPageActivity target, View source) {
        this.target = target;

        // Reused for each clickable view so the same view can be cast into its field and also
        // given a listener.
        View view;
        target.positioningIv = Utils.findRequiredViewAsType(source, R.id.positioning_iv, "field 'positioningIv'", ImageView.class);
        target.formRightArrowIv = Utils.findRequiredViewAsType(source, R.id.form_right_arrow_iv, "field 'formRightArrowIv'", ImageView.class);
        target.recipientTv = Utils.findRequiredViewAsType(source, R.id.recipient_tv, "field 'recipientTv'", TextView.class);
        target.recipientAddressTv = Utils.findRequiredViewAsType(source, R.id.recipient_address_tv, "field 'recipientAddressTv'", TextView.class);
        // The description string appears in the exception message if the id is absent, and names
        // both the field and the handler that need it.
        view = Utils.findRequiredView(source, R.id.address_layout, "field 'addressLayout' and method 'onViewClicked'");
        target.addressLayout = Utils.castView(view, R.id.address_layout, "field 'addressLayout'", RelativeLayout.class);
        addressLayoutView = view;
        // The debouncing listener drops clicks that come before its re-enable has run, so a fast
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mainPictureIv = Utils.findRequiredViewAsType(source, R.id.main_picture_iv, "field 'mainPictureIv'", ImageView.class);
        target.productTitleTv = Utils.findRequiredViewAsType(source, R.id.product_title_tv, "field 'productTitleTv'", TextView.class);
        target.currentPriceTv = Utils.findRequiredViewAsType(source, R.id.current_price_tv, "field 'currentPriceTv'", TextView.class);
        // Wired like the other clickable views even though onViewClicked has no case for this id.
        view = Utils.findRequiredView(source, R.id.layout_jian, "field 'layoutJian' and method 'onViewClicked'");
        target.layoutJian = Utils.castView(view, R.id.layout_jian, "field 'layoutJian'", RelativeLayout.class);
        layoutJianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_jia, "field 'layoutJia' and method 'onViewClicked'");
        target.layoutJia = Utils.castView(view, R.id.layout_jia, "field 'layoutJia'", RelativeLayout.class);
        layoutJiaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.purchaseQuantityEt = Utils.findRequiredViewAsType(source, R.id.purchase_quantity_et, "field 'purchaseQuantityEt'", EditText.class);
        target.use_currency_deductible_currency_tv = Utils.findRequiredViewAsType(source, R.id.use_currency_deductible_currency_tv, "field 'use_currency_deductible_currency_tv'", TextView.class);
        // Looked up as a plain View, then cast to ImageView, so it can take both the field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.check_coupon_tb, "field 'checkCouponTb' and method 'onViewClicked'");
        target.checkCouponTb = Utils.castView(view, R.id.check_coupon_tb, "field 'checkCouponTb'", ImageView.class);
        checkCouponTbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.deductingGbkLayout = Utils.findRequiredViewAsType(source, R.id.deducting_gbk_layout, "field 'deductingGbkLayout'", RelativeLayout.class);
        target.use_wholesale_voucher_layout = Utils.findRequiredViewAsType(source, R.id.use_wholesale_voucher_layout, "field 'use_wholesale_voucher_layout'", RelativeLayout.class);
        target.courierFeeTv = Utils.findRequiredViewAsType(source, R.id.courier_fee_tv, "field 'courierFeeTv'", TextView.class);
        target.wholesaleVoucherNumberTv = Utils.findRequiredViewAsType(source, R.id.wholesale_voucher_number_tv, "field 'wholesaleVoucherNumberTv'", TextView.class);
        target.transactionPasswordTv = Utils.findRequiredViewAsType(source, R.id.transaction_password_tv, "field 'transactionPasswordTv'", TextView.class);
        target.setPswImg = Utils.findRequiredViewAsType(source, R.id.set_psw_img, "field 'setPswImg'", ToggleButton.class);
        target.setPswEdit = Utils.findRequiredViewAsType(source, R.id.set_psw_edit, "field 'setPswEdit'", ClearEditText.class);
        // The pay button forwards to onViewClicked, which runs the validation and submitOrder.
        view = Utils.findRequiredView(source, R.id.pay_immediately_btn, "field 'payImmediatelyBtn' and method 'onViewClicked'");
        target.payImmediatelyBtn = Utils.castView(view, R.id.pay_immediately_btn, "field 'payImmediatelyBtn'", Button.class);
        payImmediatelyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.numberOfPiecesTv = Utils.findRequiredViewAsType(source, R.id.number_of_pieces_tv, "field 'numberOfPiecesTv'", TextView.class);
        target.totalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'totalTv'", TextView.class);
    }

    /**
     * Throws IllegalStateException on a second call, because target was cleared by the first.
     */
    @Override
    public void unbind() {
        ConfirmPaymentPageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so the guard above rejects any later unbind call.
        this.target = null;

        // After this, every bound field on the activity is null, and code that touches a view
        // would throw NullPointerException.
        target.positioningIv = null;
        target.formRightArrowIv = null;
        target.recipientTv = null;
        target.recipientAddressTv = null;
        target.addressLayout = null;
        target.mainPictureIv = null;
        target.productTitleTv = null;
        target.currentPriceTv = null;
        target.layoutJian = null;
        target.layoutJia = null;
        target.purchaseQuantityEt = null;
        target.use_currency_deductible_currency_tv = null;
        target.checkCouponTb = null;
        target.deductingGbkLayout = null;
        target.use_wholesale_voucher_layout = null;
        target.courierFeeTv = null;
        target.wholesaleVoucherNumberTv = null;
        target.transactionPasswordTv = null;
        target.setPswImg = null;
        target.setPswEdit = null;
        target.payImmediatelyBtn = null;
        target.numberOfPiecesTv = null;
        target.totalTv = null;

        // Removing each listener stops the views from keeping the activity reachable through the
        // anonymous classes.
        addressLayoutView.setOnClickListener(null);
        addressLayoutView = null;
        layoutJianView.setOnClickListener(null);
        layoutJianView = null;
        layoutJiaView.setOnClickListener(null);
        layoutJiaView = null;
        checkCouponTbView.setOnClickListener(null);
        checkCouponTbView = null;
        payImmediatelyBtnView.setOnClickListener(null);
        payImmediatelyBtnView = null;
    }
}
