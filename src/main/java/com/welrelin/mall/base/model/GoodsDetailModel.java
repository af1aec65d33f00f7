package com.welrelin.mall.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of goods/detail. The detail bean is passed on whole to the payment page.
 */
public class GoodsDetailModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, because it travels in an Intent. price and faceValue are doubles, since the
     * payment page computes with them.
     */
    public static class DataBean implements Serializable {

        private int goodId;
        private String goodTitle;
        private int stock;
        private List<String> imgList;
        private double price;
        private double faceValue;
        private String goodImgUrl;

        public int getGoodId() {
            return goodId;
        }

        public String getGoodTitle() {
            return goodTitle;
        }

        public int getStock() {
            return stock;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public double getPrice() {
            return price;
        }

        public double getFaceValue() {
            return faceValue;
        }

        public String getGoodImgUrl() {
            return goodImgUrl;
        }
    }
}
