/*
 * Reply of isPhoneNull. Its data flag stays false when the reply leaves it out.
 */
package com.mellemex.repairandroidwx.entity.register;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class PhoneNullEntity extends BaseResponse {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
