/*
 * Robolectric tests that drive WelcomeActivity, LoginActivity and HomeActivity through the
 * AppTestSupport helpers. Each test checks which screen an action starts by the class name in the
 * started Intent, and checks stored state through SpUtils. Within laterLaunchRoutesByToken the
 * order of steps matters, because each login overwrites the saved token and user that the next
 * welcome launch reads. Phone 13800000001 routes to HomeActivity, while 13800000002 routes to
 * BindingOrganizationActivity.
 */
package com.mellemex.repairandroidwx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mellemex.repairandroidwx.AppTestSupport;
import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.entity.user_message.UserEntity;
import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.mellemex.repairandroidwx.ui.activity.home.UserMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.login.BindingOrganizationActivity;
import com.mellemex.repairandroidwx.ui.activity.login.ChangePasswordActivity;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;
import com.mellemex.repairandroidwx.ui.activity.login.RegisterActivity;
import com.mellemex.repairandroidwx.ui.activity.login.WelcomeActivity;
import com.mellemex.repairandroidwx.ui.activity.order.RepairDeviceSelectActivity;
import com.mellemex.repairandroidwx.ui.activity.order.SearchDeviceActivity;
import com.mellemex.repairandroidwx.ui.activity.setting.setPhoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Welcome, login and the home hub against the stand-in server. */
public class LoginFlowTest extends AppTestSupport {

    /**
     * Only the component's class name is compared, so the action and extras go unchecked. An
     * intent without an explicit component has a null getComponent() and fails here with a
     * NullPointerException.
     */
    private static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** Logs in through LoginActivity; gives the screen it opens. */
    @Test
    public void agreementLinkOpensPolicyAndConfirmSavesGuide() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Spanned text = (Spanned) ((TextView) welcome.findViewById(R.id.tvUserGuide)).getText();
        // The first ClickableSpan is taken as the agreement link, and the assert below pins its
        // exact text.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        String linked = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
        assertEquals("《用户协议与隐私政策》", linked);
        // The colour span must cover exactly the same range as the link, so only the linked words
        // are coloured.
        ForegroundColorSpan color = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(text.getSpanStart(link), text.getSpanStart(color));
        assertEquals(text.getSpanEnd(link), text.getSpanEnd(color));

        link.onClick(welcome.findViewById(R.id.tvUserGuide));
        Intent view = nextStarted(welcome);
        // The link must start a browser-style ACTION_VIEW, and startsWith("http") accepts both
        // http and https.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getScheme().startsWith("http"));

        click(welcome, R.id.tvConfirm);
        // Confirming stores the user-guide flag, which decides whether later launches show the
        // agreement at all.
        assertTrue(SpUtils.isBooleanData(string(R.string.pf_user_guide)));
    }

    @Test
    public void laterLaunchRoutesByToken() {
        // With the flag already set, WelcomeActivity takes the later-launch path that assertRoute
        // checks.
        SpUtils.saveBooleanData(string(R.string.pf_user_guide), true);
        assertRoute(LoginActivity.class);                     // no token

        // Only the token that the login saves matters here, so the screen the login starts is
        // taken and dropped.
        nextStarted(login("13800000001", "123456"));
        // The saved user is overwritten with an empty entity. The phone asserted after routing
        // therefore has to be stored again during the welcome launch, from the saved token.
        SpUtils.saveUser(new UserEntity());
        assertRoute(HomeActivity.class);
        assertEquals("13800000001", SpUtils.getUser().getPhone());

        nextStarted(login("13800000002", "123456"));
        assertRoute(BindingOrganizationActivity.class);

        // A token the server does not know sends the launch back to login, just as having no token
        // does.
        SpUtils.saveStringData(string(R.string.pf_token), "unknown");
        assertRoute(LoginActivity.class);
    }

    /** Later launch: agreement hidden, nothing before about 1 s, then the route; welcome finishes. */
    private void assertRoute(Class<?> expected) {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals(View.GONE, welcome.findViewById(R.id.lineUserGuide).getVisibility());
        // Nothing has started at 900 ms but a screen has started by 1000 ms, which pins the delay
        // to between 900 and 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpens(expected, nextStarted(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loginChecksSavesAndRoutes() {
        LoginActivity login = launch(LoginActivity.class);
        // Each click is followed by its own toast check, so the checks run in this order: empty
        // phone, then the 7-digit "1380000" failing the format check, then an empty password.
        click(login, R.id.tv_login);
        assertEquals(string(R.string.PHONENULL), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_phone, "1380000");
        click(login, R.id.tv_login);
        assertEquals(string(R.string.PHONEFORMATERROR), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_phone, "13800000001");
        click(login, R.id.tv_login);
        assertEquals(string(R.string.PWDNULL), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_pwd, "654321");
        click(login, R.id.tv_login);
        // The wrong-password message comes from the server reply, so it is awaited through waitFor
        // instead of read at once like the local checks above.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed login the token reads as an empty string, not null, since isEmpty is
        // called on it directly.
        assertTrue(SpUtils.getStringData(string(R.string.pf_token)).isEmpty());

        click(login, R.id.tv_register);
        assertOpens(RegisterActivity.class, nextStarted(login));
        click(login, R.id.tv_forget_pwd);
        assertOpens(ChangePasswordActivity.class, nextStarted(login));

        // A good login saves a non-empty token and the user's supplier id "f1" along with routing
        // home.
        assertOpens(HomeActivity.class, nextStarted(login("13800000001", "123456")));
        assertTrue(SpUtils.getStringData(string(R.string.pf_token)).length() > 0);
        assertEquals("f1", SpUtils.getUser().getSupplierId());
        // The second account is routed to binding, yet its user is still saved, as the phone check
        // below shows.
        assertOpens(BindingOrganizationActivity.class, nextStarted(login("13800000002", "123456")));
        assertEquals("13800000002", SpUtils.getUser().getPhone());
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.tv_repair);
        assertOpens(RepairDeviceSelectActivity.class, nextStarted(home));
        click(home, R.id.tv_search);
        // Search and urgent both open SearchDeviceActivity and differ only by callFlag, 1 and 2.
        // The default of 0 makes a missing extra fail the assert.
        Intent search = nextStarted(home);
        assertOpens(SearchDeviceActivity.class, search);
        assertEquals(1, search.getIntExtra("callFlag", 0));
        click(home, R.id.tv_urgent);
        Intent urgent = nextStarted(home);
        assertOpens(SearchDeviceActivity.class, urgent);
        assertEquals(2, urgent.getIntExtra("callFlag", 0));
        assertEquals("紧急报修", urgent.getStringExtra("name"));
        click(home, R.id.tv_user_message);
        assertOpens(UserMessageActivity.class, nextStarted(home));
        click(home, R.id.tv_set_phone);
        assertOpens(setPhoneActivity.class, nextStarted(home));
    }
}
