package com.welrelin.mall.base.model;

/**
 * data is kept as Object so Gson accepts whatever JSON value arrives. Callers cast it to String:
 * a success message, or the token after register.
 */
public class SimpleModel extends BaseModel {

    private Object data;

    public Object getData() {
        return data;
    }
}
