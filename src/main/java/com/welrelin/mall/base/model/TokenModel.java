package com.welrelin.mall.base.model;

/**
 * Reply of the password login: data holds the token.
 */
public class TokenModel extends BaseModel {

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
