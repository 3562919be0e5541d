/*
 * Boots the app under Robolectric and checks what start-up leaves in place: the running
 * Application is the app's BaseApplication, and AppInitializer hands back that very instance as
 * its context. It then drives the shadowed ConnectivityManager through connected, disconnected and
 * no-network states to check that isConnect follows the active network each time. Finally it
 * checks that a toast can be shown with no activity open.
 */
package com.mellemex.repairandroidwx.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mellemex.repairandroidwx.base.BaseApplication;
import com.szy.lib.network.a.a.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** What the Application class sets up at start-up. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void startUpKeepsAppFollowsNetworkAndShowsToasts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // assertSame checks identity, so the stored context must be the running Application object
        // itself.
        assertSame(app, AppInitializer.getContext());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the state changes between the checks; the type stays TYPE_WIFI, so the result
        // depends on the connection state alone.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppInitializer.isConnect());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AppInitializer.isConnect());
        // A null active network is its own case: isConnect must answer false without failing when
        // there is no NetworkInfo at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppInitializer.isConnect());

        d.show_toast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
