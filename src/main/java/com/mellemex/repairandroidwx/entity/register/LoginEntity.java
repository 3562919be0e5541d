/*
 * Reply of loginserver and getUserInfo: BaseResponse's code and message plus the user as data,
 * which is null when the reply has none.
 */
package com.mellemex.repairandroidwx.entity.register;

import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.entity.user_message.UserEntity;

public class LoginEntity extends BaseResponse {

    private UserEntity data;

    public UserEntity getData() {
        return data;
    }

    public void setData(UserEntity data) {
        this.data = data;
    }
}
