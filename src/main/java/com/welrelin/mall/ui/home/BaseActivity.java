/*
 * Base activity that fixes the startup order shared by every screen. It applies the saved language
 * to the base context, then inflates getLayoutId() and wires an optional toolbar. Next it sets up
 * the immersive status bar when needsStatusBar() allows, binds ButterKnife views and registers
 * with EventBus. Only then does it call initView and initData. onDestroy undoes these steps: it
 * releases the status bar, unbinds views and unregisters from EventBus. It also cancels pending
 * OkGo requests. A logout event finishes the activity unless a subclass overrides the handler.
 */
package com.welrelin.mall.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrelin.mall.R;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.presenter.BaseContract;
import com.welrelin.mall.base.setLanguage.LocalManageUtil;
import com.welrelin.mall.tools.LogUtil;
import com.welrelin.mall.tools.ToastHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OSUtils;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the layout, view setup and data setup, and can opt out of the status-bar
 * handling.
 */
public abstract class BaseActivity<T extends BaseContract.BasePresenter> extends AppCompatActivity implements BaseContract.BaseView {

    private Unbinder unbinder;
    private Toolbar toolbar;
    protected Button rightButton;
    protected ImmersionBar statusBarManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        //绑定语言
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The toolbar is optional, and null means the layout has no view with that id.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Goes through the override below, which ignores empty text, so the title view keeps
            // whatever the layout set.
            setTitle("");
            //兼容toolbar
            toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        }
        if (needsStatusBar()) {
            initStatusBar();
        }

        // Binding must follow setContentView so the views exist, and precede initView so
        // subclasses see populated fields.
        unbinder = ButterKnife.bind(this);

        // The check avoids EventBus throwing on a second registration of the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData(savedInstanceState);
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
        // Any logout event closes every open activity built on this base that has not overridden
        // this handler.
        if (baseEvent.getEvent() == BaseEventBusHelper.EVENT_LOGOUT) {
            finish();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles are skipped, and a non-empty title requires a toolbar containing
        // toolbar_title.
        if (!TextUtils.isEmpty(title)) {
            TextView txtTitle = toolbar.findViewById(R.id.toolbar_title);
            txtTitle.setText(title);
        }

    }

    /**
     * 设置右侧按钮
     *
     * @param text              按钮文字，如果不显示为null
     * @param backgroundID      按钮背景资源，如果不设置为null
     * @param clickListener     点击事件，如果不需要点击为null
     */
    protected void setRightButton(String text, Integer backgroundID, int textColor, int circleCornerRadius, View.OnClickListener clickListener) {
        // If the toolbar has no btnRight the call does nothing, and a null listener clears any
        // earlier click handler.
        rightButton = toolbar.findViewById(R.id.btnRight);
        if (null != rightButton) {
            if (text != null) {
                rightButton.setText(text);
            }
            if (backgroundID != null) {
                rightButton.setBackgroundResource(backgroundID);
            }
            rightButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        // Errors surface only as a toast, with no blocking dialog.
        ToastHelper.showToast(msg);
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        //在BaseActivity里初始化
        statusBarManager = ImmersionBar.with(this);
        //注意：1.白色前景的时候一定要设置深色状态栏 2.前景色大多数情况使用默认黑色，根据UI而定，只有状态栏背景色不是白色的才设置浅色模式。或者背景色为白色使用透明状态栏。
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            // Dark font is only applied on devices that report support; elsewhere the status bar
            // keeps its default text colour.
            statusBarManager.statusBarDarkFont(isStatusBarDarkMode());
        } else {
            LogUtil.e("当前设备支不支持状态栏字体变色");
        }
        if (toolbar != null) {
            // titleBar lets ImmersionBar offset the toolbar so it does not sit under a translucent
            // status bar.
            statusBarManager.titleBar(toolbar);
        }
        //这货要放在设置font方法后面，否则颜色设置不生效
        statusBarManager.init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新设置沉浸式状态栏
        if (OSUtils.isEMUI3_x() && needsStatusBar()) {
            statusBarManager.init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁状态栏
        if (statusBarManager != null || needsStatusBar()) {
            statusBarManager.destroy();
        }
        // unbinder is set in onCreate, and the null check covers an activity destroyed before
        // binding ran.
        if (null != unbinder) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // cancelAll cancels every pending OkGo request in the app, not just this screen's.
        OkGo.getInstance().cancelAll();
    }

    /**
     * 设置布局
     *
     * @return 布局layout的id
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 是否需要设置沉浸式状态栏
     *
     * @return 默认为true
     */
    protected boolean needsStatusBar() {
        // Returning false skips initStatusBar in both onCreate and onResume.
        return true;
    }

    /**
     * 是否是使用黑色状态栏
     *
     * @return 默认为true
     */
    protected boolean isStatusBarDarkMode() {
        // Read only when the isSupportStatusBarDarkFont() branch in initStatusBar is taken.
        return true;

    }

}
