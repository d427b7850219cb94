package com.belrevex.open.fastaccess.channel;

/**
 * 服务器支付回调: an order the access server pushed, as JSON.
 */
public interface ServerPayCallback {
    /**
     * orderJson is raw JSON text, and parsing it is left to the receiver.
     */
    void callback(String orderJson);
}
