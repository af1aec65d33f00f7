package com.welrelin.mall.base.model;

/**
 * The envelope every reply shares. It is also handed to Gson on its own for replies that carry
 * nothing but code and msg, so it stays concrete with the default constructor.
 */
public class BaseModel {

    /**
     * 0 means success and -100 a logged-out token; any other value is an error described by msg.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
