/*
 * Static helpers that each build a fresh JsonRequest with the caller's callback and issue a GET to
 * a path built from UrlPathHelper, passing the given class along to getJson.
 */
package com.welrelin.mall.base.presenter;

import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.tools.UrlPathHelper;

public class ProfilePresenter {

    public static void getProfile(JsonRequestCallBack jsonRequestCallBack, Class mClass){
        new JsonRequest(jsonRequestCallBack).getJson(UrlPathHelper.getUsers()+"profile",mClass);
    }

    public static void requestMoneyType(int type, JsonRequestCallBack jsonRequestCallBack, Class mClass){
        // The zone type goes into the query string unchanged.
        new JsonRequest(jsonRequestCallBack).getJson(UrlPathHelper.getTrade()+"tokenMapping/zoneToken?zoneType="+type,mClass);
    }

    public static void getPaymentWay(JsonRequestCallBack jsonRequestCallBack, Class mClass){
        new JsonRequest(jsonRequestCallBack).getJson(UrlPathHelper.getSys()+"payment-way",mClass);
    }

}
