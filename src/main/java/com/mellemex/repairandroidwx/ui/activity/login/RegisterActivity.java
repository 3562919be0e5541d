/*
 * Runs the registration screen: a shared click listener dispatches the send-code, register,
 * agreement, login-link and password-eye taps. Sending a code first asks the server whether the
 * phone is already registered. Only when it is not does it request a code, disable the button and
 * start a worker thread that counts down through the main-thread handler. The yzm_ck and
 * agreement_ck flags carry state between steps: yzm_ck unlocks typing in the code field, and
 * agreement_ck is the last check before register() submits the form. A successful registration
 * saves the returned value, sets RESULT_OK and shows a full-screen popup whose tap finishes the
 * activity.
 */
package com.mellemex.repairandroidwx.ui.activity.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.register.PhoneNullEntity;
import com.mellemex.repairandroidwx.entity.register.RegisterEntity;
import com.mellemex.repairandroidwx.f.EditTextUtils;
import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.f.ValidateUtils;
import com.mellemex.repairandroidwx.f.b.DialogUtils;
import com.szy.lib.network.a.a.b_2;
import com.szy.lib.network.a.a.d;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private EditText edt_name, edt_phone, edt_yzm, edt_pwd, edt_identity;
    private TextView tv_sendyzm, tv_agreement, tv_login, tv_register, tv_xxh_name;
    private CheckBox checkb_read;
    private ImageView img_see_pwd;
    /**
     * agreement_ck mirrors the checkbox through its listener. yzm_ck turns true only after the
     * server accepts a code request and is never set back to false here; the code-field watcher
     * reads it.
     */
    private boolean agreement_ck = false, yzm_ck = false;
    /**
     * Keeps the latest countdown thread so onDestroy can interrupt it.
     */
    private Thread timeThread;
    /**
     * Held in a field so the popup's own click handler can dismiss it.
     */
    private PopupWindow pop;
    private PopupWindow pop_select_usertype;
    private String before_username = "";
    private String before_post = "请选择岗位";
    private int time;
    /**
     * Built while the activity is being constructed, so it binds to the main thread's looper and
     * can touch views for the background countdown. For example, msg.what 45 shows "45秒"; 0
     * restores the original label and makes the button tappable again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time = msg.what;
            tv_sendyzm.setText(time + "秒");
            // At zero the "0秒" set just above is replaced, so the button never rests on a zero
            // count.
            if (time == 0) {
                tv_sendyzm.setClickable(true);
                tv_sendyzm.setText("获取验证码");
            }
        }
    };
    private String type = "";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("注册");
        edt_name = (EditText) $(R.id.edt_fragment_user_register_name);
        edt_phone = (EditText) $(R.id.edt_fragment_user_register_phone);
        edt_yzm = (EditText) $(R.id.edt_fragment_user_register_yzm);
        edt_pwd = (EditText) $(R.id.edt_fragment_user_register_pwd);
        edt_identity = (EditText) $(R.id.edt_fragment_user_register_identity);
        tv_sendyzm = (TextView) $(R.id.tv_fragment_user_register_sendyzm);
        tv_agreement = (TextView) $(R.id.tv_fragment_user_register_agreement);
        tv_login = (TextView) $(R.id.tv_fragment_user_register_login);
        tv_register = (TextView) $(R.id.tv_fragment_user_register_register);
        checkb_read = (CheckBox) $(R.id.checkBox_fragment_user_register_pact);
        img_see_pwd = (ImageView) $(R.id.img_change_password_show);

        // Must exist before any of the request methods below run.
        httpModel = new HttpModel();
        tv_login.setText(Html.fromHtml("<u>直接登录</u>"));

        //设置密码输入框字符格式
        EditTextUtils.setedittext_type_numberletters(edt_pwd);
        //设置姓名输入框字符格式
        EditTextUtils.seteidttext_astrictcharacter(edt_name);
        //身份号输入框字符格式
        EditTextUtils.setedittext_type_numberletters(edt_identity);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // All five tappable views share one listener that switches on view id; the code field gets
        // a watcher that can reject input.
        setBackOnclickListner(mContext);
        tv_login.setOnClickListener(onClickListener);
        tv_register.setOnClickListener(onClickListener);
        tv_sendyzm.setOnClickListener(onClickListener);
        tv_agreement.setOnClickListener(onClickListener);
        checkb_read.setOnCheckedChangeListener(onCheckedChangeListener);
        edt_yzm.addTextChangedListener(textwatcher_yzm);
        img_see_pwd.setOnClickListener(onClickListener);
    }

    //倒数时间
    protected void timeBack(final int time) {
        this.time = time;
        // The worker posts one message per value from 60 down to 0, sleeping 1000 ms after each,
        // so the label ticks for about a minute over 61 messages.
        timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 60; i >= 0; i--) {
                    Message msg = new Message();
                    msg.what = i;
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
        timeThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting breaks the sleep, and run() returns, so no more messages reach the handler
        // once the screen is gone.
        if (timeThread != null)
            timeThread.interrupt();
    }

    /**
     * Posting 0 goes through the same handler path as the end of a countdown: label restored and
     * button clickable.
     */
    private void resetTime() {
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
            agreement_ck = check;
        }
    };

    //获取验证码
    private void getVerifyCode() {
        // A second phone check runs here; if it fails, the method returns with no request and no
        // message of its own.
        if (!ValidateUtils.checkPhoneCode(edt_phone.getText().toString().trim())) {
            return;
        }
        // 判断网络是否连接
        if (b_2.isNetworkAvailable(mContext) == 0) {
            d.showToastNotNet();
            return;
        }
        // The progress dialog opened here is closed in onFinish, whichever way the request ends.
        DialogUtils.start_NetworkRequests_diolog(mContext);
        final BaseRequestEntity entity = new BaseRequestEntity();
        entity.setPhone(edt_phone.getText().toString().trim());
        httpModel.sendCode(entity, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse dataMsg) {
                // Disabling the button before the countdown stops a second code request while it
                // runs, and yzm_ck = true unlocks the code field.
                if (succedCode.equals(dataMsg.getCode())) {
                    tv_sendyzm.setClickable(false);
                    yzm_ck = true;
                    timeBack(60);
                } else {
                    resetTime();
                }
            }
        });
    }

    //判断手机号是否已经存在
    private void isPhoneNull() {
        // The code request goes out only when the response code equals succedCode, the response is
        // a PhoneNullEntity and isData() is false. Any other outcome, including a response of
        // another type, takes the "phone exists" branch.
        httpModel.isPhoneNull(edt_phone.getText().toString(), new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse dataMsg) {
                super.onSuccess(dataMsg);
                PhoneNullEntity baseEntity = null;
                if (dataMsg instanceof PhoneNullEntity) {
                    baseEntity = (PhoneNullEntity) dataMsg;
                }
                if (succedCode.equals(dataMsg.getCode()) && baseEntity != null && !baseEntity.isData()) {
                    getVerifyCode();
                } else {
                    d.show_toast("手机号已存在");
                }
            }
        });
    }

    private void register() {

        DialogUtils.start_NetworkRequests_diolog(mContext);

        // Text fields are trimmed, but the password is sent exactly as typed, so leading or
        // trailing spaces stay part of it.
        final BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setName(edt_name.getText().toString().trim());
        baseRequestEntity.setIdCard(edt_identity.getText().toString().trim());
        baseRequestEntity.setPhone(edt_phone.getText().toString().trim());
        baseRequestEntity.setCheckCode(edt_yzm.getText().toString().trim());
        baseRequestEntity.setPassword(edt_pwd.getText().toString());

        httpModel.addAppUser(baseRequestEntity, new ResponseCallback<RegisterEntity>() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(RegisterEntity registerEntity) {
                DialogUtils.close_NetworkRequests_diolog();
                if (succedCode.equals(registerEntity.getCode())) {
                    // The returned data is stored under pf_usercode, and show_register reads it
                    // back from there for its message.
                    SpUtils.saveStringData(getString(R.string.pf_usercode), registerEntity.getData());
                    // The result is set before the popup, so the caller receives RESULT_OK when
                    // the popup tap later finishes this activity.
                    setResult(RESULT_OK);
                    show_register();
                } else {
                    d.show_toast(registerEntity.getMessage());
                }
            }
        });

    }

    private void show_register() {
        View viewy = LayoutInflater.from(mContext).inflate(R.layout.popup_register_show, null);

        // Full-screen and focusable, shown at the bottom of the window that tv_agreement belongs
        // to.
        pop = new PopupWindow(viewy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.showAtLocation(tv_agreement, Gravity.BOTTOM, 0, 0);
        tv_xxh_name = viewy.findViewById(R.id.tv_popup_register_show_xiuxiuid);
        tv_xxh_name.setText("您的咻咻号是：" + SpUtils.getStringData(getString(R.string.pf_usercode)));

        LinearLayout line_pop_layout = viewy.findViewById(R.id.line_pop_layout);
        // Tapping the popup's layout closes the popup and then ends the activity.
        line_pop_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pop.dismiss();
                finish();
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_fragment_user_register_sendyzm:

                    // An empty or badly formatted phone stops here, before any network call.
                    if (edt_phone.getText().toString().length() == 0) {
                        d.show_toast(getString(R.string.PHONENULL));
                    } else if (!ValidateUtils.isMobileNO(edt_phone.getText().toString())) {
                        d.show_toast(getString(R.string.PHONEFORMATERROR));
                    } else {
                        isPhoneNull();
                    }
                    break;
                case R.id.tv_fragment_user_register_agreement:
                    startActivity(new Intent(mContext, SeeProtocolActivity.class));
                    break;
                case R.id.tv_fragment_user_register_login:
                    // The login link only finishes this screen, returning to whatever started it.
                    finish();
                    break;
                case R.id.tv_fragment_user_register_register:
                    // The request goes out only after every field check passes.
                    if (verifysms_data()) {
                        register();
                    }
                    break;
                case R.id.img_change_password_show:
                    showorhide_pwd();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tracks whether the password is shown; it starts hidden to match the eye-closed state.
     */
    private boolean show_ck = false;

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
        // Swapping the transformation method can move the cursor, so the selection is put back
        // after the last character; for an 8-character password, the cursor goes to index 8.
        edt_pwd.postInvalidate();
        CharSequence charSequence = edt_pwd.getText();
        if (charSequence instanceof Spannable) {
            Spannable mSpannable = (Spannable) charSequence;
            Selection.setSelection(mSpannable, charSequence.length()); // 设置光标在最后
        }
    }

    /**
     * Checks run in a fixed order, and the first failing one stops with false. Password length
     * must be 6 to 20: 5 characters fails the minimum check, 21 fails the maximum. The agreement
     * box is checked last.
     */
    private boolean verifysms_data() {
        if (edt_name.getText().toString().length() == 0) {
            d.show_toast(getString(R.string.NAMENULL));
            return false;
        } else if (edt_identity.getText().toString().length() == 0) {
            d.show_toast(getString(R.string.IDENTITY_NULL));
            return false;
        } else if (!ValidateUtils.verify_identification(edt_identity.getText().toString())) {
            d.show_toast(getString(R.string.IDENTITY_ERROR));
            return false;
        } else if (edt_phone.getText().toString().length() == 0) {
            d.show_toast(getString(R.string.PHONENULL));
            return false;
        } else if (!ValidateUtils.isMobileNO(edt_phone.getText().toString())) {
            d.show_toast(getString(R.string.PHONEFORMATERROR));
            return false;
        } else if (edt_yzm.getText().toString().length() == 0) {
            d.show_toast(getString(R.string.YZMNULL));
            return false;
        } else if (edt_pwd.getText().toString().length() == 0) {
            d.show_toast(getString(R.string.PWDNULL));
            return false;
        } else if (edt_pwd.getText().toString().length() < 6) {
            d.show_toast(getString(R.string.PWDLENGMIN));
            return false;
        } else if (edt_pwd.getText().toString().length() > 20) {
            d.show_toast(getString(R.string.PWDLENGMXN));
            return false;
        }
        else if (!agreement_ck) {
            d.show_toast(getString(R.string.AGREEMENTNULL));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects typing in the code field until the phone is non-empty and valid and a code has been
     * sent.
     */
    private TextWatcher textwatcher_yzm = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String va_data = s.toString();
                String va_data_tip;
                if (edt_phone.getText().toString().length() == 0) {
                    va_data_tip = getString(R.string.PHONENULL);
                    d.show_toast(va_data_tip);
                    // The delete re-enters this watcher, so removal repeats until the field is
                    // empty. There, deleting from index -1 throws and the catch ends the chain.
                    // Pasting "123" before a code is sent therefore leaves the field empty.
                    s.delete(va_data.length() - 1, va_data.length());
                    return;
                } else if (!ValidateUtils.isMobileNO(edt_phone.getText().toString())) {
                    va_data_tip = getString(R.string.PHONEFORMATERROR);
                    d.show_toast(va_data_tip);
                    s.delete(va_data.length() - 1, va_data.length());
                    return;
                } else if (!yzm_ck) {
                    va_data_tip = getString(R.string.GETYZM);
                    d.show_toast(va_data_tip);
                    s.delete(va_data.length() - 1, va_data.length());
                    return;
                }

            } catch (Exception e) {
            }

        }
    };

}
