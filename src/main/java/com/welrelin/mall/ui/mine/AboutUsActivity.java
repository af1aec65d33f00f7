package com.welrelin.mall.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.tools.Utils;
import com.welrelin.mall.ui.home.BaseActivity;

/**
 * 关于我们: the logo and app name are static in the layout; the version is filled in here.
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.version_tv)
    TextView versionTv;

    @Override
    protected void initView() {
        setTitle(R.string.about_us);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        versionTv.setText(String.format("版本号 V%s", Utils.getLocalVersionName(this)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }
}
