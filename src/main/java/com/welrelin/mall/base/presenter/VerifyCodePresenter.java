/*
 * Static helpers for verification-code requests under the users path. One POSTs the mobile number
 * and isRand flag to validationMsg. The other GETs tokenMsg with the code type as msgType.
 */
package com.welrelin.mall.base.presenter;

import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.tools.UrlPathHelper;

public class VerifyCodePresenter {

    public static void putMobileVerifyCode(String mobile, boolean isRand, JsonRequestCallBack requestCallBack,Class mClass){
        new JsonRequest<>(requestCallBack).postJson(UrlPathHelper.getUsers()+"validationMsg",isRand,mobile,mClass);
    }

    public static void getMobileVerifyCode(int mobileCodeType, JsonRequestCallBack requestCallBack,Class mClass) {
        new JsonRequest<>(requestCallBack).getJson(UrlPathHelper.getUsers()+"tokenMsg?msgType="+mobileCodeType,mClass);
    }
}
