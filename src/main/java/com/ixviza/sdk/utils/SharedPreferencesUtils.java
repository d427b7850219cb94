package com.ixviza.sdk.utils;

import android.content.Context;

/** 服务器开关等配置的缓存 */
public class SharedPreferencesUtils {
    /**
     * Both methods read and write this one file; changing the name loses every value saved under
     * it.
     */
    private static final String NAME = "HWConfig";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // commit blocks until the file is written, so the value is stored when this returns.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
