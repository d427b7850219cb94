/*
 * Payment result, with one string parameter on success or on failure.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 支付回调
 */
public interface PayCallback {
    void onSuccess(String param);

    void onFail(String param);
}
