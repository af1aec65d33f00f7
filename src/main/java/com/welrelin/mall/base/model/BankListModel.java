package com.welrelin.mall.base.model;

import java.util.List;

/**
 * Reply of bankList: data is the list of bank names.
 */
public class BankListModel extends BaseModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
