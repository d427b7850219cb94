// Stand-in for the applog analytics SDK (com.ss.android, not served by any registry): only the
// members SDK_LongZhu calls. The analytics service is not rebuilt: each call is logged under the
// tag "AppLog".
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public final class TeaAgent {
    public static final String TAG = "AppLog";

    private TeaAgent() {
    }

    public static void init(TeaConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }
}
