package com.welrelin.mall.popup.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welrelin.mall.R;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.SYDialog;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.a_2;

import java.util.HashMap;

public class DialogUtil {

    private static HashMap<String, SYDialog> hashMap = new HashMap<>();//存储loaddialog

    public static void createDefaultDialog(Context context, CharSequence title, CharSequence content, CharSequence positive,a_2.b_2 callback){
        createDefaultDialog(context,title,content,positive,callback,"",null);
    }

    public static void createDefaultDialog(Context context, CharSequence title, CharSequence content, CharSequence positive,a_2.b_2 callback,CharSequence negative,a_2.b_2 negativeCallback){
        SYDialog.Builder builder = new SYDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            builder.a(title);
        if (!TextUtils.isEmpty(content))
            builder.b(content);
        if (null!=callback){
            if (TextUtils.isEmpty(positive))
                builder.a(callback);
            else
                builder.a(positive,callback);
        }
        if (null!=negativeCallback){
            if (TextUtils.isEmpty(negative))
                builder.b(negativeCallback);
            else
                builder.b(negative,negativeCallback);
        }
        builder.a();
    }

    public static void createLoadingDialog(Context context, String message){
        closeLoadingDialog(context);
        final SYDialog dialog = new SYDialog.Builder(context)
                .a(R.layout.loading_dialog)
                .b(0.5f)
                .a(false)
                .b(true)
                .a((dialog1, view, position) -> {
                    if (!TextUtils.isEmpty(message)) {
                        ((TextView) view.findViewById(R.id.txt_msg)).setText(message);
                    }
                }).a();
        hashMap.put(context.getClass().getSimpleName(),dialog);
    }

    public static void closeLoadingDialog(Context context){
        try {
            String className = context.getClass().getSimpleName();
            SYDialog dialog = hashMap.get(className);
            if(dialog!=null){
                hashMap.remove(className);
                dialog.dismiss();
            }}catch (Exception e){
            e.printStackTrace();
        }
    }

}
