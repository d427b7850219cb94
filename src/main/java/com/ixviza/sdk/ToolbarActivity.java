package com.ixviza.sdk;

/**
 * 带导航条（返回、标题、关闭）和 ToolbarCloseAPI 的网页，由H5的 openWebView 打开；
 * extras 同 CommunityActivity：url, hasToolbar, flag。
 */
public class ToolbarActivity extends CommunityActivity {
}
