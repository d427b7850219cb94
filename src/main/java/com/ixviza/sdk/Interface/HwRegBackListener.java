/*
 * Callback that receives a single integer code from its one method.
 */
package com.ixviza.sdk.Interface;

public interface HwRegBackListener {
    void back(int code);
}
