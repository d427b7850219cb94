/*
 * Keeps boolean flags in the app-private preferences file named HWApp. setBoolean uses commit, so
 * it writes synchronously on the calling thread.
 */
package com.ixviza.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 应用级的标记缓存（如广告首次加载上报） */
public class AppSPreferencesUtils {
    private static final String NAME = "HWApp";

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreference(context).edit().putBoolean(key, value).commit();
    }
}
