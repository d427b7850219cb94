// Stand-in for the DataEye tracking SDK's event points (see DCTrackingAgent): logged, not sent.
package com.dataeye.tracking.sdk.trackingAPI;

import android.util.Log;

public final class DCTrackingPoint {
    private DCTrackingPoint() {
    }

    public static void login(String accountId) {
        Log.i(DCTrackingAgent.TAG, "login " + accountId);
    }

    public static void createAccount(String accountId) {
        Log.i(DCTrackingAgent.TAG, "createAccount " + accountId);
    }
}
