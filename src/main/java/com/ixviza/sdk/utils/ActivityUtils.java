/*
 * Checks that an Activity is non-null, not finishing and, where supported, not destroyed;
 * otherwise it logs an error and returns false.
 */
package com.ixviza.sdk.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

public class ActivityUtils {

    public static boolean checkActivityLife(Activity mActivity) {
        // isDestroyed exists only from API 17, so older releases check finishing alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mActivity == null || mActivity.isFinishing()) {
                Log.e("HWSDK", "初始化的activity 为空 或者 已经被销毁 或者关闭了");
                return false;
            }
        } else {
            if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                Log.e("HWSDK", "初始化的activity 为空 或者 已经被销毁 或者关闭了");
                return false;
            }
        }
        return true;
    }
}
