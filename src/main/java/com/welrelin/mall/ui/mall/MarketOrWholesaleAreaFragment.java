/*
 * Lists the goods of one trade area, where type 2 is wholesale and any other value is market.
 * initViews sets up the recycler, builds only the adapter for that type and starts an automatic
 * refresh, whose listener calls loadList. loadList fetches goods/list for the type, refills the
 * matching list in place, notifies the adapter and ends the refresh on success or error. Tapping
 * an item opens the details page for request 256, and a RESULT_OK coming back refreshes the list
 * again.
 */
package com.welrelin.mall.ui.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.base.customControl.LinearLayoutColorDivider;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.GoodsListModel;
import com.welrelin.mall.base.presenter.TradeItemPresenter;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseFragment;
import com.welrelin.mall.ui.home.adapter.GoodsListAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场价 批发价
 */
@SuppressLint("ValidFragment")
public class MarketOrWholesaleAreaFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    EmptyRecyclerView emptyRecyclerView;
    @BindView(R.id.list_date_emptyView)
    View list_date_emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    // 商品列表
    private GoodsListAdapter wholesaleAdapter;
    /**
     * Only the adapter for the fragment's type is built; the other stays null, and loadList uses
     * the same type test, so it never touches the null one.
     */
    private GoodsListAdapter marketAdapter;
    /**
     * The adapters hold these list objects, so loadList clears and refills them instead of
     * reassigning; a new list would leave the adapter showing stale data.
     */
    private List<GoodsListModel.DataBean.WholesaleBean> wholesaleList = new ArrayList<>();
    private List<GoodsListModel.DataBean.MarketBean> marketList = new ArrayList<>();
    private int type;

    /**
     * The type is fixed at construction and kept in the arguments. 2 is the wholesale area and any other value is market
     * price. It is also sent as the list query and as the "type" extra to the details page.
     */
    /** Used when the system restores this fragment; its values come back in the arguments. */
    public MarketOrWholesaleAreaFragment() {
    }

    /**
     * Storing the type in the arguments as well as in the field keeps it when the system recreates
     * the fragment.
     */
    public MarketOrWholesaleAreaFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initViews(View view) {
        // Overwrites the field from the arguments, so both constructors end up with the same value
        // here.
        type = getArguments().getInt("type");
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyRecyclerView.addItemDecoration(
                new LinearLayoutColorDivider(getResources(), R.color.transparent, R.dimen.zero, LinearLayoutManager.VERTICAL));
        // The recycler is told which view to use when the list has nothing to show.
        emptyRecyclerView.setEmptyView(list_date_emptyView);

        if (type == 2) {  // 批发区
            wholesaleAdapter = new GoodsListAdapter<GoodsListModel.DataBean.WholesaleBean>(wholesaleList, getContext(), new TradeItemPresenter() {
                @Override
                public void onClickView(View v, Object data) {
                    // 跳转到 商品详情
                    startActivityForResult(new Intent(getContext(), IndividualProductDetailsActivity.class).putExtra("type", type)
                            .putExtra("goodId", ((GoodsListModel.DataBean.WholesaleBean) data).getId()), 256);
                }
            });
            emptyRecyclerView.setAdapter(wholesaleAdapter);
        } else {  // 市价区
            marketAdapter = new GoodsListAdapter<GoodsListModel.DataBean.MarketBean>(marketList, getContext(), new TradeItemPresenter() {
                @Override
                public void onClickView(View v, Object data) {
                    // 跳转到 商品详情
                    startActivityForResult(new Intent(getContext(), IndividualProductDetailsActivity.class).putExtra("type", type)
                            .putExtra("goodId", ((GoodsListModel.DataBean.MarketBean) data).getId()), 256);
                }
            });
            emptyRecyclerView.setAdapter(marketAdapter);
        }
        // The listener must be set before autoRefresh, or the first refresh would not call
        // loadList.
        setRefreshListener();
        refreshLayout.autoRefresh();
    }

    /**
     * 获取商品列表
     */
    private void loadList() {
        new JsonRequest<GoodsListModel>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof GoodsListModel) {
                    GoodsListModel model = (GoodsListModel) result;
                    if (model.getCode() == 0) {
                        GoodsListModel.DataBean data = model.getData();
                        // The same type test as in initViews picks the list, so the adapter that
                        // gets notified is always the one that was built.
                        if (type == 2) {
                            wholesaleList.clear();  // 批发价
                            List<GoodsListModel.DataBean.WholesaleBean> wholesale = data.getWholesale();
                            if (!TextUtils.isEmpty(wholesale)) {
                                wholesaleList.addAll(wholesale);
                            }
                            wholesaleAdapter.notifyDataSetChanged();
                        } else {
                            marketList.clear();  // 市场价
                            List<GoodsListModel.DataBean.MarketBean> market = data.getMarket();
                            if (!TextUtils.isEmpty(market)) {
                                marketList.addAll(market);
                            }
                            marketAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-zero code keeps the old items and only shows the server message.
                        ToastHelper.showToast(model.getMsg());
                    }
                    // 刷新结束
                    finishRefresh();
                }
            }

            @Override
            public void showError(String message, String taskId) {
                ToastHelper.showToast(message);
                // 刷新出错也需要结束刷新 清除header动效
                finishRefresh();
            }
        }).getJson(UrlPathHelper.getTrade() + "goods/list?type=" + type, GoodsListModel.class);
    }

    /**
     * 刷新
     */
    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadList();
            }
        });
    }

    private void finishRefresh() {
        // Both the refresh and the load-more states are ended, so neither indicator keeps
        // spinning.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 从商品详情成功返回后刷新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a success from details, which follows a completed payment, reloads the list, for
        // example so the new stock appears.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        // The shared layout must contain the recycler, the empty view and the refresh layout bound
        // here.
        return R.layout.include_refresh_recycler_view;
    }
}
