/*
 * Displays one system notice passed in as the Serializable "data" extra. Its title becomes the
 * screen title, and its creation time and content fill two text views. initView reads the extra
 * and passes it to showNotice, and initData does nothing.
 */
package com.welrelin.mall.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.model.SystemNoticeModel;
import com.welrelin.mall.tools.DateUtils;
import com.welrelin.mall.ui.home.BaseActivity;

public class AnnouncementContentActivity extends BaseActivity {
    @BindView(R.id.createTime_tv)
    TextView createTimeTv;
    @BindView(R.id.content_tv)
    TextView contentTv;

    @Override
    protected void initView() {
        // getSerializableExtra returns null when no "data" extra exists, and showNotice then
        // leaves the screen unfilled.
        SystemNoticeModel.DataBean.DataListBean item = (SystemNoticeModel.DataBean.DataListBean) getIntent().getSerializableExtra("data");
        showNotice(item);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_announcement_content;
    }


    private void showNotice(SystemNoticeModel.DataBean.DataListBean item) {
        if (item != null) {
            // Steps run in order: title, then time, then content. If one throws, for example while
            // formatting createTime, the later fields stay unset, and the exception is only
            // printed.
            try {
                setTitle(item.getTitle());
                createTimeTv.setText(DateUtils.date2String("yyyy-MM-dd HH:mm", item.getCreateTime()));
                contentTv.setText(item.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
