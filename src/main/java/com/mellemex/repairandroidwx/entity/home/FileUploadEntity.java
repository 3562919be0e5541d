/*
 * Reply of uploadOss and saveUploadOrderMessage, whose data is one string beside the code and
 * message.
 */
package com.mellemex.repairandroidwx.entity.home;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class FileUploadEntity extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
