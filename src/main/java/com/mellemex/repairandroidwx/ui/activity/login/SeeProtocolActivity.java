/*
 * Shows the service agreement screen from its layout, registers the base back listener and sets
 * the agreement title.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;

/**
 * 查看协议
 */
public class SeeProtocolActivity extends BaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_see_protocol;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setBackOnclickListner(mContext);
        setTextTitleName("维修e点通用户服务协议");
    }
}
