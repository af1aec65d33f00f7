/*
 * Shows a four-page image guide that leads to login. initView inflates the four pages once and
 * reuses those View objects on every visit to a page. The page listener shows the button only on
 * the last page and makes both that page and the button open LoginActivity and finish. initData
 * asks for storage and camera permissions on Android 6.0 and later. It also marks the app as no
 * longer first installed as soon as it runs, whether or not the guide is finished.
 */
package com.welrelin.mall.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.event.PreferenceHelper;
import com.welrelin.mall.ui.home.BaseActivity;

import java.util.ArrayList;

public class GuideATCMallActivity extends BaseActivity {
    @BindView(R.id.vp_guide)
    ViewPager viewPager;
    @BindView(R.id.btn_close_guide)
    Button button;
    private ArrayList<View> pageViews;

    @Override
    protected void initView() {
        // Hidden until the last page is selected.
        button.setVisibility(View.GONE);
        pageViews = new ArrayList<View>();
        // Each guide_item layout must have an ImageView as its root, or this cast throws.
        ImageView imageView1 = (ImageView) getLayoutInflater().inflate(R.layout.guide_item1, null);
        ImageView imageView2 = (ImageView) getLayoutInflater().inflate(R.layout.guide_item2, null);
        ImageView imageView3 = (ImageView) getLayoutInflater().inflate(R.layout.guide_item3, null);
        ImageView imageView4 = (ImageView) getLayoutInflater().inflate(R.layout.guide_item4, null);
        pageViews.add(imageView1);
        pageViews.add(imageView2);
        pageViews.add(imageView3);
        pageViews.add(imageView4);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new GuidePageChangeListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 6.0动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the read-storage grant is checked; when it is already granted, none of the
            // three permissions is requested.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        0);
            }
        }
        // 保存不是第一次打开
        PreferenceHelper.getInstance().setFirstInstallation(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_atcmall;
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a view matches only its
            // own key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same View instance is added again on a later visit, and a view that still has a
            // parent cannot be added again, so it must be removed here.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Index 3 is the fourth and last page; every other index hides the button again.
            if (position == 3) {
                button.setVisibility(View.VISIBLE);
                // The listener is set again each time the last page is selected, replacing the
                // previous one.
                pageViews.get(3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(GuideATCMallActivity.this, LoginActivity.class));
                        // 清除垃圾信息
                        System.gc();
                        finish();
                    }
                });
                // The button reuses the page's click action through performClick, so both lead the
                // same way.
                button.setOnClickListener(v -> pageViews.get(3).performClick());
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }
}
