/*
 * Result of channel init: JSON data on success, a message on failure.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 初始化回调
 */
public interface InitCallback {
    void onInitSuccess(String jsonData);

    void onInitFail(String message);
}
