/*
 * Looks up the three amount TextViews of FreezeBalanceDetailsActivity; each lookup throws if its
 * id is missing from the layout or the view is not a TextView. There are no click listeners, so
 * unbind only sets the fields to null. A second unbind call throws.
 */
package com.welrelin.mall.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrelin.mall.R;

public class FreezeBalanceDetailsActivity_ViewBinding implements Unbinder {
    private FreezeBalanceDetailsActivity target;

    public FreezeBalanceDetailsActivity_ViewBinding(FreezeBalanceDetailsActivity target, View source) {
        this.target = target;

        target.freezeBalanceTv = Utils.findRequiredViewAsType(source, R.id.freeze_balance_tv, "field 'freezeBalanceTv'", TextView.class);
        target.healthProtectionFundTv = Utils.findRequiredViewAsType(source, R.id.health_protection_fund_tv, "field 'healthProtectionFundTv'", TextView.class);
        target.balanceWithdrawalTv = Utils.findRequiredViewAsType(source, R.id.balance_withdrawal_tv, "field 'balanceWithdrawalTv'", TextView.class);
    }

    @Override
    public void unbind() {
        FreezeBalanceDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.freezeBalanceTv = null;
        target.healthProtectionFundTv = null;
        target.balanceWithdrawalTv = null;
    }
}
