/*
 * Static openers tag an intent with a "page" name and a URL and start this activity; Pay instead
 * opens HWPayWebViewActivity with a signed order. onCreate loads that URL and exposes this object
 * to the page. Page callbacks report to the shared IxvizaSdk through setUser, switchLogin, logout,
 * exit or setLoginFailCallback. The page tag and the answered flag decide whether a close counts
 * as a failed login. Key-value calls persist to HWH5Storage and to the SDK's preferences.
 */
package com.ixviza.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixviza.sdk.Api.H5API;
import com.ixviza.sdk.Bean.PayParam;
import com.ixviza.sdk.Interface.HwRegBackListener;
import com.ixviza.sdk.constant.HWUrl;
import com.ixviza.sdk.utils.EnvelopedDataUtil;
import com.ixviza.sdk.utils.Logs;
import com.ixviza.sdk.utils.SDKUtils;
import com.ixviza.sdk.utils.SharedPreferencesUtils;
import com.ixviza.sdk.utils.ToastUtils;
import com.ixviza.sdk.utils.UrlUtils;
import com.ixviza.sdk.view.HWPayWebViewActivity;
import com.ixviza.sdk.view.HwLoadingProgressDialog;
import com.ixviza.sdk.view.HwQuickRegWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 承载下载的H5页面（登录、个人中心、退出、社区、客服）的 Activity；页面通过 "H5API" 调用本类。
 * 页面的JS在 JavaBridge 线程调用，界面操作都回到主线程。
 */
public class ContainerActivity extends Activity implements H5API {
    /**
     * Values of the "page" extra. close only checks PAGE_LOGIN, and switchLogin changes page to
     * PAGE_SWITCH, so closing the switch page reports no failure.
     */
    static final String PAGE_LOGIN = "login";
    static final String PAGE_EXIT = "exit";
    static final String PAGE_USER_CENTER = "userCenter";
    static final String PAGE_COMMUNITY = "community";
    static final String PAGE_CUSTOMER = "customer";
    static final String PAGE_SWITCH = "switch";
    /**
     * Request code that ties fullKeyBoard's editor result to onActivityResult.
     */
    static final int REQUEST_KEYBOARD = 1001;
    /**
     * Toast text for bridge calls this host does not carry out.
     */
    static final String UNSUPPORTED = "敬请期待~";

    /**
     * Shared SDK singleton that receives every login, logout and exit result.
     */
    final IxvizaSdk sdk = IxvizaSdk.getInstance();
    WebView mWebView;
    String page;
    boolean answered;// 登录页是否已给出结果
    /**
     * Built on the first loadingHandler call and reused afterwards.
     */
    HwLoadingProgressDialog loadingDialog;

    /** 登录页：第一次登录是新版首登页，之后是二次登录页 */
    public static void login(Activity act, boolean isFirstIn) {
        // The login tag makes close report a failure if the page shuts before any login result
        // arrives.
        open(act, new Intent(act, ContainerActivity.class), PAGE_LOGIN,
                isFirstIn ? UrlUtils.getTwolevelUrl(HWUrl.first_login) : UrlUtils.getOnelevelUrl(HWUrl.INDEX2));
    }

    /** 支付页：服务器的支付地址，带上签名后的订单数据 */
    public static void Pay(Activity act, PayParam payParam) {
        // The order map is filled from payParam and then wrapped by EnvelopedDataUtil; the result
        // is used here only as an opaque string.
        String data = EnvelopedDataUtil.toEnvelopedforPay(IxvizaSdk.getInstance(),
                EnvelopedDataUtil.setPayData(payParam, new HashMap<String, String>()), act);
        Intent intent = new Intent(act, HWPayWebViewActivity.class);
        try {
            // Joins with & when PayUrl already has a query and with ? otherwise; a URL ending
            // "?a=1" becomes "?a=1&data=...". Encoding keeps any & or = inside the data intact.
            intent.putExtra("url", HWUrl.PayUrl + (HWUrl.PayUrl.contains("?") ? "&" : "?") + "data="
                    + URLEncoder.encode(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8, so this only converts the checked exception to an unchecked
            // one.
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
        // The caller's own intent is started as given, so it must already target this activity.
        // "user" true selects the tourist center.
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

    /**
     * Puts the page tag and URL on the intent and starts it; onCreate reads both back.
     */
    private static void open(Activity act, Intent intent, String page, String url) {
        intent.putExtra("page", page);
        intent.putExtra("url", url);
        act.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        page = getIntent().getStringExtra("page");
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        // Scripts and DOM storage are enabled for the pages, and file access is allowed as well.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // The page reaches every @JavascriptInterface method below as window.H5API.
        mWebView.addJavascriptInterface(this, "H5API");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
        // 浮标菜单打开的页面在这里上报追踪
        if (!TextUtils.isEmpty(sdk.startTrack_Flag_02) && sdk.getUser() != null) {
            // Sends the pending float-menu event only when a user is logged in. The flag is then
            // cleared so a later page does not send it again.
            sdk.startTrack(sdk.startTrack_Flag_02);
            sdk.startTrack_Flag_02 = "";
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; at the first page it acts as close, so a
        // login page reports failure.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_KEYBOARD && resultCode == RESULT_OK && data != null) {
            // quote turns the text into a JS string literal, so input such as a"b becomes "a\"b"
            // and the script stays valid.
            mWebView.evaluateJavascript("fullKeyBoardBack(" + JSONObject.quote(data.getStringExtra("editContent")) + ")", null);
        }
    }

    /** 登录成功：记下会话并在线，关闭页面后交给 IxvizaSdk.setUser；账号数据错误时登录失败 */
    @JavascriptInterface
    @Override
    public void loginSuccess(final String acc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before finishing so a later close on this page cannot also report a failure.
                answered = true;
                finish();
                // Account text that does not parse gives null, and the login then fails instead of
                // setting a user.
                HWUser user = user(acc);
                if (user == null) {
                    sdk.setLoginFailCallback();
                    return;
                }
                // The session and online flags are set before setUser, so the SDK already sees the
                // user online when it receives it.
                online(user);
                sdk.setUser(user);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                sdk.logout();
            }
        });
    }

    /** 关闭页面；登录页没有结果就关闭时登录失败 */
    @JavascriptInterface
    @Override
    public void close() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an unanswered login page turns a close into a failure; every other page,
                // including the switch page, just finishes.
                if (PAGE_LOGIN.equals(page) && !answered) {
                    answered = true;
                    sdk.setLoginFailCallback();
                }
                finish();
            }
        });
    }

    /** 打开切换账号的登录页，页面用 ChangeAccount 返回新账号 */
    @JavascriptInterface
    @Override
    public void switchLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Retags the page so closing the switch page reports no login failure; the new
                // account arrives through ChangeAccount.
                page = PAGE_SWITCH;
                mWebView.loadUrl(UrlUtils.getOnelevelUrl(HWUrl.INDEX));
            }
        });
    }

    @JavascriptInterface
    @Override
    public void ChangeAccount(final String acc) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                // An unparsable account gives null, which is still passed to sdk.switchLogin;
                // online state is set only for a parsed user.
                HWUser user = user(acc);
                if (user != null) {
                    online(user);
                }
                sdk.switchLogin(user);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void openWebView(String perpos) {
        startActivity(webPage(ToolbarActivity.class, perpos));
    }

    /** 登录成功后页面确认当前用户在线 */
    @JavascriptInterface
    @Override
    public void setHwUser() {
        // Marks the current user online again from its session id; with no user nothing changes.
        if (sdk.getUser() != null) {
            online(sdk.getUser());
        }
    }

    @JavascriptInterface
    @Override
    public String getUserInfo() {
        try {
            // An empty string means either no user or a user whose JSON could not be built.
            return sdk.getUser() == null ? "" : sdk.getUser().toJson().toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @JavascriptInterface
    @Override
    public String exitApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                sdk.exit();
            }
        });
        // Returns "1" at once; finishing and sdk.exit run afterwards on the UI thread.
        return "1";
    }

    @JavascriptInterface
    @Override
    public void startApp(String app) {
        // app may be JSON holding package_name or a bare package name. A null launch intent means
        // the package is absent or has no launcher entry.
        Intent intent = getPackageManager().getLaunchIntentForPackage(param(app, "package_name"));
        if (intent != null) {
            startActivity(intent);
        } else {
            ToastUtils.showShortToast("未安装该应用");
        }
    }

    /** 1 已安装，0 未安装 */
    @JavascriptInterface
    @Override
    public int getAppStatus(String app) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to 0.
            getPackageManager().getPackageInfo(param(app, "package_name"), 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @JavascriptInterface
    @Override
    public void openUrl(String url) {
        // url may be JSON holding "url" or the address itself; it opens through ACTION_VIEW.
        view(param(url, "url"));
    }

    @JavascriptInterface
    @Override
    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's content with plain text labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showShortToast("复制成功");
    }

    /** 页面加载进度：未到100显示加载框 */
    @JavascriptInterface
    @Override
    public void loadingHandler(final int loading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A single dialog is reused: loading 40 shows it, and 100 or more dismisses it.
                if (loadingDialog == null) {
                    loadingDialog = new HwLoadingProgressDialog(ContainerActivity.this);
                }
                if (loading < 100) {
                    loadingDialog.show();
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /** 交给系统下载 */
    @JavascriptInterface
    @Override
    public void downloadApk(String url) {
        // Handled exactly like openUrl: the address goes to ACTION_VIEW.
        view(param(url, "url"));
    }

    @JavascriptInterface
    @Override
    public void startTrack(final String userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Events are dropped while no user is logged in; userInfo may be JSON with
                // eventName or the name itself.
                if (sdk.getUser() != null) {
                    sdk.startTrack(param(userInfo, "eventName"));
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void Invite(String page) {
        // This page parameter hides the field of the same name and holds the text to share.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, page);
        startActivity(Intent.createChooser(send, "邀请好友"));
    }

    @JavascriptInterface
    @Override
    public String getLastInfo() {
        // The last account saved by localStorageAccount, or empty when none is stored.
        return sdk.getPreferences().getString("HW_account", "");
    }

    @JavascriptInterface
    @Override
    public void editPhone(String strPhone, String params03) {
        if (sdk.getUser() != null) {
            // Changes only the in-memory user; the new phone is not written to preferences.
            sdk.getUser().setMobile(strPhone);
        }
    }

    @JavascriptInterface
    @Override
    public void editName(String realName, String params01) {
        // commit writes synchronously and returns once the value is stored.
        sdk.getPreferences().edit().putString("HW_realName", realName).commit();
    }

    /** 截图保存到应用的图片目录 */
    @JavascriptInterface
    @Override
    public void Screenshot() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = getWindow().getDecorView();
                // Math.max keeps the size at least 1x1, because createBitmap rejects zero sizes,
                // which occur before layout.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                // The app's own pictures directory; the millisecond stamp gives each capture a
                // separate file name.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "hw_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    ToastUtils.showShortToast("截图已保存");
                } catch (Exception e) {
                    Logs.e("截图失败: " + e);
                    ToastUtils.showShortToast("截图失败");
                }
            }
        });
    }

    /** 手机号一键注册窗口：返回首页或换手机号都回到登录页 */
    @JavascriptInterface
    @Override
    public void honeRegistere() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HwQuickRegWindow window = new HwQuickRegWindow(ContainerActivity.this);
                window.showLoad(false);
                window.setListener(new HwRegBackListener() {
                    @Override
                    public void back(int code) {
                        // Any code other than 2 reloads the first-login page; code 2 leaves the
                        // current page as it is.
                        if (code != 2) {
                            mWebView.loadUrl(UrlUtils.getTwolevelUrl(HWUrl.first_login));
                        }
                    }
                });
                window.show();
            }
        });
    }

    /** 全屏输入框：typeId 为类型，或带 type, placeholder, visibility, minLength, maxLength, val 的JSON */
    @JavascriptInterface
    @Override
    public void fullKeyBoard(String typeId) {
        // typeId is first tried as JSON. Plain "number" gives type "number", an empty placeholder
        // and visibility true. {"type":"password","maxLength":6} gives type password, minLength 0,
        // maxLength 6 and val "".
        JSONObject json = json(typeId);
        Intent intent = new Intent(this, EdittextActivity.class);
        intent.putExtra("type", json != null ? json.optString("type", "text") : typeId);
        intent.putExtra("placeholder", json != null ? json.optString("placeholder") : "");
        intent.putExtra("visibility", json == null || json.optBoolean("visibility", true));
        if (json != null) {
            intent.putExtra("minLength", json.optInt("minLength"));
            intent.putExtra("maxLength", json.optInt("maxLength"));
            intent.putExtra("val", json.optString("val"));
        }
        // The edited text comes back through onActivityResult under REQUEST_KEYBOARD.
        startActivityForResult(intent, REQUEST_KEYBOARD);
    }

    @JavascriptInterface
    @Override
    public String sendConfigToH5() {
        try {
            // Switch values default to "0" when never stored, and portrait is read from the
            // orientation at the moment of the call.
            return new JSONObject().put("gameId", HWConstant.initParams.getGameId())
                    .put("cpId", HWConstant.initParams.getCpId()).put("channelId", HWConstant.initParams.getChannelId())
                    .put("adCId", HWConstant.initParams.getAdCId()).put("sdkVersion", HWConstant.SDKVER)
                    .put("versionName", HWConstant.initParams.getVersionName()).put("imei", SDKUtils.getIMEI(this))
                    .put("isLogout", sdk.isLogout)
                    .put("portrait", getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    .put("quickGame", SharedPreferencesUtils.getString(this, "sw_quickGame", "0"))
                    .put("loginRealName", SharedPreferencesUtils.getString(this, "sw_loginRealName", "0"))
                    .put("confirm", SharedPreferencesUtils.getString(this, "sw_confirm", "0")).toString();
        } catch (JSONException e) {
            // If building the JSON fails, the page still receives valid JSON: an empty object.
            return "{}";
        }
    }

    @JavascriptInterface
    @Override
    public String getUserNumberInfo() {
        // Returns the same JSON as getUserInfo.
        return getUserInfo();
    }

    @JavascriptInterface
    @Override
    public String getLastNumberInfo() {
        return sdk.getPreferences().getString("HW_numberAccount", "");
    }

    @JavascriptInterface
    @Override
    public void localStorageAccount(String account) {
        sdk.getPreferences().edit().putString("HW_account", account).commit();
    }

    @JavascriptInterface
    @Override
    public void localStorageNumberAccount(String userAccount) {
        sdk.getPreferences().edit().putString("HW_numberAccount", userAccount).commit();
    }

    @JavascriptInterface
    @Override
    public void delLocalAccount(String value) {
        // Removes the saved account that getLastInfo returns.
        sdk.getPreferences().edit().remove("HW_account").commit();
    }

    @JavascriptInterface
    @Override
    public void delLocalNuberAccount(String value) {
        // Removes the number account that getLastNumberInfo returns.
        sdk.getPreferences().edit().remove("HW_numberAccount").commit();
    }

    @JavascriptInterface
    @Override
    public void setItem(String key, String value) {
        // setItem, getItem, removeItem and clear act like web localStorage over HWH5Storage;
        // getItem gives null for a missing key.
        storage().edit().putString(key, value).commit();
    }

    @JavascriptInterface
    @Override
    public String getItem(String key) {
        return storage().getString(key, null);
    }

    @JavascriptInterface
    @Override
    public void removeItem(String key) {
        storage().edit().remove(key).commit();
    }

    @JavascriptInterface
    @Override
    public void clear() {
        // Wipes only HWH5Storage and leaves the SDK's own preferences untouched.
        storage().edit().clear().commit();
    }

    /** 外部token要由游戏中心app提供，这里没有 */
    @JavascriptInterface
    @Override
    public void invoke(String json) {
        Logs.i("invoke: " + json);
        ToastUtils.showShortToast(UNSUPPORTED);
    }

    /** QQ、微信登录需要它们的SDK，这里没有 */
    @JavascriptInterface
    @Override
    public void loginQQWC(String params) {
        Logs.i("loginQQWC: " + params);
        ToastUtils.showShortToast(UNSUPPORTED);
    }

    @JavascriptInterface
    @Override
    public void toAppCommunity(String params) {
        // Community and customer service both open CommunityActivity and then close this page.
        startActivity(webPage(CommunityActivity.class, params));
        finish();
    }

    @JavascriptInterface
    @Override
    public void toCustomerService(String toCustomerService) {
        startActivity(webPage(CommunityActivity.class, toCustomerService));
        finish();
    }

    @JavascriptInterface
    @Override
    public void toastApi(String toast) {
        ToastUtils.showShortToast(toast);
    }

    private void online(HWUser user) {
        // Copies the session to the SDK, marks it online and not logged out, and clears isfrist.
        sdk.sessionId = user.getSessionId();
        sdk.isOnLine = true;
        sdk.isLogout = false;
        sdk.isfrist = false;
    }

    private static HWUser user(String acc) {
        try {
            // Null or malformed account text gives null rather than an exception; every caller
            // treats null as a failed account.
            return new HWUser(acc);
        } catch (JSONException | NullPointerException e) {
            Logs.e("账号数据错误: " + acc);
            return null;
        }
    }

    /** 带导航条的网页，竖屏时 flag 为 "1" */
    private Intent webPage(Class<?> activity, String params) {
        // flag is "1" in portrait and "0" otherwise, read when the intent is built; hasToolbar is
        // always "1".
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        return new Intent(this, activity).putExtra("url", param(params, "url")).putExtra("hasToolbar", "1")
                .putExtra("flag", portrait ? "1" : "0");
    }

    private void view(String url) {
        try {
            // BROWSABLE limits the targets to apps that open links; when none exists, a toast
            // shows the address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("无法打开: " + url);
        }
    }

    private SharedPreferences storage() {
        // Looked up on each call; Android returns the same store for the same name.
        return getSharedPreferences("HWH5Storage", Context.MODE_PRIVATE);
    }

    private static JSONObject json(String text) {
        try {
            // Null or non-JSON text gives null, and callers then fall back to the raw string.
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** JSON 参数中的 key，或者参数本身 */
    private static String param(String params, String key) {
        JSONObject json = json(params);
        // With key "url", {"url":"a"} gives "a"; {"x":1} gives its whole text, and plain "a" gives
        // "a".
        return json != null ? json.optString(key, params) : params;
    }
}
