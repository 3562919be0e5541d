/*
 * Wraps one private SharedPreferences file, "repair_data", in static helpers for strings, booleans
 * and the user, which is stored as Gson JSON under pf_user. init must run first, because before it
 * sp and context are null and every other method throws a NullPointerException. Writes use apply,
 * so they reach disk in the background.
 */
package com.mellemex.repairandroidwx.f;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.entity.user_message.UserEntity;

/**
 * Saved settings and the logged-in user, in one SharedPreferences file.
 */
public class SpUtils {

    private static Context context;
    private static SharedPreferences sp;

    public static void init(Context ctx) {
        context = ctx;
        sp = ctx.getSharedPreferences("repair_data", Context.MODE_PRIVATE);
    }

    public static void saveStringData(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * An unsaved key reads as "".
     */
    public static String getStringData(String key) {
        return sp.getString(key, "");
    }

    public static void saveBooleanData(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean isBooleanData(String key) {
        return sp.getBoolean(key, false);
    }

    public static void saveUser(UserEntity user) {
        saveStringData(context.getString(R.string.pf_user), new Gson().toJson(user));
    }

    /**
     * Before any user is saved this is an empty UserEntity.
     */
    public static UserEntity getUser() {
        // fromJson can return null for the unsaved default, which is why the method falls back to
        // a new UserEntity instead of returning null.
        UserEntity user = new Gson().fromJson(getStringData(context.getString(R.string.pf_user)), UserEntity.class);
        return user != null ? user : new UserEntity();
    }
}
