/*
 * Read-only screen that shows three frozen amounts from the wallet data passed in the "data"
 * intent extra, each prefixed with "¥ ".
 */
package com.welrelin.mall.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.model.MyWalletModel;
import com.welrelin.mall.ui.home.BaseActivity;

public class FreezeBalanceDetailsActivity extends BaseActivity {
    @BindView(R.id.freeze_balance_tv)
    TextView freezeBalanceTv;
    @BindView(R.id.health_protection_fund_tv)
    TextView healthProtectionFundTv;
    @BindView(R.id.balance_withdrawal_tv)
    TextView balanceWithdrawalTv;

    @Override
    protected void initView() {
        setTitle("冻结余额");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any failure here is caught and printed, leaving the text views as the layout set them.
        // For example, a missing extra makes data null and fails on the first getter.
        try {
            MyWalletModel.DataBean data = (MyWalletModel.DataBean) getIntent().getSerializableExtra("data");
            freezeBalanceTv.setText(String.format("¥ %s", data.getFreezeBalance()));
            healthProtectionFundTv.setText(String.format("¥ %s", data.getHealthBalance()));
            balanceWithdrawalTv.setText(String.format("¥ %s", data.getFrozenCashBal()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_freeze_balance_details;
    }

}
