// Stand-in for OkGo 3.0.4 (com.lzy.okgo), not served by any registry: only the members this app calls.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/** Hands the reply body to onSuccess as a String (null when there is no body). */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        return body.string();
    }
}
