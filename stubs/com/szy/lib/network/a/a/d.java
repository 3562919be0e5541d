// Stand-in for the szy network library's toast helper (com.szy.lib.network.a.a.d).
package com.szy.lib.network.a.a;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具：inittostutils 保存应用 Context，之后 show_toast 直接显示。
 */
public class d {

    private static Context context;

    public static void inittostutils(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void show_toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 无网络提示 */
    public static void showToastNotNet() {
        show_toast("网络不可用");
    }
}
