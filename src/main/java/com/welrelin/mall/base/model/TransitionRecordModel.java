/*
 * One page of ledger rows, filled by Gson by field name. Each row keeps a numeric type, with the
 * time and amount left as the server's text.
 */
package com.welrelin.mall.base.model;

import java.util.List;

/**
 * Reply of transition/record, one page of wallet or GBK ledger entries.
 */
public class TransitionRecordModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * pageCurrent and totalPage drive paging the same way as in the order list.
         */
        private int totalPage;
        private int pageCurrent;
        /**
         * Null if the JSON omits dataList.
         */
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

        public static class DataListBean {

            /**
             * 1 to 23, labelled in the ledger screens.
             */
            private int transType;
            /**
             * Text here, unlike the long epoch milliseconds in order and notice rows, so it is
             * shown as sent.
             */
            private String createTime;
            /**
             * Negative amounts already carry "-".
             */
            private String amount;

            public int getTransType() {
                return transType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
