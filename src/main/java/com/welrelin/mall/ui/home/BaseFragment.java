/*
 * Base fragment that inflates its layout once and keeps that view for later view rebuilds.
 * onViewCreated binds ButterKnife views, pads an optional toolbar for the status bar, then calls
 * initViews and initWidget in that order. EventBus registration happens in onActivityCreated and
 * is undone in onDestroyView, together with unbinding and cancelling OkGo requests.
 * initImmersionBar configures the status bar with keyboard handling.
 */
package com.welrelin.mall.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welrelin.mall.R;
import com.welrelin.mall.base.event.BaseEvent;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.SimpleImmersionFragment;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends SimpleImmersionFragment {

    protected View rootView;
    private Unbinder unbinder;
    /**
     * Bound as optional, so layouts without a toolbar leave it null instead of failing.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    protected Activity activity;
    /**
     * Lets onActivityCreated register with EventBus once for each view; onDestroyView unregisters
     * and sets it again.
     */
    private boolean isFirstCreate = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the fragment's lifetime, so a recreated view returns the same inflated tree
        // with its prior state; attachToRoot is false because the fragment manager adds it.
        if (rootView == null) {
            //初始化View
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFirstCreate) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            isFirstCreate = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化butternkife
        unbinder = ButterKnife.bind(this, view);

        if (toolbar != null)
            ImmersionBar.setTitleBar(activity, toolbar);

        //初始化控件
        initViews(view);

        //监听事件
        initWidget();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind can only run once per binding, so onViewCreated must run before each
        // onDestroyView.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        isFirstCreate = true;
        // Cancels every pending OkGo request in the app when this fragment's view goes away.
        OkGo.getInstance().cancelAll();
        System.gc();
    }

    /**
     * 设置沉浸式
     */
    @Override
    public void initImmersionBar() {
        // keyboardEnable lets ImmersionBar adjust the layout when the soft keyboard opens.
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    /**
     * 初始化控件，每个fragment需要初始化的控件放在里面
     */
    protected void initWidget() {
    }

    /**
     * 初始化布局，特定的初始化（如正常、网络异常、空白）也可放在里面
     */
    protected void initViews(View view) {
    }

    /**
     * 绑定布局layout
     *
     * @return 布局layout的id
     */
    protected abstract int getLayoutId();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {

    }
}
