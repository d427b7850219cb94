/*
 * Callback that receives a login result code and an HWLoginBean.
 */
package com.ixviza.sdk.Interface;

import com.ixviza.sdk.Bean.HWLoginBean;

public interface HWLoginListener {
    void loginListener(int code, HWLoginBean bean);
}
