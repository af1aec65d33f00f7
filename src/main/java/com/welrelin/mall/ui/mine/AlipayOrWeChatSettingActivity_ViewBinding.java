/*
 * Binds the activity's eight view fields by resource id and sends clicks on the picture,
 * verify-code and submit views to onViewClicked. The three clickable views are also kept here so
 * that unbind can remove their listeners. unbind clears the target's fields and these references.
 * It may run only once per binding, because a second call throws IllegalStateException.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class AlipayOrWeChatSettingActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this null value is what makes a second unbind fail.
     */
    private AlipayOrWeChatSettingActivity target;

    /**
     * Kept only so that unbind can detach the click listeners; the target's own fields are nulled
     * separately.
     */
    private View viewAddPaymentCode;
    private View viewGetVerifyCode;
    private View viewSubmit;

    /**
     * Each lookup throws if the id is missing from source, and the quoted text names the field or
     * method in that error. Views that take clicks are found first and then cast, so the same view
     * can serve both the field and the listener.
     */
    public AlipayOrWeChatSettingActivity_ViewBinding(final AlipayOrWeChatSettingActivity target, View source) {
        this.target = target;
        View view;
        target.trueNameTv = Utils.findRequiredViewAsType(source, R.id.true_name_tv, "field 'trueNameTv'", TextView.class);
        target.inputTrueNameEt = Utils.findRequiredViewAsType(source, R.id.input_true_name_et, "field 'inputTrueNameEt'", EditText.class);
        target.alipayAccountColonTv = Utils.findRequiredViewAsType(source, R.id.alipay_account_colon_tv, "field 'alipayAccountColonTv'", TextView.class);
        target.inputAlipayAccountEt = Utils.findRequiredViewAsType(source, R.id.input_alipay_account_et, "field 'inputAlipayAccountEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.add_payment_code_iv, "field 'addPaymentCodeIv' and method 'onViewClicked'");
        target.addPaymentCodeIv = Utils.castView(view, R.id.add_payment_code_iv, "field 'addPaymentCodeIv'", ImageView.class);
        viewAddPaymentCode = view;
        // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.get_verify_code_tv, "field 'getVerifyCodeTv' and method 'onViewClicked'");
        target.getVerifyCodeTv = Utils.castView(view, R.id.get_verify_code_tv, "field 'getVerifyCodeTv'", TextView.class);
        viewGetVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.verify_code_edit = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'verify_code_edit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clears the target's view fields and detaches each listener, so later clicks and timer ticks
     * see null views.
     */
    @Override
    public void unbind() {
        AlipayOrWeChatSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.trueNameTv = null;
        target.inputTrueNameEt = null;
        target.alipayAccountColonTv = null;
        target.inputAlipayAccountEt = null;
        target.addPaymentCodeIv = null;
        target.getVerifyCodeTv = null;
        target.verify_code_edit = null;
        target.btnSubmit = null;
        viewAddPaymentCode.setOnClickListener(null);
        viewAddPaymentCode = null;
        viewGetVerifyCode.setOnClickListener(null);
        viewGetVerifyCode = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
