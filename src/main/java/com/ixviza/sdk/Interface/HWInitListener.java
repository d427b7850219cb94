package com.ixviza.sdk.Interface;

import com.ixviza.sdk.Bean.HWLoginBean;

/**
 * Callback with three entry points: init result, outlog, and switchLogin.
 */
public interface HWInitListener {
    void initListener(int code, String msg);

    void outlog();

    void switchLogin(int code, HWLoginBean bean);
}
