package com.belrevex.open.fastaccess.channel.callback;

/**
 * Facebook分享回调, for channels that share to Facebook.
 */
public interface FacebookShareCallback {
}
