/*
 * Confirms and binds the user to a firm and position passed in as intent extras. initViews reads
 * the firm from the "firm" JSON extra and the position id from "postId". initdatas fetches that
 * firm's positions so that the position's name can be shown. The confirm tap runs bindFirm, which
 * on success chains into getUserMessage under the same progress dialog. The refreshed user is
 * saved, Home is started, the result is set to 101, and this screen finishes.
 */
package com.mellemex.repairandroidwx.ui.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.bindOrg.PositionEntity;
import com.mellemex.repairandroidwx.entity.bindOrg.SupplierFirmMessageentity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.register.LoginEntity;
import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.f.b.DialogUtils;
import com.szy.lib.network.a.a.d;

/**
 * 确认绑定企业：显示企业与岗位，确认后绑定，重新获取用户信息并进入首页（结果 101）
 */
public class CollateOrganizationActivity extends BaseActivity {

    private SupplierFirmMessageentity.DataBean firm;
    private String postId;
    private TextView tv_post_name;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_collate_organization;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("确认企业信息");
        httpModel = new HttpModel();
        // Only the first entry of the firm list is used. A missing extra or an empty data list
        // throws here, so the caller must pass firm JSON with at least one entry.
        firm = new Gson().fromJson(getIntent().getStringExtra("firm"), SupplierFirmMessageentity.class).getData().get(0);
        postId = getIntent().getStringExtra("postId");
        ((TextView) $(R.id.tv_firm_name)).setText(firm.getName());
        tv_post_name = (TextView) $(R.id.tv_post_name);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        $(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindFirm();
            }
        });
    }

    /**
     * Only the position id is handed on, so its name is looked up in the firm's positions.
     */
    @Override
    protected void initdatas() {
        super.initdatas();
        BaseRequestEntity entity = new BaseRequestEntity();
        // The firm's id goes in as setSupplierIdEQ for this lookup, while bindFirm sends the same
        // id through setSupplierId.
        entity.setSupplierIdEQ(firm.getId());
        httpModel.getPositionList(entity, new ResponseCallback<PositionEntity>() {
            @Override
            public void onSuccess(PositionEntity response) {
                if (succedCode.equals(response.getCode()) && response.getData() != null) {
                    for (PositionEntity.DataBean bean : response.getData()) {
                        // The loop does not stop at a match, so if ids repeat, the last match sets
                        // the name. If nothing matches, the label keeps its layout text. Each
                        // bean's id must be non-null here.
                        if (bean.getId().equals(postId)) {
                            tv_post_name.setText(bean.getName());
                        }
                    }
                }
            }
        });
    }

    private void bindFirm() {
        // The dialog stays up across both requests. bindFirm closes it only on a failure or a
        // rejected code; otherwise getUserMessage's onFinish closes it.
        DialogUtils.start_NetworkRequests_diolog(mContext);
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setSupplierId(firm.getId());
        entity.setPostId(postId);
        httpModel.bindFirm(entity, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                DialogUtils.close_NetworkRequests_diolog();
                onDataError(msg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (succedCode.equals(response.getCode())) {
                    // Binding alone does not update the saved user, so navigation waits for the
                    // refreshed copy.
                    getUserMessage();
                } else {
                    DialogUtils.close_NetworkRequests_diolog();
                    d.show_toast(response.getMessage());
                }
            }
        });
    }

    /**
     * The user is fetched again so that the saved one carries the bound firm.
     */
    private void getUserMessage() {
        httpModel.getUserInfo(new ResponseCallback<LoginEntity>() {
            @Override
            public void onFinish() {
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(LoginEntity loginEntity) {
                if (succedCode.equals(loginEntity.getCode()) && loginEntity.getData() != null) {
                    SpUtils.saveUser(loginEntity.getData());
                    startActivity(new Intent(mContext, HomeActivity.class));
                    // setResult comes before finish so that the caller receives 101. Home is
                    // started first, so it still opens after this screen closes.
                    setResult(101);
                    finish();
                } else {
                    // On a bad code or missing data, the user stays on this screen and can tap
                    // confirm again.
                    d.show_toast(loginEntity.getMessage());
                }
            }
        });
    }
}
