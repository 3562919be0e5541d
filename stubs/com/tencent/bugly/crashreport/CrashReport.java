// Stand-in for the Bugly crash reporter: takes the set-up call; no reporting service here.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
