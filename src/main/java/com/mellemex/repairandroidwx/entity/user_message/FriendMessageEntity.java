/*
 * Reply that holds only BaseResponse's code and message fields.
 */
package com.mellemex.repairandroidwx.entity.user_message;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class FriendMessageEntity extends BaseResponse {
}
