/*
 * Carries one page of order/list. Gson fills the page counters and the order rows by field name,
 * and the getters only read them back.
 */
package com.welrelin.mall.base.model;

import java.util.List;

/**
 * Reply of order/list, one page of orders.
 */
public class OrderListModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The next page to ask for is pageCurrent + 1, up to totalPage.
     */
    public static class DataBean {

        /**
         * With pageCurrent 2 and totalPage 3, one more page remains; at 3 of 3, paging stops.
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
             * A numeric id, separate from the text orderNum.
             */
            private int orderId;
            private String orderNum;
            /**
             * Epoch milliseconds.
             */
            private long createTime;
            private String title;
            private int quantity;
            private String payPrice;
            private String imgUrl;
            /**
             * 2 means entrusted, which offers cancelling the entrustment and picking up.
             */
            private int fictitiousOrderStatus;
            private String weituoDate;

            public int getOrderId() {
                return orderId;
            }

            public String getOrderNum() {
                return orderNum;
            }

            /**
             * A long, because epoch milliseconds overflow an int.
             */
            public long getCreateTime() {
                return createTime;
            }

            public String getTitle() {
                return title;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getPayPrice() {
                return payPrice;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getFictitiousOrderStatus() {
                return fictitiousOrderStatus;
            }

            public String getWeituoDate() {
                return weituoDate;
            }
        }
    }
}
