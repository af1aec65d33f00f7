/*
 * Gson maps the address/defaultAddr JSON by field name into data, and the getters only read the
 * address back.
 */
package com.welrelin.mall.base.model;

/**
 * Reply of address/defaultAddr, used to fill the checkout.
 */
public class DefaultAddrModel extends BaseModel {

    /**
     * Stays null if the JSON carries no data value, so check it before reading fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String phone;
        private String addressDetail;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddressDetail() {
            return addressDetail;
        }
    }
}
