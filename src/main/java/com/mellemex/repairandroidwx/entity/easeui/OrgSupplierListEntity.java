/*
 * Reply holding only BaseResponse's code and message, and no data.
 */
package com.mellemex.repairandroidwx.entity.easeui;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class OrgSupplierListEntity extends BaseResponse {
}
