/*
 * Keeps the system's default notification sound in a static Ringtone. The field holds nothing
 * until initmusic has run with a Context.
 */
package com.mellemex.repairandroidwx.f;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * 通知提示音
 */
public class MusicUtils {

    private static Ringtone ringtone;

    /**
     * 准备系统默认通知音，留待之后播放
     */
    public static void initmusic(Context context) {
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }
}
