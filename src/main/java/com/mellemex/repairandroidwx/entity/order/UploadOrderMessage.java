package com.mellemex.repairandroidwx.entity.order;

/**
 * The filled order form sent back to the server.
 */
public class UploadOrderMessage {

    private String mainModelId;
    private String formName;

    public UploadOrderMessage(String mainModelId, String formName) {
        this.mainModelId = mainModelId;
        this.formName = formName;
    }
}
