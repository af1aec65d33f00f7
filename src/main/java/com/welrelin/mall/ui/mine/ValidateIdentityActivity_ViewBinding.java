/*
 * Binds the identity form's two input fields by id and routes clicks on the login_btn view to the
 * activity's no-argument onViewClicked. It keeps that view so unbind can remove its listener.
 * unbind nulls the input fields, detaches and drops the button listener, and throws if called
 * again.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;

public class ValidateIdentityActivity_ViewBinding implements Unbinder {
    private ValidateIdentityActivity target;

    /**
     * Held only for unbind. The activity keeps no field for this button, and the button's listener
     * captures target.
     */
    private View loginButtonView;

    public ValidateIdentityActivity_ViewBinding(final ValidateIdentityActivity target, View source) {
        this.target = target;

        View view;
        target.idNameInput = Utils.findRequiredViewAsType(source, R.id.id_name_input, "field 'idNameInput'", ClearEditText.class);
        target.idNumberInput = Utils.findRequiredViewAsType(source, R.id.id_number_input, "field 'idNumberInput'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.login_btn, "method 'onViewClicked'");
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ValidateIdentityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idNameInput = null;
        target.idNumberInput = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
