package com.welrelin.mall.tools;

import com.google.gson.Gson;

public class GsonUtil {

    /**
     * The JSON text of a request body, usually a Map. Map entries whose value is null are left
     * out, as Gson does by default.
     */
    public static String createJson(Object object) {
        return new Gson().toJson(object);
    }
}
