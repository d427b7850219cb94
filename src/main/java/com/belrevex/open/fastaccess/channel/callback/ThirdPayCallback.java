package com.belrevex.open.fastaccess.channel.callback;

/**
 * 第三方支付回调, for channels with short-term (subscription) payment.
 */
public interface ThirdPayCallback {
}
