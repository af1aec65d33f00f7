package com.welrelin.mall.base.model;

import java.util.List;

/**
 * Reply of wallet/list, one page of recharge or withdrawal orders.
 */
public class WalletListModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int totalPage;
        private int pageCurrent;
        private List<DataListBean> dataList;

        public int getTotalPage() {
            return totalPage;
        }

        public int getPageCurrent() {
            return pageCurrent;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * Amounts and time are shown as sent. realCnyNum is spelt this way here, unlike the
         * detail reply's realCNYNum.
         */
        public static class DataListBean {

            private int id;
            /**
             * 1 recharge, 2 withdrawal.
             */
            private int cashType;
            /**
             * 1 unpaid, 2 confirming, 3 success, 4 cancelled, 5 timed out, 6 rejected.
             */
            private int orderStatus;
            private String createTime;
            private String cashNum;
            private String realCnyNum;

            public int getId() {
                return id;
            }

            public int getCashType() {
                return cashType;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCashNum() {
                return cashNum;
            }

            public String getRealCnyNum() {
                return realCnyNum;
            }
        }
    }
}
