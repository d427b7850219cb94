// Stand-in for the DataEye tracking SDK (com.dataeye, not served by any registry): only the members
// WebViewSDK and SDK_LongZhu call. The tracking service is not rebuilt: each call is logged under
// the tag "DataEye".
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;
import android.util.Log;

public final class DCTrackingAgent {
    static final String TAG = "DataEye";

    private DCTrackingAgent() {
    }

    public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
        Log.i(TAG, "init appId=" + appId + " channelId=" + channelId);
    }

    public static void pause(Context context) {
        Log.i(TAG, "pause");
    }

    public static void resume(Context context) {
        Log.i(TAG, "resume");
    }
}
