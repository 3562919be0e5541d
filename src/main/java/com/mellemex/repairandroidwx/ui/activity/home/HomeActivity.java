/*
 * Main menu reached after login or binding. Five tappable views share one listener, which switches
 * on the view id to open the matching screen. Search and urgent repair both open
 * SearchDeviceActivity and are told apart by the "callFlag" extra, 1 or 2; urgent also passes a
 * "name" extra with its title.
 */
package com.mellemex.repairandroidwx.ui.activity.home;

import android.content.Intent;
import android.view.View;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.ui.activity.order.RepairDeviceSelectActivity;
import com.mellemex.repairandroidwx.ui.activity.order.SearchDeviceActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.setPhoneActivity;

/**
 * 首页：报修、设备搜索、紧急报修、个人信息、更改手机号
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("维修e点通");
        // INVISIBLE rather than GONE hides the back button but keeps its space, so the title bar
        // layout does not shift.
        $(R.id.img_back).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        $(R.id.tv_repair).setOnClickListener(onClickListener);
        $(R.id.tv_search).setOnClickListener(onClickListener);
        $(R.id.tv_urgent).setOnClickListener(onClickListener);
        $(R.id.tv_user_message).setOnClickListener(onClickListener);
        $(R.id.tv_set_phone).setOnClickListener(onClickListener);
    }

    /**
     * Field initializers run at construction, so this listener exists before initEvents attaches
     * it to the five views.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids with no case fall through and do nothing.
            switch (v.getId()) {
                case R.id.tv_repair:
                    startActivity(new Intent(mContext, RepairDeviceSelectActivity.class));
                    break;
                case R.id.tv_search:
                    // callFlag 1 marks a plain device search; the receiving screen reads this
                    // value to choose its mode.
                    startActivity(new Intent(mContext, SearchDeviceActivity.class).putExtra("callFlag", 1));
                    break;
                case R.id.tv_urgent:
                    // callFlag 2 plus a "name" of 紧急报修 marks the urgent-repair path of the same
                    // screen.
                    startActivity(new Intent(mContext, SearchDeviceActivity.class).putExtra("callFlag", 2)
                            .putExtra("name", "紧急报修"));
                    break;
                case R.id.tv_user_message:
                    startActivity(new Intent(mContext, UserMessageActivity.class));
                    break;
                case R.id.tv_set_phone:
                    startActivity(new Intent(mContext, setPhoneActivity.class));
                    break;
            }
        }
    };
}
