// Stand-in for the applog SDK's settings (see TeaAgent): what TeaConfigBuilder was given.
package com.ss.android.common.applog;

public final class TeaConfig {
    final String appName;
    final String channel;
    final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }

    @Override
    public String toString() {
        return "appName=" + appName + " channel=" + channel + " aid=" + aid;
    }
}
