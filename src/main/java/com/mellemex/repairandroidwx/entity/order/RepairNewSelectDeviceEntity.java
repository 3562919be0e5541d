/*
 * Response model whose data is a list of SubDictBean nodes. Each node can hold further nodes in
 * subDict, so the data forms a tree, and isUnfold is an expand flag kept with each node and
 * changed through setUnfold.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class RepairNewSelectDeviceEntity extends BaseResponse {


    /**
     * Null until setData is called.
     */
    private List<SubDictBean> data;

    public List<SubDictBean> getData() {
        return data;
    }

    public void setData(List<SubDictBean> data) {
        this.data = data;
    }

    public static class SubDictBean {
        /**
         * Stays 0 when never set.
         */
        private int appCallFlag;
        private String dictValue;
        private String icon;
        private String id;
        private String name;
        private String param;
        private String superId;
        private String url;
        /**
         * Has no initial value, so a leaf node may hold null here instead of an empty list; code
         * walking the tree has to check for both.
         */
        private List<SubDictBean> subDict;
        /**
         * Starts true, so every new node reports itself expanded until setUnfold(false) is called.
         */
        private boolean isUnfold = true;
        public boolean isUnfold() {
            return isUnfold;
        }

        public void setUnfold(boolean unfold) {
            isUnfold = unfold;
        }

        public int getAppCallFlag() {
            return appCallFlag;
        }

        public String getDictValue() {
            return dictValue;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getParam() {
            return param;
        }

        /**
         * Returns the stored list itself, so changes made to it change this node.
         */
        public List<SubDictBean> getSubDict() {
            return subDict;
        }

        public String getSuperId() {
            return superId;
        }

        public String getUrl() {
            return url;
        }

        public void setAppCallFlag(int appCallFlag) {
            this.appCallFlag = appCallFlag;
        }

        public void setDictValue(String dictValue) {
            this.dictValue = dictValue;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public void setSubDict(List<SubDictBean> subDict) {
            this.subDict = subDict;
        }

        public void setSuperId(String superId) {
            this.superId = superId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
