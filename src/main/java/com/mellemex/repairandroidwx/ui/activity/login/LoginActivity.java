/*
 * Logs a user in by phone and password. A tap on 登录 first runs verify_data, which stops at the
 * first empty or malformed field and shows its message. Only then does login send both values
 * under a progress dialog. A successful reply saves the token and the user through SpUtils before
 * the next screen opens, and this screen finishes. The register and forgot-password views only
 * start other screens.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.register.LoginEntity;
import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.f.ValidateUtils;
import com.mellemex.repairandroidwx.f.b.DialogUtils;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.szy.lib.network.a.a.d;

/**
 * 登录：手机号 + 密码
 */
public class LoginActivity extends BaseActivity {

    private EditText edt_phone;
    private EditText edt_pwd;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("登录");
        httpModel = new HttpModel();
        edt_phone = (EditText) $(R.id.edt_phone);
        edt_pwd = (EditText) $(R.id.edt_pwd);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        $(R.id.tv_login).setOnClickListener(onClickListener);
        $(R.id.tv_register).setOnClickListener(onClickListener);
        $(R.id.tv_forget_pwd).setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_login:
                    // login is never reached with an empty or badly formatted phone, or with an
                    // empty password.
                    if (verify_data()) {
                        login();
                    }
                    break;
                case R.id.tv_register:
                    startActivity(new Intent(mContext, RegisterActivity.class));
                    break;
                case R.id.tv_forget_pwd:
                    startActivity(new Intent(mContext, ChangePasswordActivity.class));
                    break;
            }
        }
    };

    private boolean verify_data() {
        // Checks run in order and stop at the first failure: empty phone, then format, then empty
        // password. For example, "12345" is not empty, but it fails isMobileNO because the pattern
        // needs 1 followed by ten more digits. The text is not trimmed, so a leading space also
        // fails the format check.
        if (edt_phone.getText().toString().length() == 0) {
            d.show_toast(getString(R.string.PHONENULL));
            return false;
        } else if (!ValidateUtils.isMobileNO(edt_phone.getText().toString())) {
            d.show_toast(getString(R.string.PHONEFORMATERROR));
            return false;
        } else if (edt_pwd.getText().toString().length() == 0) {
            d.show_toast(getString(R.string.PWDNULL));
            return false;
        }
        return true;
    }

    /**
     * On success the token and the user are saved, then Home opens for a user bound to a firm,
     * else the binding screen.
     */
    private void login() {
        // Closing the dialog is left to the callback's onFinish rather than to each branch of
        // onSuccess.
        DialogUtils.start_NetworkRequests_diolog(mContext);
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setPhone(edt_phone.getText().toString());
        entity.setPassword(edt_pwd.getText().toString());
        httpModel.loginserver(entity, new ResponseCallback<LoginEntity>() {
            @Override
            public void onFinish() {
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(LoginEntity loginEntity) {
                if (succedCode.equals(loginEntity.getCode()) && loginEntity.getData() != null) {
                    // The token is saved before the user, and both are stored before the next
                    // activity starts, so that screen can read them.
                    SpUtils.saveStringData(getString(R.string.pf_token), loginEntity.getData().getTokenId());
                    SpUtils.saveUser(loginEntity.getData());
                    // The saved user's supplier id decides the next screen: a non-empty id means
                    // the user is already bound to a firm.
                    if (checkNull(loginEntity.getData().getSupplierId()).length() > 0) {
                        startActivity(new Intent(mContext, HomeActivity.class));
                    } else {
                        startActivity(new Intent(mContext, BindingOrganizationActivity.class));
                    }
                    // finish runs in both branches, which removes login from the back stack, so
                    // pressing back on the next screen does not return here.
                    finish();
                } else {
                    // A non-success code and a success code with no data both end here, with the
                    // server's message passed to d.show_toast.
                    d.show_toast(loginEntity.getMessage());
                }
            }
        });
    }
}
