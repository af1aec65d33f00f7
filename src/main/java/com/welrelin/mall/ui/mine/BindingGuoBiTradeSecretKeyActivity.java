/*
 * Shows whether the account is bound to the wallet and lets the user bind it with a typed key or
 * unbind it after a confirmation dialog. On start it sends a GET to "wallet/isbinding". If the
 * account is bound, a chained GET to "wallet/profileCooperate" switches the screen to its bound
 * state with the avatar. The button posts to "wallet/binding" with type 1 and the key, or type 2
 * and no key. One inner callback class serves all three requests, telling them apart by its type
 * number and the result's class. A successful post returns the binding type to the caller and
 * finishes.
 */
package com.welrelin.mall.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.base.model.WalletProfileCooperateModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.ImageUtils;
import com.welrelin.mall.tools.LogUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;

import java.util.HashMap;
import java.util.Map;

public class BindingGuoBiTradeSecretKeyActivity extends BaseActivity {


    @BindView(R.id.binding_btn)
    TextView binding_btn;
    /**
     * Set only from the isbinding response and false until then, so a tap before it arrives takes
     * the bind path.
     */
    private boolean bound;

    @BindView(R.id.bottom_context_tv)
    TextView bottomContextTv;
    @BindView(R.id.title_logo_iv)
    ImageView titleLogoIv;
    @BindView(R.id.authorization_note_tv)
    TextView authorizationNoteTv;
    @BindView(R.id.login_name_tv)
    ClearEditText loginNameTv;
    /**
     * -1 until a bind or unbind request is sent, then 1 or 2; it is returned to the caller as the
     * "type" extra.
     */
    private int bindingType = -1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_guo_bi_trade_secret_key;
    }

    @Override
    protected void initView() {
        setTitle(R.string.binding);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadBindingStatus();
    }

    @OnClick(R.id.binding_btn)
    public void onViewClicked() {
        // When bound, the button unbinds after confirmation; otherwise it binds using the typed
        // key.
        if (bound) {
            DialogUtil.createDefaultDialog(this, null, "确定要解除绑定吗?", getString(R.string.cancel),
                    new IDialog.OnClickListener() {
                        @Override
                        public void onClick(IDialog dialoger) {
                            dialoger.dismiss();
                        }
                    }, getString(R.string.ok), new IDialog.OnClickListener() {
                        @Override
                        public void onClick(IDialog dialoger) {
                            dialoger.dismiss();
                            requestBinding(2,null);
                        }
                    });
        } else {
            // For example, "  abc " is sent as "abc", while whitespace-only input stops with a
            // toast.
            String loginName=loginNameTv.getText().toString().trim();
            if(TextUtils.isEmpty(loginName)){
                ToastHelper.showToast("输入密钥");
                return;
            }
            requestBinding(1,loginName);
        }
    }

    private void requestBinding(int type,String loginName) {
        DialogUtil.createLoadingDialog(this, null);
        // Stored before sending so the success path can report which operation finished.
        bindingType = type;
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("publicKey", loginName);
        // Constructed with 3, which is neither 1 nor 2. Because this post expects a SimpleModel,
        // the callback's SimpleModel branch handles it.
        new JsonRequest<>(new BindingResultCallBack(3))
                .postJson(UrlPathHelper.getSys() + "wallet/binding", true,
                        GsonUtil.createJson(params), SimpleModel.class);
    }


    /**
     * 加载果币钱包绑定状态
     */
    private void loadBindingStatus() {
        DialogUtil.createLoadingDialog(this, null);
        new JsonRequest<>(new BindingResultCallBack(1))
                .getJson(UrlPathHelper.getSys() + "wallet/isbinding", WalletProfileCooperateModel.class);

    }


    /**
     * type 1 handles the status check, 2 the profile fetch, and 3 the binding post. Results are
     * routed first by class: WalletProfileCooperateModel for 1 and 2, SimpleModel for 3.
     */
    private class BindingResultCallBack implements JsonRequestCallBack {
        private int type;

        private BindingResultCallBack(int type) {
            this.type = type;
        }

        @Override
        public void showResult(Object result, String taskId) {
            if (result instanceof WalletProfileCooperateModel) {
                WalletProfileCooperateModel walletProfileCooperateModel = (WalletProfileCooperateModel) result;
                if (walletProfileCooperateModel.getCode() == 0) {
                    WalletProfileCooperateModel.DataBean dataBean = walletProfileCooperateModel.getData();
                    if (type == 1) {
                        bound = dataBean.isBinding();
                        LogUtil.e("是否绑定：" + bound);
                        // When bound, the loading dialog stays open because the chained profile
                        // request closes it.
                        if (bound) {
                            new JsonRequest<>(new BindingResultCallBack(2))
                                    .getJson(UrlPathHelper.getSys() + "wallet/profileCooperate", WalletProfileCooperateModel.class);
                        } else {
                            DialogUtil.closeLoadingDialog(BindingGuoBiTradeSecretKeyActivity.this);
                        }
                    } else {
                        // Profile response: hides the key input, switches the note and button to
                        // the bound state, and loads the avatar only when it is non-null.
                        DialogUtil.closeLoadingDialog(BindingGuoBiTradeSecretKeyActivity.this);
                        loginNameTv.setVisibility(View.GONE);
                        authorizationNoteTv.setText("已授权果币APP登录");
                        binding_btn.setText("解除绑定");
                        if (dataBean.getAvatar() != null)
                            ImageUtils.loadImage(BindingGuoBiTradeSecretKeyActivity.this, dataBean.getAvatar(), titleLogoIv);
                    }
                } else {
                    DialogUtil.closeLoadingDialog(BindingGuoBiTradeSecretKeyActivity.this);
                    ToastHelper.showToast(walletProfileCooperateModel.getMsg());
                }
            } else if (result instanceof SimpleModel) {
                SimpleModel model = (SimpleModel) result;
                DialogUtil.closeLoadingDialog(BindingGuoBiTradeSecretKeyActivity.this);
                if (model.getCode() == 0) {
                    ToastHelper.showToast((String)model.getData());
                    // Blocks the callback thread for one second before returning the result and
                    // closing.
                    SystemClock.sleep(1000);
                    Intent intent = new Intent();
                    intent.putExtra("type", bindingType);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastHelper.showToast(model.getMsg());
                }
            }
        }

        @Override
        public void showError(String message, String taskId) {
            // Covers all three requests. If the chained profile fetch fails, bound stays true, so
            // the button still takes the unbind path.
            DialogUtil.closeLoadingDialog(BindingGuoBiTradeSecretKeyActivity.this);
            ToastHelper.showToast(message);
        }
    }
}
