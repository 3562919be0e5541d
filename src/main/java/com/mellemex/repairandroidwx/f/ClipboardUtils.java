/*
 * Copies text to the system clipboard as a plain-text clip, replacing whatever was there before.
 */
package com.mellemex.repairandroidwx.f;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具
 */
public class ClipboardUtils {

    /**
     * 复制文本到剪贴板
     */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" describes the clip and is not part of the copied content.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
