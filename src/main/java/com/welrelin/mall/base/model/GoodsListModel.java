package com.welrelin.mall.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of goods/list: the market and wholesale lists side by side. goodTitile keeps the server's
 * spelling, because Gson matches it by name.
 */
public class GoodsListModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<WholesaleBean> wholesale;
        private List<MarketBean> market;

        public List<WholesaleBean> getWholesale() {
            return wholesale;
        }

        public List<MarketBean> getMarket() {
            return market;
        }

        /**
         * The same fields as MarketBean, as a class of its own: the list adapter tells the two apart
         * with instanceof, testing this one first.
         */
        public static class WholesaleBean extends MarketBean {
        }

        public static class MarketBean implements Serializable {

            private int id;
            private String goodTitile;
            private int stock;
            /**
             * Prices are only shown, so they are kept as the text the server sent.
             */
            private String price;
            private String originalPrice;
            private String goodImgUrl;

            public int getId() {
                return id;
            }

            public String getGoodTitile() {
                return goodTitile;
            }

            public int getStock() {
                return stock;
            }

            public String getPrice() {
                return price;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public String getGoodImgUrl() {
                return goodImgUrl;
            }
        }
    }
}
