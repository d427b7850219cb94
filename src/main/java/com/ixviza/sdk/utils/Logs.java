/*
 * Writes info and error messages under HWConstant.LOGTAG only while HWConstant.DEBUG is true,
 * independent of the runtime flag in LogUtils.
 */
package com.ixviza.sdk.utils;

import android.util.Log;

import com.ixviza.sdk.HWConstant;

public class Logs {
    public static void i(String msg) {
        if (HWConstant.DEBUG) {
            Log.i(HWConstant.LOGTAG, msg);
        }
    }

    public static void e(String msg) {
        if (HWConstant.DEBUG) {
            Log.e(HWConstant.LOGTAG, msg);
        }
    }
}
