package com.welrelin.mall.base.model;

/**
 * Reply of fileUpload. The key resourceURL keeps its capitals.
 */
public class FileUploadModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String resourceURL;

        public String getResourceURL() {
            return resourceURL;
        }
    }
}
