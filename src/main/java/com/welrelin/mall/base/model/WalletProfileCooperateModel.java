package com.welrelin.mall.base.model;

/**
 * One class for three replies: wallet/isbinding fills binding, wallet/profileCooperate fills
 * avatar and balance, wallet/transferConfig fills allBonu and bkgeRate.
 */
public class WalletProfileCooperateModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean binding;
        private String avatar;
        /**
         * The amounts are numeric strings, parsed by the screens that compare them.
         */
        private String balance;
        private String allBonu;
        private String bkgeRate;

        public boolean isBinding() {
            return binding;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBalance() {
            return balance;
        }

        public String getAllBonu() {
            return allBonu;
        }

        public String getBkgeRate() {
            return bkgeRate;
        }
    }
}
