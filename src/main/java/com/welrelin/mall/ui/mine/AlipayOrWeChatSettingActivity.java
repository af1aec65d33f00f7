/*
 * Collects and saves one Alipay or WeChat payment account: real name, account, an SMS verification
 * code and a payment-code picture. The "type" extra picks the labels (1 gives the WeChat texts,
 * any other value the Alipay texts), and a serialized "dataBean" record fills the fields when its
 * payment way matches. The picture goes from a bottom dialog to the camera or gallery, each behind
 * an EasyPermissions check, then onActivityResult sends it to a square UCrop crop. A worker thread
 * copies the crop, uiHandler uploads it on message 258, and 259 shows it once pictureUrl is set.
 * Submit checks the fields and posts JSON to the payment-way endpoint, and onDestroy clears the
 * timer and handler that late callbacks check.
 */
package com.welrelin.mall.ui.mine;

import io.reactivex.functions.Consumer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.BaseModel;
import com.welrelin.mall.base.model.FileUploadModel;
import com.welrelin.mall.base.model.PaymentWayModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.base.presenter.VerifyCodePresenter;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.ImageUtils;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.LogUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.WindowSoftModeAdjustResizeExecutor;
import com.welrelin.mall.ui.home.BaseActivity;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;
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
 * 添加支付方式:
 * <li> 填写真实姓名,支付账号等信息
 * <li> 获取验证码
 * <li> 保存(账号信息)  加载 sys/payment-way  以json方式提交
 */

public class AlipayOrWeChatSettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private final int requestCodeStorage = 0x201;
    private final int requestCodeCamera = 0x202;
    private final int requestCodeGallery = 0x203;
    private final int requestCodeCapture = 0x204;
    /**
     * The camera flow asks for storage write as well as camera, because the captured photo is
     * written to a path on external storage.
     */
    private final String[] cameraPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    @BindView(R.id.true_name_tv)
    TextView trueNameTv;
    @BindView(R.id.input_true_name_et)
    EditText inputTrueNameEt;
    @BindView(R.id.alipay_account_colon_tv)
    TextView alipayAccountColonTv;
    @BindView(R.id.input_alipay_account_et)
    EditText inputAlipayAccountEt;
    @BindView(R.id.add_payment_code_iv)
    ImageView addPaymentCodeIv;
    @BindView(R.id.get_verify_code_tv)
    TextView getVerifyCodeTv;
    @BindView(R.id.verify_code_edit)
    EditText verify_code_edit;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    /**
     * Set from the "type" extra: 1 means WeChat, and anything else, including the default 0, shows
     * Alipay. It is also sent as paymentWay and compared with the record's payment way.
     */
    private int accountType;
    /**
     * The record being edited, or null for a new entry. It stays set even when its payment way
     * differs from accountType, so submit still compares against it.
     */
    private PaymentWayModel.DataBean paymentWayData;
    /**
     * Camera output target, read back in onActivityResult to start the crop. On Android 7.0 and
     * above it is a MediaStore row, which the next capture deletes first.
     */
    private Uri photoUri;
    /**
     * File path of the last capture. takePhotoWithCamera deletes that file before making a new
     * one.
     */
    private String photoPath;
    /**
     * Server URL of the payment-code picture. It is seeded from the record, replaced only by a
     * successful upload, and a null value blocks submitting a new entry.
     */
    private String pictureUrl;

    @Override
    protected void initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // For example, type=1 gives the WeChat title, label and hint; a missing extra reads as 0
        // and keeps the Alipay texts.
        accountType = getIntent().getIntExtra("type", 0);
        if (accountType == 1) {
            setTitle(getString(R.string.setting_wechat_account));
            alipayAccountColonTv.setText(getString(R.string.wechat_account) + ":");
            inputAlipayAccountEt.setHint(R.string.input_wechat_account);
        } else {
            setTitle(getString(R.string.setting_alipay));
            alipayAccountColonTv.setText(R.string.alipay_account_colon);
            inputAlipayAccountEt.setHint(R.string.input_alipay_account);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fields are filled only when the record's payment way equals accountType. A record
        // for the other way leaves the fields blank but is still used by the unchanged check at
        // submit.
        paymentWayData = (PaymentWayModel.DataBean) getIntent().getSerializableExtra("dataBean");
        if (paymentWayData != null && paymentWayData.getPaymentWay() == accountType) {
            inputTrueNameEt.setText(paymentWayData.getRealName());
            inputAlipayAccountEt.setText(paymentWayData.getPayAccount());
            // Seeding pictureUrl lets an edit pass the submit check without uploading a new
            // picture.
            pictureUrl = paymentWayData.getPictureUrl();
            ImageUtils.loadImage(this, pictureUrl, addPaymentCodeIv);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alipay_or_we_chat_setting;
    }

    /**
     * One handler for the three clickable views; the generated binding class routes their clicks
     * here by id.
     */
    @OnClick({R.id.add_payment_code_iv, R.id.get_verify_code_tv, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_payment_code_iv:
                // Bottom sheet, full screen width and dimmed behind, with take-photo, pick-photo
                // and cancel buttons. Each button dismisses the dialog before it acts.
                new SYDialog.Builder(this)//
                        .setDialogView(R.layout.layout_bottom_up)//
                        .setWindowBackgroundP(0.5f)//
                        .setAnimStyle(R.style.AnimUp)//
                        .setCancelableOutSide(true)
                        .setBuildChildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(final IDialog dialog,
                                    View contentView, int layoutResId) {
                                contentView.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // This either opens the camera right away or asks for
                                        // permissions. After a grant, the annotation runs it
                                        // again.
                                        checkCameraPermission();
                                    }
                                });

                                contentView.findViewById(R.id.btn_select_photo).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        select_photo();
                                    }
                                });

                                contentView.findViewById(R.id.btn_cancel_dialog).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })//
                        .setScreenWidthP(1.0f)//
                        .setGravity(Gravity.BOTTOM)
                        .show();
                break;
            case R.id.get_verify_code_tv:
                // Name and account must be filled before a code is requested, even though neither
                // value is passed to the code request.
                if (TextUtils.isEmpty(inputTrueNameEt.getText().toString().trim())) {
                    ToastHelper.showToast(R.string.verification_first_name_title);
                    return;
                }
                if (TextUtils.isEmpty(inputAlipayAccountEt.getText().toString().trim())) {
                    ToastHelper.showToast("请输入账号");
                    return;
                }
                // Disabled so the request cannot be sent twice. It is enabled again on a non-zero
                // code or an error, or by the timer's onFinish after a success.
                getVerifyCodeTv.setEnabled(false);
                DialogUtil.createLoadingDialog(this, null);
                VerifyCodePresenter.getMobileVerifyCode(6, new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        if (result instanceof BaseModel) {
                            BaseModel baseModel = (BaseModel) result;
                            DialogUtil.closeLoadingDialog(AlipayOrWeChatSettingActivity.this);
                            ToastHelper.showToast(baseModel.getMsg());
                            // Code 0 starts the 60-second countdown. The timer is null after
                            // onDestroy, so a reply that arrives late starts nothing.
                            if (baseModel.getCode() == 0) {
                                if (verifyCodeTimer != null)
                                    verifyCodeTimer.start();
                            } else {
                                getVerifyCodeTv.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void showError(String message, String taskId) {
                        DialogUtil.closeLoadingDialog(AlipayOrWeChatSettingActivity.this);
                        ToastHelper.showToast(message);
                        getVerifyCodeTv.setEnabled(true);
                    }
                }, BaseModel.class);
                break;
            case R.id.btn_submit:
                String realName = inputTrueNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    ToastHelper.showToast(R.string.verification_first_name_title);
                    return;
                }
                final String payAccount = inputAlipayAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(payAccount)) {
                    ToastHelper.showToast("请输入账号");
                    return;
                }
                // The code the user types is only checked for being non-empty here; it is sent as
                // messageCode for the server to check.
                String messageCode = this.verify_code_edit.getText().toString().trim();
                if (TextUtils.isEmpty(messageCode)) {
                    ToastHelper.showToast("请输入短信验证码");
                    return;
                }
                // A new entry needs an uploaded picture, because pictureUrl is set only by a
                // successful upload. When editing, pictureUrl starts as the record's URL, so no
                // new upload is required unless the record has no picture.
                if (paymentWayData == null || pictureUrl == null) {
                    if (pictureUrl == null) {
                        ToastHelper.showToast(R.string.upload_payment_code);
                        return;
                    }
                } else {
                    // Editing with name, account and picture URL all equal to the record stops
                    // here, so no request is sent.
                    if (realName.equals(paymentWayData.getRealName()) && payAccount.equals(paymentWayData.getPayAccount()) && pictureUrl.equals(paymentWayData.getPictureUrl())) {
                        ToastHelper.showToast("未更改无需提交");
                        return;
                    }
                }
                // The loading dialog stays open until showResult or showError closes it.
                DialogUtil.createLoadingDialog(this, null);
                Map<String, Object> params = new HashMap<>();
                // accountType is sent as-is, so a screen opened without "type" posts paymentWay 0.
                params.put("paymentWay", accountType);//1、微信
                params.put("realName", realName);//真实姓名
                params.put("payAccount", payAccount);//支付账号
                params.put("messageCode", messageCode);//验证码
                params.put("pictureUrl", pictureUrl);//图片地址
                String postJson = GsonUtil.createJson(params);
                JsonRequest<SimpleModel> jsonRequest = new JsonRequest<>(new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        if (result instanceof SimpleModel) {
                            SimpleModel baseModel = (SimpleModel) result;
                            DialogUtil.closeLoadingDialog(AlipayOrWeChatSettingActivity.this);
                            // On code 0, data is shown as a String toast. The thread running the
                            // callback then sleeps 500 ms before returning RESULT_OK and
                            // finishing; any other code only shows msg and keeps the screen open.
                            if (baseModel.getCode() == 0) {
                                ToastHelper.showToast((String) baseModel.getData());
                                SystemClock.sleep(500);
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ToastHelper.showToast(baseModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void showError(String message, String taskId) {
                        DialogUtil.closeLoadingDialog(AlipayOrWeChatSettingActivity.this);
                        ToastHelper.showToast(message);
                    }
                });
                jsonRequest.postJson(UrlPathHelper.getSys() + "payment-way", true, postJson, SimpleModel.class);
                break;
        }
    }

    @AfterPermissionGranted(requestCodeStorage)
    public void select_photo() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImageFromGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_external_storage), requestCodeStorage, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Both permissions in cameraPermissions must be held; otherwise they are requested, and this
     * method reruns after the grant.
     */
    @AfterPermissionGranted(requestCodeCamera)
    public void checkCameraPermission() {
        if (EasyPermissions.hasPermissions(this, cameraPermissions)) {
            takePhotoWithCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), requestCodeCamera, cameraPermissions);
        }
    }

    private void pickImageFromGallery() {
        // Any openable image; the chosen item's Uri comes back in data.getData() under
        // requestCodeGallery.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCodeGallery);
    }

    private void takePhotoWithCamera() {
        //先删除缓存
        if (photoPath != null) {
            File cacheFileDir = new File(photoPath);
            if (cacheFileDir.exists()) {
                cacheFileDir.delete();
            }
        }
        // The current time in milliseconds makes each name unique, in the form
        // <millis>DemoShopPicture.jpg, so a new capture never reuses the file just deleted.
        photoPath = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "DemoShopPicture.jpg";
        //Android 7.0 及以上通过 MediaStore 生成拍照输出地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            startCaptureWithMediaStore(photoPath);
        } else {
            // Below Android 7.0, a plain file Uri is given to the camera as its output.
            Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = Uri.fromFile(new File(photoPath));
            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(captureImageIntent, requestCodeCapture);
        }
    }

    /**
     * Deletes the previous MediaStore row, then inserts a new image row whose DATA column points
     * at path, and uses the returned content Uri as the camera output.
     */
    private void startCaptureWithMediaStore(String path) {
        try {
            if (photoUri != null) {
                // Removes the row from the previous capture; a failure here is only printed and
                // the capture still goes ahead.
                getContentResolver().delete(photoUri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.DATA, path);
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (photoUri == null) {
                LogUtil.e("插入路径为空");
            } else {
                LogUtil.e("插入路径" + photoUri.getPath());
            }
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Lets the camera app read and write the content Uri it is given.
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // If the insert returned null, the camera starts without EXTRA_OUTPUT, and photoUri,
            // now null, later leads startCrop to show its cannot-retrieve toast.
            if (photoUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            // Any exception in this block is printed, and the camera is not started.
            startActivityForResult(captureIntent, requestCodeCapture);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results crop the returned Uri, capture results crop the photoUri stored before
        // the camera was launched, and crop results go to the upload. Cancelled results do
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodeGallery:
                    startCrop(data.getData());
                    break;
                case requestCodeCapture:
                    startCrop(photoUri);
                    break;
                case UCrop.REQUEST_CROP:
                    uploadCroppedImage(data);
                    break;
            }
        }
        // Crop failures are checked on their own, so they are handled for any request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * The crop always writes the same cache file, so each crop overwrites the last one. The result
     * is a 1:1 aspect ratio capped at 256 by 256 pixels.
     */
    private void startCrop(Uri uri) {
        if (uri != null) {
            String destinationFileName = "DemoShopCropPayImage.jpg";
            UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)))
                    .withAspectRatio(1.0f, 1.0f)
                    .withMaxResultSize(256, 256);
            // The options are applied after the ratio and size and are returned through
            // withOptions.
            uCrop = applyCropOptions(uCrop);
            uCrop.start(this);
        } else {
            ToastHelper.showToast(R.string.toast_cannot_retrieve_selected_image);
        }

    }

    /**
     * The cropped file is copied on a background thread, and the resulting File is passed to the
     * main-thread handler as message 258, which starts the upload. A failure posts 257 with error
     * text, which closes the loading dialog and shows a toast.
     */
    private void uploadCroppedImage(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // This dialog stays open through both the copy and the upload. It is closed by message
            // 257 or by the upload callbacks.
            DialogUtil.createLoadingDialog(AlipayOrWeChatSettingActivity.this, "图片压缩上传中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //Save picture
                        File resultFile = saveUriToFile(resultUri);
                        // The screen may have been closed during the copy, which clears uiHandler.
                        if (resultFile != null && uiHandler != null) {
                            Message message = uiHandler.obtainMessage(258);
                            message.obj = resultFile;
                            uiHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (uiHandler == null)
                            return;
                        Message message = uiHandler.obtainMessage(257);
                        message.obj = "图片保存失败";
                        uiHandler.sendMessage(message);
                    }
                }
            }).start();
        } else {
            ToastHelper.showToast("无法检索裁剪的图像");
        }
    }

    private void handleCropError(Intent result) {
        // UCrop puts the error into the result Intent. When none is found, a generic text is
        // shown.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            LogUtil.e("handleCropError: ", cropError);
            ToastHelper.showToast(cropError.getMessage());
        } else {
            ToastHelper.showToast("Unexpected error");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Only logged; rerunning the action after a grant is left to the @AfterPermissionGranted
        // methods.
        LogUtil.d("onPermissionsGranted:" + requestCode + ":" + list.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a permanent denial opens the system app settings dialog; an ordinary denial does
        // nothing, and the user can tap again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    private UCrop applyCropOptions(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);//设置输出图片格式
        // JPEG output at quality 90 out of 100. Free-style crop is also switched on, on top of the
        // 1:1 ratio set in startCrop.
        options.setCompressionQuality(90);//设置在保存过程中使用的图像压缩质量
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        return uCrop.withOptions(options);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus, including before the camera or
        // gallery opens.
        KeyBoardUtils.hiddenKeyboart(this);
    }

    /**
     * Copies the file at uri.getPath() into PATH_IMAGE, creating the folder if it is missing, and
     * keeps the last path segment as the name. For example, .../cache/DemoShopCropPayImage.jpg
     * becomes PATH_IMAGE/DemoShopCropPayImage.jpg. A copy failure is thrown back to the worker
     * thread, which posts 257.
     */
    private File saveUriToFile(Uri uri) throws Exception {
        String path = UrlPathHelper.PATH_IMAGE;
        File targetFile = new File(path);
        if (!targetFile.exists()) {
            LogUtil.createDipPath(path);
        }
        String name = uri.getLastPathSegment();
        File desFile = new File(path, name);
        ImageUtils.copyFile(uri.getPath(), desFile);
        return desFile;
    }

    // 257: 提示消息, 258: 上传图片文件, 259: 图片上传成功后刷新显示
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 258:
                    File file = (File) msg.obj;
                    // On code 0, pictureUrl takes the returned resource URL, and 259 is posted to
                    // show it. On a failure the old pictureUrl is kept, so submit still uses the
                    // previous picture.
                    JsonRequest<FileUploadModel> fileUploadPath = new JsonRequest<>(new JsonRequestCallBack() {
                        @Override
                        public void showResult(Object result, String taskId) {
                            if (result instanceof FileUploadModel) {
                                FileUploadModel uploadModel = (FileUploadModel) result;
                                DialogUtil.closeLoadingDialog(AlipayOrWeChatSettingActivity.this);
                                if (uploadModel.getCode() == 0) {
                                    pictureUrl = uploadModel.getData().getResourceURL();
                                    if (uiHandler != null)
                                        uiHandler.sendEmptyMessage(259);
                                } else {
                                    ToastHelper.showToast(uploadModel.getMsg());
                                }
                            }
                        }

                        @Override
                        public void showError(String message, String taskId) {
                            DialogUtil.closeLoadingDialog(AlipayOrWeChatSettingActivity.this);
                            ToastHelper.showToast(message);
                        }
                    });
                    // Multipart upload of the file under the form field "fileContent" to the users
                    // fileUpload endpoint. The Consumer and the progress Observer only log, except
                    // that onError also closes the loading dialog.
                    fileUploadPath.uploadFile(UrlPathHelper.getUsers() + "fileUpload", "fileContent", file, FileUploadModel.class, new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            LogUtil.i("正在上传中...");
                        }
                    }, new Observer<Progress>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Progress progress) {
                            // Progress is logged as the fraction times 10000; for example, 0.4567
                            // done logs 4567.
                            LogUtil.i("downloadLength:" + Formatter.formatFileSize(getApplicationContext(), progress.currentSize) + "/" + Formatter.formatFileSize(getApplicationContext(), progress.totalSize) + ",进度:" + (int) (10000 * progress.fraction));
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogUtil.closeLoadingDialog(AlipayOrWeChatSettingActivity.this);
                            e.printStackTrace();
                            LogUtil.i("上传出错," + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.i("上传完成");
                        }
                    });
                    break;
                case 257:
                    DialogUtil.closeLoadingDialog(AlipayOrWeChatSettingActivity.this);
                    ToastHelper.showToast((String) msg.obj);
                    break;
                case 259:
                    ImageUtils.loadImage(AlipayOrWeChatSettingActivity.this, pictureUrl, addPaymentCodeIv);
                    break;
            }
        }
    };

    /**
     * A 60-second countdown with a tick every second. The label shows whole seconds left, so 45500
     * ms becomes "45S". onFinish enables the button again and restores its text; both check for
     * null because unbind clears the view.
     */
    private CountDownTimer verifyCodeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getVerifyCodeTv != null) {
                getVerifyCodeTv.setText(String.format("%dS", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            if (getVerifyCodeTv != null) {
                getVerifyCodeTv.setEnabled(true);
                getVerifyCodeTv.setText(R.string.register_text_verify_code);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the result to EasyPermissions triggers onPermissionsGranted or
        // onPermissionsDenied and the @AfterPermissionGranted reruns.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the timer to null makes a verify-code reply that arrives late skip start().
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }
        // Removing queued messages and nulling the handler makes the copy thread and the upload
        // callback skip posting to a closed screen.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }
}
