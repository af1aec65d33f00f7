/*
 * Gson parses a response into this class. Its data object holds the wallet balance figures, the
 * rates and the service charge, all as strings in the server's format. Only DataBean implements
 * Serializable here, so it alone can be put into a Bundle or Intent.
 */
package com.welrelin.mall.base.model;

import java.io.Serializable;

public class MyWalletModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable lets the data object be passed between screens on its own, without the outer
     * response wrapper.
     */
    public static class DataBean implements Serializable{
        /**
         * Amounts are strings, so formatting and precision come from the server; parse them before
         * doing arithmetic.
         */
        private String balance;
        private String freezeBalance;//冻结金额
        private String healthBalance;//健康基金
        private String frozenCashBal;//冻结现金账户
        private String gbkBalance;
        /**
         * Gson fills these two rates from keys of exactly these names, including their
         * capitalization.
         */
        private String gbkCNYRate;
        private String tradeGBKToCNYRate;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getFreezeBalance() {
            return freezeBalance;
        }

        public void setFreezeBalance(String freezeBalance) {
            this.freezeBalance = freezeBalance;
        }

        public String getHealthBalance() {
            return healthBalance;
        }

        public void setHealthBalance(String healthBalance) {
            this.healthBalance = healthBalance;
        }

        public String getFrozenCashBal() {
            return frozenCashBal;
        }

        public void setFrozenCashBal(String frozenCashBal) {
            this.frozenCashBal = frozenCashBal;
        }

        public String getGbkBalance() {
            return gbkBalance;
        }

        public String getGbkCNYRate() {
            return gbkCNYRate;
        }

        public void setGbkCNYRate(String gbkCNYRate) {
            this.gbkCNYRate = gbkCNYRate;
        }

        public String getTradeGBKToCNYRate() {
            return tradeGBKToCNYRate;
        }

        public void setTradeGBKToCNYRate(String tradeGBKToCNYRate) {
            this.tradeGBKToCNYRate = tradeGBKToCNYRate;
        }

        public void setGbkBalance(String gbkBalance) {
            this.gbkBalance = gbkBalance;
        }

        /**
         * Declared after the methods, but Gson maps fields by name, so their position in the class
         * has no effect on parsing.
         */
        private String serviceCharge;//可变手续费

        public String getServiceCharge() {
            return serviceCharge;
        }

        public void setServiceCharge(String serviceCharge) {
            this.serviceCharge = serviceCharge;
        }

        /**
         * Stays null when the key is missing, unlike a parsed zero, so callers can tell the two
         * apart.
         */
        private String rewardBalance;

        public String getRewardBalance() {
            return rewardBalance;
        }

        public void setRewardBalance(String rewardBalance) {
            this.rewardBalance = rewardBalance;
        }
    }
}
