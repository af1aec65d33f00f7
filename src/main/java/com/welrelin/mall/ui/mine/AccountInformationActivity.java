/*
 * Shows the user's account details and lets them change the avatar or open screens for nickname,
 * identity check, passwords, addresses and payment methods. A profile request fills the rows and
 * stores its result in the static MainActivity.profileData, which later clicks and the avatar
 * upload read and update. The avatar path runs from a bottom dialog through a permission check,
 * the camera or the gallery, a UCrop crop, a copy on a worker thread, a file upload and a second
 * request that saves the returned URL. A Handler on the main thread carries the worker's result
 * back and redraws the avatar, and onDestroy nulls it so late work is dropped.
 */
package com.welrelin.mall.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.RoundImageView;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.FileUploadModel;
import com.welrelin.mall.base.model.ProfileModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.base.presenter.ProfilePresenter;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.ImageUtils;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.LogUtil;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.Utils;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.home.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.SYDialog;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;
import com.lzy.okgo.model.Progress;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人资料页
 */
public class AccountInformationActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    /**
     * ButterKnife fills these views from activity_account_information; the profile callback sets
     * the text rows and hides the arrows and labels for items that need no further action.
     */
    @BindView(R.id.head_portrait_iv)
    RoundImageView headPortraitIv;
    @BindView(R.id.nickname_title_tv)
    TextView nicknameTitleTv;
    @BindView(R.id.ib_nickname_right)
    ImageView ibNicknameRight;
    @BindView(R.id.nick_name_layout)
    RelativeLayout nickNameLayout;
    @BindView(R.id.right_phone_number_tv)
    TextView rightPhoneNumberTv;
    @BindView(R.id.layout_verification)
    RelativeLayout layoutVerification;
    @BindView(R.id.verification_tv)
    TextView verificationTv;
    @BindView(R.id.ib_Verification_right)
    ImageView ibVerificationRight;
    @BindView(R.id.trade_password_tv)
    TextView tradePasswordTv;
    @BindView(R.id.ib_trade_password_right)
    ImageView ibTradePasswordRight;
    @BindView(R.id.layout_trade_password)
    RelativeLayout layoutTradePassword;
    @BindView(R.id.layout_login_password)
    RelativeLayout layoutLoginPassword;
    @BindView(R.id.layout_shipping_address)
    RelativeLayout layoutShippingAddress;
    @BindView(R.id.payment_and_collection_tv)
    TextView paymentAndCollectionTv;
    @BindView(R.id.ib_payment_and_collection_right)
    ImageView ibPaymentAndCollectionRight;
    @BindView(R.id.layout_payment_and_collection)
    RelativeLayout layoutPaymentAndCollection;
    @BindView(R.id.item_title)
    TextView itemTitle;
    @BindView(R.id.shipping_address_tv)
    TextView shippingAddressTv;
    @BindView(R.id.ib_shipping_address_right)
    ImageView ibShippingAddressRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_information;
    }

    @Override
    protected void initView() {
        setTitle(R.string.personal_information);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The only profile load on entry; later reloads happen when a child screen started with
        // request code 0X0106 returns RESULT_OK.
        loadProfile();
    }


    /**
     * One handler serves every row: most rows open a child screen, and the request code decides
     * the reaction in onActivityResult, 0X0105 for the nickname and 0X0106 for screens whose
     * changes need a full profile reload.
     */
    @OnClick({R.id.layout_shipping_address, R.id.layout_payment_and_collection, R.id.layout_verification, R.id.layout_trade_password, R.id.layout_login_password, R.id.nick_name_layout, R.id.header_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.header_layout://添加头像
                // The new avatar is stored in the shared profile, so this row also waits for it.
                if (MainActivity.profileData == null)
                    break;
                // Bottom sheet with take-photo, pick-photo and cancel buttons; each button
                // dismisses the sheet before acting, and both picture paths begin with a
                // permission check.
                new SYDialog.Builder(this)
                        .setDialogView(R.layout.layout_bottom_up)
                        .setWindowBackgroundP(0.5f)
                        .setAnimStyle(R.style.AnimUp)
                        .setCancelableOutSide(true)
                        .setBuildChildListener(new IDialog.OnBuildListener() {
                            @Override
                            public void onBuildChildView(IDialog dialog, View view, int layoutRes) {

                                view.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {//拍照
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        //拍照上传图片
                                        checkCameraPermission();
                                    }
                                });
                                view.findViewById(R.id.btn_select_photo).setOnClickListener(new View.OnClickListener() {//选择照片
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        select_photo();
                                    }
                                });
                                view.findViewById(R.id.btn_cancel_dialog).setOnClickListener(new View.OnClickListener() {//取消
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                            }
                        })
                        .setScreenWidthP(1F)
                        .setGravity(Gravity.BOTTOM)
                        .show();

                break;
            case R.id.nick_name_layout:
                // The current nickname is passed as an extra; with no profile loaded yet the tap
                // does nothing.
                if (MainActivity.profileData != null) {
                    startActivityForResult(new Intent(this, ModifyNicknameActivity.class).putExtra("nickName", MainActivity.profileData.getNickName()), 0X0105);
                }
                break;

            case R.id.layout_verification:
                if (MainActivity.profileData != null) {
                    // Only statuses 0 and 2 open the identity screen; the profile callback also
                    // disables this row for statuses 1 and 3.
                    if (MainActivity.profileData.getAuthStatus() == 0 || MainActivity.profileData.getAuthStatus() == 2) {
                        startActivityForResult(new Intent(this, ValidateIdentityActivity.class), 0X0106);
                    }
                }
                break;
            case R.id.layout_trade_password:
                // Type 1 opens the password screen for the trade password and type 0 for the login
                // password; only the trade-password result reloads the profile, and that reload is
                // what can hide the trade-password label.
                startActivityForResult(new Intent(this, ModifyPasswordActivity.class).putExtra("type", 1), 0X0106);
                break;
            case R.id.layout_login_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class).putExtra("type", 0));
                break;
            case R.id.layout_shipping_address:
                startActivityForResult(new Intent(this, AllAddressActivity.class), 0X0106);
                break;
            case R.id.layout_payment_and_collection:
                startActivityForResult(new Intent(this, PaymentAndCollectionActivity.class), 0X0106);
                break;
        }
    }


    /**
     * Request codes for the gallery and camera results; as constant ints they can serve as switch
     * labels in onActivityResult.
     */
    private final int galleryRequestCode = 2;//打开本地图库
    private final int cameraRequestCode = 5;//打开本地相机选择照片
    /**
     * URI the camera writes into; it is kept across the camera round trip so the cameraRequestCode
     * result can crop it, and insertCameraImage uses it to delete the previous MediaStore row.
     */
    private Uri photoUri;
    /**
     * These two values are both Handler message codes and the EasyPermissions request codes of
     * select_photo and checkCameraPermission, so each number names one permission request and,
     * separately, one message kind in the handler.
     */
    private final int errorMessageWhat = 0x0101;
    private final int uploadMessageWhat = 0x0102;

    /**
     * 选择图片
     */
    @AfterPermissionGranted(errorMessageWhat)
    public void select_photo() {
        // Opens the gallery at once when storage access is held; otherwise it asks for it, and
        // after the grant EasyPermissions calls this method again through the annotation, this
        // time taking the first branch.
        if (hasStoragePermission()) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_external_storage),
                    errorMessageWhat, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Camera capture asks for storage and camera access together, and hasCameraPermission requires
     * both to be held.
     */
    private final String[] cameraPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @AfterPermissionGranted(uploadMessageWhat)//注意方法不能有参数
    public void checkCameraPermission() {
        if (hasCameraPermission()) {
            // The output name embeds the current time in milliseconds, so each capture targets a
            // new file in the external storage root.
            startCamera(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "AtcMallPicture.jpg");
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_camera),
                    uploadMessageWhat,
                    cameraPermissions);
        }
    }

    /**
     * 打开本地图库
     */
    private void openGallery() {
        // ACTION_GET_CONTENT with an image MIME type and CATEGORY_OPENABLE lets a picker return an
        // image URI that can be opened as a stream; it arrives under galleryRequestCode in
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, galleryRequestCode);
    }

    /**
     * 启动相机
     */
    private void startCamera(String fileOutPath) {
        //删除原有的临时文件
        if (fileOutPath != null) {
            File fileSelected = new File(fileOutPath);
            if (fileSelected.exists()) {
                fileSelected.delete();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            insertCameraImage(fileOutPath);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = Uri.fromFile(new File(fileOutPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, cameraRequestCode);
        }
    }

    /**
     * 兼容Android 7.0以上版本的做法
     */
    private void insertCameraImage(String fileOutPath) {
        // Everything sits in one try block: a failure while inserting the row or launching the
        // camera is printed, and the tap ends with no screen change.
        try {
            ContentResolver contentResolver = getContentResolver();
            //用于重新拍照时删除源文件，注意使用photoUri，而不用new File(fileOutPath)
            try {
                if (photoUri != null) {
                    contentResolver.delete(photoUri, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The MediaStore row's DATA column points at the target path; the content URI returned
            // by the insert is what the camera app writes into.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.Images.ImageColumns.DATA, fileOutPath);
            photoUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (photoUri == null) {
                LogUtil.e("插入路径为空");
            } else {
                LogUtil.e("插入路径" + photoUri.getPath());
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //为拍摄的图片指定一个拍摄意图调用者想要的存储位置
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If the insert returned null, the camera starts without EXTRA_OUTPUT; photoUri is
            // then null on return, and startCrop shows the cannot-retrieve toast instead of
            // cropping.
            if (photoUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            startActivityForResult(intent, cameraRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared callback for two kinds of request: the avatar file upload answers with a
     * FileUploadModel and loadProfile with a ProfileModel, and the result's type picks the branch.
     * Its branches close the loading dialog that loadProfile or uploadCroppedImage opened once the
     * request chain ends.
     */
    private JsonRequestCallBack requestCallback = new JsonRequestCallBack() {

        @Override
        public void showResult(Object result, String taskId) {
            if (result instanceof FileUploadModel) {
                FileUploadModel uploadModel = (FileUploadModel) result;
                // A successful upload does not change the avatar yet: the returned resource URL is
                // posted as the avatar field to userAvatar, and the loading dialog stays open
                // until that second request answers.
                if (uploadModel.getCode() == 0) {//上传成功后修改个人图像
                    Map<String, String> map = new HashMap<>();
                    map.put("avatar", uploadModel.getData().getResourceURL());
                    new JsonRequest<>(new JsonRequestCallBack() {
                        @Override
                        public void showResult(Object result, String taskId) {
                            if (result instanceof SimpleModel) {
                                SimpleModel avatarModel = (SimpleModel) result;
                                DialogUtil.closeLoadingDialog(AccountInformationActivity.this);
                                if (avatarModel.getCode() == 0) {
                                    // Only after the server accepts the URL is the shared profile
                                    // updated, an EventBus event posted for any subscriber, and
                                    // the handler told to redraw the avatar from profileData.
                                    MainActivity.profileData.setAvatar(uploadModel.getData().getResourceURL());
                                    EventBus.getDefault().post(new BaseEvent<>(BaseEventBusHelper.EVENT_AccountInFormation));
                                    if (handler != null)
                                        handler.sendEmptyMessage(0X0103);//更新UI
                                    // On success the data field carries the message text to show,
                                    // hence the cast to String.
                                    ToastHelper.showToast((String) avatarModel.getData());
                                } else {
                                    ToastHelper.showToast(avatarModel.getMsg());
                                }
                            }
                        }

                        @Override
                        public void showError(String message, String taskId) {
                            DialogUtil.closeLoadingDialog(AccountInformationActivity.this);
                            ToastHelper.showToast(message);
                        }
                    }).postJson(UrlPathHelper.getUsers() + "userAvatar", true, GsonUtil.createJson(map), SimpleModel.class);
                } else {
                    DialogUtil.closeLoadingDialog(AccountInformationActivity.this);
                    ToastHelper.showToast(uploadModel.getMsg());
                }
            } else if (result instanceof ProfileModel) {
                ProfileModel profileModel = (ProfileModel) result;
                DialogUtil.closeLoadingDialog(AccountInformationActivity.this);
                if (profileModel.getCode() == 0) {
                    // The fresh profile replaces the shared one before any row reads it, so later
                    // clicks on this screen see the new state.
                    MainActivity.profileData = profileModel.getData();
                    if (MainActivity.profileData != null) {
                        nicknameTitleTv.setText(MainActivity.profileData.getNickName());//昵称
                        rightPhoneNumberTv.setText(Utils.settingphone(MainActivity.profileData.getPhoneNum()));//手机号
                        if (handler != null)
                            handler.sendEmptyMessage(0X0103);//更新UI
                        // Defaults give the unverified label in grey. Status 3 and status 1 lock
                        // the row and hide its arrow, status 2 keeps it open with a failure label,
                        // and any other value keeps the defaults; for example, status 1 gives
                        // R.string.audit in color_0CB2FF with a disabled row.
                        int statusStringID = R.string.account_identity_un;
                        int statusColorID = R.color.color_CCCCCC;
                        if (MainActivity.profileData.getAuthStatus() == 3) {
                            statusStringID = R.string.account_identity_already;
                            ibVerificationRight.setVisibility(View.INVISIBLE);
                            layoutVerification.setEnabled(false);
                            statusColorID = R.color.color_E13134;
                        } else if (MainActivity.profileData.getAuthStatus() == 1) {
                            statusStringID = R.string.audit;
                            statusColorID = R.color.color_0CB2FF;
                            ibVerificationRight.setVisibility(View.INVISIBLE);
                            layoutVerification.setEnabled(false);
                        } else if (MainActivity.profileData.getAuthStatus() == 2) {
                            statusStringID = R.string.authentication_failed;
                            statusColorID = R.color.color_E13134;
                        }
                        verificationTv.setText(statusStringID);
                        verificationTv.setTextColor(getResources().getColor(statusColorID));
                        // Each of these labels is only ever hidden here and no branch makes it
                        // visible again, so once a load reports the item as set it stays hidden
                        // for the rest of this screen's life.
                        if (MainActivity.profileData.isTradePassword()) {//是否设置交易密码 true：已设置，false：未设置
                            tradePasswordTv.setVisibility(View.GONE);
                        }
                        if (MainActivity.profileData.isSetAddress()) {//是否设置地址 ，true：已设置，false：未设置
                            shippingAddressTv.setVisibility(View.GONE);
                        }
                        if (MainActivity.profileData.isPaymentWay()) {//是否设置收付款方式 true：已设置，false：未设置
                            paymentAndCollectionTv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastHelper.showToast(profileModel.getMsg());
                }
            }
        }

        @Override
        public void showError(String message, String taskId) {
            DialogUtil.closeLoadingDialog(AccountInformationActivity.this);
            ToastHelper.showToast(message);
        }
    };

    /**
     * 获取资料
     */
    private void loadProfile() {
        // Opens the loading dialog that requestCallback closes; the answer lands in the callback's
        // ProfileModel branch.
        DialogUtil.createLoadingDialog(this, null);
        ProfilePresenter.getProfile(requestCallback, ProfileModel.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on; a cancelled gallery, camera or child screen changes
        // nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case galleryRequestCode:
                    // The gallery returns its pick in the Intent, while the camera case crops the
                    // photoUri that was stored before launch.
                    startCrop(data.getData());
                    break;
                case cameraRequestCode://使用相机拍摄
                    startCrop(photoUri);
                    break;
                // The crop screen started by startCrop answers with UCrop.REQUEST_CROP, and its
                // Intent holds the output URI.
                case UCrop.REQUEST_CROP:
                    uploadCroppedImage(data);
                    break;
                // Re-reads the nickname from the shared profile rather than from the result
                // Intent.
                case 0X0105:
                    nicknameTitleTv.setText(MainActivity.profileData.getNickName());
                    break;
                case 0X0106:
                    loadProfile();
                    break;
            }
        }
        // UCrop reports a failed crop with its own result code, checked apart from RESULT_OK so
        // that it is handled whatever the request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(data);
        }
    }

    /**
     * 启动图片裁剪
     *
     * @param sourceUri 图源地址
     */
    private void startCrop(Uri sourceUri) {
        if (sourceUri != null) {
            // Every crop writes to the same file in the app cache directory, replacing the
            // previous one; this file's last path segment later names the upload copy.
            Uri targetUri = Uri.fromFile(new File(getCacheDir(), "AtcMallCropHeaderImage.jpg"));
            // Starts from a 1:1 frame and scales the output down to at most 256 by 256 pixels;
            // applyCropOptions adds JPEG output and free-style cropping, which lets the user
            // resize the frame freely.
            applyCropOptions(UCrop.of(sourceUri, targetUri)
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(256, 256))
                    .start(this);
        } else {
            ToastHelper.showToast(R.string.toast_cannot_retrieve_selected_image);
        }
    }

    /**
     * 上传图片
     */
    private void uploadCroppedImage(final Intent data) {
        // The copy runs on a new thread so that file I/O stays off the main thread; its outcome
        // returns only through handler messages, because the loading dialog and the upload are
        // handled on the main thread.
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            DialogUtil.createLoadingDialog(AccountInformationActivity.this, "图片压缩上传中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File uploadFile = copyImageToFile(resultUri);
                        // The screen may have been closed during the copy, which clears handler.
                        if (uploadFile != null && handler != null) {
                            Message message = handler.obtainMessage(uploadMessageWhat);
                            message.obj = uploadFile;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (handler == null)
                            return;
                        // Errors return as errorMessageWhat with the toast text in obj; the
                        // handler then closes the loading dialog and shows that text.
                        Message message = handler.obtainMessage(errorMessageWhat);
                        message.obj = "图片保存失败";
                        handler.sendMessage(message);
                    }
                }
            }).start();
        } else {
            ToastHelper.showToast("无法检索裁剪的图像");
        }
    }

    /**
     * 复制裁剪后的图片到文件
     */
    private File copyImageToFile(Uri saveUri) throws Exception {
        String filePath = UrlPathHelper.PATH_IMAGE;
        if (!new File(filePath).exists()) {
            LogUtil.createDipPath(filePath);
        }
        String imageName = saveUri.getLastPathSegment();
        File copyFile = new File(filePath, imageName);
        ImageUtils.copyFile(saveUri.getPath(), copyFile);
        return copyFile;
    }

    /**
     * Built during field setup on the main thread, so the no-argument constructor binds it to the
     * main looper. It handles three codes: a worker error, a file ready to upload, and 0X0103 to
     * redraw the avatar.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case errorMessageWhat:
                    DialogUtil.closeLoadingDialog(AccountInformationActivity.this);
                    ToastHelper.showToast((String) msg.obj);
                    break;
                case uploadMessageWhat:
                    File file = (File) msg.obj;
                    // Uploads the copy as the multipart field fileContent; the answer goes to
                    // requestCallback's FileUploadModel branch, while this observer only logs
                    // progress and closes the dialog on a transport error.
                    new JsonRequest<FileUploadModel>(requestCallback).uploadFile(UrlPathHelper.getUsers() + "fileUpload", "fileContent", file, FileUploadModel.class, new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            LogUtil.i("正在上传中...");
                        }
                    }, new Observer<Progress>() {

                        @Override
                        public void onNext(Progress progress) {
                            // Progress is logged as formatted sizes plus the fraction times 10000
                            // cast to int, so a file that is half sent logs 5000.
                            LogUtil.i("downloadLength:" + Formatter.formatFileSize(getApplicationContext(), progress.currentSize) + "/" + Formatter.formatFileSize(getApplicationContext(), progress.totalSize) + ",进度:" + (int) (progress.fraction * 10000.0F));
                        }

                        @Override
                        public void onError(Throwable e) {
                            DialogUtil.closeLoadingDialog(AccountInformationActivity.this);
                            e.printStackTrace();
                            LogUtil.i("上传出错," + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.i("上传完成");
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }
                    });
                    break;
                case 0X0103:
                    // DiskCacheStrategy.NONE makes Glide skip its disk cache for this load. Both
                    // senders of 0X0103 act only after profileData has been set.
                    Glide.with(AccountInformationActivity.this).load(MainActivity.profileData.getAvatar()).diskCacheStrategy(DiskCacheStrategy.NONE).into(headPortraitIv);
                    break;
            }
        }
    };

    private UCrop applyCropOptions(UCrop uCrop) {
        // Quality 90 applies to the JPEG that UCrop writes to the cache target; hiding the bottom
        // controls removes UCrop's lower control bar.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(true);//隐藏底部控件
        options.setFreeStyleCropEnabled(true);//自由拉伸比例
        return uCrop.withOptions(options);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the result to EasyPermissions lets it call onPermissionsGranted or
        // onPermissionsDenied and, once every permission of a request is granted, rerun the method
        // annotated with that request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotated methods already resume the gallery or camera path after a
     * grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a permanent denial the system prompt no longer appears, so the user is sent toward
        // the app's settings screen; a plain denial leaves the screen unchanged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * 检查读写权限
     */
    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 检查拍照权限
     */
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, cameraPermissions);
    }

    private void showCropError(Intent data) {
        // Toasts UCrop's error message, or a fixed text when UCrop attached no error.
        Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            ToastHelper.showToast(cropError.getMessage());
        } else {
            ToastHelper.showToast("Unexpected error");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from a child screen.
        KeyBoardUtils.hiddenKeyboart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing pending messages and nulling the field stops queued redraws and uploads;
            // the worker thread and requestCallback check the field for null before using it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
