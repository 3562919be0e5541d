/*
 * Reply with no data field, only BaseResponse's code and message.
 */
package com.mellemex.repairandroidwx.entity.home;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class BannerListEntity extends BaseResponse {
}
