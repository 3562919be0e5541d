/*
 * Reply carrying nothing beyond BaseResponse's code and message.
 */
package com.mellemex.repairandroidwx.entity.order;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class OrderScreenOrderStatuEntity extends BaseResponse {
}
