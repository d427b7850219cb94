package com.ixviza.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixviza.sdk.utils.ToastUtils;

/**
 * 支付页面：加载服务器的支付页，把微信、支付宝的链接交给系统打开对应的应用。
 */
public class HWPayWebViewActivity extends Activity {
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The WebView cannot open these schemes itself; returning true stops it loading
                // them while the system opens the app.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // The page stays as it was; the user only sees the install hint.
                        ToastUtils.showShortToast(url.startsWith("weixin") ? "请先安装微信" : "请先安装支付宝");
                    }
                    return true;
                }
                // Other links, such as http pages, load inside this WebView.
                return false;
            }
        });
        setContentView(mWebView);
        // The caller must supply the page in the "url" extra.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves only from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
