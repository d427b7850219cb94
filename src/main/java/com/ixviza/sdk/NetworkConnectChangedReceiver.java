/*
 * For any broadcast it receives, logs the action together with the current connectivity, and shows
 * a short toast when no connected network is found. It does not check which action arrived, so
 * every registered broadcast triggers the check.
 */
package com.ixviza.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixviza.sdk.net.HwHttps;
import com.ixviza.sdk.utils.LogUtils;

/** 网络变化广播：断网时提示 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = HwHttps.isNetworkAvailable(context);
        LogUtils.v("NetworkConnectChangedReceiver", intent.getAction() + " 网络可用:" + available);
        if (!available) {
            Toast.makeText(context, "网络连接已断开，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
