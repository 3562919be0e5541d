/*
 * Response model for an order-message request: it extends BaseResponse and carries one
 * OrderMessageEntity payload in data. The nested beans describe a form as a tree, where DataBean
 * holds groups, each group holds components, and each component holds reference values and
 * required-column pairs. The nested classes declare only private fields, with no accessors in this
 * class.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

import java.util.List;

public class OrderMessageResultEntity extends BaseResponse {


    /**
     * Payload typed as OrderMessageEntity rather than the nested DataBean below; it stays null
     * until setData is called, and the getter returns the stored reference.
     */
    private OrderMessageEntity data;

    public OrderMessageEntity getData() {
        return data;
    }

    public void setData(OrderMessageEntity data) {
        this.data = data;
    }

    /**
     * Top of the nested form description: process and model identifiers, a hidden value, and the
     * ordered list of groups.
     */
    public static class DataBean {

        private String mainModelId;
        private String activitiModelId;
        private String processInstanceId;
        private String dataKey;
        private String nodeId;
        private String formName;
        private String hideVal;
        private List<GroupsBean> groups;

        /**
         * One section of the form; index, rowNum and showType are plain numbers whose meaning is
         * not fixed here, and components lists the fields inside it.
         */
        public static class GroupsBean {

            private String id;
            private long index;
            private String hideVal;
            private String value;
            private String label;
            private String icon;
            private int rowNum;
            private String busiModelName;
            private int showType;
            private List<ComponentsBean> components;

            /**
             * A single form field; flags such as isSpread, isAutoRela and chooseFlag are ints
             * rather than booleans, so they keep whatever number is received.
             */
            public static class ComponentsBean {

                private String id;
                private String busiModelName;
                private String factorName;
                private int rowNum;
                private String readonly;
                private String icon;
                private String value;
                private int isSpread;
                private String regularExpression;
                private int textType;
                private String popMsgParam;
                private int isAutoRela;
                private String title;
                private String label;
                private String jumpAssignment;
                private int showType;
                private String url;
                private String showValueId;
                private int layoutType;
                private List<RefValuesBean> refValues;
                private int colNum;
                private int buttonStyle;
                private String validateMsg;
                private String popTitle;
                private int chooseFlag;
                private int buttonAction;
                private int maxLen;
                private int needOpinionSize;
                private int timeType;
                private List<RequiredClos> requiredClos;

                /**
                 * One entry of a component's reference values, with an id, a superid and a value.
                 */
                public static class RefValuesBean {

                    private String id;

                    private String superid;

                    private String value;

                }
                /**
                 * Pairs a model name with a column name for a component.
                 */
                public static class RequiredClos {
                    private String modelName;
                    private String columnName;

                }

            }
        }
    }
}
