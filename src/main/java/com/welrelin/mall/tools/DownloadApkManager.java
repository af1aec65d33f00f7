/*
 * Offers an update prompt and, once the user confirms, downloads an APK with OkGo into
 * UrlPathHelper.PATH_APK while a horizontal progress dialog tracks it. Each download callback
 * posts a message to the Handler, so dialog work runs on the Handler's looper thread. Code 4 opens
 * the dialog, PRO updates the progress, 5 finishes the download and 6 reports an error. The
 * progress value is shared through a field that downloadProgress writes and the handler reads. On
 * completion the code posts an EVENT_INSTALLAPK event on the default EventBus instead of
 * installing the APK itself.
 */
package com.welrelin.mall.tools;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welrelin.mall.R;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

public class DownloadApkManager<T> {

    /**
     * Fixed file name; any existing file with this name is deleted before each download.
     */
    private String apkName = "ATCMallRelease.apk";
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Message code for progress updates; the other codes are the literals 4, 5 and 6 in
     * handleMessage.
     */
    private final int PRO = 10;
    /**
     * Percentage computed as fraction times 100 and truncated; for example, a fraction of 0.456
     * stores 45.
     */
    private int progress = 0;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Updates only while the dialog is showing, so PRO messages that arrive before
                // code 4 or after dismissal do nothing.
                case PRO: //更新进度条
                    if(progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.setProgress(progress);//设置进度条位置
                    }
                    break;
                case 4: //显示进度条
                    openProgressDialog("正在下载...","下载进度...");
                    break;
                case 5: //安装apk
                    dismissDialog();
                    // Clears every pending message, including late PRO updates, before the install
                    // event is posted.
                    handler.removeCallbacksAndMessages(null);
                    EventBus.getDefault().post(new BaseEvent<T>(BaseEventBusHelper.EVENT_INSTALLAPK));
                    break;
                case 6: //下载出错
                    ToastHelper.showToast((String)msg.obj);
                    dismissDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    public DownloadApkManager(Context context) {
        this.context = context;
    }

    private void openProgressDialog(String title, String message) {
        // Any earlier dialog is dismissed and dropped, so only one progress dialog exists at a
        // time.
        if(progressDialog!=null){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            progressDialog=null;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setTitle(title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//样式设置
        progressDialog.setCancelable(false);//设置进度条是否可以按退回键取消
        progressDialog.setCanceledOnTouchOutside(false);//设置点击进度对话框外的区域对话框不消失
        progressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_apk_progressdialog));
        progressDialog.setMax(100);
        progressDialog.show();
        // Negative values are clamped to 0. A value left over from an earlier download is kept,
        // because nothing resets the field.
        progress=(progress<=0)?0:progress;
        progressDialog.setProgress(progress);//设置进度条位置
        if(handler!=null){
            handler.sendEmptyMessage(PRO);
        }
    }
    private void dismissDialog(){
        if(handler!=null){
            // Drops queued PRO messages aimed at a dialog that is about to be set to null.
            handler.removeMessages(PRO);
        }
        if(progressDialog!=null){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            progressDialog=null;
        }
    }
    /**
     * Only writes to the log: the exception stack trace, the request method, URL and headers, then
     * the response code and headers. It logs -- wherever one of these parts is absent.
     */
    protected <T> void handleError(Response<T> data) {
        if (data == null) return;
        if (data.getException() != null) {
            data.getException().printStackTrace();
        }
        Call call = data.getRawCall();
        if (call != null) {
            LogUtil.e("请求失败  请求方式：" + call.request().method() + "\nurl：" + call.request().url());
            Headers headers = call.request().headers();
            Set<String> names = headers.names();
            StringBuilder builder = new StringBuilder();
            for (String name : names) {
                builder.append(name).append(" ： ").append(headers.get(name)).append("\n");
            }
            LogUtil.e(builder.toString());
        } else {
            LogUtil.e("--");
        }
        LogUtil.e("--");
        okhttp3.Response response = data.getRawResponse();
        if (response != null) {
            Headers headers = response.headers();
            Set<String> names = headers.names();
            StringBuilder builder = new StringBuilder();
            builder.append("stateCode ： ").append(response.code()).append("\n");//响应码
            for (String name : names) {
                builder.append(name).append(" ： ").append(headers.get(name)).append("\n");
            }
            LogUtil.e(builder.toString());
        } else {
            LogUtil.e("--");
        }
    }
    /**
     * 根据url 下载最新apk
     */
    private void downloadApk(String url) {
        // Creates the target directory if it is missing and deletes the previous APK, so
        // FileCallback writes a fresh file.
        File path = new File(UrlPathHelper.PATH_APK);
        if(!path.exists()){
            path.mkdirs();
        }
        File tarFile = new File(UrlPathHelper.PATH_APK+apkName);
        if(tarFile.exists()){
            tarFile.delete();
        }
        OkGo.<File>get(url)
                .tag(6553889)
                .headers("Connection","close")//显式关闭长连接
                .execute(new FileCallback(UrlPathHelper.PATH_APK,apkName){
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        if(handler!=null){
                            handler.sendEmptyMessage(4);//由主线程刷新UI
                        }
                    }
                    @Override
                    public void onSuccess(Response<File> response) {
                        if(handler!=null){
                            handler.sendEmptyMessage(5);//由主线程刷新UI
                        }
                    }
                    @Override
                    public void onError(Response<File> response) {
                        // Error details go only to the log; the user sees a fixed toast through
                        // message 6.
                        handleError(response);
                        handler.sendMessage(handler.obtainMessage(6,"下载出错"));
                    }
                    @Override
                    public void downloadProgress(Progress progress) {
                        // The qualified name is needed because the parameter named progress hides
                        // the field.
                        DownloadApkManager.this.progress =(int)(progress.fraction*100);
                        if(handler!=null){
                            handler.sendEmptyMessage(PRO);//由主线程刷新UI
                        }
                    }
                });
    }

    /**
     * 弹窗提示版本更新
     * @param updateContent 更新内容
     * @param url 下载地址
     */
    public void TipsDialog(String updateContent, final String url){
        // Only a positive button is passed, so the prompt has no negative button. Confirming
        // dismisses the prompt and then starts downloadApk.
        DialogUtil.createDefaultDialog(this.context,
                "版本更新",
                updateContent,
                this.context.getResources().getString(R.string.upgrade_now),
                dialog -> {
                    dialog.dismiss();
                    downloadApk(url);//下载APP
                });
    }

}
