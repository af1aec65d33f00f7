/*
 * Shows two product lists, a wholesale area and a market area, each in its own vertical
 * RecyclerView, and reloads both from one goods/list request whenever the SmartRefreshLayout
 * refreshes. initAdapters registers the refresh listener and binds each adapter to a list field
 * that the fragment keeps, so loadGoodsList only clears and refills those lists and notifies the
 * adapters. A refresh starts from autoRefresh in initWidget, from a user pull, or from a detail
 * page that returns RESULT_OK under request code 256. A handled reply or an error stops the
 * indicator through finishRefreshing.
 */
package com.welrelin.mall.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.GoodsListModel;
import com.welrelin.mall.base.presenter.TradeItemPresenter;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.adapter.GoodsListAdapter;
import com.welrelin.mall.ui.mall.IndividualProductDetailsActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：商城
 */
public class MallFragment  extends BaseFragment{
    @BindView(R.id.wholesale_area_tv)
    TextView wholesaleAreaTv;
    @BindView(R.id.wholesale_area_recycler_view)
    EmptyRecyclerView wholesaleAreaRecyclerView;
    @BindView(R.id.market_area_tv)
    TextView marketAreaTv;
    @BindView(R.id.market_area_recycler_view)
    EmptyRecyclerView marketAreaRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing lists handed to the adapters in initAdapters; they are cleared and refilled in place
     * and never reassigned, so the adapters always read the current data.
     */
    private List<GoodsListModel.DataBean.WholesaleBean> wholesaleList = new ArrayList<>();
    private List<GoodsListModel.DataBean.MarketBean> marketList = new ArrayList<>();
    private GoodsListAdapter wholesaleAdapter;
    private GoodsListAdapter marketAdapter;
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }


    @Override
    protected void initViews(View view) {

        // Registers the refresh listener as well as the adapters; the autoRefresh call in
        // initWidget only loads data if this has already run.
        initAdapters();

    }
    @Override
    protected void initWidget() {
       // Starts the header animation and fires the refresh listener, which leads to onRefresh and
       // then loadGoodsList.
       refreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }

    private void loadGoodsList() {
        // Requests the trade base URL plus goods/list and parses the reply into GoodsListModel.
        new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                // Only a GoodsListModel result is handled, and the call that ends the refresh sits
                // inside this check.
                if (result instanceof GoodsListModel){
                    GoodsListModel goodsListModel=(GoodsListModel)result;
                    // Code 0 refills the lists; any other code shows the server's message and
                    // leaves the current rows on screen.
                    if (goodsListModel.getCode() == 0) {
                        // Both lists are cleared before refilling, so a refresh replaces rows
                        // rather than appending them; e.g. 3 old wholesale rows and a reply with 2
                        // leave exactly 2.
                        wholesaleList.clear();
                        marketList.clear();
                        GoodsListModel.DataBean data  = goodsListModel.getData();
                        List<GoodsListModel.DataBean.WholesaleBean> wholesale =data.getWholesale();
                        // When TextUtils.isEmpty reports the area empty the list stays empty, but
                        // the adapter is still notified below so the old rows disappear.
                        if (!TextUtils.isEmpty(wholesale)){
                            wholesaleList.addAll(wholesale);
                        }
                        wholesaleAdapter.notifyDataSetChanged();
                        List<GoodsListModel.DataBean.MarketBean> market =data.getMarket();
                        if (!TextUtils.isEmpty(market)){
                            marketList.addAll(market);
                        }
                        marketAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(goodsListModel.getMsg());
                    }
                    // Stops the refresh header once the reply is handled, whether or not the code
                    // was 0.
                    finishRefreshing();
                }
            }

            @Override
            public void showError(String message, String taskId) {
                // On error the old lists stay as they were and the refresh indicator is still
                // stopped.
                ToastHelper.showToast(message);
                finishRefreshing();
            }
        }).getJson(UrlPathHelper.getTrade()+"goods/list", GoodsListModel.class);
    }

    private void initAdapters() {
        // The cast selects OnRefreshListener as the target interface for the method reference.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);

        // Tapping a wholesale row opens the detail page with type 2 and the WholesaleBean; request
        // code 256 brings control back to onActivityResult.
        wholesaleAdapter = new GoodsListAdapter<>(wholesaleList, getContext(), new TradeItemPresenter() {
            @Override
            public void onClickView(View view, Object bean) {
                startActivityForResult(new Intent(getContext(), IndividualProductDetailsActivity.class).putExtra("type", 2).putExtra("data", (GoodsListModel.DataBean.WholesaleBean)bean), 256);
            }
        });
        wholesaleAreaRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        wholesaleAreaRecyclerView.setAdapter(wholesaleAdapter);

        // Market rows use type 1 and pass a MarketBean; both areas share request code 256, so a
        // return from either one triggers the same reload.
        marketAdapter = new GoodsListAdapter<>(marketList, getContext(), new TradeItemPresenter() {
            @Override
            public void onClickView(View view, Object bean) {
                startActivityForResult(new Intent(getContext(), IndividualProductDetailsActivity.class).putExtra("type", 1).putExtra("data", (GoodsListModel.DataBean.MarketBean) bean), 256);
            }
        });
        marketAreaRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        marketAreaRecyclerView.setAdapter(marketAdapter);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadGoodsList();
    }

    /**
     * Ends both the refresh and any load-more state on the layout.
     */
    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            //从商品详情返回后刷新列表
            case 256 :
                // Only a RESULT_OK return from the detail page reloads; any other result keeps the
                // lists as they are.
                if (resultCode == Activity.RESULT_OK){
                    refreshLayout.autoRefresh();
                }
                break;
        }
    }

}
