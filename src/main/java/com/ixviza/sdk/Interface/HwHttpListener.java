/*
 * Callback with one method for a response body and one for error text.
 */
package com.ixviza.sdk.Interface;

public interface HwHttpListener {
    void succeed(String result);

    void fail(String error);
}
