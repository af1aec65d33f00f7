package com.welrelin.mall.base.model;

/**
 * Reply of tokenLive, checked at startup.
 */
public class TokenLiveModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The JSON key is isToken, read through isIsToken().
     */
    public static class DataBean {

        private int tokenType;
        private boolean isToken;

        public int getTokenType() {
            return tokenType;
        }

        public boolean isIsToken() {
            return isToken;
        }
    }
}
