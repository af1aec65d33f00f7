/*
 * Wires WithdrawActivity to its layout. The constructor finds each required view by id, casts it
 * to the field's type, and, for the five ids handled by onViewClicked, attaches a debouncing
 * listener that forwards the view to that method. The five clickable views are also kept in this
 * class's own fields, so unbind can detach their listeners after clearing the activity's fields.
 * unbind may run only once.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

/**
 * 提现
 */

public class WithdrawActivity_ViewBinding implements Unbinder {
    /**
     * Nulled at the start of unbind; a later call sees null and throws.
     */
    private WithdrawActivity target;

    /**
     * These views are kept here because the activity itself holds no field for sure_btn, and
     * unbind needs every view with a listener so it can remove that listener.
     */
    private View bankCardSelectView;
    private View alipayLayoutView;
    private View enlargeReceiptCodeView;
    private View wechatLayoutView;
    private View sureBtnView;

    public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
        this.target = target;

        target.symbolLeftTv = Utils.findRequiredViewAsType(source, R.id.symbol_left_tv, "field 'symbolLeftTv'", TextView.class);
        target.amountInput = Utils.findRequiredViewAsType(source, R.id.amount_input, "field 'amountInput'", ClearEditText.class);
        target.handlingFeeTv = Utils.findRequiredViewAsType(source, R.id.handling_fee_tv, "field 'handlingFeeTv'", TextView.class);
        target.bankCardIv = Utils.findRequiredViewAsType(source, R.id.bank_card_iv, "field 'bankCardIv'", ImageView.class);
        // The descriptor names both the field and the method, so the error raised for a missing id
        // says what depended on it.
        bankCardSelectView = Utils.findRequiredView(source, R.id.bank_card_select_iv, "field 'bankCardSelectIv' and method 'onViewClicked'");
        target.bankCardSelectIv = Utils.castView(bankCardSelectView, R.id.bank_card_select_iv, "field 'bankCardSelectIv'", ImageView.class);
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
        // handled the current one, so quick double taps on any of the five views reach
        // onViewClicked once.
        bankCardSelectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // bankCardLayout is bound without a listener here; WithdrawActivity.initView attaches one
        // that forwards to the check icon.
        target.bankCardLayout = Utils.findRequiredViewAsType(source, R.id.bank_card_layout, "field 'bankCardLayout'", RelativeLayout.class);
        target.alipayIv = Utils.findRequiredViewAsType(source, R.id.alipay_iv, "field 'alipayIv'", ImageView.class);
        target.alipaySelectIv = Utils.findRequiredViewAsType(source, R.id.alipay_select_iv, "field 'alipaySelectIv'", ImageView.class);
        alipayLayoutView = Utils.findRequiredView(source, R.id.alipay_layout, "field 'alipayLayout' and method 'onViewClicked'");
        target.alipayLayout = Utils.castView(alipayLayoutView, R.id.alipay_layout, "field 'alipayLayout'", RelativeLayout.class);
        alipayLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.wechatIv = Utils.findRequiredViewAsType(source, R.id.wechat_iv, "field 'wechatIv'", ImageView.class);
        target.wechatSelectIv = Utils.findRequiredViewAsType(source, R.id.wechat_select_iv, "field 'wechatSelectIv'", ImageView.class);
        wechatLayoutView = Utils.findRequiredView(source, R.id.wechat_layout, "field 'wechatLayout' and method 'onViewClicked'");
        target.wechatLayout = Utils.castView(wechatLayoutView, R.id.wechat_layout, "field 'wechatLayout'", RelativeLayout.class);
        wechatLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
        target.bankNameTv = Utils.findRequiredViewAsType(source, R.id.bank_name_tv, "field 'bankNameTv'", TextView.class);
        target.bankAddressTv = Utils.findRequiredViewAsType(source, R.id.bank_address_tv, "field 'bankAddressTv'", TextView.class);
        target.bankNumberTv = Utils.findRequiredViewAsType(source, R.id.bank_number_tv, "field 'bankNumberTv'", TextView.class);
        enlargeReceiptCodeView = Utils.findRequiredView(source, R.id.enlarge_the_receipt_code_layout, "field 'enlargeTheReceiptCodeLayout' and method 'onViewClicked'");
        target.enlargeTheReceiptCodeLayout = Utils.castView(enlargeReceiptCodeView, R.id.enlarge_the_receipt_code_layout, "field 'enlargeTheReceiptCodeLayout'", FrameLayout.class);
        enlargeReceiptCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // sure_btn is bound only for its click, so the view is found without a cast and no
        // activity field is set.
        sureBtnView = Utils.findRequiredView(source, R.id.sure_btn, "method 'onViewClicked'");
        sureBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WithdrawActivity target = this.target;
        // A second call throws instead of touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.symbolLeftTv = null;
        target.amountInput = null;
        target.handlingFeeTv = null;
        target.bankCardIv = null;
        target.bankCardSelectIv = null;
        target.bankCardLayout = null;
        target.alipayIv = null;
        target.alipaySelectIv = null;
        target.alipayLayout = null;
        target.wechatIv = null;
        target.wechatSelectIv = null;
        target.wechatLayout = null;
        target.nickNameTv = null;
        target.bankNameTv = null;
        target.bankAddressTv = null;
        target.bankNumberTv = null;
        target.enlargeTheReceiptCodeLayout = null;

        // Removing the listeners stops these views from calling into the activity after unbinding.
        // The references are then dropped.
        bankCardSelectView.setOnClickListener(null);
        bankCardSelectView = null;
        alipayLayoutView.setOnClickListener(null);
        alipayLayoutView = null;
        wechatLayoutView.setOnClickListener(null);
        wechatLayoutView = null;
        enlargeReceiptCodeView.setOnClickListener(null);
        enlargeReceiptCodeView = null;
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;
    }
}
