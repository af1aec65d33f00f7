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
        // Sets the same layout that getLayoutId returns. initData loads nothing, so the page shows
        // only its static layout.
        setContentView(R.layout.activity_my_purse_details);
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
