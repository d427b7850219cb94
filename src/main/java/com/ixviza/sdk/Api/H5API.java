/*
 * Declares the calls an H5 page can make into the native app: login and logout, account switching
 * and locally stored account data, a key/value store, opening pages, URLs and other apps, copying
 * text, reporting load progress, and toasts. Each method carries @JavascriptInterface, the marker
 * Android requires before a method on an object registered with addJavascriptInterface can be
 * called from page JavaScript. Pages pass only strings or ints, so structured data such as
 * userInfo or params arrives as a single string. Methods returning String hand their result
 * straight back to the calling script.
 */
package com.ixviza.sdk.Api;

import android.webkit.JavascriptInterface;

/**
 *
 * H5页面调用的API
 */

public interface H5API {

    //登陆成功方法
    @JavascriptInterface
    void loginSuccess(String acc);
    //退出登录
    @JavascriptInterface
    void logout( );
    //关闭
    @JavascriptInterface
    void close( );
    //切换账号
    @JavascriptInterface
    void switchLogin( );
    //打开webView
    @JavascriptInterface
    void openWebView(String perpos);
    //登陆成功后调用
    @JavascriptInterface
    void setHwUser( );
    //获取用户信息
    @JavascriptInterface
    String getUserInfo( );
    //退出方法
    @JavascriptInterface
    String exitApp();
    //启动一个apk文件
    @JavascriptInterface
    void startApp(String app);
    //获取app的版本号
    @JavascriptInterface
    int getAppStatus(String app);
    //打开url
    @JavascriptInterface
    void openUrl(String url);
    //复制文本
    @JavascriptInterface
    void copyText(String text);
    //加载进度
    @JavascriptInterface
    void loadingHandler(int loading);
    //安装apk
    @JavascriptInterface
    void downloadApk(String url);
    //个人中心统计
    @JavascriptInterface
    void startTrack(String userInfo);
    //切换账号
    @JavascriptInterface
    void ChangeAccount(String acc);
    //邀请好友
    @JavascriptInterface
    void Invite(String page);
    //获取上次的登录信息
    @JavascriptInterface
    String getLastInfo();
    //修改手机号码
    @JavascriptInterface
    void editPhone( String strPhone,String params03 );
    //修改真实姓名
    @JavascriptInterface
    void editName( String realName,String params01 );
    //截图
    @JavascriptInterface
    void  Screenshot( );
    //H5调用唤醒
    @JavascriptInterface
    void honeRegistere();
    //H5打开canvas是调用
    @JavascriptInterface
    void fullKeyBoard( String typeId );
    //发送配置给H5
    @JavascriptInterface
    String sendConfigToH5();
    //ID获取用户信息
    @JavascriptInterface
    String getUserNumberInfo();
    //iD的上次登录信息
    @JavascriptInterface
    String getLastNumberInfo();
    //设置存储
    @JavascriptInterface
    void localStorageAccount( String account );
    /**
     * Same role as localStorageAccount, but the account stored here is the one used by the
     * ID-based getUserNumberInfo and getLastNumberInfo pair.
     */
    @JavascriptInterface
    void localStorageNumberAccount( String userAccount );
    //删除缓存
    @JavascriptInterface
    void delLocalAccount(String value);
    /**
     * Removes the value stored through localStorageNumberAccount, mirroring how delLocalAccount
     * relates to localStorageAccount.
     */
    @JavascriptInterface
    void delLocalNuberAccount(String value);
    //存储健值对（key ,value）
    @JavascriptInterface
    void setItem(String key, String value);
   //获取缓存
    @JavascriptInterface
    String getItem(String key);
    //根据key删除缓存
    @JavascriptInterface
    void removeItem(String key);
    //清楚缓存
    @JavascriptInterface
    void clear();
    //获取外部token
    @JavascriptInterface
    void invoke(String json);
    /**
     * The annotation above still applies to loginQQWC; the comment between them has no effect on
     * which method is marked.
     */
    @JavascriptInterface
    //首登信息上报,登陆
    void loginQQWC(String params);
    //app社区
    @JavascriptInterface
    void toAppCommunity(String params);
    //客服
    @JavascriptInterface
    void toCustomerService(String toCustomerService);
    //提示
    @JavascriptInterface
    void toastApi(String toast);

}
