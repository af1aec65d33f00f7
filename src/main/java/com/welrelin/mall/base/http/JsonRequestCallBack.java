package com.welrelin.mall.base.http;

/**
 * Both methods get the taskId that the matching request was tagged with.
 */
public interface JsonRequestCallBack {

    void showResult(Object object, String taskId);

    void showError(String str, String taskId);

}
