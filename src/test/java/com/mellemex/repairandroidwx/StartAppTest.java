/*
 * Launches the app as a launcher would and prints each screen's text. It resolves the launcher
 * activity from the manifest, checks that the first screen shows the agreement title, taps
 * tvConfirm, checks that LoginActivity is started next, and then launches it with the captured
 * intent.
 */
package com.mellemex.repairandroidwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher activity against the stand-in server and prints each screen it
 * reaches (the README's start command runs this class).
 */
public class StartAppTest extends AppTestSupport {

    @Test
    public void firstLaunchShowsAgreementThenLogin() throws Exception {
        // The package restriction limits the query to this app's own launcher entries.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws if the manifest declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // Loading the class by name keeps the test tied to whatever activity the manifest
        // declares, not to a fixed class.
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(cls, main).setup().get();
        String shown = screenText(welcome.getWindow().getDecorView());
        System.out.println("== " + cls.getSimpleName() + " ==\n" + shown);
        assertTrue(shown.contains("《用户协议与隐私政策》"));

        // The confirm tap should start the next activity; nextStarted waits until that intent
        // appears.
        click(welcome, R.id.tvConfirm);
        Intent next = nextStarted(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric does not start the next activity on its own, so it is launched here with the
        // captured intent.
        Activity login = launch(LoginActivity.class, next);
        System.out.println("== LoginActivity ==\n" + screenText(login.getWindow().getDecorView()));
    }
}
