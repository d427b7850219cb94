package com.belrevex.open.fastaccess.channel.callback;

/**
 * Facebook分享类型, for channels that share to Facebook.
 */
public enum FacebookShareType {
}
