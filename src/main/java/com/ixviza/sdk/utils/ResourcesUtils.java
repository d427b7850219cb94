/*
 * Looks up resource ids by name and type in the app's own package through getIdentifier, which
 * returns 0 when no such resource exists.
 */
package com.ixviza.sdk.utils;

import android.content.Context;

import com.ixviza.sdk.IxvizaSdk;

/** 按名字查找资源id */
public class ResourcesUtils {
    public static int styleId(String name) {
        return id(name, "style");
    }

    public static int layoutId(String name) {
        return id(name, "layout");
    }

    public static int viewId(String name) {
        return id(name, "id");
    }

    public static int dimenId(String name) {
        return id(name, "dimen");
    }

    private static int id(String name, String type) {
        // Prefers the application context and falls back to the SDK activity; if both are null,
        // the getResources call throws NullPointerException.
        Context context = IxvizaSdk.getApplicationContext();
        if (context == null) {
            context = IxvizaSdk.getInstance().mActivity;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
