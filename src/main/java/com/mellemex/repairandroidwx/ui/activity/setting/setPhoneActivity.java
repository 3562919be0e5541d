/*
 * Screen for changing the account's phone number in two network steps. Tapping the code button
 * checks the typed number locally, asks the server whether it is already registered, and only for
 * an unregistered number requests a verification code. A successful request starts a background
 * countdown thread that posts each remaining second to a main-thread Handler, which relabels the
 * button. Tapping confirm checks the number and code, submits both, and on success writes the new
 * number into the locally stored user, returns result code 3 and closes. The countdown thread and
 * the Handler share the time field, and onDestroy interrupts the thread.
 */
package com.mellemex.repairandroidwx.ui.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.base.BaseActivity;
import com.mellemex.repairandroidwx.base.BaseResponse;
import com.mellemex.repairandroidwx.e.ResponseCallback;
import com.mellemex.repairandroidwx.e.HttpModel;
import com.mellemex.repairandroidwx.entity.home.BaseRequestEntity;
import com.mellemex.repairandroidwx.entity.register.PhoneNullEntity;
import com.mellemex.repairandroidwx.entity.user_message.UserEntity;
import com.mellemex.repairandroidwx.f.b.DialogUtils;
import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.f.ValidateUtils;
import com.szy.lib.network.a.a.b_2;
import com.szy.lib.network.a.a.d;

public class setPhoneActivity extends BaseActivity {
    private TextView tv_confirm;
    private TextView tv_yzm;
    private EditText edt_phone;
    private EditText edt_yzm;
    /**
     * Countdown thread from the latest timeBack call, kept so onDestroy can interrupt it.
     */
    private Thread t;
    /**
     * Seconds left in the countdown, set by timeBack and then by the Handler from each message's
     * what value.
     */
    private int time;
    private HttpModel httpModel;
    private boolean yzm_ck = false;

    /**
     * Result code handed back to the calling screen after the number has been changed.
     */
    private final int CHANGE_BIND_NEW_PHONE = 3;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_phone;
    }

    @Override
    protected void initEvents() {
        setBackOnclickListner(mContext);
        tv_confirm.setOnClickListener(onClickListener);
        tv_yzm.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        httpModel = new HttpModel();
        tv_confirm = (TextView) $(R.id.tv_confirm);
        tv_yzm = (TextView) $(R.id.tv_yzm);
        edt_phone = (EditText) $(R.id.edt_phone);
        edt_yzm = (EditText) $(R.id.edt_yzm);
        setTextTitleName("更改手机号");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_yzm:
                    isPhoneNull();
                    break;
                case R.id.tv_confirm:
                    updatePhone(edt_phone.getText().toString(), edt_yzm.getText().toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * First step of getting a code: a number that fails the local format check stops here with a
     * toast, before any dialog or request. The progress dialog opened here stays open through
     * sendCode and is closed by its onFinish, or here on failure or when the number is taken.
     */
    private void isPhoneNull() {
        if (!ValidateUtils.isMobileNO(edt_phone.getText().toString())) {
            d.show_toast("手机号格式不正确");
            return;
        }
        DialogUtils.start_NetworkRequests_diolog(mContext);
        httpModel.isPhoneNull(edt_phone.getText().toString(), new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                PhoneNullEntity phoneNullEntity = null;
                // The callback is typed as BaseResponse, so a body of any other type leaves
                // phoneNullEntity null and falls into the "already exists" branch.
                if (data instanceof PhoneNullEntity) {
                    phoneNullEntity = (PhoneNullEntity) data;
                }
                // only send a code when the number is not yet registered
                if (succedCode.equals(data.getCode()) && phoneNullEntity != null &&
                        !phoneNullEntity.isData()) {
                    sendCode(edt_phone.getText().toString());
                } else {
                    d.show_toast("手机号已存在");
                    DialogUtils.close_NetworkRequests_diolog();
                }
            }
        });
    }

    /**
     * Posting what=0 makes the Handler run its zero branch, which re-enables the code button and
     * restores its label without starting a countdown.
     */
    private void resetTime() {
        Message m = new Message();
        m.what = 0;
        handler.sendMessage(m);
    }

    /**
     * Repeats the empty and format checks, returning early with a toast for bad input.
     */
    private void sendCode(String phone) {
        if (phone.length() == 0) {
            d.show_toast(getString(R.string.PHONENULL));
            return;
        }
        if (!ValidateUtils.isMobileNO(phone)) {
            d.show_toast(getString(R.string.PHONEFORMATERROR));
            return;
        }
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setPhone(phone);
        httpModel.sendCode(entity, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                // On a success code the button stays disabled until the countdown reaches 0; any
                // other code restores the button through resetTime.
                if (succedCode.equals(data.getCode())) {
                    tv_yzm.setClickable(false);
                    yzm_ck = true;
                    timeBack(60);
                } else {
                    resetTime();
                }
            }
        });
    }

    /**
     * phone is final so the success callback can write it into the stored user.
     */
    private void updatePhone(final String phone, String yzm) {
        if (phone.length() == 0) {
            d.show_toast(getString(R.string.PHONENULL));
            return;
        }
        if (!ValidateUtils.isMobileNO(phone)) {
            d.show_toast(getString(R.string.PHONEFORMATERROR));
            return;
        }
        if (yzm.length() == 0) {
            d.show_toast(getString(R.string.YZMNULL));
            return;
        }
        // A result of 0 from the network check counts as offline, so no dialog opens and no
        // request is sent.
        if (b_2.isNetworkAvailable(mContext) == 0) {
            d.showToastNotNet();
            return;
        }
        DialogUtils.start_NetworkRequests_diolog(mContext);
        BaseRequestEntity entity = new BaseRequestEntity();
        entity.setPhone(edt_phone.getText().toString());
        entity.setCheckCode(edt_yzm.getText().toString());
        httpModel.updatePhone(entity, new ResponseCallback<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                DialogUtils.close_NetworkRequests_diolog();
                if (succedCode.equals(data.getCode())) {
                    // Writes the new number into the locally stored user, then reports
                    // CHANGE_BIND_NEW_PHONE to the caller before finishing.
                    UserEntity userEntity = SpUtils.getUser();
                    userEntity.setPhone(phone);
                    SpUtils.saveUser(userEntity);
                    setResult(CHANGE_BIND_NEW_PHONE);
                    finish();
                } else {
                    // The server's message, passed through checkNull, becomes the toast text.
                    d.show_toast(checkNull(data.getMessage()));
                }
            }
        });
    }

    /**
     * The loop sends 61 messages, from 60 down to 0, one per second, so the button first reads 60秒
     * and is re-enabled at 0 about a minute later. Messages go through the Handler because views
     * may only be changed on the main thread.
     */
    protected void timeBack(int second) {
        time = second;
        t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 60; i >= 0; i--) {
                    Message m = new Message();
                    m.what = i;
                    handler.sendMessage(m);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // onDestroy interrupts the countdown when the screen closes.
                        return;
                    }
                }
            }
        });
        t.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting wakes the sleeping countdown thread, which then returns and stops posting
        // to the Handler.
        if (t != null)
            t.interrupt();
    }

    /**
     * Created as a field with no Looper argument, so it is bound to the thread that constructs the
     * activity and runs handleMessage there; each message's what is the number of seconds left.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            time = msg.what;
            tv_yzm.setText(time + "秒");
            if (time == 0) {
                tv_yzm.setClickable(true);
                tv_yzm.setText("获取验证码");
            }
        }
    };
}
