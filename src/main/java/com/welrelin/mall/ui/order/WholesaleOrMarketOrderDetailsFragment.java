/*
 * Shows a paged list of orders for one order type and status, and lets the user act on each order
 * according to that status. The type and status travel in the fragment arguments. initViews reads
 * them, wires the refresh layout and starts an automatic refresh, whose listener fetches page one.
 * Order-list, logistics and status-change requests all report to RequestCallback, which tells them
 * apart by the class of the result: list pages are appended to orderList, logistics data opens a
 * dialog, and a successful status change triggers a new refresh. Row buttons lead to a confirm
 * dialog or a logistics request, depending on orderStatus.
 */
package com.welrelin.mall.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.base.customControl.LinearLayoutColorDivider;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.OrderListModel;
import com.welrelin.mall.base.model.SeeExpressModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.ImageUtils;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.Utils;
import com.welrelin.mall.ui.home.BaseFragment;
import com.welrelin.mall.ui.order.logistics.DividerItemDecoration;
import com.welrelin.mall.ui.order.logistics.LogisticsAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.SYDialog;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint is suppressed because the constructor the app calls takes the order type and status.
 */
@SuppressLint("ValidFragment")
public class WholesaleOrMarketOrderDetailsFragment extends BaseFragment{
    /**
     * EmptyRecyclerView shows this view in place of the list while orderList has no rows.
     */
    @BindView(R.id.list_date_emptyView)
    View list_date_emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView emptyRecyclerView;

    /**
     * Total page count from the last successful list response. It stays -1 until one arrives, so
     * after a failed first load finishRefresh sees pageIndex 1 > -1 and reports no more data.
     */
    private int maxPage = -1;
    /**
     * Page number the next list request asks for. Pull-to-refresh resets it to 1, and each
     * successful page sets it to the server's current page plus one.
     */
    private int pageIndex = 1;
    /**
     * Set by pull-to-refresh so that the next list response clears orderList before appending; the
     * old rows stay on screen until then.
     */
    private boolean refreshing;
    private int orderType;
    /**
     * Status filter for the list, and also the switch for each row's labels and button actions;
     * the values 1 to 6 are handled.
     */
    private int orderStatus;

    private List<OrderListModel.DataBean.DataListBean> orderList = new ArrayList<>();
    /**
     * Holds orderList itself, so adding to orderList and then calling notifyDataSetChanged is how
     * new rows appear.
     */
    private BaseQuickAdapter<OrderListModel.DataBean.DataListBean, BaseViewHolder> orderAdapter =
            new BaseQuickAdapter<OrderListModel.DataBean.DataListBean, BaseViewHolder>(
            R.layout.fragment_wholesale_or_market_order_details_item, orderList) {

        @Override
        protected void convert(BaseViewHolder helper, final OrderListModel.DataBean.DataListBean item) {
            try {
                helper.setText(R.id.order_number_tv, String.format("订单编号 %s", item.getOrderNum()));
                //下单时间
                helper.setText(R.id.create_time_tv, String.format("下单时间 %s", Utils.getDateToString(item.getCreateTime(),
                        "yyyy-MM-dd HH:mm:ss")));
                //商品名称
                helper.setText(R.id.product_title_tv, item.getTitle());
                //数量
                helper.setText(R.id.current_price_tv, String.format("x %s", item.getQuantity()));
                //共几件商品，最后的成交金额
                TextView total_merchandise_tv = helper.getView(R.id.total_merchandise_tv);
                // Puts the quantity and the paid total, with the price in red, into a single
                // TextView through HTML markup.
                total_merchandise_tv.setText(Html.fromHtml("共" + item.getQuantity() + "件商品  " +
                        "合计: <font><big>¥</big></font><font color='#E13134' size='15px'>"
                        + item.getPayPrice() + "</font>"));
                //根据状态显示底部文字和按钮
                if (orderStatus == 1) {
                    helper.setGone(R.id.bottom_operation_layout, true);
                    helper.setGone(R.id.pick_up_btn, true);
                } else if(orderStatus == 2) {
                    // Within status 2, a fictitious status of 2 shows the entrustment date as the
                    // status text and keeps only the pick-up button, relabelled "cancel
                    // entrustment and pick up". Any other value hides the bottom buttons and shows
                    // the date as the estimated finish time.
                    if (item.getFictitiousOrderStatus() == 2){
                        helper.setText(R.id.estimated_finish_time_tv, "");
                        helper.setText(R.id.trading_status_tv, item.getWeituoDate());
                        helper.setGone(R.id.bottom_operation_layout, true);
                        helper.setGone(R.id.sell_goods_btn, false);
                        helper.setText(R.id.pick_up_btn, "取消委托并提货");
                        helper.setGone(R.id.pick_up_btn, true);
                    }else {
                        // A reused row may still show an entrusted order's status and buttons
                        helper.setText(R.id.trading_status_tv, "");
                        helper.setGone(R.id.bottom_operation_layout, false);
                        //预计成交结束时间
                        helper.setText(R.id.estimated_finish_time_tv, item.getWeituoDate());
                    }
                } else if(orderStatus == 3) {
                    //已出售
                    helper.setText(R.id.trading_status_tv, "出售成功");
                } else if(orderStatus == 4) {
                    //正在安排出货
                    helper.setText(R.id.trading_status_tv, "正在安排出货");
                } else if(orderStatus == 5) {
                    // Statuses 5 and 6 relabel the sell button to "view logistics"; a click on it
                    // then requests logistics instead of entrusting.
                    helper.setText(R.id.sell_goods_btn, "查看物流");
                    helper.setGone(R.id.bottom_operation_layout, true);
                } else if(orderStatus == 6) {
                    helper.setText(R.id.sell_goods_btn, "查看物流");
                    helper.setGone(R.id.bottom_operation_layout, true);
                }
                //加载图片
                ImageUtils.loadImage(WholesaleOrMarketOrderDetailsFragment.this.getContext(), item.getImgUrl(),
                        helper.getView(R.id.main_picture_iv));
                // Listeners are set again on each bind, so a recycled row acts on the item it
                // currently shows.
                helper.setOnClickListener(R.id.pick_up_btn, v -> {
                    confirmPickUp(item, v);
                });
                helper.setOnClickListener(R.id.sell_goods_btn, v -> {
                    entrustOrSeeLogistics(item, v);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 确认提货
         */
        private void confirmPickUp(OrderListModel.DataBean.DataListBean item, View v) {
            // Only statuses 1 and 2 can pick up. The 4 passed on is the target status sent to the
            // server after confirmation, not the list filter.
            if (orderStatus == 1 || orderStatus == 2){
                showConfirmDialog(WholesaleOrMarketOrderDetailsFragment.this.getString(R.string.trade_cancel_title),
                        "确定要提货吗？",
                        WholesaleOrMarketOrderDetailsFragment.this.getString(R.string.cancel),
                        WholesaleOrMarketOrderDetailsFragment.this.getString(R.string.ok), item.getOrderId(), 4);
            }
        }

        /**
         * 委托或者查看物流
         */
        private void entrustOrSeeLogistics(OrderListModel.DataBean.DataListBean item, View v) {
            // Status 1 asks to confirm entrusting, with target status 2; statuses 5 and 6 fetch
            // logistics; any other status ignores the click.
            if (orderStatus == 1){
                showConfirmDialog(WholesaleOrMarketOrderDetailsFragment.this.getString(R.string.trade_cancel_title),
                        "确定要委托平台交易吗？",
                        WholesaleOrMarketOrderDetailsFragment.this.getString(R.string.cancel),
                        WholesaleOrMarketOrderDetailsFragment.this.getString(R.string.ok), item.getOrderId(), 2);
            }else if (orderStatus == 5 || orderStatus == 6){
                loadExpress(item.getOrderId());
            }
        }
    };

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Uses dark status-bar text for this screen.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    /** Used when the system restores this fragment; its values come back in the arguments. */
    public WholesaleOrMarketOrderDetailsFragment() {
    }

    /**
     * Keeps the values both in fields and in the arguments bundle. initViews reads them back from
     * the arguments, so a fragment restored through the empty constructor gets the same type and
     * status.
     */
    public WholesaleOrMarketOrderDetailsFragment(int orderType, int orderStatus){
        this.orderType = orderType;
        this.orderStatus = orderStatus;
        Bundle args = new Bundle();
        args.putInt("orderType", orderType);
        args.putInt("orderStatus", orderStatus);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_refresh_recycler_view;
    }

    @Override
    protected void initViews(View rootView) {
        // Reading from the arguments covers both construction paths.
        orderType = getArguments().getInt("orderType");
        orderStatus = getArguments().getInt("orderStatus");
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getResources(),
                R.color.transparent,
                R.dimen.zero, LinearLayoutManager.VERTICAL));
        emptyRecyclerView.setEmptyView(list_date_emptyView);
        emptyRecyclerView.setAdapter(orderAdapter);
        // The listeners must be set before autoRefresh, because the automatic refresh fires
        // onRefresh, which performs the first loadOrders.
        initRefresh();
        refreshLayout.autoRefresh();
    }

    private void loadOrders(){
        JsonRequest<OrderListModel> jsonRequest = new JsonRequest<>(
                new RequestCallback(1));
        // Asks for five orders per page; pageIndex picks the page, filtered by this fragment's
        // status and type.
        String url = UrlPathHelper.getTrade() + "order/list?pageStart=" + pageIndex + "&pageSize=5&orderStatus=" + orderStatus
                + "&orderType=" + orderType;
        jsonRequest.getJson(url, OrderListModel.class);
    }

    /**
     * 查看物流
     * @param orderId 订单ID
     */
    private void loadExpress(int orderId){
        // RequestCallback closes this loading dialog on both success and error.
        DialogUtil.createLoadingDialog(getContext(), null);
        JsonRequest<SeeExpressModel> jsonRequest = new JsonRequest<>(
                new RequestCallback(2));
        String url = UrlPathHelper.getTrade() + "order/seeExpress?orderId=" + orderId;
        jsonRequest.getJson(url, SeeExpressModel.class);
    }

    /**
     * 提交订单操作
     * @param orderId 订单ID
     * @param orderStatus 2委托平台交易 4提货
     */
    private void updateOrderStatus(int orderId, int orderStatus){
        DialogUtil.createLoadingDialog(getContext(), null);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("orderStatus", orderStatus);
        JsonRequest<SimpleModel> jsonRequest = new JsonRequest<>(
                new RequestCallback(3));
        String url = UrlPathHelper.getTrade() + "order/operation";
        // Posts the order id and target status as a JSON body built from the map.
        jsonRequest.postJson(url, true, GsonUtil.createJson(map),
                SimpleModel.class);
    }

    private void showConfirmDialog(CharSequence title, CharSequence content,
                                   CharSequence cancelText, CharSequence okText,
                                   int orderId, int orderStatus){
        // Cancel only closes the dialog; OK closes it and then sends the status change for the
        // given order.
        DialogUtil.createDefaultDialog(getContext(), title, content,
                cancelText, new IDialog.OnClickListener() {
            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
            }
        }, okText, new IDialog.OnClickListener() {
            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
                updateOrderStatus(orderId, orderStatus);
            }
        });
    }

    /**
     * 显示物流Dialog
     */
    private void showLogisticsDialog(SeeExpressModel.DataBean data){
        // Nothing is shown without data.
        if (data == null) {
            return;
        }
        new SYDialog.Builder(getContext())
                .setDialogView(R.layout.dialog_logistics_show)
                .setWindowBackgroundP(0.5f)
                .setAnimStyle(R.style.AnimUp)//指定dialog弹出和关闭的动画
                .setCancelableOutSide(true)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view, int layoutRes) {
                        // Defaults to "in transit"; state 3 becomes "signed for" and state 4
                        // "problem parcel", and every other state keeps the default.
                        String logisticsStatus = "在途中";
                        if (data.getState() == 3){
                            logisticsStatus = "已签收";
                        }else if (data.getState() == 4){
                            logisticsStatus = "问题件";
                        }
                        ((TextView)view.findViewById(R.id.state_tv)).setText(logisticsStatus);
                        ((TextView)view.findViewById(R.id.courier_company_tv)).setText(String.format("%s：%s",
                                data.getLogisticsCompany(), data.getLogisticCode()));
                        ((TextView)view.findViewById(R.id.consumer_hotline_tv)).setText(String.format("客服电话：%s",
                                data.getServiceTelephone()));
                        RecyclerView mRecyclerView = view.findViewById(R.id.my_recycler_view);
                        // 1、设置recyclerView的布局方式，是垂直还是水平，是线形还是网格
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        mRecyclerView.setHasFixedSize(true);
                        // 添加分隔线
                        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
                        ArrayList<HashMap<String, Object>> mDatas = new ArrayList<>();
                        List<SeeExpressModel.DataBean.TraceBean> trace = data.getTrace();
                        // Each trace entry becomes a map with the station under ItemTitle and the
                        // time under ItemText. With no entries the list gets no adapter and stays
                        // blank.
                        if (!TextUtils.isEmpty(trace)) {
                            for (int n = 0; n < trace.size(); n++) {
                                SeeExpressModel.DataBean.TraceBean bean = trace.get(n);
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("ItemTitle", bean.getAcceptStation());//站点
                                map.put("ItemText", bean.getAcceptTime());//时间
                                mDatas.add(map);
                            }
                            LogisticsAdapter adapter = new LogisticsAdapter(getContext(), mDatas);
                            // 2、设置adapter
                            mRecyclerView.setAdapter(adapter);
                        }

                        //关闭
                        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setScreenWidthP(1f)
                .setGravity(Gravity.CENTER)//设置该dialog在Activity的哪个位置
                .show();
    }

    private void initRefresh(){
        // Pull-to-refresh restarts at page 1 and marks the list for clearing; load-more keeps the
        // pageIndex left by the previous response.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshing = true;
                pageIndex = 1;
                loadOrders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadOrders();
            }
        });
    }

    /**
     * Stops both spinners, then compares pages. With totalPage 3 and pageCurrent 3 the callback
     * leaves pageIndex 4, which exceeds maxPage, so load-more is switched off; with pageCurrent 2,
     * pageIndex becomes 3 and load-more stays on.
     */
    private void finishRefresh(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageIndex > maxPage){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyBoardUtils.hiddenKeyboart(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 257 and RESULT_OK reloads the list from page 1.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK){
            //刷新数据
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Shared callback for all three request kinds. showResult dispatches on the class of the
     * result, while requestType (1 for the list, 2 or 3 for the requests behind a loading dialog)
     * matters only in showError.
     */
    private class RequestCallback implements JsonRequestCallBack{
        private int requestType;

        private RequestCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void showResult(Object result, String taskId) {
            if (result instanceof OrderListModel){
                OrderListModel data = (OrderListModel)result;
                //刷新
                if (refreshing){
                    refreshing = false;
                    orderList.clear();
                }
                if (data.getCode() == 0){
                    OrderListModel.DataBean dataBean = data.getData();
                    maxPage = dataBean.getTotalPage();
                    // The next page is computed from the page the server says it returned, not
                    // from the page that was requested.
                    pageIndex = dataBean.getPageCurrent() + 1;
                    List<OrderListModel.DataBean.DataListBean> dataList = dataBean.getDataList();
                    if (!TextUtils.isEmpty(dataList)){
                        orderList.addAll(dataList);
                    }
                }else {
                    ToastHelper.showToast(data.getMsg());
                }
                // Runs for both success and error codes, so the spinners always stop.
                finishRefresh();
                orderAdapter.notifyDataSetChanged();
            }else if (result instanceof SeeExpressModel){
                SeeExpressModel data = (SeeExpressModel)result;
                DialogUtil.closeLoadingDialog(getContext());
                if (data.getCode() == 0){
                    SeeExpressModel.DataBean dataBean = data.getData();
                    showLogisticsDialog(dataBean);
                }else{
                    ToastHelper.showToast(data.getMsg());
                }

            }else if (result instanceof SimpleModel){
                SimpleModel data = (SimpleModel)result;
                DialogUtil.closeLoadingDialog(getContext());
                if (data.getCode() == 0){
                    //成功
                    ToastHelper.showToast((String) data.getData());
                    // Waits 500 ms before the automatic refresh that reloads the list with the
                    // changed status.
                    SystemClock.sleep(500);
                    refreshLayout.autoRefresh();
                }else {
                    ToastHelper.showLongToast(data.getMsg());
                }
            }
        }

        @Override
        public void showError(String message, String taskId) {
            // List failures must stop the refresh spinners; the other requests opened a loading
            // dialog that has to be closed instead.
            if (requestType == 1){
                ToastHelper.showToast(message);
                finishRefresh();
            }else {
                DialogUtil.closeLoadingDialog(getContext());
                ToastHelper.showToast(message);
            }
        }
    }
}
