package com.welrelin.mall.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of address/list, where data is the list itself.
 */
public class AddressListModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, because an address travels in an Intent to the editor and back to checkout.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private String phone;
        private String addressDetail;
        /**
         * An int, 1 for the default address; the JSON key is isDefault.
         */
        private int isDefault;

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

        public int getIsDefault() {
            return isDefault;
        }
    }
}
