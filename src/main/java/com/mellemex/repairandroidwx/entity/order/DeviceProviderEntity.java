/*
 * Reply of getDeviceSupplierList: a list of suppliers that SupplierAdapter shows by name and phone
 * and hands back when a row is tapped.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

/**
 * Suppliers that repair the devices of one provider, with their service phone.
 */
public class DeviceProviderEntity extends BaseResponse {

    /**
     * Null when the reply lacks data, so check it before passing it to addDataBottom.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * id is not shown in the row but travels with the bean passed to the listener.
         */
        private String id;
        private String name;
        private String phone;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
