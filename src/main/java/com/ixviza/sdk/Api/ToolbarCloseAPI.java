package com.ixviza.sdk.Api;

import android.webkit.JavascriptInterface;

/**
 * 带导航条的页面给H5调用的API
 */
public interface ToolbarCloseAPI {
    //关闭
    @JavascriptInterface
    void close();
    //打开url
    @JavascriptInterface
    void openUrl(String url);
    //app是否安装
    @JavascriptInterface
    int getAppStatus(String app);
    //打开游戏中心app
    @JavascriptInterface
    void startApp();
}
