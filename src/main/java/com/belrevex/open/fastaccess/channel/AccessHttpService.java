package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.provider.Settings;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * What every request to the access server and the BI collector carries.
 */
public class AccessHttpService {
    /** Set by FastSdk.init. */
    static Context context;

    /** The common headers; HttpTask signs them with the parameters. */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // A new map is built per call. udid is "" until FastSdk.init sets the context.
        headers.put("udid", getIMEI());
        return headers;
    }

    /** The device id (ANDROID_ID), "" before FastSdk.init. */
    public static String getIMEI() {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is sent as "" rather than as null.
        return id == null ? "" : id;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LogUtil.e("getVersionCode", e);
            return 0;
        }
    }
}
