package com.welrelin.mall.base.model;

import java.util.List;

/**
 * Reply of couponList, one page of wholesale vouchers.
 */
public class CouponListModel extends BaseModel {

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
         * No voucher field is read, so the item has none; Gson skips the keys it does not know.
         */
        public static class DataListBean {
        }
    }
}
