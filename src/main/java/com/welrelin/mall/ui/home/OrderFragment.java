/*
 * Shows two tab pages in a pager under a two-button radio group: two area pages when areaType is
 * 1, two order pages otherwise. areaType travels in the arguments, so initViews can read it back
 * even after the fragment is rebuilt through the empty constructor. initViews relabels the
 * buttons, hooks up the colour listener, then builds the pager. Button clicks move the pager, and
 * check changes recolour the buttons.
 */
package com.welrelin.mall.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.NoScrollViewPager;
import com.welrelin.mall.ui.mall.MarketOrWholesaleAreaFragment;
import com.welrelin.mall.ui.order.WholesaleOrMarketOrderVpFragment;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment {

    @BindView(R.id.rab_wholesale_order)
    RadioButton rab_wholesale_order;
    @BindView(R.id.rab_market_order)
    RadioButton rab_market_order;
    @BindView(R.id.rdgrp_title)
    RadioGroup rdgrp_title;
    @BindView(R.id.vPager)
    NoScrollViewPager mPager;
    private int areaType;//为1时显示专区页面，否则显示订单页面

    /** Used when the system restores this fragment; its values come back in the arguments. */
    public OrderFragment() {
    }

    public OrderFragment(int source){
        // initViews reads this Bundle copy; the field on its own would be lost when the system
        // recreates the fragment.
        this.areaType = source;
        Bundle args = new Bundle();
        args.putInt("areaType", source);
        setArguments(args);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initViews(View view) {
        // getArguments() must be non-null here, and only the one-argument constructor ensures
        // that.
        areaType = getArguments().getInt("areaType");
        if(areaType==1){
            // The labels swap for areaType 1: the wholesale-order button shows the market area
            // text and the market-order button shows the wholesale area text.
            rab_wholesale_order.setText(R.string.market_area);
            rab_market_order.setText(R.string.wholesale_area);
        }
        setupTabListener();
        setupPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @OnClick({R.id.rab_market_order, R.id.rab_wholesale_order})
    void onViewClicked(View view) {
        // Each button maps to a fixed page index that matches the order in which setupPager adds
        // the fragments.
        switch (view.getId()) {
            case R.id.rab_market_order:
                mPager.setCurrentItem(1);
                break;
            case R.id.rab_wholesale_order:
                mPager.setCurrentItem(0);
                break;
        }
    }

    private void setupTabListener(){
        rdgrp_title.setOnCheckedChangeListener((rg,id)->{
            updateTabColors(rg,id);
        });
    }

    private void updateTabColors(RadioGroup rg, int id){
        // The checked button turns white and the other turns color_FFC9C9; any other id leaves
        // both colours as they are.
        if(id==R.id.rab_wholesale_order){
            rab_wholesale_order.setTextColor(getResources().getColor(R.color.white));
            rab_market_order.setTextColor(getResources().getColor(R.color.color_FFC9C9));
        }else if(id== R.id.rab_market_order){
            rab_wholesale_order.setTextColor(getResources().getColor(R.color.color_FFC9C9));
            rab_market_order.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void setupPager() {
        rdgrp_title.setEnabled(true);
        List<Fragment> fragments = new ArrayList<>(2);
        // Page 0 is always the fragment built with 1 and page 1 the one built with 2.
        if(areaType==1){
            fragments.add(new MarketOrWholesaleAreaFragment(1));
            fragments.add(new MarketOrWholesaleAreaFragment(2));
        }else{
            fragments.add(new WholesaleOrMarketOrderVpFragment(1));
            fragments.add(new WholesaleOrMarketOrderVpFragment(2));
        }
        mPager.setOffscreenPageLimit(0);
        mPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager(), fragments));
        mPager.setCurrentItem(0);
    }
}
