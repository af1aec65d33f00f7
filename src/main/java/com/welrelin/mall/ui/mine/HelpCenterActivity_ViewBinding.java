/*
 * Attaches click listeners to the two rows of HelpCenterActivity, both calling onViewClicked with
 * the clicked view. Each view is kept so unbind can remove its listener. No fields of the activity
 * are set here, so unbind only clears listeners.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class HelpCenterActivity_ViewBinding implements Unbinder {
    private HelpCenterActivity target;

    private View bindingBankCardLayoutView;
    private View whetherToUntieLayoutView;

    public HelpCenterActivity_ViewBinding(final HelpCenterActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.binding_bank_card_layout, "method 'onViewClicked'");
        bindingBankCardLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.whether_to_untie_layout, "method 'onViewClicked'");
        whetherToUntieLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // The target field is checked and cleared directly, without a local copy. A second call
        // still finds it null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        bindingBankCardLayoutView.setOnClickListener(null);
        bindingBankCardLayoutView = null;
        whetherToUntieLayoutView.setOnClickListener(null);
        whetherToUntieLayoutView = null;
    }
}
