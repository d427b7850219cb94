package com.melsalia.mixsdk;

/**
 * Pay outcome: an order id on success, a reason code with a message on failure.
 */
public interface OnNetPayListener {
    void onSuccess(String orderId);

    void onFail(int reason, String errmsg);
}
