/*
 * Reply that holds only the code and message inherited from BaseResponse.
 */
package com.mellemex.repairandroidwx.entity.bindOrg;

import com.mellemex.repairandroidwx.base.BaseResponse;

public class WorkHandoverEntity extends BaseResponse {
}
