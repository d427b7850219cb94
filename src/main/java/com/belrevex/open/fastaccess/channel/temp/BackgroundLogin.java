/*
 * Mutable state for a pending background login: a flag, a context, an untyped parameter and a
 * maintenance callback. reset clears all of them back to their defaults.
 */
package com.belrevex.open.fastaccess.channel.temp;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.OnMaintenanceCallback;

public class BackgroundLogin {
    private boolean isBackgroundLogin = false;
    private Context context;
    private Object param;
    private OnMaintenanceCallback onMaintenanceCallback;

    public Context getContext() {
        return context;
    }

    public OnMaintenanceCallback getOnMaintenanceCallback() {
        return onMaintenanceCallback;
    }

    public Object getParam() {
        return param;
    }

    public boolean isBackgroundLogin() {
        return isBackgroundLogin;
    }

    /**
     * Drops the context and callback references as well as clearing the flag and parameter, so a
     * held instance does not keep them reachable between logins.
     */
    public void reset() {
        isBackgroundLogin = false;
        param = null;
        context = null;
        onMaintenanceCallback = null;
    }

    public void setBackgroundLogin(boolean isBackgroundLogin) {
        this.isBackgroundLogin = isBackgroundLogin;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnMaintenanceCallback(OnMaintenanceCallback onMaintenanceCallback) {
        this.onMaintenanceCallback = onMaintenanceCallback;
    }

    public void setParam(Object param) {
        this.param = param;
    }
}
