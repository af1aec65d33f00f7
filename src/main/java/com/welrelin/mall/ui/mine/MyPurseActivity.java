/*
 * Shows the wallet's available, reward and frozen balances and a paged list of type-1 transaction
 * records. initData loads the wallet with a loading dialog and starts the first records page
 * through autoRefresh; each request has its own anonymous callback. The wallet response is kept in
 * walletData, which the frozen, reward and withdraw actions pass on and which blocks them while
 * null. Paging state shared by onRefresh, onLoadMore, the records callback and finishRefresh
 * decides between replacing and appending, and whether load more stays open. Returning OK from
 * recharge or withdraw reloads both without a dialog.
 */
package com.welrelin.mall.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.base.customControl.LinearLayoutColorDivider;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.MyWalletModel;
import com.welrelin.mall.base.model.TransitionRecordModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.KeyBoardUtils;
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

/*
 *我的钱包
 * */
public class MyPurseActivity extends BaseActivity {

    @BindView(R.id.available_balance_tv)
    TextView availableBalanceTv;
    @BindView(R.id.reward_balance_tv)
    TextView reward_balance_tv;
    @BindView(R.id.freeze_balance_tv)
    TextView freezeBalanceTv;
    @BindView(R.id.recharge_tv)
    TextView rechargeTv;
    @BindView(R.id.withdraw_tv)
    TextView withdrawTv;
    @BindView(R.id.list_date_emptyView)
    View list_date_emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView emptyRecyclerView;

    /**
     * Same list instance the adapter reads, so it is changed in place and never replaced.
     */
    private List<TransitionRecordModel.DataBean.DataListBean> records = new ArrayList<>();
    private BaseQuickAdapter<TransitionRecordModel.DataBean.DataListBean, BaseViewHolder> recordAdapter = new BaseQuickAdapter<TransitionRecordModel.DataBean.DataListBean, BaseViewHolder>(R.layout.my_purse_list_item, records) {
        @Override
        protected void convert(BaseViewHolder holder, TransitionRecordModel.DataBean.DataListBean bean) {
            // Codes 1 to 23 get fixed labels, with 8 and 16 sharing one, and any other code gets
            // the fallback label.
            holder.setText(R.id.transaction_type_tv
                    , bean.getTransType() == 1 ? "商品购买" : bean.getTransType() == 2 ? "提现"
                            : bean.getTransType() == 3 ? "直推奖" : bean.getTransType() == 4 ? "间接奖"
                            : bean.getTransType() == 5 ? "辅导奖" : bean.getTransType() == 6 ? "业绩奖"
                            : bean.getTransType() == 7 ? "管理奖" : bean.getTransType() == 8 ? "商品卖出"
                            : bean.getTransType() == 9 ? "GBK划转" : bean.getTransType() == 10 ? "佣金转出"
                            : bean.getTransType() == 11 ? "GBK转出" : bean.getTransType() == 12 ? "充值"
                            : bean.getTransType() == 13 ? "微信充值" : bean.getTransType() == 14 ? "佣金手续费转入"
                            : bean.getTransType() == 15 ? "奖励余额转入可用余额" : bean.getTransType() == 16 ? "商品卖出"
                            : bean.getTransType() == 17 ? "委托销售支出" : bean.getTransType() == 18 ? "健康保障基金收入"
                            : bean.getTransType() == 19 ? "支付宝充值" : bean.getTransType() == 20 ? "微信提现"
                            : bean.getTransType() == 21 ? "支付宝提现" : bean.getTransType() == 22 ? "后台转入"
                            : bean.getTransType() == 23 ? "后台转出" : "其它");
            holder.setText(R.id.transaction_hour_tv, bean.getCreateTime());
            // For example, "8.00" shows "+8.00" and "-8.00" shows " -8.00"; a minus anywhere in
            // the string suppresses the plus.
            holder.setText(R.id.amount_tv, String.format("%s%s", bean.getAmount().contains("-") ? " " : "+", bean.getAmount()));
        }
    };

    @Override
    protected void initView() {
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getResources(), R.color.transparent, R.dimen.width_7dp, LinearLayoutManager.VERTICAL));
        emptyRecyclerView.setEmptyView(list_date_emptyView);
        emptyRecyclerView.setAdapter(recordAdapter);

        setupRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadWallet(1);
        // Goes through onRefresh, so the first request asks for page 1 with refreshing set.
        refreshLayout.autoRefresh();//触发自动刷新
    }

    /**
     * Starts at 0, so before any page arrives nextPage 1 > 0 keeps load more closed.
     */
    private int totalPage;
    /**
     * Null until the first successful wallet response; the frozen, reward and withdraw actions do
     * nothing while it is null.
     */
    private MyWalletModel.DataBean walletData;

    @OnClick({R.id.freeze_balance_layout, R.id.reward_balance_layout, R.id.recharge_tv, R.id.withdraw_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.freeze_balance_layout://冻结余额
                if (walletData != null)
                    startActivity(new Intent(this, FreezeBalanceDetailsActivity.class).putExtra("data", walletData));
                break;
            case R.id.reward_balance_layout://奖励余额
                if (walletData != null)
                    startActivity(new Intent(this, BalanceTransferActivity.class).putExtra("data", walletData));
                break;
            case R.id.recharge_tv://充值
                // Recharge needs no wallet data. Recharge and withdraw both use request code 257,
                // so onActivityResult reloads after either returns OK.
                startActivityForResult(new Intent(this, RechargeActivity.class).putExtra("type",1), 257);
                break;
            case R.id.withdraw_tv://提现
                if (walletData != null)
                    startActivityForResult(new Intent(this, WithdrawActivity.class).putExtra("type", 2).putExtra("serviceCharge", walletData.getServiceCharge()), 257);
                break;
        }
    }

    /**
     * Requests five type-1 records starting at nextPage; a success replaces or appends depending
     * on refreshing.
     */
    private void loadTransitionRecords() {
        new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof TransitionRecordModel) {
                    TransitionRecordModel model = (TransitionRecordModel) result;
                    if (model.getCode() == 0) {
                        TransitionRecordModel.DataBean data = model.getData();
                        // Only a refresh clears the list, so pages from load more accumulate.
                        if (refreshing) {
                            refreshing = false;
                            records.clear();
                        }
                        totalPage = data.getTotalPage();
                        // For example, pageCurrent 1 of totalPage 2 gives nextPage 2, which keeps
                        // load more open.
                        nextPage = data.getPageCurrent() + 1;
                        List<TransitionRecordModel.DataBean.DataListBean> dataList = data.getDataList();
                        if (!TextUtils.isEmpty(dataList))
                            records.addAll(dataList);
                        recordAdapter.notifyDataSetChanged();

                    } else
                        ToastHelper.showToast(model.getMsg());
                    // Also called on server errors, so the indicators stop after any response.
                    finishRefresh();
                }
            }

            @Override
            public void showError(String message, String taskId) {
                // Shows only the message, then stops the indicator so the list is not left
                // refreshing.
                ToastHelper.showToast(message);
                finishRefresh();
            }
        }).getJson(UrlPathHelper.getSys() + "transition/record?type=1&pageSize=5&pageStart=" + nextPage, TransitionRecordModel.class);
    }

    /**
     * Mode 1 shows a loading dialog; any other value, as after returning from recharge or
     * withdraw, loads without one.
     */
    private void loadWallet(int mode) {
        if (mode == 1) {
            DialogUtil.createLoadingDialog(this, null);
        }
        JsonRequest<MyWalletModel> request = new JsonRequest<>(new JsonRequestCallBack() {

            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof MyWalletModel) {
                    MyWalletModel model = (MyWalletModel) result;
                    // closeLoadingDialog is called even when no dialog was opened, as in mode 2.
                    DialogUtil.closeLoadingDialog(MyPurseActivity.this);
                    if (model.getCode() == 0) {
                        // walletData takes the response data even when it is null, which blocks
                        // the dependent actions again.
                        walletData = model.getData();
                        if (walletData != null) {
                            availableBalanceTv.setText(String.format("¥ %s", walletData.getBalance()));
                            reward_balance_tv.setText(String.format("¥ %s", walletData.getRewardBalance()));
                            freezeBalanceTv.setText(String.format("¥ %s", walletData.getFreezeBalance()));
                        }
                    } else ToastHelper.showToast(model.getMsg());
                }
            }

            @Override
            public void showError(String message, String taskId) {
                // Errors only close the dialog; no message is shown and the balances keep their
                // previous text.
                DialogUtil.closeLoadingDialog(MyPurseActivity.this);
            }
        });
        request.getJson(UrlPathHelper.getSys() + "wallet/myWallet", MyWalletModel.class);
    }

    private void setupRefresh() {
        // The casts date from when both setters were one overloaded (shrunk) name; with the real
        // setter names they are redundant but harmless.
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> onLoadMore(layout));
    }

    private boolean refreshing = false;
    private int nextPage = 1;

    /**
     * Resets to the first page and marks the next successful response as a replacement.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshing = true;
        nextPage = 1;
        loadTransitionRecords();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Uses nextPage from the last successful response, so a page that failed is requested
        // again on the next load more.
        loadTransitionRecords();
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();//关闭刷新
        refreshLayout.finishLoadMore();
        // Closes load more once nextPage passes totalPage. For example, with totalPage 3,
        // pageCurrent 3 gives nextPage 4, and load more closes here.
        if (nextPage > totalPage)
            refreshLayout.finishLoadMoreWithNoMoreData();//关闭加载更多
        else
            refreshLayout.resetNoMoreData();//开启加载更多
    }

    @Override
    public void onResume() {
        super.onResume();
        //关闭软键盘
        KeyBoardUtils.hiddenKeyboart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and results that are not RESULT_OK are ignored.
        if (requestCode == 257 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();//触发自动刷新
            // Mode 2 skips the dialog, since autoRefresh has just started the refresh indicator.
            loadWallet(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_purse;
    }
}
