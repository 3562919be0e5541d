package com.mellemex.repairandroidwx.entity.order;

/**
 * The order form that a device opens: its model id and its name.
 */
public class OrderMessageEntity {

    private String mainModelId;
    private String formName;

    public String getMainModelId() {
        return mainModelId;
    }

    public String getFormName() {
        return formName;
    }
}
