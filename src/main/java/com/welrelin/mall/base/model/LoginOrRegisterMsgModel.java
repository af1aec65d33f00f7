package com.welrelin.mall.base.model;

import java.io.Serializable;

/**
 * Reply of loginOrRegisterMsg and validateLoginOrRegisterMsg.
 */
public class LoginOrRegisterMsgModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, because it travels in an Intent to the code check screen.
     */
    public static class DataBean implements Serializable {

        /**
         * After sending the code: 1 registered, anything else new. After checking it: 3 logged
         * in, 4 must register.
         */
        private int opType;
        private String validateKey;
        private String token;

        public int getOpType() {
            return opType;
        }

        public String getValidateKey() {
            return validateKey;
        }

        public String getToken() {
            return token;
        }
    }
}
