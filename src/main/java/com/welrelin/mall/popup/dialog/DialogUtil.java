/*
 * Builds SYDialog dialogs: a prompt whose title, content and buttons are each optional, and a
 * loading dialog tracked so it can be closed later. The loading dialog is stored in a static map
 * keyed by the context class's simple name. Because of that key, closeLoadingDialog must be called
 * with a context of the same class. Opening a new loading dialog first closes any dialog already
 * stored under that key.
 */
package com.welrelin.mall.popup.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welrelin.mall.R;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.SYDialog;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;

import java.util.HashMap;

public class DialogUtil {

    /**
     * Holds at most one loading dialog per simple class name, so two contexts of the same class
     * share one slot.
     */
    private static HashMap<String, SYDialog> hashMap = new HashMap<>();//存储loaddialog

    public static void createDefaultDialog(Context context, CharSequence title, CharSequence content, CharSequence positive,IDialog.OnClickListener callback){
        // An empty negative label with a null negative callback means no negative button is added.
        createDefaultDialog(context,title,content,positive,callback,"",null);
    }

    public static void createDefaultDialog(Context context, CharSequence title, CharSequence content, CharSequence positive,IDialog.OnClickListener callback,CharSequence negative,IDialog.OnClickListener negativeCallback){
        SYDialog.Builder builder = new SYDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (!TextUtils.isEmpty(content))
            builder.setContent(content);
        // A button is added only when its callback is non-null. An empty or null label falls back
        // to the builder's overload without a label.
        if (null!=callback){
            if (TextUtils.isEmpty(positive))
                builder.setPositiveButton(callback);
            else
                builder.setPositiveButton(positive,callback);
        }
        if (null!=negativeCallback){
            if (TextUtils.isEmpty(negative))
                builder.setNegativeButton(negativeCallback);
            else
                builder.setNegativeButton(negative,negativeCallback);
        }
        builder.show();
    }

    public static void createLoadingDialog(Context context, String message){
        // Closing first stops put from overwriting a dialog that is still showing and losing track
        // of it.
        closeLoadingDialog(context);
        final SYDialog dialog = new SYDialog.Builder(context)
                .setDialogView(R.layout.loading_dialog)
                .setWindowBackgroundP(0.5f)
                .setCancelableOutSide(false)
                .setCancelable(true)
                .setBuildChildListener((dialog1, view, position) -> {
                    if (!TextUtils.isEmpty(message)) {
                        ((TextView) view.findViewById(R.id.txt_msg)).setText(message);
                    }
                }).show();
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
