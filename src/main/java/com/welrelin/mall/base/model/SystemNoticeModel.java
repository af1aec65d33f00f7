/*
 * One page of notices. Gson fills the page counters and rows by field name, and a row can be
 * passed on by itself because it is Serializable.
 */
package com.welrelin.mall.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of notice, one page of notices.
 */
public class SystemNoticeModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Paging works as in the other list replies: pageCurrent equal to totalPage marks the last
         * page.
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

        /**
         * Serializable, because a notice travels whole in an Intent to the content screen.
         */
        public static class DataListBean implements Serializable {

            /**
             * Each row serializes without its enclosing page, because the nested class is static
             * and holds no reference to DataBean.
             */
            private String title;
            /**
             * Epoch milliseconds.
             */
            private long createTime;
            private String content;

            public String getTitle() {
                return title;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
