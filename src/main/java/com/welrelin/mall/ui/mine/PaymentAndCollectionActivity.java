/*
 * Shows whether the WeChat, Alipay and bank-card payment ways are bound, and opens the screen for
 * setting each one. loadPaymentWays asks ProfilePresenter for the user's payment ways, stores the
 * list in paymentWays and marks each way it finds as bound in red. A tap on a row opens the
 * matching setting screen with request code 257, passing the stored entry when the row reads as
 * bound. A successful return reloads the list and passes RESULT_OK up to this screen's caller.
 */
package com.welrelin.mall.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.PaymentWayModel;
import com.welrelin.mall.base.presenter.ProfilePresenter;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.ui.home.BaseActivity;

import java.util.List;

/**
 * 收款设置
 */
public class PaymentAndCollectionActivity extends BaseActivity {

    @BindView(R.id.bank_card_tv)
    TextView bankCardTv;
    @BindView(R.id.alipay_tv)
    TextView alipayTv;
    @BindView(R.id.wechat_tv)
    TextView wechatTv;

    /**
     * Set on each code-0 reply; the row handlers read it only after a label reads as bound, which
     * in this class happens only after this list is filled.
     */
    private List<PaymentWayModel.DataBean> paymentWays;

    @Override
    protected void initView() {
        setTitle(R.string.payment_and_collection);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPaymentWays();
    }

    @OnClick({R.id.bank_card_layout, R.id.alipay_layout, R.id.wechat_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bank_card_layout:
                // The label text doubles as the bound flag: "已绑定" (bound) is written only by
                // loadPaymentWays.
                if (bankCardTv.getText().toString().equals("已绑定")) {
                    // The inner break leaves only the loop, so the first entry with way 3 is
                    // passed as the dataBean extra; if none matches, nothing opens.
                    for (int i = 0; i < paymentWays.size(); i++) {
                        PaymentWayModel.DataBean dataBean = paymentWays.get(i);
                        if (dataBean.getPaymentWay() == 3) {
                            startActivityForResult(new Intent(this, BankCardSettingActivity.class).putExtra("type", 3).putExtra("dataBean", dataBean), 257);
                            break;
                        }
                    }
                } else {
                    // An unbound row opens the setting screen with only the type extra; all rows
                    // share request code 257.
                    startActivityForResult(new Intent(this, BankCardSettingActivity.class).putExtra("type", 3), 257);
                }
                break;
            case R.id.alipay_layout:
                // Same pattern for Alipay, with way code 2 and the Alipay-or-WeChat setting
                // screen.
                if (alipayTv.getText().toString().equals("已绑定")) {
                    for (int i = 0; i < paymentWays.size(); i++) {
                        PaymentWayModel.DataBean dataBean = paymentWays.get(i);
                        if (dataBean.getPaymentWay() == 2) {
                            startActivityForResult(new Intent(this, AlipayOrWeChatSettingActivity.class).putExtra("type", 2).putExtra("dataBean", dataBean), 257);
                            break;
                        }
                    }
                } else {
                    startActivityForResult(new Intent(this, AlipayOrWeChatSettingActivity.class).putExtra("type", 2), 257);
                }
                break;
            case R.id.wechat_layout:
                // Same pattern for WeChat, with way code 1.
                if (wechatTv.getText().toString().equals("已绑定")) {
                    for (int i = 0; i < paymentWays.size(); i++) {
                        PaymentWayModel.DataBean dataBean = paymentWays.get(i);
                        if (dataBean.getPaymentWay() == 1) {
                            startActivityForResult( new Intent(this, AlipayOrWeChatSettingActivity.class).putExtra("type", 1).putExtra("dataBean", dataBean), 257);
                            break;
                        }
                    }
                } else {
                    startActivityForResult(new Intent(this, AlipayOrWeChatSettingActivity.class).putExtra("type", 1), 257);
                }
                break;
        }
    }

    private void loadPaymentWays() {
        DialogUtil.createLoadingDialog(this, null);
        ProfilePresenter.getPaymentWay(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof PaymentWayModel) {
                    DialogUtil.closeLoadingDialog(PaymentAndCollectionActivity.this);
                    PaymentWayModel paymentWay = (PaymentWayModel) result;
                    // Code 0 means success; other codes show the server message and leave the list
                    // and labels as they were.
                    if (paymentWay.getCode() == 0) {
                        paymentWays = paymentWay.getData();
                        // When the project helper reports the list as empty, the method returns
                        // before touching the labels.
                        if (TextUtils.isEmpty(paymentWays)) {
                            return;
                        }
                        // Way 1 marks WeChat, 2 Alipay and 3 the bank card; other codes are
                        // ignored. Labels are only switched to bound here, so a reload never turns
                        // one back to its unbound text.
                        for (int i = 0; i < paymentWays.size(); i++) {
                            PaymentWayModel.DataBean dataBean = paymentWays.get(i);
                            if (dataBean.getPaymentWay() == 1) {
                                wechatTv.setText("已绑定");
                                wechatTv.setTextColor(getResources().getColor(R.color.color_E13134));
                            } else if (dataBean.getPaymentWay() == 2) {
                                alipayTv.setText("已绑定");
                                alipayTv.setTextColor(getResources().getColor(R.color.color_E13134));
                            } else if (dataBean.getPaymentWay() == 3) {
                                bankCardTv.setText("已绑定");
                                bankCardTv.setTextColor(getResources().getColor(R.color.color_E13134));
                            }
                        }
                    } else {
                        ToastHelper.showToast(paymentWay.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(PaymentAndCollectionActivity.this);
                ToastHelper.showToast(message);
            }
        }, PaymentWayModel.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a setting screen returns OK, the ways are reloaded and RESULT_OK is also set for
        // whoever opened this screen, so it can refresh too.
        if (requestCode == 257 && resultCode == RESULT_OK) {
            loadPaymentWays();
            setResult(RESULT_OK);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_and_collection;
    }
}
