/*
 * Shows a tabbed notification screen: the tab titles come from a string-array resource, and each
 * tab is a list fragment inside a ViewPager. initData loads the titles. Only when the array is
 * non-empty does it build the fragments, set the pager adapter and then call initIndicator, which
 * needs both the titles and the adapter in place. The indicator reads its tab count and titles
 * from the same notices list that sized the fragment list.
 */
package com.welrelin.mall.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ColorFlipPagerTitleView;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.home.OrderPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SystemNotificationActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * Holds the tab titles. initData fills it, and the navigator adapter reads it later, treating
     * null as zero tabs.
     */
    private List<String> notices;

    @Override
    protected void initView() {
        setTitle(R.string.system_notification);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Arrays.asList returns a fixed-size list backed by the resource array, so entries cannot
        // be added to or removed from notices.
        notices = Arrays.asList(getResources().getStringArray(R.array.SystemNotificationList));
        if (!TextUtils.isEmpty(notices)) {
            viewpager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), createFragments()));
            // Keeps one page on each side of the current one alive, so switching between
            // neighbouring tabs does not recreate their fragments.
            viewpager.setOffscreenPageLimit(1);
            initIndicator();
        }
    }

    /**
     * Maps tab position to notice type: position 0 gets type 1 and position 1 gets type 2, which
     * is the position plus one. Positions beyond 1 add no fragment.
     */
    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int position = 0; position < notices.size(); position++) {
            if (position == 0) {
                fragments.add(new SystemNotificationDetailsFragment(1));
            } else if (position == 1) {
                fragments.add(new SystemNotificationDetailsFragment(2));
            }
        }
        return fragments;
    }

    private void initIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the tabs evenly over the navigator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return null == notices ? 0 : notices.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each title switches between the normal and selected colors as the pager moves.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(notices.get(position));
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(SystemNotificationActivity.this, R.color.color_808080));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(SystemNotificationActivity.this, R.color.color_E13134));
                simplePagerTitleView.setTextSize(15);
                // Tapping a title moves the pager to that page with smooth scrolling. Each title's
                // listener captures its own final position.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewpager.setCurrentItem(position, true);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // A line height of 1 dp, converted to pixels for the current screen density.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 1));
                linePagerIndicator.setColors(ContextCompat.getColor(SystemNotificationActivity.this, R.color.color_E13134));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewpager);
        // Forwards the pager's scroll, selection and state events to the indicator, so its line
        // and title colors follow swipes.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        // Starts the screen on the first tab.
        viewpager.setCurrentItem(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_notification;
    }
}
