package com.ixviza.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixviza.sdk.IxvizaSdk;

public class ToastUtils {
    /** 在主线程提示；没有上下文时不提示 */
    public static void showShortToast(final String msg) {
        Context context = IxvizaSdk.getApplicationContext();
        // Falls back to the SDK's activity when no application context is set yet.
        final Context ctx = context != null ? context : IxvizaSdk.getInstance().mActivity;
        if (ctx == null) {
            return;
        }
        // Toast needs a Looper thread, so posting to the main looper lets any thread call this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
