/*
 * Purse income-and-expense details screen: it supplies activity_my_purse_details as its layout and
 * sets a fixed title, while onCreate defers wholly to BaseActivity.
 */
package com.welrelin.mall.ui.mine;

import android.os.Bundle;

import com.welrelin.mall.R;
import com.welrelin.mall.ui.home.BaseActivity;

/**
 * 我的钱包详情
 */
public class MyPurseDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setTitle("收支详情");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_purse_details;
    }
}
