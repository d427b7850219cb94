package com.belrevex.open.fastaccess.channel.callback;

/**
 * 商品信息回调, for channels that list their products (PayProduct).
 */
public interface ProductCallback {
}
