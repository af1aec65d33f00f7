/*
 * Gson parses a response into this class; its data object carries four string fields matched to
 * JSON keys by exact field name, while BaseModel supplies code and message.
 */
package com.welrelin.mall.base.model;

public class CustomServiceModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Any field whose key is absent from the JSON stays null, so check it before displaying or
     * using it.
     */
    public static class DataBean {

        private String jsQQ;
        private String kfQQ;
        private String jsWX;
        private String kfWX;

        public String getJsQQ() {
            return jsQQ;
        }

        public void setJsQQ(String jsQQ) {
            this.jsQQ = jsQQ;
        }

        public String getKfQQ() {
            return kfQQ;
        }

        public void setKfQQ(String kfQQ) {
            this.kfQQ = kfQQ;
        }

        public String getJsWX() {
            return jsWX;
        }

        public void setJsWX(String jsWX) {
            this.jsWX = jsWX;
        }

        public String getKfWX() {
            return kfWX;
        }

        public void setKfWX(String kfWX) {
            this.kfWX = kfWX;
        }
    }
}
