/*
 * Drives the account screens end to end against the test server from AppTestSupport. The flows are
 * registration with its field checks in order, the agreement page, a forgotten-password reset and
 * a change of phone number. Each flow ends by logging in through LoginActivity with the new
 * credentials, so the test shows that the server state changed and not only that the screen
 * reported success. Verification codes are read back from the server once the send step has gone
 * through.
 */
package com.mellemex.repairandroidwx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellemex.repairandroidwx.AppTestSupport;
import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.ui.activity.login.ChangePasswordActivity;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;
import com.mellemex.repairandroidwx.ui.activity.login.RegisterActivity;
import com.mellemex.repairandroidwx.ui.activity.login.SeeProtocolActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.setPhoneActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Register, agreement page, forgotten password and change of phone.
 */
public class AccountTest extends AppTestSupport {

    /** Taps the view and waits until a toast with that text is the latest one. */
    private static void tapToast(Activity activity, int id, String toast) {
        // Resetting first matters: without it, a toast with the same text left from an earlier
        // step would end the wait before this tap had any effect.
        ShadowToast.reset();
        click(activity, id);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through LoginActivity; true when it is accepted. */
    private static boolean loginAccepted(String phone, String password) {
        ShadowToast.reset();
        LoginActivity login = login(phone, password);
        // Either outcome ends the wait: a finishing login screen means the login was accepted and
        // a toast means it was refused, and only finishing counts as true.
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing();
    }

    @Test
    public void registerChecksSendsCodeAndShowsNewNumber() {
        RegisterActivity a = launch(RegisterActivity.class);
        int register = R.id.tv_fragment_user_register_register;
        // The taps follow the order in which the screen checks its fields: each tap reports the
        // first empty or bad field, and filling that field brings up the next message.
        tapToast(a, register, string(R.string.NAMENULL));
        type(a, R.id.edt_fragment_user_register_name, "王五");
        tapToast(a, register, string(R.string.IDENTITY_NULL));
        type(a, R.id.edt_fragment_user_register_identity, "11010519491231002");
        // 17 characters is one short of an identity number, so the format error shows before any
        // phone check.
        tapToast(a, register, string(R.string.IDENTITY_ERROR));
        type(a, R.id.edt_fragment_user_register_identity, "11010519491231002X");
        tapToast(a, register, string(R.string.PHONENULL));
        type(a, R.id.edt_fragment_user_register_phone, "2380000000");
        tapToast(a, register, string(R.string.PHONEFORMATERROR));
        type(a, R.id.edt_fragment_user_register_phone, "13800000001");
        // 未获取验证码时输入被拒
        type(a, R.id.edt_fragment_user_register_yzm, "1");
        // The rejected input shows the GETYZM toast and leaves the code box empty.
        assertEquals(string(R.string.GETYZM), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) a.findViewById(R.id.edt_fragment_user_register_yzm)).getText().toString());
        tapToast(a, register, string(R.string.YZMNULL));

        // The server already holds this number, so sending a code to it is refused, and a fresh
        // number is used next.
        tapToast(a, R.id.tv_fragment_user_register_sendyzm, "手机号已存在");
        type(a, R.id.edt_fragment_user_register_phone, "13800000055");
        click(a, R.id.tv_fragment_user_register_sendyzm);
        TextView send = a.findViewById(R.id.tv_fragment_user_register_sendyzm);
        // A countdown text such as 59秒 shows that the request went through, so only then is the
        // code read from the server.
        waitFor(() -> send.getText().toString().matches("[1-6]?[0-9]秒"));
        type(a, R.id.edt_fragment_user_register_yzm, server.lastCode("13800000055"));

        tapToast(a, register, string(R.string.PWDNULL));
        type(a, R.id.edt_fragment_user_register_pwd, "abc12");
        // abc12 has 5 characters and is too short, and abcdefghij12345678901 has 21 and is too
        // long; abc123, with 6, passes both length checks.
        tapToast(a, register, string(R.string.PWDLENGMIN));
        type(a, R.id.edt_fragment_user_register_pwd, "abcdefghij12345678901");
        tapToast(a, register, string(R.string.PWDLENGMXN));
        type(a, R.id.edt_fragment_user_register_pwd, "abc123");
        tapToast(a, register, string(R.string.AGREEMENTNULL));

        EditText pwd = a.findViewById(R.id.edt_fragment_user_register_pwd);
        click(a, R.id.img_change_password_show);
        // Each tap on the eye icon toggles between plain and masked text, so two taps return to
        // masked.
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(a, R.id.img_change_password_show);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(a, R.id.tv_fragment_user_register_agreement);
        assertEquals(SeeProtocolActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // Ticking the agreement box leaves every field valid, so this register tap is the one that
        // creates the account.
        a.findViewById(R.id.checkBox_fragment_user_register_pact).performClick();
        click(a, register);
        PopupWindow[] pop = new PopupWindow[1];
        waitFor(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        String shown = screenText(pop[0].getContentView());
        // Success shows a popup whose text holds an 8-digit number after 您的咻咻号是：, and (?s) lets .*
        // match across the line breaks that screenText puts between views.
        assertTrue(shown, shown.matches("(?s).*您的咻咻号是：\\d{8}\n.*"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result code is already set before the popup is touched; tapping its content then
        // finishes the screen.
        assertTrue(pop[0].getContentView().performClick());
        assertTrue(a.isFinishing());
        // Logging in with the new number and password confirms that the account exists on the
        // server.
        assertTrue(loginAccepted("13800000055", "abc123"));
    }

    @Test
    public void agreementPageShowsTextAndGoesBack() {
        SeeProtocolActivity a = launch(SeeProtocolActivity.class);
        String shown = screenText(a.getWindow().getDecorView());
        assertTrue(shown.contains("维修e点通用户服务协议"));
        // Both the title and the full agreement text from the resources must be on screen.
        assertTrue(shown.contains(string(R.string.protocol_text)));
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgottenPasswordResetsIt() {
        ChangePasswordActivity a = launch(ChangePasswordActivity.class);
        type(a, R.id.edt_change_password_phone, "13800000009");
        tapToast(a, R.id.tv_change_password_sendyzm, "手机号不存在");
        type(a, R.id.edt_change_password_phone, "13800000002");
        click(a, R.id.tv_change_password_sendyzm);
        TextView send = a.findViewById(R.id.tv_change_password_sendyzm);
        waitFor(() -> send.getText().toString().matches("[1-6]?[0-9]秒"));
        type(a, R.id.edt_change_password_pwd, "newpw88");
        type(a, R.id.edt_change_password_yzm, "x");
        // The server refuses a wrong code with 密码修改失败, and the screen stays usable so that the
        // right code can be typed next.
        tapToast(a, R.id.tv_change_password_confirm, "密码修改失败");
        type(a, R.id.edt_change_password_yzm, server.lastCode("13800000002"));
        tapToast(a, R.id.tv_change_password_confirm, "密码修改成功");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Logging in with the new password shows that the reset reached the server.
        assertTrue(loginAccepted("13800000002", "newpw88"));
    }

    @Test
    public void changeOfPhoneNeedsFreeNumberAndCode() {
        // Changing the phone needs a logged-in user, so the test logs in first with a number the
        // server already holds.
        assertTrue(loginAccepted("13800000002", "123456"));
        setPhoneActivity a = launch(setPhoneActivity.class);
        type(a, R.id.edt_phone, "13800000001");
        tapToast(a, R.id.tv_yzm, "手机号已存在");
        type(a, R.id.edt_phone, "13800000066");
        click(a, R.id.tv_yzm);
        // Here the wait is on the server having issued a code for the new number rather than on
        // the button text.
        waitFor(() -> server.lastCode("13800000066") != null);
        type(a, R.id.edt_yzm, "x");
        tapToast(a, R.id.tv_confirm, "验证码错误");
        type(a, R.id.edt_yzm, server.lastCode("13800000066"));
        click(a, R.id.tv_confirm);
        waitFor(a::isFinishing);
        // Result code 3 ends the phone change. The stored user already carries the new number, and
        // the unchanged password logs in with it.
        assertEquals(3, shadowOf(a).getResultCode());
        assertEquals("13800000066", SpUtils.getUser().getPhone());
        assertTrue(loginAccepted("13800000066", "123456"));
    }
}
