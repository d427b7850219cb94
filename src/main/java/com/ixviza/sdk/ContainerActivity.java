package com.ixviza.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixviza.sdk.Bean.PayParam;
import com.ixviza.sdk.constant.HWUrl;
import com.ixviza.sdk.utils.EnvelopedDataUtil;
import com.ixviza.sdk.utils.UrlUtils;
import com.ixviza.sdk.view.HWPayWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 承载下载的H5页面（登录、个人中心、退出、社区、客服）的 Activity。
 */
public class ContainerActivity extends Activity {
    static final String PAGE_LOGIN = "login";
    static final String PAGE_EXIT = "exit";
    static final String PAGE_USER_CENTER = "userCenter";
    static final String PAGE_COMMUNITY = "community";
    static final String PAGE_CUSTOMER = "customer";

    final IxvizaSdk sdk = IxvizaSdk.getInstance();
    WebView mWebView;
    String page;

    /** 登录页：第一次登录是新版首登页，之后是二次登录页 */
    public static void login(Activity act, boolean isFirstIn) {
        open(act, new Intent(act, ContainerActivity.class), PAGE_LOGIN,
                isFirstIn ? UrlUtils.getTwolevelUrl(HWUrl.first_login) : UrlUtils.getOnelevelUrl(HWUrl.INDEX2));
    }

    /** 支付页：服务器的支付地址，带上签名后的订单数据 */
    public static void Pay(Activity act, PayParam payParam) {
        String data = EnvelopedDataUtil.toEnvelopedforPay(IxvizaSdk.getInstance(),
                EnvelopedDataUtil.setPayData(payParam, new HashMap<String, String>()), act);
        Intent intent = new Intent(act, HWPayWebViewActivity.class);
        try {
            intent.putExtra("url", HWUrl.PayUrl + (HWUrl.PayUrl.contains("?") ? "&" : "?") + "data="
                    + URLEncoder.encode(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        act.startActivity(intent);
    }

    /** 退出页：页面确认后调用 exitApp */
    public static void exit(Activity act) {
        open(act, new Intent(act, ContainerActivity.class), PAGE_EXIT, UrlUtils.getTwolevelUrl(HWUrl.CLOSE_APP));
    }

    /** 个人中心：intent 的 "user" 为是否游客 */
    public static void UserCenter(Activity act, Intent intent) {
        open(act, intent, PAGE_USER_CENTER, UrlUtils.getTwolevelUrl(intent.getBooleanExtra("user", false)
                ? HWUrl.touristUserCenter : HWUrl.BIG_USERCENTER));
    }

    /** 社区：页面调用 toAppCommunity 打开社区 */
    public static void toAppCommunity(Activity act) {
        open(act, new Intent(act, ContainerActivity.class), PAGE_COMMUNITY, UrlUtils.getTwolevelUrl(HWUrl.COMMUNITY));
    }

    /** 客服：页面调用 toCustomerService 打开客服 */
    public static void toCustomerService(Activity act) {
        open(act, new Intent(act, ContainerActivity.class), PAGE_CUSTOMER, UrlUtils.getTwolevelUrl(HWUrl.CUSTOMER));
    }

    private static void open(Activity act, Intent intent, String page, String url) {
        intent.putExtra("page", page);
        intent.putExtra("url", url);
        act.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        page = getIntent().getStringExtra("page");
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
        // 浮标菜单打开的页面在这里上报追踪
        if (!TextUtils.isEmpty(sdk.startTrack_Flag_02) && sdk.getUser() != null) {
            sdk.startTrack(sdk.startTrack_Flag_02);
            sdk.startTrack_Flag_02 = "";
        }
    }
}
