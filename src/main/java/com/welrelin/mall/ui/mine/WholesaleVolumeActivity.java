/*
 * Shows a paged list of coupons of type 1, six per page, with pull-to-refresh and load-more. A
 * refresh sets pageStart to 1 and raises isRefreshing so the next successful response clears the
 * list before appending, while load-more requests pageStart as it stands. Each successful response
 * stores totalPage and sets pageStart to the server's current page plus one, and finishRefreshing
 * stops the indicators and decides whether load-more is turned off.
 */
package com.welrelin.mall.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.CouponListModel;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WholesaleVolumeActivity extends BaseActivity {
    @BindView(R.id.list_date_emptyView)
    View list_date_emptyView;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView emptyRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private List<CouponListModel.DataBean.DataListBean> couponList = new ArrayList<>();
    private BaseQuickAdapter<CouponListModel.DataBean.DataListBean, BaseViewHolder> couponAdapter =
            new BaseQuickAdapter<CouponListModel.DataBean.DataListBean, BaseViewHolder>(R.layout.wholesale_volume_item, couponList) {
                @Override
                protected void convert(BaseViewHolder helper, CouponListModel.DataBean.DataListBean item) {

                }
            };
    /**
     * The next page to request, counted from 1.
     */
    private int pageStart = 1;
    private boolean isRefreshing = false;
    /**
     * Stays at -1 until the first successful response, which keeps load-more enabled.
     */
    private int totalPage = -1;

    @Override
    protected void initView() {
        setTitle(R.string.wholesale_volume);
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyRecyclerView.setEmptyView(list_date_emptyView);
        emptyRecyclerView.setAdapter(couponAdapter);

        setupRefreshListeners();
        // autoRefresh triggers onRefresh, which makes the first request.
        refreshLayout.autoRefresh();
    }

    private void requestCoupons() {
        // Requests page pageStart, with page size 6 and coupon type 1, from the trade base path.
        new JsonRequest(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof CouponListModel) {
                    CouponListModel couponModel = (CouponListModel) result;
                    // Runs before totalPage and pageStart are updated below, so its check sees the
                    // values left by the previous response.
                    finishRefreshing();
                    if (couponModel.getCode() == 0) {
                        CouponListModel.DataBean dataBean = couponModel.getData();
                        // The list is cleared only for a refresh, and the flag is reset so that
                        // later load-more pages append.
                        if (isRefreshing) {
                            isRefreshing = false;
                            couponList.clear();
                        }
                        totalPage = dataBean.getTotalPage();
                        // If the server reports page 2 as current, the next load-more asks for
                        // page 3.
                        pageStart = dataBean.getPageCurrent() + 1;
                        List<CouponListModel.DataBean.DataListBean> dataListBeans = dataBean.getDataList();
                        // Only a page that TextUtils.isEmpty rejects is skipped, and the adapter
                        // is notified either way.
                        if (!TextUtils.isEmpty(dataListBeans)) {
                            couponList.addAll(dataListBeans);
                        }
                        couponAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(couponModel.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                ToastHelper.showToast(message);
                // isRefreshing is left unchanged on error, so a pending refresh still clears the
                // list on the next success.
                finishRefreshing();
            }
        }).getJson(UrlPathHelper.getTrade() + "couponList?couponType=1&pageSize=6&pageStart=" + pageStart, CouponListModel.class);
    }

    private void setupRefreshListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                pageStart = 1;
                requestCoupons();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestCoupons();
            }
        });
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // With totalPage -1 the no-more-data state is reset. With totalPage 3 and pageStart 3,
        // load-more is turned off.
        if (totalPage == -1) {
            refreshLayout.resetNoMoreData();
        } else {
            if (pageStart >= totalPage) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wholesale_volume;
    }
}
