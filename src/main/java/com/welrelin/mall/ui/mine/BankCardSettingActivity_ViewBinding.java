/*
 * Connects BankCardSettingActivity to its inflated layout. The constructor looks up each view by
 * id, casts it to the field's type and stores it on the activity. It also wires the submit and
 * code buttons to onViewClicked through debouncing listeners. unbind reverses this by nulling
 * every field and detaching both listeners; it can run once, and a second call throws
 * IllegalStateException.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class BankCardSettingActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private BankCardSettingActivity target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * activity's fields are nulled.
     */
    private View submitView;
    private View verifyCodeView;

    public BankCardSettingActivity_ViewBinding(BankCardSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted text names the field in that error.
        target.cardholderColonTv = Utils.findRequiredViewAsType(source, R.id.cardholder_colon_tv, "field 'cardholderColonTv'", TextView.class);
        target.inputCardholderEt = Utils.findRequiredViewAsType(source, R.id.input_cardholder_et, "field 'inputCardholderEt'", EditText.class);
        target.layoutCardholder = Utils.findRequiredViewAsType(source, R.id.layout_cardholder, "field 'layoutCardholder'", RelativeLayout.class);
        target.bankNameColonTv = Utils.findRequiredViewAsType(source, R.id.bank_name_colon_tv, "field 'bankNameColonTv'", TextView.class);
        target.spinBankName = Utils.findRequiredViewAsType(source, R.id.spin_bank_name, "field 'spinBankName'", Spinner.class);
        target.layoutBankNameColon = Utils.findRequiredViewAsType(source, R.id.layout_bank_name_colon, "field 'layoutBankNameColon'", RelativeLayout.class);
        target.branchColonTv = Utils.findRequiredViewAsType(source, R.id.branch_colon_tv, "field 'branchColonTv'", TextView.class);
        target.inputBranchColonEt = Utils.findRequiredViewAsType(source, R.id.input_branch_colon_et, "field 'inputBranchColonEt'", EditText.class);
        target.layoutBranchColon = Utils.findRequiredViewAsType(source, R.id.layout_branch_colon, "field 'layoutBranchColon'", RelativeLayout.class);
        target.bankNumberColonTv = Utils.findRequiredViewAsType(source, R.id.bank_number_colon_tv, "field 'bankNumberColonTv'", TextView.class);
        target.inputBankNumberColonEt = Utils.findRequiredViewAsType(source, R.id.input_bank_number_colon_et, "field 'inputBankNumberColonEt'", EditText.class);
        target.input_bank_number_colon_et2= Utils.findRequiredViewAsType(source, R.id.input_bank_number_colon_et2, "field 'input_bank_number_colon_et2'", EditText.class);
        target.layoutBankNumberColon = Utils.findRequiredViewAsType(source, R.id.layout_bank_number_colon, "field 'layoutBankNumberColon'", RelativeLayout.class);

        // The button is looked up once as a plain View, then cast for the field and reused as the
        // click source; the description names both the field and the handler.
        View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
        submitView = view;
        // Repeated rapid clicks are filtered before reaching the activity, which receives the
        // clicked view so it can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.verify_code_edit= Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'verify_code_edit'", EditText.class);
        // The same local is reused for the second button, whose view is kept separately in
        // verifyCodeView.
        view = Utils.findRequiredView(source, R.id.get_verify_code_tv, "field 'getVerifyCodeTv' and method 'onViewClicked'");
        target.getVerifyCodeTv = Utils.castView(view, R.id.get_verify_code_tv, "field 'getVerifyCodeTv'", TextView.class);
        verifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


    }

    @Override
    public void unbind() {
        BankCardSettingActivity target = this.target;
        // Guards against a second unbind, which would otherwise null fields of an activity it no
        // longer tracks.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardholderColonTv = null;
        target.inputCardholderEt = null;
        target.layoutCardholder = null;
        target.bankNameColonTv = null;
        target.spinBankName = null;
        target.layoutBankNameColon = null;
        target.branchColonTv = null;
        target.inputBranchColonEt = null;
        target.layoutBranchColon = null;
        target.bankNumberColonTv = null;
        target.inputBankNumberColonEt = null;
        target.input_bank_number_colon_et2 = null;
        target.layoutBankNumberColon = null;
        target.btnSubmit = null;
        target.verify_code_edit = null;
        target.getVerifyCodeTv = null;

        // Listeners are removed through the views held here, because the activity's own references
        // were just nulled.
        submitView.setOnClickListener(null);
        submitView = null;
        verifyCodeView.setOnClickListener(null);
        verifyCodeView = null;
    }
}
