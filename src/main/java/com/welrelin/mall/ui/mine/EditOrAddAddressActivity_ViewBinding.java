/*
 * Binds the four form fields of EditOrAddAddressActivity and sends clicks on the login_btn view to
 * its no-argument onViewClicked. Unbind clears the fields and the listener, and it can be called
 * only once.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class EditOrAddAddressActivity_ViewBinding implements Unbinder {
    private EditOrAddAddressActivity target;

    /**
     * Only the submit view is kept, because it is the one view here with a listener to remove in
     * unbind.
     */
    private View loginBtnView;

    public EditOrAddAddressActivity_ViewBinding(final EditOrAddAddressActivity target, View source) {
        this.target = target;

        View view;
        target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", ClearEditText.class);
        target.inputPhoneNumber = Utils.findRequiredViewAsType(source, R.id.input_phone_number, "field 'inputPhoneNumber'", ClearEditText.class);
        target.inputAddress = Utils.findRequiredViewAsType(source, R.id.input_address, "field 'inputAddress'", ClearEditText.class);
        target.checkCouponTb = Utils.findRequiredViewAsType(source, R.id.check_coupon_tb, "field 'checkCouponTb'", ToggleButton.class);
        view = Utils.findRequiredView(source, R.id.login_btn, "method 'onViewClicked'");
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is not passed on, because onViewClicked takes no arguments.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EditOrAddAddressActivity target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.inputName = null;
        target.inputPhoneNumber = null;
        target.inputAddress = null;
        target.checkCouponTb = null;

        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
    }
}
