package com.welrelin.mall.base.model;

/**
 * Gson fills the fields by name. The three booleans are read through is-getters, so their JSON
 * keys are tradePassword, setAddress and paymentWay.
 */
public class ProfileModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Cached in MainActivity.profileData. nickName and avatar are updated in place after a
     * successful change.
     */
    public static class DataBean {

        private String nickName;
        private String phoneNum;
        /**
         * 0 none, 1 under review, 2 failed, 3 verified.
         */
        private int authStatus;
        private boolean tradePassword;
        private boolean setAddress;
        private boolean paymentWay;
        /**
         * 1 店员, 2 主管, 3 店长, 4 社区代理, 5 市代理.
         */
        private int role;
        private String avatar;
        private String referralCode;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public boolean isTradePassword() {
            return tradePassword;
        }

        public boolean isSetAddress() {
            return setAddress;
        }

        public boolean isPaymentWay() {
            return paymentWay;
        }

        public int getRole() {
            return role;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getReferralCode() {
            return referralCode;
        }
    }
}
