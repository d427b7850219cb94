/*
 * Callback that receives a single boolean outcome from a dialog.
 */
package com.ixviza.sdk.Interface;

public interface HWDialogBackListener {
    void back(boolean okOrCan);
}
