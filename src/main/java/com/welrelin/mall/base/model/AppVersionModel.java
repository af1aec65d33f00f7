/*
 * Holds the app/version reply; Gson fills data and its four fields by name, and the getters only
 * read them.
 */
package com.welrelin.mall.base.model;

/**
 * Reply of app/version. version holds only digits and dots, e.g. "1.0.3".
 */
public class AppVersionModel extends BaseModel {

    /**
     * Stays null if the JSON carries no data value.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int type;
        private String version;
        private String url;
        private String remark;

        public int getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getRemark() {
            return remark;
        }
    }
}
