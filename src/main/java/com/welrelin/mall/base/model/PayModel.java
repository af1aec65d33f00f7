/*
 * Gson fills data from the pay/recharge reply by field name. The five strings are read back
 * exactly as the server sent them.
 */
package com.welrelin.mall.base.model;

/**
 * Reply of pay/recharge: the WeChat order, copied into the SDK's PayReq.
 */
public class PayModel extends BaseModel {

    /**
     * Null if the JSON carries no data value.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String prepayid;
        private String noncestr;
        /**
         * Kept as text; nothing here parses it.
         */
        private String timestamp;
        private String sign;
        private String orderId;

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
