/*
 * Resets a password by phone number: the user enters a phone, requests a verification code, types
 * it and a new password, then confirms. Requesting a code checks the number locally, then
 * isPhoneNull asks the server whether it exists, and only then getVerifyCode requests the code and
 * starts a countdown thread. The thread posts each remaining second to handler on the activity's
 * thread, which updates the send button and re-enables it at zero, and onDestroy interrupts the
 * thread. yzm_ck, set once a code has been sent, decides whether the code field keeps typed text,
 * and verify_data decides whether resetPwd runs.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.register.PhoneNullEntity;
import com.mellemex.repairandroidwx.f.b.DialogUtils;
import com.mellemex.repairandroidwx.f.EditTextUtils;
import com.mellemex.repairandroidwx.f.ValidateUtils;
import com.szy.lib.network.a.a.b_2;
import com.szy.lib.network.a.a.d;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText   edt_phone;       //手机号
    private EditText   edt_yzm;         //验证码
    private EditText   edt_pwd;         //新密码
    private TextView   tv_affirm;
    private TextView   tv_sendyzm;
    private ImageView  img_see_pwd;     //明文密码

    /**
     * True while the password is shown as plain text; showorhide_pwd flips it on each tap.
     */
    private boolean show_ck = false;    //明文密码标记
    /**
     * Set to true after a successful code send and never reset in this class, so code entry stays
     * allowed for the rest of the screen's life.
     */
    private boolean yzm_ck  = false;    //验证码标记
    /**
     * The last countdown value that handler received.
     */
    private int    time;                //倒计时时间
    /**
     * Kept so that onDestroy can interrupt the countdown; null until a code has been sent.
     */
    private Thread timerThread;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_change_password_sendyzm:
                    // The phone must be non-empty and pass isMobileNO before the existence check
                    // starts; each failure shows its own message and stops there.
                    if (edt_phone.getText().toString().length() == 0)
                        d.show_toast(getString(R.string.PHONENULL));
                    else if (!ValidateUtils.isMobileNO(edt_phone.getText().toString()))
                        d.show_toast(getString(R.string.PHONEFORMATERROR));
                    else {
                        isPhoneNull();
                    }
                    break;
                case R.id.img_change_password_show:
                    showorhide_pwd();
                    break;
                case R.id.tv_change_password_confirm:
                    // resetPwd runs only when verify_data finds no problem.
                    if (verify_data())
                        resetPwd();
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        httpModel = new HttpModel();
        setTextTitleName("忘记密码");
        setBackOnclickListner(mContext);

        tv_affirm = (TextView) $(R.id.tv_change_password_confirm);
        tv_sendyzm = (TextView) $(R.id.tv_change_password_sendyzm);
        edt_phone = (EditText) $(R.id.edt_change_password_phone);
        edt_pwd = (EditText) $(R.id.edt_change_password_pwd);
        edt_yzm = (EditText) $(R.id.edt_change_password_yzm);
        EditTextUtils.setedittext_type_numberletters(edt_pwd);
        img_see_pwd = (ImageView) $(R.id.img_change_password_show);

        tv_sendyzm.setOnClickListener(onClickListener);
        tv_affirm.setOnClickListener(onClickListener);
        img_see_pwd.setOnClickListener(onClickListener);
        edt_yzm.addTextChangedListener(textWatcher_yzm);
    }

    private TextWatcher textWatcher_yzm = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String str = s.toString();
                // Until a valid phone is entered and a code has been sent, each edit to the code
                // field shows a prompt and then removes the last character of the text; once
                // yzm_ck is true the method returns early and leaves the text alone. Exceptions
                // from the removal are swallowed, for example when the text is already empty.
                if (edt_phone.getText().toString().length() == 0)
                    d.show_toast(getString(R.string.PHONENULL));
                else if (!ValidateUtils.isMobileNO(edt_phone.getText().toString()))
                    d.show_toast(getString(R.string.PHONEFORMATERROR));
                else {
                    if (!yzm_ck)
                        d.show_toast(getString(R.string.GETYZM));
                    else
                        return;
                }
                s.delete(str.length() - 1, str.length());
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_change_password;
    }


    /**
     * 忘记密码 or 修改密码
     */
    private void resetPwd() {
        // When b_2.isNetworkAvailable returns 0, no request is made and no dialog is opened.
        if (b_2.isNetworkAvailable(mContext) == 0) {
            d.showToastNotNet();
            return;
        }

        DialogUtils.start_NetworkRequests_diolog(ChangePasswordActivity.this);
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setPhone(edt_phone.getText().toString());
        entity.setCheckCode(edt_yzm.getText().toString());
        entity.setPassword(edt_pwd.getText().toString());


        httpModel.resetPassword(entity, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                DialogUtils.close_NetworkRequests_diolog();

                // The failure text is the default; it is replaced only when the code equals
                // succedCode, in which case the screen sets RESULT_OK and finishes before the
                // message call.
                String toast = "密码修改失败";

                if (succedCode.equals(response.getCode())) {

                    setResult(RESULT_OK);
                    finish();
                    toast = "密码修改成功";
                }

                d.show_toast(toast);

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The trimmed phone must pass checkPhoneCode, otherwise the method returns without a
        // request or dialog. The trimmed number is what gets sent, while isPhoneNull used the
        // untrimmed text.
        if (!ValidateUtils.checkPhoneCode(edt_phone.getText().toString().trim())) {
            return;
        }
        if (b_2.isNetworkAvailable(mContext) == 0) {
            d.showToastNotNet();
            return;
        } else {
            DialogUtils.start_NetworkRequests_diolog(this);
        }

        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setPhone(edt_phone.getText().toString().trim());

        httpModel.sendCode(entity, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {

                // On success the send button is disabled, code entry is unlocked and the countdown
                // starts; on failure resetTime posts 0, so the button becomes clickable again with
                // its original label.
                if (succedCode.equals(response.getCode())) {

                    tv_sendyzm.setClickable(false);
                    yzm_ck = true;
                    timeBack(60);
                } else {
                    resetTime();
                }
            }
        });

    }

    /**
     * Created as a field on the activity's thread, so messages from the countdown thread are
     * handled where views may be changed. msg.what carries the seconds left: 60 shows 60秒, and 0
     * restores 获取验证码 and makes the button clickable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time = msg.what;
            tv_sendyzm.setText(time + "秒");

            if (time == 0) {
                tv_sendyzm.setClickable(true);
                tv_sendyzm.setText("获取验证码");
            }

        }
    };

    //重置时间
    private void resetTime() {
        // Posting 0 goes through handler's zero branch, which re-enables the send button.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * 验证
     */
    private boolean verify_data() {
        // The checks run in order and stop at the first failure, whose string id is then shown.
        // For example, a valid phone and code with the password abc12 (5 characters) fails the
        // minimum length check and shows PWDLENGMIN; only passwords of 6 to 20 characters pass.
        int id = R.string.YZMNULL;
        boolean back = true;
        if (edt_phone.getText().toString().length() == 0) {
            back = false;
            id = R.string.PHONENULL;
        } else if (!ValidateUtils.isMobileNO(edt_phone.getText().toString())) {
            back = false;
            id = R.string.PHONEFORMATERROR;
        } else if (edt_yzm.getText().toString().length() == 0) {   //验证码
            back = false;
            id = R.string.YZMNULL;
        } else if (edt_pwd.getText().toString().length() == 0) {
            back = false;
            id = R.string.PWDNULL;
        } else if (edt_pwd.getText().toString().length() < 6) {
            back = false;
            id = R.string.PWDLENGMIN;
        } else if (edt_pwd.getText().toString().length() > 20) {
            back = false;
            id = R.string.PWDLENGMXN;
        }

        if (!back) d.show_toast(getString(id));

        return back;
    }


    /**
     * Switches the password between plain and masked display and swaps the eye icon to match.
     */
    private void showorhide_pwd() {
        if (!show_ck) {
            show_ck = true;
            edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            img_see_pwd.setImageResource(R.mipmap.pwd_observe);
        } else {
            show_ck = false;
            edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            img_see_pwd.setImageResource(R.mipmap.pwd_observe_close);
        }

        edt_pwd.postInvalidate();
        // The cursor is moved to the end of the text after the switch, so typing continues at the
        // end.
        CharSequence charSequence = edt_pwd.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }

    }

    //判断手机号是否存在
    private void isPhoneNull() {
        // Only a success code together with isData() being true goes on to getVerifyCode; any
        // other reply, including one that is not a PhoneNullEntity, reports 手机号不存在.
        httpModel.isPhoneNull(edt_phone.getText().toString(), new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                PhoneNullEntity phoneNullEntity = null;
                if (response instanceof PhoneNullEntity)
                    phoneNullEntity = (PhoneNullEntity) response;

                if (succedCode.equals(response.getCode()) && phoneNullEntity != null && phoneNullEntity.isData()) {
                    getVerifyCode();
                } else {
                    d.show_toast("手机号不存在");
                }
            }
        });
    }

    /**
     * Stores the argument in time, then a background thread posts t from 60 down to 0, one message
     * per second, 61 messages in all. An interrupt during the sleep ends the loop early.
     */
    protected void timeBack(int time) {
        this.time = time;
        timerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int t = 60; t >= 0; t--) {
                    Message msg = new Message();
                    msg.what = t;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // onDestroy interrupts the countdown when the screen closes.
                        return;
                    }

                }

            }

        });
        timerThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerThread != null)
            timerThread.interrupt();
    }
}
