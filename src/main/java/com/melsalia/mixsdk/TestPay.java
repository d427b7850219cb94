/*
 * Adapts the IPay contract onto the shared TestSDK instance: every payment method is reported as
 * supported, and each pay request is handed straight to TestSDK.pay.
 */
package com.melsalia.mixsdk;

import android.app.Activity;

import com.melsalia.mixsdk.listener.IPay;
import com.melsalia.mixsdk.model.PayParams;

/**
 * Demo class
 */
public class TestPay implements IPay {

    public TestPay(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void pay(PayParams data) {
        TestSDK.getInstance().pay(data);
    }

}
