/*
 * Lists the user's recharge or withdrawal orders page by page, as chosen by the type extra, and
 * opens a detail screen for a tapped row. Pull-to-refresh and load-more both go through
 * requestWalletList, which fetches one page of six and merges it into dataList. The response's
 * page numbers decide the next page and whether more can load. dataList is shared by reference
 * with the adapter, so it is changed in place, and returning from a detail screen with RESULT_OK
 * reloads from page one.
 */
package com.welrelin.mall.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.base.customControl.LinearLayoutColorDivider;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.WalletListModel;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值提现订单
 */
public class RechargeOrWithdrawalMenuActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    EmptyRecyclerView emptyRecyclerView;
    @BindView(R.id.list_date_emptyView)
    View list_date_emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter below receives this same list instance. This initializer sits above the adapter
     * field, and field initializers run in textual order, so the adapter gets a non-null list.
     */
    private List<WalletListModel.DataBean.DataListBean> dataList = new ArrayList<>();

    /**
     * 1表示充值，2表示提现
     */
    private int type;

    /**
     * onRefresh sets this, and the next successful response clears it and empties dataList before
     * adding the new page. The old rows therefore stay on screen while a refresh is in flight.
     */
    private boolean isRefreshing = false;
    /**
     * pageIndex is the page the next request asks for. totalPage comes from the last response, and
     * finishRefreshLoad compares the two.
     */
    private int pageIndex = 1;//默认第一页
    private int totalPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_announcement;
    }

    @Override
    protected void initView() {
        // Any value other than 1 or 2, including the -1 default when the extra is missing, sets no
        // title and is still sent to the server as cashType.
        type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            //充值订单
            setTitle(R.string.recharge_order);
        } else if (type == 2) {
            setTitle(R.string.withdrawal_order);
        }
        initRefreshListeners();

        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getResources(),
                R.color.transparent,
                R.dimen.width_7dp,
                1));
        emptyRecyclerView.setEmptyView(list_date_emptyView);
        emptyRecyclerView.setAdapter(adapter);
        // position indexes dataList directly, which holds because the adapter was built on that
        // same list. Only a recharge order waiting for payment opens the payment screen; any other
        // order opens the details screen. Both screens receive the order id and the list type.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WalletListModel.DataBean.DataListBean dataListBean = dataList.get(position);
                Intent intent;
                if (type == 1 && dataListBean.getOrderStatus() == 1) {
                    //=1等待付款
                    intent = new Intent(RechargeOrWithdrawalMenuActivity.this, RechargeOrWithdrawalPaymentDetailsActivity.class);
                } else {
                    intent = new Intent(RechargeOrWithdrawalMenuActivity.this, RechargeOrWithdrawalDetailsActivity.class);
                }
                intent.putExtra("id", dataListBean.getId());
                intent.putExtra("type", type);
                // onActivityResult checks this request code, so a detail screen that finishes with
                // RESULT_OK makes the list reload.
                startActivityForResult(intent, 0x101);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // autoRefresh fires the refresh listener, so the first page is loaded through onRefresh
        // rather than by a direct request.
        refreshLayout.autoRefresh();
    }

    /**
     * 钱包列表
     */
    private void requestWalletList() {
        JsonRequestCallBack callBack = new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof WalletListModel) {
                    WalletListModel walletListModel = (WalletListModel) result;
                    // A code of 0 counts as success. Any other code only shows the server message
                    // and leaves dataList and isRefreshing untouched, so the next successful
                    // response still replaces the list.
                    if (walletListModel.getCode() == 0) {
                        WalletListModel.DataBean dataBean = walletListModel.getData();

                        if (isRefreshing) {
                            isRefreshing = false;
                            dataList.clear();
                        }

                        // Example: pageCurrent 2 with totalPage 3 sets pageIndex to 3, so
                        // load-more asks for page 3. Once page 3 arrives, pageIndex is 4 > 3 and
                        // loading more stops. With totalPage 0, the first response already gives
                        // pageIndex 2 > 0.
                        totalPage = dataBean.getTotalPage();
                        pageIndex = dataBean.getPageCurrent() + 1;

                        List<WalletListModel.DataBean.DataListBean> dataListBeans = dataBean.getDataList();
                        // A null or empty page adds nothing, but the adapter is still notified,
                        // which matters after a refresh has just cleared the list.
                        if (!TextUtils.isEmpty(dataListBeans)) {
                            dataList.addAll(dataListBeans);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(walletListModel.getMsg());
                    }
                    finishRefreshLoad();
                }
            }

            @Override
            public void showError(String message, String taskId) {
                ToastHelper.showToast(message);
                finishRefreshLoad();
            }
        };
        // Asks for six items from page pageIndex, filtered by cashType equal to the list type.
        new JsonRequest(callBack).getJson(UrlPathHelper.getSys() + "wallet/list?cashType=" + type + "&pageSize=6&pageStart=" + pageIndex, WalletListModel.class);
    }

    /**
     * 初始化刷新监听
     */
    private void initRefreshListeners() {
        // The casts name the listener type for the refresh and the load-more lambdas (they once
        // picked between two overloads of one shrunk setter name).
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> onLoadMore(layout));
    }

    /**
     * Resetting pageIndex before the request restarts paging; dataList itself is cleared only once
     * the response succeeds.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        //下拉刷新
        isRefreshing = true;
        pageIndex = 1;
        requestWalletList();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        //上拉加载
        requestWalletList();
    }

    /**
     * Both indicators are finished whichever action started the request, since one callback serves
     * refresh and load-more. Past the last page the footer shows no-more-data; otherwise the flag
     * is reset, so a refresh after reaching the end lets load-more work again.
     */
    private void finishRefreshLoad() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageIndex > totalPage) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x101 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Binds one row per order. For cash type 2 the three label texts get withdrawal wording, while
     * other cash types leave them as they are.
     */
    private BaseQuickAdapter<WalletListModel.DataBean.DataListBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<WalletListModel.DataBean.DataListBean, BaseViewHolder>(R.layout.recharge_or_withdrawal_menu_list_item, dataList) {
                @Override
                protected void convert(BaseViewHolder helper, WalletListModel.DataBean.DataListBean item) {
                    if (item.getCashType() == 2) {
                        //用户提现
                        helper.setText(R.id.tran_type_tv, RechargeOrWithdrawalMenuActivity.this.getString(R.string.withdraw));//类型
                        helper.setText(R.id.pre_charge_amount_title_tv, "预提现金额");
                        helper.setText(R.id.actual_recharge_amount_title_tv, "实际提现金额");
                    }

                    helper.setText(R.id.order_time_tv, item.getCreateTime());
                    String status;
                    int color = R.color.color_808080;
                    // Every branch calls setGone for both amount layouts, so a reused row never
                    // keeps the previous row's setting. Statuses without their own color stay grey.
                    if (item.getOrderStatus() == 1) {
                        //=1等待付款
                        status = "未付款";
                        helper.setText(R.id.pre_charge_amount_price_tv, item.getCashNum());
                        helper.setGone(R.id.pre_charge_amount_layout, true);
                        helper.setGone(R.id.actual_recharge_amount_layout, false);
                    } else if (item.getOrderStatus() == 2) {
                        status = "确认中";
                        helper.setText(R.id.pre_charge_amount_price_tv, item.getCashNum());
                        helper.setGone(R.id.pre_charge_amount_layout, true);
                        helper.setGone(R.id.actual_recharge_amount_layout, false);
                        color = R.color.color_F90F12;
                    } else if (item.getOrderStatus() == 3) {
                        //=3处理完成
                        status = "成功";
                        helper.setText(R.id.pre_charge_amount_price_tv, item.getCashNum());
                        helper.setGone(R.id.pre_charge_amount_layout, true);
                        // Only a completed order shows the actual amount, from getRealCnyNum.
                        // Every other status hides that layout and shows only the requested amount
                        // from getCashNum.
                        helper.setText(R.id.actual_recharge_amount_price_tv, item.getRealCnyNum());
                        helper.setGone(R.id.actual_recharge_amount_layout, true);
                        color = R.color.color_16AA02;
                    } else if (item.getOrderStatus() == 4) {
                        //=4用户取消
                        status = "用户取消";
                        helper.setText(R.id.pre_charge_amount_price_tv, item.getCashNum());
                        helper.setGone(R.id.pre_charge_amount_layout, true);
                        helper.setGone(R.id.actual_recharge_amount_layout, false);
                    } else if (item.getOrderStatus() == 5) {
                        //=5支付超时取消
                        status = "支付超时取消";
                        helper.setText(R.id.pre_charge_amount_price_tv, item.getCashNum());
                        helper.setGone(R.id.pre_charge_amount_layout, true);
                        helper.setGone(R.id.actual_recharge_amount_layout, false);
                    } else if (item.getOrderStatus() == 6) {
                        //=6审核不通过
                        status = "审核不通过";
                        helper.setText(R.id.pre_charge_amount_price_tv, item.getCashNum());
                        helper.setGone(R.id.pre_charge_amount_layout, true);
                        helper.setGone(R.id.actual_recharge_amount_layout, false);
                    } else {
                        status = "状态未知";
                        helper.setText(R.id.pre_charge_amount_price_tv, item.getCashNum());
                        helper.setGone(R.id.pre_charge_amount_layout, true);
                        helper.setGone(R.id.actual_recharge_amount_layout, false);
                    }
                    helper.setText(R.id.status_tv, status);
                    helper.setTextColor(R.id.status_tv, RechargeOrWithdrawalMenuActivity.this.getResources().getColor(color));
                }
            };
}
