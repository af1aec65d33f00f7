/*
 * Declares the callback contract for typed requests: a success carrying a message and model, an
 * error carrying a status code, or an exception carrying status and model.
 */
package com.welrelin.mall.base.http;

import com.welrelin.mall.base.model.BaseModel;

public interface HttpCallBack<T extends BaseModel> {
    /**
     * 服务器成功请求
     */
    void requestSuccess(String message, T result);
    /**
     * 服务器失败请求
     */
    int HTTP_ERROR = -1;
    int HTTP_EXCEPTION = -2;
    void requestError(String message, int status);
    void requestException(String message, int status, T result);
}
