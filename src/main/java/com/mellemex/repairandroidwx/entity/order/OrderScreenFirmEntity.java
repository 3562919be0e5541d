/*
 * Response model whose data is a list of DataBean entries, each with id, name, type, level and
 * parent fields. Every entry can also hold child entries in dataBeans, so the list can be built
 * into a tree, and isSelect keeps a selection mark per entry.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderScreenFirmEntity extends BaseResponse {


    /**
     * Null until setData is called.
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
        private String simpleName;
        private String orgType;
        private String levelId;
        private String parentId;
        private String orgName;
        /**
         * Starts as an empty ArrayList, so children can be added right after construction and
         * getDataBeans returns null only if setDataBeans was given null.
         */
        private List<DataBean> dataBeans = new ArrayList<>();
        /**
         * Defaults to false; the accessor pair is isSelect and setSelect.
         */
        private boolean isSelect;

        /**
         * Fills only id and simpleName; for example new DataBean("7", "A") leaves the other
         * strings null, isSelect false and dataBeans empty.
         */
        public DataBean(String id, String simpleName) {
            this.id = id;
            this.simpleName = simpleName;
        }

        /**
         * Builds an empty entry to be filled through the setters.
         */
        public DataBean() {
        }

        public List<DataBean> getDataBeans() {
            return dataBeans;
        }

        public String getId() {
            return id;
        }

        public String getLevelId() {
            return levelId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getOrgType() {
            return orgType;
        }

        public String getParentId() {
            return parentId;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setDataBeans(List<DataBean> dataBeans) {
            this.dataBeans = dataBeans;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLevelId(String levelId) {
            this.levelId = levelId;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setOrgType(String orgType) {
            this.orgType = orgType;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }
    }
}
