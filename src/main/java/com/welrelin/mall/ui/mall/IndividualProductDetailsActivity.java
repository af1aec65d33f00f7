/*
 * Shows one product's details and is the step before payment. The product id and area type come
 * from the launching intent, the detail JSON fills the title, the stock line and one image view
 * per image URL, and the buy button opens the payment page for result 256. A RESULT_OK from
 * payment is passed on to this screen's own caller, and then the screen closes. The user's profile
 * lives in the static MainActivity.profileData, which the buy check reads and which is fetched
 * here only when it is still null.
 */
package com.welrelin.mall.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.GoodsDetailModel;
import com.welrelin.mall.base.model.ProfileModel;
import com.welrelin.mall.base.presenter.ProfilePresenter;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.ImageUtils;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.home.MainActivity;

import java.util.List;

/**
 * 商品详情
 */
public class IndividualProductDetailsActivity extends BaseActivity {

    @BindView(R.id.product_title_tv)
    TextView productTitleTv;
    @BindView(R.id.content_layout)
    LinearLayout content_layout;
    @BindView(R.id.remaining_stock_tv)
    TextView remainingStockTv;
    /**
     * Falls back to -1 when the extra is missing, and the detail request is still sent with
     * goodId=-1.
     */
    private int goodId;
    /**
     * Stays null until a response with code 0 carries data, so buy taps do nothing before then.
     */
    private GoodsDetailModel.DataBean goodsDetail;
    private int productType;


    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Also falls back to -1; only 2 gives the wholesale title, and -1 or any other value
            // gives the market title.
            productType = intent.getIntExtra("type", -1);
            goodId = intent.getIntExtra("goodId", -1);
            String title = productType == 2 ? "商品详情（批发区）" : "商品详情（市价区）";
            setTitle(title);
        } else {
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadGoodsDetail();
        // Runs alongside the detail request; if the profile has not arrived when buy is tapped,
        // the tap is silently ignored.
        if (MainActivity.profileData == null) loadProfile();
    }

    /**
     * 获取商品详情
     */
    private void loadGoodsDetail() {
        DialogUtil.createLoadingDialog(this, null);
        new JsonRequest<GoodsDetailModel>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof GoodsDetailModel) {
                    GoodsDetailModel model = (GoodsDetailModel) result;
                    // The loading dialog from the line above is closed here and in showError, once
                    // the request has finished.
                    DialogUtil.closeLoadingDialog(IndividualProductDetailsActivity.this);
                    if (model.getCode() == 0) {
                        // 获取商品详情数据
                        goodsDetail = model.getData();
                        if (goodsDetail != null) {
                            // The stock number is appended to the label, so a stock of 5 shows as
                            // "今日库存剩余 : 5".
                            showTitleAndStock(goodsDetail.getGoodTitle(), "今日库存剩余 : " + goodsDetail.getStock());
                            List<String> imgList = goodsDetail.getImgList();
                            if (!TextUtils.isEmpty(imgList)) {
                                for (int i = 0; i < imgList.size(); i++) {
                                    ImageView imageView = new ImageView(IndividualProductDetailsActivity.this);
                                    // Inserting at index i keeps the images in list order ahead of
                                    // any views the layout already holds: image 0 goes first,
                                    // image 1 second, and so on.
                                    content_layout.addView(imageView, i);
                                    ImageUtils.loadImage(IndividualProductDetailsActivity.this, imgList.get(i), imageView);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the server's message, and goodsDetail keeps its
                        // earlier value.
                        ToastHelper.showToast(model.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(IndividualProductDetailsActivity.this);
                ToastHelper.showToast(message);
            }
        }).getJson(UrlPathHelper.getTrade() + "goods/detail?goodId=" + goodId, GoodsDetailModel.class);
    }

    /**
     * 显示商品详情的标题 和 库存数量
     */
    private void showTitleAndStock(String title, String stock) {
        productTitleTv.setText(title);
        remainingStockTv.setText(stock);
    }

    /**
     * 点击购买
     */
    @OnClick(R.id.buy_now_tv)
    public void onViewClicked() {
        // Each check fails silently when no details, no stock (0 or less) or no cached profile
        // exists; only the auth check below tells the user why.
        if (goodsDetail != null) {
            if (goodsDetail.getStock() > 0) {
                if (MainActivity.profileData != null) {
                    // Only auth status 3 may buy; any other value shows the not-verified toast.
                    if (MainActivity.profileData.getAuthStatus() == 3) {
                        // The whole detail object goes along as "data", with the same type;
                        // request code 256 is matched in onActivityResult.
                        startActivityForResult(
                                new Intent(this, ConfirmPaymentPageActivity.class).putExtra("type", productType).putExtra("data", goodsDetail),
                                256);
                    } else {
                        ToastHelper.showToast("未实名认证通过，无法购买");
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful payment closes this page, and its RESULT_OK lets the list that opened
        // it refresh.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    // 请求个人信息
    private void loadProfile() {
        ProfilePresenter.getProfile(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof ProfileModel) {
                    ProfileModel model = (ProfileModel) result;
                    if (model.getCode() == 0) {
                        // Stored in the shared static, so later opens skip this fetch; a non-zero
                        // code leaves it null, so the next open tries again.
                        MainActivity.profileData = model.getData();
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                ToastHelper.showToast(message);
            }
        }, ProfileModel.class);
    }

    @Override
    public int getLayoutId() {
        // The layout must hold every id bound in the view binding, or binding fails.
        return R.layout.activity_individual_product_details;
    }
}
