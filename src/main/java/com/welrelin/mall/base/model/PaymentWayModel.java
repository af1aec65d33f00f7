package com.welrelin.mall.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of payment-way, where data is the list of bound payout methods.
 */
public class PaymentWayModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, because a method travels in an Intent to its settings screen. WeChat and
     * Alipay use realName, payAccount and pictureUrl; a bank card uses the bank fields.
     */
    public static class DataBean implements Serializable {

        private int id;
        /**
         * 1 WeChat, 2 Alipay, 3 bank card.
         */
        private int paymentWay;
        private String realName;
        private String payAccount;
        private String pictureUrl;
        private String bankUserName;
        private String bankName;
        private String bankAddress;
        private String bankNum;

        public int getId() {
            return id;
        }

        public int getPaymentWay() {
            return paymentWay;
        }

        public String getRealName() {
            return realName;
        }

        public String getPayAccount() {
            return payAccount;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getBankUserName() {
            return bankUserName;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankAddress() {
            return bankAddress;
        }

        public String getBankNum() {
            return bankNum;
        }
    }
}
