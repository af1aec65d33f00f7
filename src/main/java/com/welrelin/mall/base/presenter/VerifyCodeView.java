/*
 * Callbacks for a code request: success with data and message, or failure.
 */
package com.welrelin.mall.base.presenter;

public interface VerifyCodeView {

    void onSuccessCode(Object data, String msg);

    void onError(String errorType, String msg);

}
