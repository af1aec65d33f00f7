package com.welrelin.mall.base.model;

import java.util.List;

/**
 * Reply of order/seeExpress: the carrier and its tracking steps.
 */
public class SeeExpressModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 3 signed for, 4 problem parcel, anything else in transit.
         */
        private int state;
        private String logisticsCompany;
        private String logisticCode;
        private String serviceTelephone;
        private List<TraceBean> trace;

        public int getState() {
            return state;
        }

        public String getLogisticsCompany() {
            return logisticsCompany;
        }

        public String getLogisticCode() {
            return logisticCode;
        }

        public String getServiceTelephone() {
            return serviceTelephone;
        }

        public List<TraceBean> getTrace() {
            return trace;
        }

        /**
         * Both values are shown as text, newest step first.
         */
        public static class TraceBean {

            private String acceptStation;
            private String acceptTime;

            public String getAcceptStation() {
                return acceptStation;
            }

            public String getAcceptTime() {
                return acceptTime;
            }
        }
    }
}
