/*
 * Shows one wallet recharge or withdrawal order, fetched by the intent's "id", and lets the user
 * pay it or cancel it. Every network reply goes to a ResultCallback that switches on the model
 * type, so the detail load, the file upload and the status change share one dispatcher and the
 * paymentDetail field. Marking as paid runs a chain: a confirm dialog, the storage permission, a
 * gallery pick, a uCrop crop, a background copy of the crop, an upload on the main thread via
 * handler, then submitStatus with the returned URL. Cancel posts status 4 directly, and a
 * successful status post finishes the screen with RESULT_OK.
 */
package com.welrelin.mall.ui.mine;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.FileUploadModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.base.model.WalletDetailModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.ImageUtils;
import com.welrelin.mall.tools.LogUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.bumptech.glide.Glide;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.SYDialog;
import com.lzy.okgo.model.Progress;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so the storage request issued by select_photo reports
 * back here under request code 257.
 */
public class RechargeOrWithdrawalPaymentDetailsActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.my_payment_info_title_tv)
    TextView myPaymentInfoTitleTv;
    @BindView(R.id.payment_info_layout)
    LinearLayout paymentInfoLayout;
    @BindView(R.id.payment_info_enlarge_the_receipt_code_layout)
    FrameLayout paymentInfoEnlargeTheReceiptCodeLayout;
    @BindView(R.id.payment_info_name_tv)
    TextView paymentInfoNameTv;
    @BindView(R.id.payment_info_number_tv)
    TextView paymentInfoNumberTv;
    @BindView(R.id.payment_info_bank_number_tv)
    TextView paymentInfoBankNumberTv;
    @BindView(R.id.payment_info_bank_address_tv)
    TextView paymentInfoBankAddressTv;
    @BindView(R.id.pre_charge_amount_title_tv)
    TextView preChargeAmountTitleTv;
    @BindView(R.id.pre_charge_amount_price_tv)
    TextView preChargeAmountPriceTv;
    @BindView(R.id.payment_countdown_tv)
    TextView paymentCountdownTv;
    @BindView(R.id.company_billing_message_title_tv)
    TextView companyBillingMessageTitleTv;
    @BindView(R.id.enlarge_the_receipt_code_layout)
    FrameLayout enlargeTheReceiptCodeLayout;
    @BindView(R.id.description_one_tv)
    TextView descriptionOneTv;
    @BindView(R.id.billing_message_name_tv)
    TextView billingMessageNameTv;
    @BindView(R.id.billing_message_number_tv)
    TextView billingMessageNumberTv;
    @BindView(R.id.billing_message_bank_number_tv)
    TextView billingMessageBankNumberTv;
    @BindView(R.id.billing_message_bank_address_tv)
    TextView billingMessageBankAddressTv;
    @BindView(R.id.billing_message_layout)
    LinearLayout billingMessageLayout;

    /**
     * Message codes for handler. They reuse the numbers 257 and 258 of the permission and picker
     * request codes, but they travel only through handler, so the two sets never meet.
     */
    private final int msgError = 257;
    private final int msgUpload = 258;
    /**
     * Set only from a successful detail reply and null until then, which is why every click that
     * reads it checks for null first.
     */
    private WalletDetailModel.DataBean paymentDetail;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Error path from saveCroppedImage: closes the loading dialog opened by
                // handleCropResult and shows the text carried in obj.
                case msgError:
                    DialogUtil.closeLoadingDialog(RechargeOrWithdrawalPaymentDetailsActivity.this);
                    ToastHelper.showToast((String) msg.obj);
                    break;

                case msgUpload:
                    final File file = (File) msg.obj;
                    // Uploads the cropped file as the multipart field fileContent. The parsed
                    // FileUploadModel goes to a new ResultCallback, which on success posts status
                    // 2 with the resource URL. The Observer below only logs progress and errors.
                    new JsonRequest<>(new ResultCallback()).uploadFile(
                            UrlPathHelper.getUsers() + "fileUpload",
                            "fileContent", file, FileUploadModel.class, disposable -> LogUtil.i("正在上传中..."), new Observer() {
                                @Override
                                public void onNext(Object value) {
                                    logProgress((Progress) value);
                                }

                                public void logProgress(Progress progress) {
                                    // Logs sizes in readable units and progress in hundredths of a
                                    // percent: a fraction of 0.5 prints 5000.
                                    LogUtil.i("downloadLength:" + Formatter.formatFileSize(getApplicationContext(), progress.currentSize)
                                            + "/" +
                                            Formatter.formatFileSize(getApplicationContext(), progress.totalSize) +
                                            ",进度:" + (int) (progress.fraction * 10000));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // An upload failure only closes the dialog and logs. No toast
                                    // is shown here, so the user sees only the dialog vanish.
                                    DialogUtil.closeLoadingDialog(RechargeOrWithdrawalPaymentDetailsActivity.this);
                                    e.printStackTrace();
                                    LogUtil.i("上传出错," + e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    LogUtil.i("上传完成");
                                }

                                @Override
                                public void onSubscribe(Disposable d) {

                                }
                            });
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_or_withdrawal_payment_details;
    }

    @Override
    protected void initView() {
        descriptionOneTv.setText(Html.fromHtml("1、请务必在有效时间内用以下付款信息完成付款，完成后点击“<font color='#EC4244'>标记为已付款</font>”按钮，否则有可能造成资金损失。"));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an intent there is no order id, so the screen closes before any request. A
        // missing extra yields -1, which is still sent in the detail request.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        loadDetail(intent.getIntExtra("id", -1));
    }

    @OnClick({R.id.billing_message_number_tv, R.id.billing_message_bank_number_tv,
            R.id.billing_message_name_tv, R.id.mark_as_paid_tv, R.id.cancel_order_tv,
            R.id.enlarge_the_receipt_code_layout, R.id.payment_info_enlarge_the_receipt_code_layout})
    public void onViewClicked(View view) {
        ClipboardManager clipboardManager;
        switch (view.getId()) {
            case R.id.billing_message_number_tv:
                clipboardManager = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The regex drops everything up to the first colon and its following space, so
                // "微信号: abc123" is copied as "abc123". A text without ": " is copied whole.
                clipboardManager.setText(billingMessageNumberTv.getText().toString().replaceFirst("^[^:]*: ", ""));    // without the label
                ToastHelper.showToast(R.string.copy_success);
                break;

            case R.id.billing_message_bank_number_tv:
                clipboardManager = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(billingMessageBankNumberTv.getText().toString().replaceFirst("^[^:]*: ", ""));    // without the label
                ToastHelper.showToast(R.string.copy_success);
                break;

            case R.id.billing_message_name_tv:
                clipboardManager = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(billingMessageNameTv.getText().toString().replaceFirst("^[^:]*: ", ""));    // without the label
                ToastHelper.showToast(R.string.copy_success);
                break;

            case R.id.mark_as_paid_tv:
                // Confirmation before the upload chain. paymentDetail is checked inside the OK
                // handler because the detail reply may still be pending when the dialog opens.
                DialogUtil.createDefaultDialog(this, null, "请上传转账凭证",
                        getString(R.string.cancel),
                        dialog -> dialog.dismiss(),
                        getString(R.string.ok),
                        dialog -> {
                            dialog.dismiss();
                            if (paymentDetail == null) return;
                            select_photo();
                        });
                break;

            case R.id.cancel_order_tv:
                if (paymentDetail == null) return;
                // Cancelling sends status 4 with no certificate. The reply lands in the
                // SimpleModel branch of ResultCallback.
                submitStatus(4, null);
                break;

            case R.id.enlarge_the_receipt_code_layout:
                if (paymentDetail == null) return;
                // Company receipt code: way 1 shows the WeChat image and way 2 the Alipay one. Any
                // other way does nothing, including way 3, whose frame bindPaymentDetail hides.
                if (paymentDetail.getPaymentWay() == 1) {
                    showReceiptImage(paymentDetail.getCompanyWechatUrl());
                } else if (paymentDetail.getPaymentWay() == 2) {
                    showReceiptImage(paymentDetail.getCompanyAliUrl());
                }
                break;

            case R.id.payment_info_enlarge_the_receipt_code_layout:
                if (paymentDetail == null) return;
                // The same choice for the user's own receipt code, read from the user-side URL
                // getters.
                if (paymentDetail.getPaymentWay() == 1) {
                    showReceiptImage(paymentDetail.getWechatUrl());
                } else if (paymentDetail.getPaymentWay() == 2) {
                    showReceiptImage(paymentDetail.getAlipayUrl());
                }
                break;
        }
    }

    private void bindPaymentDetail() {
        // Fills the views only for orderStatus 1. Any other status leaves the layout's default
        // texts in place.
        if (paymentDetail.getOrderStatus() != 1) return;
        preChargeAmountPriceTv.setText(paymentDetail.getCashNum());
        // Each way fills the company side (billingMessage views) and the user side (paymentInfo
        // views) with "label: value" texts, whose prefix the copy handlers strip. A way other than
        // 1 to 3 sets only the amount.
        if (paymentDetail.getPaymentWay() == 1) {
            billingMessageNameTv.setText(String.format("姓 名: %s", paymentDetail.getCompanyAccountName()));
            billingMessageNumberTv.setText(String.format("微信号: %s", paymentDetail.getCompanyWechatAccount()));

            paymentInfoNameTv.setText(String.format("姓 名: %s", paymentDetail.getWechatName()));
            paymentInfoNumberTv.setText(String.format("微信号: %s", paymentDetail.getWechatAccount()));
        } else if (paymentDetail.getPaymentWay() == 2) {
            billingMessageNameTv.setText(String.format("姓 名: %s", paymentDetail.getCompanyAccountName()));
            billingMessageNumberTv.setText(String.format("支付宝号: %s", paymentDetail.getCompanyAliAccount()));

            paymentInfoNameTv.setText(String.format("姓 名: %s", paymentDetail.getAlipayName()));
            paymentInfoNumberTv.setText(String.format("支付宝号: %s", paymentDetail.getAlipayAccount()));
        } else if (paymentDetail.getPaymentWay() == 3) {
            // Bank transfer hides the company receipt-code frame and shows the branch and
            // card-number rows, which ways 1 and 2 leave at their layout visibility.
            enlargeTheReceiptCodeLayout.setVisibility(View.GONE);

            billingMessageNameTv.setText(String.format("姓 名: %s", paymentDetail.getCompanyAccountName()));
            billingMessageNumberTv.setText(String.format("银 行: %s", paymentDetail.getCompanyBankName()));
            billingMessageBankAddressTv.setText(String.format("支 行: %s", paymentDetail.getCompanyBankAddress()));
            billingMessageBankAddressTv.setVisibility(View.VISIBLE);
            billingMessageBankNumberTv.setText(String.format("卡 号: %s", paymentDetail.getCompanyBankNum()));
            billingMessageBankNumberTv.setVisibility(View.VISIBLE);

            paymentInfoNameTv.setText(String.format("姓 名: %s", paymentDetail.getBankRealName()));
            paymentInfoNumberTv.setText(String.format("银 行: %s", paymentDetail.getBankName()));
            paymentInfoBankAddressTv.setText(String.format("支 行: %s", paymentDetail.getBankAddress()));
            paymentInfoBankAddressTv.setVisibility(View.VISIBLE);
            paymentInfoBankNumberTv.setText(String.format("卡 号: %s", paymentDetail.getBankNum()));
            paymentInfoBankNumberTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the order id, the new status and the certificate URL (null when cancelling) as JSON.
     * The SimpleModel branch or showError closes the loading dialog. Needs a non-null
     * paymentDetail, which both callers check before reaching here.
     */
    private void submitStatus(int orderStatus, String certificate) {
        DialogUtil.createLoadingDialog(this, null);
        Map<String, Object> params = new HashMap<>();
        params.put("id", paymentDetail.getId());
        params.put("status", orderStatus);
        params.put("certificate", certificate);
        new JsonRequest<>(new ResultCallback()).postJson(UrlPathHelper.getSys() +
                "wallet/cannelOrPay", true, GsonUtil.createJson(params), SimpleModel.class);
    }

    /**
     * Opens the loading dialog that the WalletDetailModel branch or showError later closes.
     */
    private void loadDetail(int id) {
        DialogUtil.createLoadingDialog(this, null);
        new JsonRequest<>(new ResultCallback()).getJson(UrlPathHelper.getSys() +
                "wallet/detail?id=" + id, WalletDetailModel.class);
    }

    private void showReceiptImage(final String url) {
        // An empty URL shows a toast instead of opening an empty dialog.
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showToast("找不到图片路径!");
            return;
        }
        // Full-width centered dialog. Glide loads the image into it, and tapping the image or
        // outside the dialog closes it.
        new SYDialog.Builder(this)
                .setDialogView(R.layout.dialog_show_image)
                .setWindowBackgroundP(0.5f)
                .setAnimStyle(R.style.AnimUp)
                .setCancelableOutSide(true)
                .setBuildChildListener((dialog, view, position) -> {
                    ImageView imageView = view.findViewById(R.id.recommendation_code_iv);
                    Glide.with(RechargeOrWithdrawalPaymentDetailsActivity.this).load(url).into(imageView);
                    imageView.setOnClickListener(v -> dialog.dismiss());
                })
                .setScreenWidthP(1.0f)
                .setGravity(Gravity.CENTER)
                .show();
    }

    /**
     * EasyPermissions calls this again once request 257 is granted, so the picker opens without a
     * second tap.
     */
    @AfterPermissionGranted(257)
    public void select_photo() {
        //检查权限
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (EasyPermissions.hasPermissions(this, permission)) {
            // 已经获得了权限
            openImagePicker();
        } else {
            // 请求获取权限
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_external_storage), 257, permission);
        }
    }

    private void openImagePicker() {
        // Request code 258 routes the picked image to startCrop in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), 258);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results are dispatched here. A crop failure arrives with
        // UCrop.RESULT_ERROR instead of RESULT_OK and is handled below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 258:
                    startCrop(intent.getData());
                    break;

                case UCrop.REQUEST_CROP:
                    // 处理裁剪结果
                    handleCropResult(intent);
                    break;
            }
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            // 处理裁剪错误
            showCropError(intent);
        }
    }

    private void startCrop(final Uri originalImageUri) {
        // A null Uri from the picker ends the chain with a toast.
        if (originalImageUri != null) {
            String savePath = UrlPathHelper.PATH_IMAGE;
            File file = new File(savePath);
            if (!file.exists()) {
                LogUtil.createDipPath(savePath);
            } else {
                //删除旧的图片
                new File(savePath + "DemoStoreCropAuthenticationImage.jpg").delete();
            }

            // The crop output goes to a fixed file name in the cache directory, so each crop
            // overwrites the one before. The 0:0 ratio is passed along with the free-style option
            // that configureCrop sets.
            UCrop uCrop = UCrop.of(originalImageUri, Uri.fromFile(new File(getCacheDir(), "DemoStoreCropAuthenticationImage.jpg")))
                    .withAspectRatio(0, 0);
            configureCrop(uCrop).start(this);
        } else {
            ToastHelper.showToast(R.string.toast_cannot_retrieve_selected_image);
        }
    }

    /**
     * 配置裁剪图片的样式
     */
    private UCrop configureCrop(UCrop uCrop) {
        // JPEG at quality 90, with no bottom control bar and a crop frame the user can resize
        // freely.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG); // 设置压缩后的图片格式
        options.setCompressionQuality(90);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        return uCrop.withOptions(options);
    }

    private void handleCropResult(Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        // Copying the image into storage runs on a worker thread. Its outcome comes back through
        // handler as msgUpload or msgError. This loading dialog stays open through the upload
        // until the status reply or an error closes it.
        if (resultUri != null) {
            // 创建加载对话框
            DialogUtil.createLoadingDialog(this, "图片压缩上传中...");
            // 处理裁剪后的图片
            new Thread(() -> saveCroppedImage(resultUri)).start();
        } else {
            ToastHelper.showToast("无法检索裁剪的图像");
        }
    }

    /**
     * Permission任务准备就绪
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Re-enters select_photo once the storage permission is in the granted list. The inner
        // break only leaves the loop.
        switch (requestCode) {
            case 257:
                for (int i = 0; i < perms.size(); i++) {
                    String perm = perms.get(i);
                    if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        select_photo();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * 权限被拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 257:
                // If the user chose never to be asked again, the settings dialog is shown.
                // Otherwise the request is issued again through select_photo.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("权限申请")
                            .setRationale("应用程序运行缺少必要的权限，请前往设置页面打开")
                            .setPositiveButton("去设置")
                            .setNegativeButton("取消")
                            .setRequestCode(258)
                            .build()
                            .show();
                } else {
                    select_photo();
                }
                break;
        }
    }

    private void saveCroppedImage(Uri resultUri) {
        try {
            // Runs on the worker thread started by handleCropResult. It never touches views itself
            // and only posts messages to handler.
            File cropImageFile = saveImageFile(resultUri);
            // 保存图像到本地存储, unless the screen was closed meanwhile, which clears handler
            if (cropImageFile != null && handler != null) {
                Message message = handler.obtainMessage(msgUpload);
                message.obj = cropImageFile;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // handler is null after onDestroy, so a failure on a closed screen is dropped without
            // a message.
            if (handler == null)
                return;
            Message message = handler.obtainMessage(msgError);
            message.obj = "图片保存失败";
            handler.sendMessage(message);
        }
    }

    private void showCropError(Intent intent) {
        // Falls back to a generic text when uCrop attaches no Throwable.
        final Throwable cropError = UCrop.getError(intent);
        if (cropError != null) {
            ToastHelper.showToast(cropError.getMessage());
        } else {
            ToastHelper.showToast("Unexpected error");
        }
    }

    /**
     * Copies the crop into the image directory under the crop file's own last path segment,
     * creating the directory first if it is missing. Copy errors propagate to the catch in
     * saveCroppedImage.
     */
    private File saveImageFile(Uri resultUri) throws Exception {
        String savePath = UrlPathHelper.PATH_IMAGE;
        File file = new File(savePath);
        if (!file.exists()) {
            LogUtil.createDipPath(savePath);
        }
        String fileName = resultUri.getLastPathSegment();
        File cropImageFile = new File(savePath, fileName);
        ImageUtils.copyFile(resultUri.getPath(), cropImageFile);
        return cropImageFile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 在activity销毁时，确保移除所有的消息和回调函数
        if (handler != null) {
            // Removing queued messages and clearing the field stops a pending upload or toast from
            // running against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * One callback class serves every request. showResult tells the replies apart by model class,
     * not by taskId.
     */
    private class ResultCallback implements JsonRequestCallBack {

        @Override
        public void showResult(Object result, String taskId) {
            if (result instanceof SimpleModel) {
                SimpleModel model = (SimpleModel) result;
                DialogUtil.closeLoadingDialog(RechargeOrWithdrawalPaymentDetailsActivity.this);
                // Code 0 means success: the toast shows the data text, and after a one-second
                // pause the screen returns RESULT_OK to its caller.
                if (model.getCode() == 0) {
                    ToastHelper.showToast((String) model.getData());
                    SystemClock.sleep(1000);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showToast(model.getMsg());
                }
            } else if (result instanceof WalletDetailModel) {
                WalletDetailModel model = (WalletDetailModel) result;
                DialogUtil.closeLoadingDialog(RechargeOrWithdrawalPaymentDetailsActivity.this);
                if (model.getCode() == 0) {
                    // Stores the detail even when it is null, so the click handlers keep ignoring
                    // taps until a non-null detail arrives.
                    paymentDetail = model.getData();
                    if (paymentDetail != null) {
                        bindPaymentDetail();
                    }
                } else {
                    ToastHelper.showToast(model.getMsg());
                }
            } else if (result instanceof FileUploadModel) {
                FileUploadModel model = (FileUploadModel) result;
                // On success the loading dialog stays open, because submitStatus continues the
                // same flow. Only a failed upload closes it here.
                if (model.getCode() == 0) {
                    submitStatus(2, model.getData().getResourceURL());
                } else {
                    DialogUtil.closeLoadingDialog(RechargeOrWithdrawalPaymentDetailsActivity.this);
                    ToastHelper.showToast(model.getMsg());
                }
            }
        }

        @Override
        public void showError(String message, String taskId) {
            // Every request failure closes the loading dialog and shows the message as a toast.
            DialogUtil.closeLoadingDialog(RechargeOrWithdrawalPaymentDetailsActivity.this);
            ToastHelper.showToast(message);
        }
    }
}
