/*
 * Reply of getSupplierFirmMessage: a list of firms, each with an id, a name and an xxNum, all
 * read-only once Gson has filled them.
 */
package com.mellemex.repairandroidwx.entity.bindOrg;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

/**
 * Firms found by their enterprise number (xxNum).
 */
public class SupplierFirmMessageentity extends BaseResponse {

    /**
     * Null when the reply has no data array, while an empty array gives an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String xxNum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getXxNum() {
            return xxNum;
        }
    }
}
