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
import com.lzy.okgo.i.d;
import com.lzy.okgo.j.a_2;

import java.io.File;
import java.util.Set;

import okhttp3.ac;
import okhttp3.e;
import okhttp3.s;

import org.greenrobot.eventbus.c;

public class DownloadApkManager<T> {

    private String apkName = "ATCMallRelease.apk";
    private ProgressDialog progressDialog;
    private Context context;
    private final int PRO = 10;
    private int progress = 0;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 10: //更新进度条
                    if(progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.setProgress(progress);//设置进度条位置
                    }
                    break;
                case 4: //显示进度条
                    openProgressDialog("正在下载...","下载进度...");
                    break;
                case 5: //安装apk
                    dismissDialog();
                    handler.removeCallbacksAndMessages(null);
                    c.a().d(new BaseEvent<T>(BaseEventBusHelper.EVENT_INSTALLAPK));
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
        progress=(progress<=0)?0:progress;
        progressDialog.setProgress(progress);//设置进度条位置
        if(handler!=null){
            handler.sendEmptyMessage(PRO);
        }
    }
    private void dismissDialog(){
        if(handler!=null){
            handler.removeMessages(PRO);
        }
        if(progressDialog!=null){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            progressDialog=null;
        }
    }
    protected <T> void handleError(d<T> data) {
        if (data == null) return;
        if (data.b() != null) {
            data.b().printStackTrace();
        }
        e call = data.c();
        if (call != null) {
            LogUtil.e("请求失败  请求方式：" + call.a().b() + "\nurl：" + call.a().a());
            s headers = call.a().c();
            Set<String> names = headers.b();
            StringBuilder builder = new StringBuilder();
            for (String name : names) {
                builder.append(name).append(" ： ").append(headers.a(name)).append("\n");
            }
            LogUtil.e(builder.toString());
        } else {
            LogUtil.e("--");
        }
        LogUtil.e("--");
        ac response = data.d();
        if (response != null) {
            s headers = response.e();
            Set<String> names = headers.b();
            StringBuilder builder = new StringBuilder();
            builder.append("stateCode ： ").append(response.b()).append("\n");//响应码
            for (String name : names) {
                builder.append(name).append(" ： ").append(headers.a(name)).append("\n");
            }
            LogUtil.e(builder.toString());
        } else {
            LogUtil.e("--");
        }
    }
    /**
     * 根据url 下载最新apk
     */
    private <T> void downloadApk(String url) {
        File path = new File(UrlPathHelper.PATH_APK);
        if(!path.exists()){
            path.mkdirs();
        }
        File tarFile = new File(UrlPathHelper.PATH_APK+apkName);
        if(tarFile.exists()){
            tarFile.delete();
        }
        ((a_2) ((a_2) com.lzy.okgo.a_2.a(url)
                .a(Integer.valueOf(6553889)))
                .a("Connection","close"))//显式关闭长连接
                .a(new com.lzy.okgo.c.c(UrlPathHelper.PATH_APK,apkName){
                    @Override
                    public void onStart(com.lzy.okgo.j.a.d<File, ? extends com.lzy.okgo.j.a.d> request) {
                        if(handler!=null){
                            handler.sendEmptyMessage(4);//由主线程刷新UI
                        }
                    }
                    @Override
                    public void onSuccess(d<File> response) {
                        if(handler!=null){
                            handler.sendEmptyMessage(5);//由主线程刷新UI
                        }
                    }
                    @Override
                    public void onError(d<File> response) {
                        handleError(response);
                        handler.sendMessage(handler.obtainMessage(6,"下载出错"));
                    }
                    @Override
                    public void downloadProgress(com.lzy.okgo.i.c progress) {
                        DownloadApkManager.this.progress =(int)(progress.f*100);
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
