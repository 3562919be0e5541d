/*
 * Reply of getPositionList. Its data is the list of positions that PositionAdapter shows, each
 * with an id and a name.
 */
package com.mellemex.repairandroidwx.entity.bindOrg;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

/**
 * Positions (posts) of a firm.
 */
public class PositionEntity extends BaseResponse {

    /**
     * Null, not empty, when the reply has no data array.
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

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter a position has, so its name can be changed after parsing.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
