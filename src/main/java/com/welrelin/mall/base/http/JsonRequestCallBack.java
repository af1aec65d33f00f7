/*
 * Receives either a parsed result object or an error message, each paired with its task id.
 */
package com.welrelin.mall.base.http;

public interface JsonRequestCallBack {

    void showResult(Object result, String taskId);

    void showError(String message, String taskId);

}
