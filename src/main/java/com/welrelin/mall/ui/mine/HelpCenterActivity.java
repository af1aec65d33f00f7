/*
 * Help centre screen with a title and two tappable rows. Clicks on either row reach onViewClicked,
 * where both cases break without doing anything.
 */
package com.welrelin.mall.ui.mine;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.ui.home.BaseActivity;

public class HelpCenterActivity extends BaseActivity {

    @Override
    protected void initView() {
        setTitle(R.string.help_center);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_center;
    }


    @OnClick({R.id.binding_bank_card_layout, R.id.whether_to_untie_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.binding_bank_card_layout:
                break;
            case R.id.whether_to_untie_layout:
                break;
        }
    }
}
