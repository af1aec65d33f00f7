/*
 * Collects three identity-document photos (front, back and hand-held) and submits them with the
 * name and number passed in the launching intent. Tapping a photo slot records its type in
 * pendingImageType and opens a bottom dialog for camera or gallery. Each choice checks its
 * permissions and starts an external activity, and onActivityResult passes the image on to a
 * free-style crop. The cropped file is copied on a background thread and handed to uiHandler as
 * message 258 for upload, and the returned URL comes back as message 259, which stores it in the
 * slot chosen earlier. The submit button posts the three URLs once all are set, and on success it
 * broadcasts an account event and finishes with RESULT_OK.
 */
package com.welrelin.mall.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.FileUploadModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.ImageUtils;
import com.welrelin.mall.tools.LogUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.SYDialog;
import com.lzy.okgo.model.Progress;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ValidateIdentityImageActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Holds -1 until a slot is tapped, then 1 for front, 2 for back or 3 for hand-held. It is read
     * only when message 259 arrives, not when the upload starts.
     */
    private int   pendingImageType = -1;
    /**
     * Target of the camera capture, set by startCamera or captureWithMediaStore and read back in
     * onActivityResult, because the camera writes to EXTRA_OUTPUT instead of returning data.
     * captureWithMediaStore deletes the previous MediaStore row before inserting a new one.
     */
    private Uri   captureImageUri;
    private final int pickImageRequestCode       = 512;
    private final int captureImageRequestCode    = 514;
    private final int storagePermissionRequestCode = 515;
    private final int cameraPermissionRequestCode = 516;
    /**
     * The camera path needs both permissions, while the gallery path checks only storage.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * Filled only from successful uploads, and all three must be non-empty before submit is
     * allowed.
     */
    private String frontImageUrl;    // 正面照
    private String backImageUrl;     // 反面照
    private String handHeldImageUrl; // 手持照
    @BindView(R.id.hand_held_documents_iv)
    ImageView handHeldDocumentsIv;
    @BindView(R.id.document_front_iv)
    ImageView documentFrontIv;
    @BindView(R.id.document_back_iv)
    ImageView documentBackIv;

    private String idName;
    private String idNumber;
    /**
     * Shared by the upload and the submit requests and told apart by result type: FileUploadModel
     * comes from an upload and SimpleModel from the submit. Every branch, and showError, closes
     * the loading dialog opened before the request.
     */
    private JsonRequestCallBack requestCallBack = new JsonRequestCallBack() {
        @Override
        public void showResult(Object result, String taskId) {
            if (result instanceof FileUploadModel) {
                FileUploadModel fileUploadModel = (FileUploadModel) result;
                DialogUtil.closeLoadingDialog(ValidateIdentityImageActivity.this);
                if (fileUploadModel.getCode() == 0) {
                    // The URL is handed to the handler as message 259, which stores it in the slot
                    // given by pendingImageType, while the screen is still open.
                    if (uiHandler == null)
                        return;
                    Message message = uiHandler.obtainMessage(259);
                    message.obj = fileUploadModel.getData().getResourceURL();
                    uiHandler.sendMessage(message);
                } else {
                    ToastHelper.showToast(fileUploadModel.getMsg());
                }
            } else if (result instanceof SimpleModel) {
                SimpleModel simpleModel = (SimpleModel) result;
                DialogUtil.closeLoadingDialog(ValidateIdentityImageActivity.this);
                if (simpleModel.getCode() == 0) {
                    // On success the data field carries the message text, which is cast to String
                    // and shown.
                    ToastHelper.showToast((String) simpleModel.getData());
                    // Notifies subscribers of account information before this screen closes.
                    EventBus.getDefault().post(new BaseEvent(BaseEventBusHelper.EVENT_AccountInFormation));
                    SystemClock.sleep(500);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showToast(simpleModel.getMsg());
                }
            }
        }

        @Override
        public void showError(String message, String taskId) {
            DialogUtil.closeLoadingDialog(ValidateIdentityImageActivity.this);
            ToastHelper.showToast(message);
        }
    };
    /**
     * Process the message passed inside the handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Three message codes are handled: 258 carries the copied File and starts the upload,
            // 257 carries an error text from the copy thread, and 259 carries the uploaded URL.
            switch (msg.what) {
                case 259:
                    // Any other value, such as -1, drops the URL without storing it.
                    if (pendingImageType == 1) {
                        frontImageUrl = (String) msg.obj;
                        loadImage(frontImageUrl, documentFrontIv);
                    } else if (pendingImageType == 2) {
                        backImageUrl = (String) msg.obj;
                        loadImage(backImageUrl, documentBackIv);
                    } else if (pendingImageType == 3) {
                        handHeldImageUrl = (String) msg.obj;
                        loadImage(handHeldImageUrl, handHeldDocumentsIv);
                    }
                    break;
                case 257:
                    DialogUtil.closeLoadingDialog(ValidateIdentityImageActivity.this);
                    ToastHelper.showToast((String) msg.obj);
                    break;
                case 258:
                    File upFile = (File) msg.obj;
                    // Sends the file under the field name fileContent to the users base path plus
                    // fileUpload, and the parsed FileUploadModel arrives in requestCallBack.
                    new JsonRequest(requestCallBack).uploadFile(UrlPathHelper.getUsers() + "fileUpload",
                            "fileContent", upFile, FileUploadModel.class, new Consumer<Disposable>() {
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
                                    // The fraction times 10000 is logged as hundredths of a
                                    // percent, so a fraction of 0.4567 logs as 4567.
                                    LogUtil.i("downloadLength:" + Formatter.formatFileSize(getApplicationContext(), progress.currentSize)
                                            + "/" + Formatter.formatFileSize(getApplicationContext(), progress.totalSize) + ",进度:" + (int) (progress.fraction * 10000));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Closes the loading dialog so the screen is not left blocked,
                                    // and the error itself is only logged.
                                    DialogUtil.closeLoadingDialog(ValidateIdentityImageActivity.this);
                                    e.printStackTrace();
                                    LogUtil.i("上传出错," + e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    LogUtil.i("上传完成");
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setTitle("提交证件照");
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        Intent intent = getIntent();
        // With an intent present, idName and idNumber are taken as they are, even if the extras
        // are absent, and are sent unchanged on submit.
        if (intent == null) {
            finish();
            return;
        }
        idName = intent.getStringExtra("idName");
        idNumber = intent.getStringExtra("idNumber");
    }

    @OnClick({R.id.hand_held_documents_layout, R.id.document_front_layout, R.id.document_back_layout,
            R.id.login_btn})
    public void onViewClicked(View view) {
        // Each photo slot passes its own type code to the picker: front 1, back 2 and hand-held 3.
        switch (view.getId()) {
            case R.id.hand_held_documents_layout:
                showPickerDialog(3);
                break;
            case R.id.document_front_layout:
                showPickerDialog(1);
                break;
            case R.id.document_back_layout:
                showPickerDialog(2);
                break;
            case R.id.login_btn:
                // Submitting needs all three uploads to have returned a URL.
                if (TextUtils.isEmpty(frontImageUrl) || TextUtils.isEmpty(backImageUrl) || TextUtils.isEmpty(handHeldImageUrl)) {
                    ToastHelper.showToast(R.string.upload_the_photo_first);
                    return;
                }
                DialogUtil.createLoadingDialog(this, getString(R.string.submit_progress));

                // pictureOne, pictureTwo and pictureThree are the front, back and hand-held URLs,
                // and authType is fixed at 1.
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put("pictureOne", frontImageUrl);
                objectMap.put("pictureTwo", backImageUrl);
                objectMap.put("pictureThree", handHeldImageUrl);
                objectMap.put("authType", 1);
                objectMap.put("authNum", idNumber);
                objectMap.put("authName", idName);

                // The response is parsed as SimpleModel and handled in requestCallBack.
                new JsonRequest(requestCallBack).postJson(UrlPathHelper.getSys() + "authentication", true,
                        GsonUtil.createJson(objectMap), SimpleModel.class);
                break;
            default:
                break;
        }
    }

    /**
     * Load the image from the specified imageUrl to imageView.
     *
     * @param imageUrl  the image path
     * @param imageView the imageView to display the image.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        // Skips a null URL, or a view that is not bound.
        if (imageUrl == null || imageView == null) {
            return;
        }
        ImageUtils.loadImage(this, imageUrl, imageView);
    }

    /**
     * 复制到PATH_IMAGE 文件夹中
     */
    private File copyUriToFile(Uri resultUri) throws Exception {
        // The copy takes the URI's last path segment as its name and reads from getPath, so it
        // expects a file URI. With the crop output used here, the cache file
        // AtcMallCropAuthenticationImage.jpg is copied to PATH_IMAGE under the same name.
        String name = resultUri.getLastPathSegment();
        File dest = new File(UrlPathHelper.PATH_IMAGE, name);
        ImageUtils.copyFile(resultUri.getPath(), dest);
        return dest;
    }

    /**
     * Opens a loading dialog that stays up until message 257 or the upload callbacks close it.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri == null) {
            ToastHelper.showToast("无法检索裁剪的图像");
            return;
        }
        DialogUtil.createLoadingDialog(this, "图片压缩上传中...");
        // The copy runs off the main thread, and its outcome returns through uiHandler so that the
        // views and the upload are touched only in handleMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = copyUriToFile(resultUri);
                    // The screen may have been closed during the copy, which clears uiHandler.
                    if (file != null && uiHandler != null) {
                        Message message = uiHandler.obtainMessage(258);
                        message.obj = file;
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
    }

    private void handleCropError(Intent result) {
        Throwable throwable = UCrop.getError(result);
        if (throwable != null) {
            LogUtil.e("handleCropError: ", throwable);
            ToastHelper.showToast(throwable.getMessage());
        } else {
            ToastHelper.showToast("Unexpected error");
        }
    }

    /**
     * The annotation value matches storagePermissionRequestCode, so EasyPermissions calls this
     * again after a grant and the gallery then opens.
     */
    @AfterPermissionGranted(515)
    public void select_photo() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_external_storage),
                    storagePermissionRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    @AfterPermissionGranted(516)
    public void checkCameraPermission() {
        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            // The photo goes to the external storage root, named by the current time in
            // milliseconds followed by AtcMallPicture.jpg, so each capture gets a new name.
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + "AtcMallPicture.jpg";
            startCamera(filePath);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_camera),
                    cameraPermissionRequestCode,
                    requiredPermissions);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        LogUtil.d("onPermissionsGranted:" + requestCode + ":" + list.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // A plain denial does nothing, and the user can tap again. Only a permanent denial sends
        // them to the app settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    // Start the gallery application for picking an image.
    private void openGallery() {
        // The picked image's URI comes back in data.getData() under pickImageRequestCode.
        startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
                pickImageRequestCode
        );
    }

    /**
     * 删除已存在的同名文件后启动相机拍照
     */
    private void startCamera(String filePath) {
        // Removes any file already at the path before the camera writes to it.
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureWithMediaStore(filePath);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(filePath);
            captureImageUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri);
            startActivityForResult(intent, captureImageRequestCode);
        }
    }

    /**
     * 7.0后使用拍照
     */
    private void captureWithMediaStore(String filePath) {
        try {
            // Deletes the row left by the previous capture. A failure here is logged and ignored
            // so the capture can still go ahead.
            if (captureImageUri != null) {
                getContentResolver().delete(captureImageUri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ContentValues contentValuesTest = new ContentValues(1);
            contentValuesTest.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
            // The DATA column points the new MediaStore row at the chosen file path.
            contentValuesTest.put(MediaStore.Images.ImageColumns.DATA, filePath);
            captureImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValuesTest);
            // If the insert returns no URI, the camera is not started.
            if (captureImageUri == null) {
                ToastHelper.showToast("SD卡读取失败，无法进行拍照");
                return;
            }
            LogUtil.e("插入路径" + captureImageUri.getPath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Grants the camera app read and write access to the content URI so that it can save
            // the photo there.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // set the output image uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri);
            // set the image quality to high
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, captureImageRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast("SD卡读取失败，无法进行拍照");
        }
    }

    private void showPickerDialog(int viewId) {
        // Set before the user chooses, so cancelling the dialog leaves the new type in place.
        pendingImageType = viewId;
        new SYDialog.Builder(this)
                .setDialogView(R.layout.layout_bottom_up)
                .setWindowBackgroundP(0.5f)
                .setAnimStyle(R.style.AnimUp)
                .setCancelableOutSide(true)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        view.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                checkCameraPermission();
                            }
                        });
                        view.findViewById(R.id.btn_select_photo).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                select_photo();
                            }
                        });
                        view.findViewById(R.id.btn_cancel_dialog).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).setScreenWidthP(1.0f).setGravity(Gravity.BOTTOM).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results go on, and cancelled picks, captures and crops are ignored. The
        // chain runs from pick or capture to startCrop, then through UCrop.REQUEST_CROP to
        // handleCropResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case pickImageRequestCode:
                    Uri selectedImage = data.getData();
                    startCrop(selectedImage);
                    break;
                case captureImageRequestCode:
                    startCrop(captureImageUri);
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        }
        // Crop failures come back with UCrop.RESULT_ERROR instead of RESULT_OK, so they are
        // checked apart from the request-code switch.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    private void startCrop(Uri uri) {
        // A null source, as from a capture with no stored URI, stops the crop with a toast.
        if (uri == null) {
            ToastHelper.showToast(R.string.toast_cannot_retrieve_selected_image);
            return;
        }
        //如果路径已经存在则需要把以前的删掉
        String name = "AtcMallCropAuthenticationImage.jpg";
        String root = UrlPathHelper.PATH_IMAGE;
        File file = new File(root);
        // Creates PATH_IMAGE when it is missing, and otherwise deletes root + name.
        if (!file.exists()) {
            LogUtil.createDipPath(root);
        } else {
            new File(root + name).delete();
        }
        // The crop is written to the app cache under a fixed name, and handleCropResult later
        // copies it into PATH_IMAGE.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), name)))
                .withAspectRatio(0, 0);

        uCrop = applyCropOptions(uCrop);

        uCrop.start(this);
    }

    /**
     * Crops are saved as JPEG at quality 90, with the bottom controls hidden and a free-form crop
     * frame.
     */
    private UCrop applyCropOptions(UCrop uCrop) {
        final UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        uCrop = uCrop.withOptions(options);
        return uCrop;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages and clears the field. The copy thread and requestCallBack check
        // for null before posting, so late results are discarded.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_validate_identity_image;
    }
}
