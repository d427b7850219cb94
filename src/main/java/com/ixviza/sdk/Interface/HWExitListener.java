/*
 * Callback that receives an integer code through its one method.
 */
package com.ixviza.sdk.Interface;

public interface HWExitListener {
    void ExitListener(int code);
}
