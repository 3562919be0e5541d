// Stand-in for the Baidu Map SDK initializer: takes the set-up call; no map service here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
