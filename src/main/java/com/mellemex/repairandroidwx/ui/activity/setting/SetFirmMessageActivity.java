/*
 * Edits the firm bound to the saved user. initdatas loads the firm by the user's getSupplierXxNum
 * and fills the name and address fields. The save tap sends the edited values back together with
 * the firm's id. firmId is set only by a successful load, so an update carries an id only if the
 * load has answered first.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.view.View;
import android.widget.EditText;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.bindOrg.FirmMessageentity;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.f.b.DialogUtils;
import com.szy.lib.network.a.a.d;

/**
 * 企业信息：显示绑定的企业并保存修改
 */
public class SetFirmMessageActivity extends BaseActivity {

    private EditText edt_firm_name;
    private EditText edt_firm_address;
    /**
     * Id of the loaded firm. It stays null until initdatas' request succeeds and is never changed
     * by editing.
     */
    private String firmId;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_firm_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("企业信息");
        httpModel = new HttpModel();
        edt_firm_name = (EditText) $(R.id.edt_firm_name);
        edt_firm_address = (EditText) $(R.id.edt_firm_address);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        $(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFirmMessage();
            }
        });
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // SpUtils.getUser returns an empty UserEntity when no user is saved, so in that case the
        // lookup key is whatever an empty entity holds.
        httpModel.getFirmMessage(SpUtils.getUser().getSupplierXxNum(), new ResponseCallback<FirmMessageentity>() {
            @Override
            public void onFailure(String msg) {
                onDataError("加载失败");
            }

            @Override
            public void onSuccess(FirmMessageentity response) {
                if (succedCode.equals(response.getCode()) && response.getData() != null) {
                    // The id is stored apart from the fields because the user can only edit the
                    // name and the address.
                    firmId = response.getData().getId();
                    edt_firm_name.setText(response.getData().getName());
                    edt_firm_address.setText(response.getData().getAddress());
                } else {
                    onDataError(response.getMessage());
                }
            }
        });
    }

    private void saveFirmMessage() {
        DialogUtils.start_NetworkRequests_diolog(mContext);
        BaseRequestEntity entity = new BaseRequestEntity();
        // If the load failed or has not answered yet, firmId is null here, and the request is
        // still sent.
        entity.setId(firmId);
        // Both values are trimmed, so " A Ltd " is sent as "A Ltd". Empty values are not blocked.
        entity.setName(edt_firm_name.getText().toString().trim());
        entity.setAddress(edt_firm_address.getText().toString().trim());
        httpModel.setFirmMessage(entity, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // One message either way: "保存成功" on a success code, otherwise the server's text.
                // The screen stays open in both cases.
                d.show_toast(succedCode.equals(response.getCode()) ? "保存成功" : response.getMessage());
            }
        });
    }
}
