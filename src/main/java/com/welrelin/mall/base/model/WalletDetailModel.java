package com.welrelin.mall.base.model;

/**
 * Reply of wallet/detail: one recharge or withdrawal order with both sides' accounts. Everything
 * but the three codes is shown as the text the server sent.
 */
public class WalletDetailModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        /**
         * 1 unpaid, 2 confirming, 3 success, 4 cancelled, 5 timed out, 6 rejected.
         */
        private int orderStatus;
        /**
         * 1 WeChat, 2 Alipay, 3 bank card.
         */
        private int paymentWay;
        private String orderNum;
        private String createTime;
        private String cancelTime;
        private String cashNum;
        /**
         * Spelt realCNYNum here, unlike the list reply's realCnyNum.
         */
        private String realCNYNum;
        /**
         * The fee percentage of a withdrawal; the wallet reply calls it serviceCharge.
         */
        private String serviceChange;
        private String remark;
        /**
         * The wechat, alipay and bank fields are the user's own account.
         */
        private String wechatName;
        private String wechatAccount;
        private String wechatUrl;
        private String alipayName;
        private String alipayAccount;
        private String alipayUrl;
        private String bankRealName;
        private String bankName;
        private String bankAddress;
        private String bankNum;
        /**
         * The company fields are the company's account: where a recharge is paid to, or who paid a
         * withdrawal.
         */
        private String companyAccountName;
        private String companyWechatAccount;
        private String companyWechatUrl;
        private String companyAliAccount;
        private String companyAliUrl;
        private String companyBankName;
        private String companyBankAddress;
        private String companyBankNum;

        public int getId() {
            return id;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getPaymentWay() {
            return paymentWay;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getCashNum() {
            return cashNum;
        }

        public String getRealCNYNum() {
            return realCNYNum;
        }

        public String getServiceChange() {
            return serviceChange;
        }

        public String getRemark() {
            return remark;
        }

        public String getWechatName() {
            return wechatName;
        }

        public String getWechatAccount() {
            return wechatAccount;
        }

        public String getWechatUrl() {
            return wechatUrl;
        }

        public String getAlipayName() {
            return alipayName;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public String getAlipayUrl() {
            return alipayUrl;
        }

        public String getBankRealName() {
            return bankRealName;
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

        public String getCompanyAccountName() {
            return companyAccountName;
        }

        public String getCompanyWechatAccount() {
            return companyWechatAccount;
        }

        public String getCompanyWechatUrl() {
            return companyWechatUrl;
        }

        public String getCompanyAliAccount() {
            return companyAliAccount;
        }

        public String getCompanyAliUrl() {
            return companyAliUrl;
        }

        public String getCompanyBankName() {
            return companyBankName;
        }

        public String getCompanyBankAddress() {
            return companyBankAddress;
        }

        public String getCompanyBankNum() {
            return companyBankNum;
        }
    }
}
