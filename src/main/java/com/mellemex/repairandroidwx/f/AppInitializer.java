/*
 * Keeps the application Context in a static field and starts the app-wide libraries from
 * init_ibraries. getContext and isConnect both depend on that stored Context, so init_ibraries
 * must run first. Before that, getContext returns null, and isConnect hits a NullPointerException
 * that it catches, so it returns false.
 */
package com.mellemex.repairandroidwx.f;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.szy.lib.network.a.a.d;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 初始化第三方库
 */

public class AppInitializer {

    /**
     * Holds the Application itself, which lives as long as the process, so keeping it in a static
     * field does not hold on to any Activity.
     */
    private static Context context;


    public static Context getContext() {
        return context;
    }

    /**
     * Runs each setup call in order on the caller's thread, first storing app as the shared
     * context; every library except d gets the application context.
     */
    public static void init_ibraries(Application app) {

        context = app;
        d.inittostutils(app);
        SpUtils.init(app.getApplicationContext());
        SDKInitializer.initialize(app.getApplicationContext());
        CrashReport.initCrashReport(app.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // EMOptions is created with its defaults and handed straight to EaseUI's init.
        EMOptions options = new EMOptions();

        EaseUI.getInstance().init(app.getApplicationContext(), options);

        EMClient.getInstance().setDebugMode(false);

        JPushInterface.setDebugMode(true); //极光推送
        JPushInterface.init(app.getApplicationContext());
        MusicUtils.initmusic(app.getApplicationContext());

    }




    /**
     * 判断网络是否有连接
     */
    public static boolean isConnect() {
        // Stays false unless every check passes: the service exists, an active network exists, it
        // reports isConnected, and its state is CONNECTED.
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.isConnected()) {

                        if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                            result = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null context, is logged at verbose level and the method
            // then returns false.
            Log.v("error", e.toString());
        }
        return result;
    }


}
