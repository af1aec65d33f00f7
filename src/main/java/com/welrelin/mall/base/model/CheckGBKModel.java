/*
 * Gson maps a response onto this class: its data object holds two double fields and one string
 * field, while BaseModel supplies the code and message fields.
 */
package com.welrelin.mall.base.model;

public class CheckGBKModel extends BaseModel{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can build it without an outer instance. Missing keys leave the
     * doubles at 0.0 and gbkNum null.
     */
    public static class DataBean {

        private double moneyGBKRate;
        private double gbkCnyRate;
        private String gbkNum;

        public double getMoneyGBKRate() {
            return moneyGBKRate;
        }

        public void setMoneyGBKRate(double moneyGBKRate) {
            this.moneyGBKRate = moneyGBKRate;
        }

        public double getGbkCnyRate() {
            return gbkCnyRate;
        }

        public void setGbkCnyRate(double gbkCnyRate) {
            this.gbkCnyRate = gbkCnyRate;
        }

        public String getGbkNum() {
            return gbkNum;
        }

        public void setGbkNum(String gbkNum) {
            this.gbkNum = gbkNum;
        }
    }
}
