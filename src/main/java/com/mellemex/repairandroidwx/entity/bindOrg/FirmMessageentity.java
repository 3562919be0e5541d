/*
 * Reply of getFirmMessage: BaseResponse's code and message plus one firm as data. The firm's id,
 * name and address have getters only, so they are read-only once Gson has filled them.
 */
package com.mellemex.repairandroidwx.entity.bindOrg;

import com.mellemex.repairandroidwx.base.BaseResponse;

/**
 * Basic details of the firm that the user is bound to.
 */
public class FirmMessageentity extends BaseResponse {

    /**
     * Null when the reply has no data object, so check it before reading the firm.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }
    }
}
