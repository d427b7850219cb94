package com.belrevex.open.fastaccess.channel;

/**
 * 绑定手机回调, kept by channels that offer phone binding.
 */
public interface BindPhoneCallback {
}
