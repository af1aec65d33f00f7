/*
 * Home screen that hosts three pages in a non-swiping view pager, with a bottom bar of three
 * icon/text tabs. Tab clicks, events and activity results all go through currentIndex and
 * selectTab to keep one tab highlighted and show the matching page. A connectivity receiver keeps
 * the application's networkAvailable flag current. A logout event opens the login screen once and
 * closes this one. The back key needs a second press within two seconds to exit.
 */
package com.welrelin.mall.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.ATCMallApplication;
import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.NoScrollViewPager;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.model.ProfileModel;
import com.welrelin.mall.tools.NetUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the raw BaseActivity type, so no presenter type is fixed here.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.iv_mall)
    ImageView ivMall;
    @BindView(R.id.tv_mall)
    TextView tvMall;
    @BindView(R.id.ll_mall)
    LinearLayout llMall;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.tv_order)
    TextView tvOrder;

    /**
     * Guards against duplicate logout events starting several login screens.
     */
    private boolean isLoggingOut = false;//true表示正在退出当前帐号
    /**
     * Tab index 0 to 2, kept so onActivityResult can restore the highlight.
     */
    private int currentIndex = 0;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (!NetUtils.hasNetwork(MainActivity.this)) {
                    //网络没通
                    ATCMallApplication.getInstance().networkAvailable = false;
                    ToastHelper.showToast(R.string.please_check_the_network);
                } else {
                    //网络通了
                    ATCMallApplication.getInstance().networkAvailable = true;
                }
            }
        }
    };

    @Override
    protected void initView() {
        // Matches currentIndex 0, which is shown below.
        ivMall.setSelected(true);
        tvMall.setSelected(true);
        viewPager.setOffscreenPageLimit(1);
        // Page order defines the tab indices: 0 and 1 are order pages built with 1 and 2, and 2 is
        // the mine page.
        List<Fragment> fragmentList = new ArrayList<>(3);
        fragmentList.add(new OrderFragment(1));
        fragmentList.add(new OrderFragment(2));
        fragmentList.add(new MineFragment());
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), fragmentList));
        // false jumps without animation on first display.
        viewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @OnClick({R.id.ll_mall, R.id.ll_mine, R.id.ll_order})
    public void onViewClicked(View view) {
        // Maps ll_mall to 0, ll_order to 1 and ll_mine to 2, matching the page order.
        switch (view.getId()) {
            case R.id.ll_mall:
                selectTab(0);
                break;
            case R.id.ll_order:
                selectTab(1);
                break;
            case R.id.ll_mine:
                selectTab(2);
                break;
        }
    }

    /**
     * Each valid index selects exactly one icon/text pair. An index outside 0 to 2 changes no
     * highlight but still sets currentIndex and moves the pager.
     */
    private void selectTab(int index) {
        if (index == 0) {
            ivMall.setSelected(true);
            tvMall.setSelected(true);
            ivOrder.setSelected(false);
            tvOrder.setSelected(false);
            ivMine.setSelected(false);
            tvMine.setSelected(false);
        } else if (index == 1) {
            ivMall.setSelected(false);
            tvMall.setSelected(false);
            ivOrder.setSelected(true);
            tvOrder.setSelected(true);
            ivMine.setSelected(false);
            tvMine.setSelected(false);
        } else if (index == 2) {
            ivMall.setSelected(false);
            tvMall.setSelected(false);
            ivOrder.setSelected(false);
            tvOrder.setSelected(false);
            ivMine.setSelected(true);
            tvMine.setSelected(true);
        }
        currentIndex = index;
        viewPager.setCurrentItem(index, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 256 the current tab's pair is selected again; the other tabs' states
        // are not touched.
        if (requestCode == 256) {
            switch (currentIndex) {
                case 0:
                    ivMall.setSelected(true);
                    tvMall.setSelected(true);
                    break;
                case 1:
                    ivOrder.setSelected(true);
                    tvOrder.setSelected(true);
                    break;
                case 2:
                    ivMine.setSelected(true);
                    tvMine.setSelected(true);
                    break;
            }
        }
    }

    /**
     * Static, so it outlives this instance until onDestroy clears it.
     */
    public static ProfileModel.DataBean profileData;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEventMainThread(BaseEvent baseEvent) {
        if (baseEvent.getEvent() == BaseEventBusHelper.EVENT_LOGOUT) {
            if (!isLoggingOut) {
                isLoggingOut = true;
                // Unregistering first stops further events from reaching this finishing activity.
                EventBus.getDefault().unregister(this);
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                ToastHelper.showToast(baseEvent.getStringValue());
                finish();
            }
        } else if (baseEvent.getEvent() == BaseEventBusHelper.EVENT_CHECKNETWORK) {
            ToastHelper.showToast(R.string.please_check_the_network);
        } else if (baseEvent.getEvent() == BaseEventBusHelper.EVENT_SwitchIndex) {
            // The event data must be an Integer; null fails on unboxing.
            selectTab((Integer) baseEvent.getData());
        } else if (baseEvent.getEvent() == BaseEventBusHelper.EVENT_TO_TRADE) {
            selectTab(baseEvent.getIntValue());
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // First press at 10000 ms records the time, toasts and consumes the key. A press at
            // 11500 ms is within 2000 ms, so it finishes and falls through to super.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                //2秒内未按第二次，弹出提示
                ToastHelper.showToast(getString(R.string.exit_tips));
                return true;
            } else {
                finish();
            }
        } else if (KeyEvent.KEYCODE_MENU == event.getKeyCode()) {
            // Menu key events are consumed for both down and up, so the menu never opens.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (null != networkReceiver) {
            // Must match the registration in initData, since unregistering a receiver that was
            // never registered throws.
            unregisterReceiver(networkReceiver);
        }
        // Cleared so the static field does not carry profile data past this screen.
        profileData = null;
        super.onDestroy();
        System.gc();
    }
}
