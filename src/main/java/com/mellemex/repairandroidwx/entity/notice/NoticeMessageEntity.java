/*
 * Reply holding nothing but BaseResponse's code and message fields.
 */
package com.mellemex.repairandroidwx.entity.notice;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class NoticeMessageEntity extends BaseResponse {
}
