/*
 * Reply of addAppUser. Its data is one string, null when the reply leaves it out.
 */
package com.mellemex.repairandroidwx.entity.register;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class RegisterEntity extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
