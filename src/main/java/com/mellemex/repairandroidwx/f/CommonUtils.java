/*
 * Static helpers used with an Activity: hiding the soft keyboard, switching the window between 0.4
 * and full alpha, testing whether a string begins with http, and building random strings of
 * letters and digits. No state is shared between the methods.
 */
package com.mellemex.repairandroidwx.f;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Random;

/**
 * Util静态工具类
 */
public class CommonUtils {

    /**
     * 隐藏键盘
     *
     * @param act 当前Activity
     */
    public static void Hide_Keyboard(Activity act) {
        // If no view has focus, getCurrentFocus returns null; the resulting NullPointerException
        // is caught and printed, and the keyboard is left as it is.
        try {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否是Url类型的字符串
     *
     * @param url 字符串
     * @return boolean
     */
    public static boolean checkNetworkUrl(String url) {
        return url.indexOf("http") == 0 || url.indexOf("https") == 0;
    }

    /**
     * 获得指定位数的随机字符串
     *
     * @param digit int型
     * @return String
     */
    public static String getStringRandom(int digit) {
        // Built by string concatenation; a digit of 0 or less skips the loop and returns "".
        String val = "";
        Random random = new Random();
        for (int i = 0; i < digit; i++) {
            // Each position is a letter or a digit with equal chance; a letter is 65 or 97 plus 0
            // to 25, so 97 + 2 gives 'c' and 65 + 25 gives 'Z'.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    /**
     * 透明窗口变不透明
     *
     * @param act 当前Activity
     */
    public static void hide_shadow_view(Activity act) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        // Alpha 1 restores full opacity after show_shadow_view set it to 0.4.
        lp.alpha = 1f;
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The changed params only take effect once they are set back on the window.
        act.getWindow().setAttributes(lp);
    }

    /**
     * 不透明窗口变透明
     *
     * @param act 当前Activity
     */
    public static void show_shadow_view(Activity act) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        // 0.4 makes the whole window 40 percent opaque; hide_shadow_view sets it back to 1.
        lp.alpha = 0.4f;
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        act.getWindow().setAttributes(lp);
    }
}
