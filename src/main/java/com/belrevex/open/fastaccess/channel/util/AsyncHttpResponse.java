package com.belrevex.open.fastaccess.channel.util;

/**
 * The result of an HttpTask. flag: 1 answered, 2 connect failed, 3 read timeout, 4 other error.
 */
public interface AsyncHttpResponse {
    /**
     * Check flag before using msg. Only 1 means the server answered.
     */
    void getMsg(int flag, String msg);
}
