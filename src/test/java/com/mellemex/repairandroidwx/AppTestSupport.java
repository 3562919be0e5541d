/*
 * Base for Robolectric tests of the app. Before each test it starts a StandInServer and saves that
 * server's url under pf_base_url through SpUtils, and it stops the server after each test. Helpers
 * launch fully set-up activities and type or click by view id. waitFor drives the main looper
 * until an asynchronous reply has landed, and nextStarted and screenText build on it to check
 * navigation and visible text.
 */
package com.mellemex.repairandroidwx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellemex.repairandroidwx.f.SpUtils;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Starts the stand-in server for each test and points the app at it (pf_base_url), as a run does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * A new server is created for each test, so no state carries over between tests.
     */
    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        // The url is saved before any activity is launched in the test body, so screens built
        // later read it.
        SpUtils.saveStringData(string(R.string.pf_base_url), server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Runs the main looper until the condition holds (requests answer on other threads).
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The ten-second limit is measured from entry. The condition is checked before the first
        // idle, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs what has already been posted to the main looper; the sleep then gives
            // other threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        // setup drives the activity through create, start, resume and visible, so its views and
        // listeners exist when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /**
     * Waits for the activity to start another one and gives its intent.
     */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-slot array keeps it,
        // and a lambda cannot assign a local variable.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails the test.
        assertTrue(activity.findViewById(id).performClick());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Types the phone and password into a new LoginActivity and taps 登录.
     */
    protected static LoginActivity login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, password);
        click(login, R.id.tv_login);
        return login;
    }

    /**
     * The texts that a person sees on the screen, one line each.
     */
    protected static String screenText(View view) {
        // Hidden and gone views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // A TextView with text adds one line, and a ViewGroup then adds its children depth-first.
        // For example, a layout holding the labels "A" and "B" yields "A\nB\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
