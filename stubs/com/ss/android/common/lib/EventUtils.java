// Stand-in for the applog SDK's event helper (see com.ss.android.common.applog.TeaAgent): each
// event is logged under the tag "AppLog", not sent.
package com.ss.android.common.lib;

import android.util.Log;

import com.ss.android.common.applog.TeaAgent;

public final class EventUtils {
    private EventUtils() {
    }

    public static void setLogin(String method, boolean success) {
        Log.i(TeaAgent.TAG, "login method=" + method + " success=" + success);
    }

    public static void setRegister(String method, boolean success) {
        Log.i(TeaAgent.TAG, "register method=" + method + " success=" + success);
    }
}
