/*
 * Shows a tabbed order list. The type read back from the arguments picks one of two string arrays
 * of tab titles, one details fragment is built per title with a status code, and a ViewPager is
 * bound to a MagicIndicator tab strip. The titles field is shared by buildFragments and the
 * navigator adapter, so initViews fills it before either of them runs.
 */
package com.welrelin.mall.ui.order;

import android.annotation.SuppressLint;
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
import com.welrelin.mall.ui.home.BaseFragment;
import com.welrelin.mall.ui.home.OrderPagerAdapter;
import com.gyf.barlibrary.ImmersionBar;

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

@SuppressLint("ValidFragment")
public class WholesaleOrMarketOrderVpFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * Tab labels from resources; title i, pager page i and tab view i all refer to the same tab.
     */
    private List<String> titles;
    // 1 shows the market order tabs, anything else the order management tabs
    private int type;

    /** Used when the system restores this fragment; its values come back in the arguments. */
    public WholesaleOrMarketOrderVpFragment() {
    }

    /**
     * Writes type to the arguments bundle as well as the field, because a recreated instance comes
     * through the no-argument constructor and only the arguments are carried over.
     */
    public WholesaleOrMarketOrderVpFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * Runs the base bar setup, then asks ImmersionBar for dark status bar text and icons on this
     * fragment.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initViews(View view) {
        // Reads type from the arguments rather than the field, so getArguments() must not be null
        // here. The fragment therefore has to come from the int constructor or be given a bundle
        // holding "type".
        type = getArguments().getInt("type");
        if (type == 1) {
            titles = Arrays.asList(getResources().getStringArray(R.array.MarketOrderTitle));
        } else {
            titles = Arrays.asList(getResources().getStringArray(R.array.OrderManagementTitles));
        }
        // The adapter, page limit and tab strip are set up only when this check on titles passes;
        // otherwise the pager is left without an adapter.
        if (!TextUtils.isEmpty(titles)) {
            viewpager.setAdapter(new OrderPagerAdapter(getChildFragmentManager(), buildFragments()));
            // ViewPager raises any limit below 1 to 1, so one page on each side of the current one
            // is still kept.
            viewpager.setOffscreenPageLimit(0);
            initMagicIndicator();
        }
    }

    /**
     * Maps each tab index to the status code passed to its details fragment. For type 1, indexes
     * 0, 1 and 2 give codes 4, 5 and 6. For any other type, index i gives i + 1, so tab 3 of order
     * management gets code 4. An index past the listed cases adds no fragment, so the list can be
     * shorter than titles.
     */
    private ArrayList<Fragment> buildFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            if (type == 1) {
                if (i == 0) {
                    fragments.add(new WholesaleOrMarketOrderDetailsFragment(type, 4));
                } else if (i == 1) {
                    fragments.add(new WholesaleOrMarketOrderDetailsFragment(type, 5));
                } else if (i == 2) {
                    fragments.add(new WholesaleOrMarketOrderDetailsFragment(type, 6));
                }
            } else {
                if (i == 0) {
                    fragments.add(new WholesaleOrMarketOrderDetailsFragment(type, 1));
                } else if (i == 1) {
                    fragments.add(new WholesaleOrMarketOrderDetailsFragment(type, 2));
                } else if (i == 2) {
                    fragments.add(new WholesaleOrMarketOrderDetailsFragment(type, 3));
                } else if (i == 3) {
                    fragments.add(new WholesaleOrMarketOrderDetailsFragment(type, 4));
                } else if (i == 4) {
                    fragments.add(new WholesaleOrMarketOrderDetailsFragment(type, 5));
                } else if (i == 5) {
                    fragments.add(new WholesaleOrMarketOrderDetailsFragment(type, 6));
                }
            }
        }
        return fragments;
    }

    /**
     * Builds the tab strip from titles and binds it to the pager. For type 1, adjust mode spreads
     * the tabs evenly across the width instead of letting them scroll. The 0.15 pivot keeps the
     * selected tab near the left edge while the strip scrolls.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        if (type == 1) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setScrollPivotX(0.15f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against titles being null, in which case no tabs are drawn.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(titles.get(index));
                colorFlipPagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_808080));
                colorFlipPagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.color_E13134));
                colorFlipPagerTitleView.setTextSize(15.0f);
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index, true);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline beneath the selected tab is a 1 dp line in the same red as the
                // selected title.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 1.0));
                linePagerIndicator.setColors(ContextCompat.getColor(getContext(), R.color.color_E13134));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewpager);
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
        viewpager.setCurrentItem(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wholesale_or_market_order_vp;
    }
}
