/*
 * Callback that receives a single boolean outcome from a window.
 */
package com.ixviza.sdk.Interface;

public interface HwWindowBackListener {
    void back(boolean okOrCan);
}
