package com.welrelin.mall.base.model;

/**
 * Reply of the password login. Despite the name, data is an object holding the token.
 */
public class StringModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
