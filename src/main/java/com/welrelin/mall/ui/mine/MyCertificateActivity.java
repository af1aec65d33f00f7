/*
 * Shows a GBK balance screen with the wallet balance, two rates, whether a trade key is bound, and
 * a paged list of type-2 transaction records. initData fires three independent requests: the
 * wallet, the records (through autoRefresh) and the binding status. One inner callback class
 * routes each response by its model type to update views. Paging state (nextPage, totalPages,
 * refreshing) is shared by the refresh listeners, the callback and finishRefresh, which decides
 * whether load more stays open. The bound flag is set only by the binding-status response and
 * gates the transfer button; returning from the bind or transfer screens re-issues requests.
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
import com.welrelin.mall.base.model.WalletProfileCooperateModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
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
 *果币证书
 * */
public class MyCertificateActivity extends BaseActivity {

    @BindView(R.id.currency_tv)
    TextView currencyTv;
    @BindView(R.id.amount_tv)
    TextView amountTv;
    @BindView(R.id.exchange_exchange_rate_tv)
    TextView exchangeExchangeRateTv;
    @BindView(R.id.atc_deduction_ratio_tv)
    TextView atcDeductionRatioTv;
    @BindView(R.id.binding_btn)
    TextView binding_btn;
    @BindView(R.id.list_date_emptyView)
    View list_date_emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView emptyRecyclerView;

    /**
     * Page number sent as pageStart. It is reset to 1 on pull-to-refresh and otherwise set from
     * the server's pageCurrent plus one.
     */
    private int nextPage = 1;
    /**
     * Set by onRefresh so the next successful records response clears the list before appending;
     * load more leaves it false so pages accumulate. If that response fails, it stays true until a
     * later success clears the list.
     */
    private boolean refreshing = false;
    /**
     * Starts at -1, so finishRefresh sees nextPage 1 > -1 and keeps load more closed until a page
     * has reported its total.
     */
    private int totalPages = -1;

    /**
     * Backing list shared by reference with the adapter below, so changes made here show after
     * notifyDataSetChanged.
     */
    private List<TransitionRecordModel.DataBean.DataListBean> records = new ArrayList<>();
    private BaseQuickAdapter<TransitionRecordModel.DataBean.DataListBean, BaseViewHolder> recordAdapter = new BaseQuickAdapter<TransitionRecordModel.DataBean.DataListBean, BaseViewHolder>(R.layout.my_purse_list_item, records) {
        @Override
        protected void convert(BaseViewHolder holder, TransitionRecordModel.DataBean.DataListBean bean) {
            // Maps transType codes 1 to 23 to fixed labels through a ternary chain. Codes 8 and 16
            // give the same label, and any other code gets the fallback label.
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
            // Positive amounts get a plus sign and negative ones a leading space, e.g. "12.50"
            // shows "+12.50" and "-3.00" shows " -3.00".
            holder.setText(R.id.amount_tv, String.format("%s%s", bean.getAmount().contains("-") ? " " : "+", bean.getAmount()));
        }
    };

    @Override
    protected void initView() {
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getResources(), R.color.transparent, R.dimen.width_7dp, LinearLayoutManager.VERTICAL));
        // The empty view shows while the adapter has no rows, including before the first page
        // arrives.
        emptyRecyclerView.setEmptyView(list_date_emptyView);
        emptyRecyclerView.setAdapter(recordAdapter);

        // Listeners are installed here so they exist before initData calls autoRefresh.
        setupRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadWallet();
        // autoRefresh goes through the refresh listener, so the first records page loads with
        // refreshing set and nextPage 1.
        refreshLayout.autoRefresh();//触发自动刷新
        // Until this response arrives, bound is false and the transfer button only shows the
        // toast.
        loadBindingStatus();
    }

    @OnClick({R.id.binding_btn, R.id.transfer_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.binding_btn://绑定解绑
                // Request code 257 makes onActivityResult reload the binding status on return,
                // whatever the result code.
                startActivityForResult(new Intent(this, BindingGuoBiTradeSecretKeyActivity.class), 257);
                break;
            case R.id.transfer_btn://划转
                if (bound) {
                    startActivityForResult(new Intent(this, CurrencyTransferActivity.class), 258);
                } else {
                    ToastHelper.showToast("请先绑定果币APP后授权秘钥");
                }
                break;
        }
    }

    /**
     * Asks for five type-2 records per page starting at nextPage; the response lands in the
     * TransitionRecordModel branch of showResult.
     */
    private void loadTransitionRecords() {
        new JsonRequest<>(new MyCertificateCallback(2)).getJson(UrlPathHelper.getSys()
                + "transition/record?type=2&pageSize=5&pageStart=" + nextPage, TransitionRecordModel.class);
    }

    private void loadWallet() {
        // The loading dialog opened here is closed by whichever of the wallet or binding-status
        // callbacks finishes, or by showError.
        DialogUtil.createLoadingDialog(this, null);
        JsonRequest<MyWalletModel> request = new JsonRequest<>(new MyCertificateCallback(1));
        request.getJson(UrlPathHelper.getSys() + "wallet/myWallet", MyWalletModel.class);
    }

    private void loadBindingStatus() {
        new JsonRequest<>(new MyCertificateCallback(3)).getJson(UrlPathHelper.getSys()
                + "wallet/isbinding", WalletProfileCooperateModel.class);
    }

    private class MyCertificateCallback implements JsonRequestCallBack {

        /**
         * Only showError reads this; showResult picks its branch from the runtime type of the
         * result.
         */
        private int requestType;//1-加载钱包、2-加载交易记录、3-绑定状态

        private MyCertificateCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void showResult(Object result, String taskId) {
            if (result instanceof MyWalletModel) {
                MyWalletModel model = (MyWalletModel) result;
                // Closed before the code is checked, so the dialog goes away on both success and
                // server error.
                DialogUtil.closeLoadingDialog(MyCertificateActivity.this);
                if (model.getCode() == 0) {
                    MyWalletModel.DataBean data = model.getData();
                    // A code-0 response with null data leaves the three text views unchanged.
                    if (data != null) {
                        amountTv.setText(data.getGbkBalance());
                        exchangeExchangeRateTv.setText(String.format("交易所汇率 1 GBK≈%s CNY", data.getTradeGBKToCNYRate()));
                        atcDeductionRatioTv.setText(String.format("新零售抵扣比例  1 GBK=%s CNY", data.getGbkCNYRate()));
                    }
                } else
                    ToastHelper.showToast(model.getMsg());
            } else if (result instanceof TransitionRecordModel) {
                TransitionRecordModel model = (TransitionRecordModel) result;
                if (model.getCode() == 0) {
                    TransitionRecordModel.DataBean data = model.getData();
                    if (refreshing) {
                        refreshing = false;
                        records.clear();
                    }
                    // Both values come from the server. For example, pageCurrent 2 of totalPage 3
                    // gives nextPage 3, and load more stays open.
                    totalPages = data.getTotalPage();
                    nextPage = data.getPageCurrent() + 1;
                    List<TransitionRecordModel.DataBean.DataListBean> dataList = data.getDataList();
                    // An empty or null page adds nothing, but the adapter is still notified so a
                    // list cleared by a refresh redraws.
                    if (!TextUtils.isEmpty(dataList))
                        records.addAll(dataList);
                    recordAdapter.notifyDataSetChanged();
                } else
                    ToastHelper.showToast(model.getMsg());
                // Runs on both success and server error, so the refresh and load-more indicators
                // stop either way.
                finishRefresh();
            } else if (result instanceof WalletProfileCooperateModel) {
                WalletProfileCooperateModel model = (WalletProfileCooperateModel) result;
                DialogUtil.closeLoadingDialog(MyCertificateActivity.this);
                if (model.getCode() == 0) {
                    WalletProfileCooperateModel.DataBean data = model.getData();
                    // On a nonzero code this line is skipped and bound keeps its last value.
                    bound = data.isBinding();
                    if (bound) {//已绑定,点击按钮解绑
                        // When bound, the button shows the R.string.bind text; when unbound, it
                        // shows the R.string.unbound text, as the inline notes describe.
                        binding_btn.setText(R.string.bind);
                    } else {//未绑定,点击按钮绑定
                        binding_btn.setText(R.string.unbound);
                    }
                } else
                    ToastHelper.showToast(model.getMsg());
            }
        }

        @Override
        public void showError(String message, String taskId) {
            // Only the records request (type 2) uses the refresh indicator. The other two requests
            // close the loading dialog instead. The toast shows the message only.
            if (requestType == 2)
                finishRefresh();
            else
                DialogUtil.closeLoadingDialog(MyCertificateActivity.this);
            ToastHelper.showToast(message);
        }
    }

    /**
     * Binding state read by the transfer button; false until the first successful status response.
     */
    private boolean bound;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 257) {//绑定解绑
            // The dialog is reopened here because loadBindingStatus opens none itself, while its
            // callback closes one.
            DialogUtil.createLoadingDialog(this, null);
            loadBindingStatus();
        } else if (requestCode == 258) {//划转
            // A transfer changes the balance and adds a record, so both reload with the binding status.
            if (resultCode == RESULT_OK) {
                loadWallet();
                refreshLayout.autoRefresh();
                loadBindingStatus();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_certificate;
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging so the response replaces the list instead of appending to it.
                refreshing = true;
                nextPage = 1;
                loadTransitionRecords();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more reuses nextPage as the last successful response left it.
                loadTransitionRecords();
            }
        });
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();//关闭刷新
        refreshLayout.finishLoadMore();
        // With totalPages 1, pageCurrent 1 gives nextPage 2 > 1, so load more closes. With
        // totalPages 2, nextPage 2 is not greater, so resetNoMoreData reopens it.
        if (nextPage > totalPages)
            refreshLayout.finishLoadMoreWithNoMoreData();//关闭加载更多
        else
            refreshLayout.resetNoMoreData();//开启加载更多
    }
}
