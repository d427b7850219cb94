/*
 * Builds the page URL from WebViewSDK.host, the "gameid" and "pkg" kept in the "userInfo"
 * preferences and, for pay, five extras of the starting intent. It shows that URL in a WebView
 * with script enabled and this activity exposed to the page. Each of the three script callbacks
 * moves to the UI thread, reports and finishes. The reported flag lets only the first report post
 * an EventParam, so finish's null result goes out only when the page gave none. A login whose JSON
 * has an id is also stored in the same preferences.
 */
package com.pritario.webviewsdklib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pritario.webviewsdklib.WebViewSDK;
import com.pritario.webviewsdklib.common.EventParam;
import com.pritario.webviewsdklib.common.PayResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The channel's login page, or with "type" 2 its pay page, from the SDK server. The page's script
 * reports through the "LongZhu" object: onLogin(user-info JSON), onPay(result JSON) or onClose().
 * The result goes out once as an EventParam: 10006 for login, 10008 for pay; null when the page
 * closes without one.
 */
public class WebViewActivity extends Activity {
    /**
     * The pay extras, in the order they are appended to the pay URL and passed to PayResult.
     */
    private static final String[] PAY_KEYS = {"uid", "fee", "goods", "sid", "attach"};

    private int type;
    /**
     * Set by the first report, so every later report is dropped.
     */
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value but 2, including a missing extra (default 1), opens the login page.
        type = getIntent().getIntExtra("type", 1);
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Example: type 2, gameid "g1" and pkg "p" give host + "/pay?gameid=g1&pkg=p", followed by
        // the five pay pairs.
        String url = WebViewSDK.host(this) + (type == 2 ? "/pay" : "/login")
                + "?gameid=" + encode(sp.getString("gameid", "")) + "&pkg=" + encode(sp.getString("pkg", ""));
        if (type == 2) {
            for (String key : PAY_KEYS) {
                // A missing extra is sent as an empty value, e.g. "&attach=", since encode turns
                // null into "".
                url += "&" + key + "=" + encode(getIntent().getStringExtra(key));
            }
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Only the @JavascriptInterface methods below are reachable from the page's script, under
        // this name.
        webView.addJavascriptInterface(this, "LongZhu");
        setContentView(webView);
        webView.loadUrl(url);
    }

    private static String encode(String value) {
        try {
            // Null becomes "", and a space becomes "+", as in form encoding.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not reached.
            throw new IllegalStateException(e);
        }
    }

    /** The page signed a user in: kept as "userInfoStr" when it is a user with an id. */
    @JavascriptInterface
    public void onLogin(final String userInfoStr) {
        // The bridge calls in off the UI thread; the work is moved to the UI thread, where
        // reported and finish are used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A callback that comes after the first result is ignored.
                if (reported) {
                    return;
                }
                String user = null;
                try {
                    // String.valueOf turns null into "null", which fails to parse; that case and
                    // any other unparsable text report null. JSON with an empty or missing "id"
                    // also reports null and stores nothing.
                    if (!new JSONObject(String.valueOf(userInfoStr)).optString("id").isEmpty()) {
                        user = userInfoStr;
                        getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("userInfoStr", user).apply();
                    }
                } catch (JSONException e) {
                }
                // Posted before finish, so finish's own null report finds reported set and is
                // skipped.
                report(10006, user);
                finish();
            }
        });
    }

    /** The page's pay result: {success, msg, orderId}; the order is the one this page was opened with. */
    @JavascriptInterface
    public void onPay(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reported) {
                    return;
                }
                Intent intent = getIntent();
                try {
                    // Unparsable text skips the report here and leaves finish to post 10008 with
                    // null.
                    JSONObject jo = new JSONObject(String.valueOf(result));
                    // optBoolean gives false and optString gives "" for a missing key, so {}
                    // reports an unpaid order with an empty msg and orderId.
                    report(10008, new PayResult(jo.optBoolean("success"), jo.optString("msg"), jo.optString("orderId"),
                            intent.getStringExtra("uid"), intent.getStringExtra("fee"), intent.getStringExtra("goods"),
                            intent.getStringExtra("sid"), intent.getStringExtra("attach")));
                } catch (JSONException e) {
                }
                finish();
            }
        });
    }

    @JavascriptInterface
    public void onClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Covers closing through onClose, the back key or the system; the event matches the page
        // type and carries null.
        report(type == 2 ? 10008 : 10006, null);
        super.finish();
    }

    private void report(int eventType, Object args) {
        if (!reported) {
            reported = true;
            // Posted on the default bus, to whatever subscribers are registered there at that
            // moment.
            EventBus.getDefault().post(new EventParam(eventType, args));
        }
    }
}
