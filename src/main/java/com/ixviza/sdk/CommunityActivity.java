/*
 * Shows a web page full screen in a view tree built in code, optionally under a toolbar with back
 * and close buttons and the page title. onCreate reads the url, hasToolbar and flag extras, sets
 * the orientation and calls setContainerView, which configures the WebView and starts loading. The
 * activity registers itself as a script interface, so page JavaScript can call close, openUrl,
 * getAppStatus and startApp. The toolbar back button, the device back key and close all go through
 * webback. webback steps back in web history, or on the first page destroys the WebView after a
 * delay and finishes.
 */
package com.ixviza.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviza.sdk.Api.ToolbarCloseAPI;
import com.ixviza.sdk.utils.LogUtils;
import com.ixviza.sdk.utils.ResourcesUtils;
import com.ixviza.sdk.utils.StatusBarUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityActivity extends Activity implements ToolbarCloseAPI{

    /**
     * Created in setContainerView during onCreate, so it is non-null in every later callback;
     * destroyWebView destroys it but leaves the reference set.
     */
    private WebView mWebView;
    private String mUrl;
    private LinearLayout layContainer;
    private FrameLayout layToolbar;
    private TextView tvTitle;
    private boolean mHasToolbar;
    /**
     * Toolbar padding and text size in pixels, read in onCreate before setContainerView because
     * addToolbarChildView uses them.
     */
    private float mPadding,mTextSize;
    /**
     * Raw flag extra: only the string 1 selects portrait; anything else, such as 0 or a missing
     * extra, selects landscape.
     */
    private String mOrientation;

    /**
     * Copies each page title into the toolbar; without a toolbar tvTitle stays null and titles are
     * dropped.
     */
    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if(tvTitle != null){
                tvTitle.setText(title);
            }
        }
    };
    /**
     * Window flags and the no-title feature come before super.onCreate and setContentView, since a
     * window feature cannot be requested once content has been added.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        /**去掉标题栏*/
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StatusBarUtils.setWindowStatusBarColor(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        // getDimension keeps the float value while getDimensionPixelSize rounds to whole pixels;
        // the text size is later applied in pixel units, so it is not scaled twice.
        mPadding = getResources().getDimension(ResourcesUtils.dimenId("hw_12dp"));
        mTextSize = getResources().getDimensionPixelSize(ResourcesUtils.dimenId("hw_16sp"));
        mUrl = getIntent().getStringExtra("url");
        // Only the exact string 1 enables the toolbar; a missing extra reads as null and gives no
        // toolbar.
        mHasToolbar = "1".equals(getIntent().getStringExtra("hasToolbar"));
        mOrientation = getIntent().getStringExtra("flag");

        LogUtils.v("CommunityActivity onCreate");

        if("1".equals(mOrientation)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//"portrait" 竖屏
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//"landscape" 横屏
        }

        super.onCreate(savedInstanceState);
        /** 设置显示内容 */
        setContentView(setContainerView());

    }

    /**
     * Builds a vertical white LinearLayout holding the toolbar first when enabled, then the
     * WebView filling the remaining height. All settings are applied before loadUrl so the first
     * page already uses them.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    private View setContainerView() {
        layContainer = new LinearLayout(this);
        layContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        layContainer.setOrientation(LinearLayout.VERTICAL);
        layContainer.setBackgroundColor(Color.WHITE);

        if(mHasToolbar){
            layToolbar = new FrameLayout(this);
            layToolbar.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            layToolbar.setBackgroundColor(0xFFC53929);
            addToolbarChildView(layToolbar);
            layContainer.addView(layToolbar);
        }

        mWebView = new WebView(this);
        //支持4.4及以上的webView进行调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows HWConstant.isLog; the switch is static and applies to every
            // WebView in the process.
            WebView.setWebContentsDebuggingEnabled(HWConstant.isLog);
        }
        // The next line exposes this activity to page scripts as ToolbarCloseAPI, where only
        // methods marked JavascriptInterface are callable.
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        /** 给scripts注册一个接口 */
        mWebView.addJavascriptInterface(this, "ToolbarCloseAPI");
        mWebView.requestFocusFromTouch();
        mWebView.setBackgroundColor(Color.WHITE);
        // mViewClient is declared further down but, as a field initializer, is already assigned
        // before onCreate runs.
        mWebView.setWebViewClient(mViewClient);
        //ui软件渲染
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setWebChromeClient(wvcc);

        WebSettings webSettings = mWebView.getSettings();

        // 设置字符编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        //支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDatabaseEnabled(true);

        //此处使用getDir API获取的路径为：/data/data/包名/app_database
        String databasePath =  getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //数据库路径
        webSettings.setDatabasePath(databasePath);
        //开启地理定位权限
        webSettings.setGeolocationEnabled(true);

        //开启缓存机制  应用级别的缓存机制
        webSettings.setAppCacheMaxSize(1024*1024*8);  // 设置缓存
        // The app cache lives in the app cache directory, capped at 1024*1024*8 = 8,388,608 bytes.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //开启应用缓存
        webSettings.setAppCacheEnabled(true);

        mWebView.loadUrl(mUrl);
        layContainer.addView(mWebView);
        return layContainer;
    }

    /**
     * Places three children by gravity: back at the left edge, close at the right and the title
     * centered. All share mPadding, truncated to int, and mTextSize in pixels; the title is kept
     * in tvTitle for wvcc.
     */
    private void addToolbarChildView(FrameLayout layToolbar){
        /** 返回 */
        Button btnBack = new Button(this);
        FrameLayout.LayoutParams btnBackParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        btnBackParam.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
        btnBack.setLayoutParams(btnBackParam);
        btnBack.setPadding((int)mPadding, (int)mPadding, (int)mPadding, (int)mPadding);
        btnBack.setText("返回");
        btnBack.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
        btnBack.setGravity(Gravity.CENTER_VERTICAL);
        btnBack.setTextColor(Color.WHITE);
        btnBack.setBackgroundColor(0xFFC53929);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so it steps back in web history before it closes
                // anything.
                CommunityActivity.this.onBackPressed();
            }
        });
        layToolbar.addView(btnBack);

        /** 关闭 */
        Button btnClose = new Button(this);
        FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        btnClose.setLayoutParams(closeParam);
        btnClose.setPadding((int)mPadding, (int)mPadding, (int)mPadding, (int)mPadding);
        btnClose.setText("关闭");
        btnClose.setGravity(Gravity.END);
        btnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
        btnClose.setTextColor(Color.WHITE);
        btnClose.setBackgroundColor(0xFFC53929);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the activity whatever the history holds; destroyWebView only schedules the
                // destroy, so finish runs first.
                destroyWebView();
                CommunityActivity.this.finish();
            }
        });
        layToolbar.addView(btnClose);

        /** 标题 */
        tvTitle = new TextView(this);
        FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParam.gravity = Gravity.CENTER;
        tvTitle.setLayoutParams(titleParam);
        tvTitle.setPadding((int)mPadding, (int)mPadding, (int)mPadding, (int)mPadding);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
        layToolbar.addView(tvTitle);
    }

    /**
     * Each call resets the configuration to defaults and applies it, so values read here, such as
     * the sp text size in onCreate, resolve with a font scale of 1.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
    /**
     * Skips the default finish so the back key first walks web history.
     */
    @Override
    public void onBackPressed() {
        webback();
    }
    private void webback() {

        // Example: after following a link the page goes back one step; on the first page the
        // WebView is destroyed and the activity finishes.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            destroyWebView();
            finish();
        }
    }

    /**
     * Page script calls arrive off the UI thread, so the back action is posted to the UI thread
     * before it touches the WebView.
     */
    @JavascriptInterface
    @Override
    public void close() {
        Log.d("HWSDK", "导航条返回");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommunityActivity.this.onBackPressed();
            }
        });
    }

    /**
     * A one-shot Timer waits the zoom controls timeout in milliseconds, posts destroy to the UI
     * thread and cancels itself so its thread ends. Exceptions from destroy are printed and
     * swallowed.
     */
    public void destroyWebView(){
        if(mWebView == null)return;
        long timeout = ViewConfiguration.getZoomControlsTimeout();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mWebView.destroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                timer.cancel();
            }
        };
        timer.schedule(task, timeout);
    }

    /**
     * Expects JSON such as {"url": "..."} and opens it in an external app through a browsable VIEW
     * intent. A missing key, a non-string value or no matching app raises an exception that is
     * printed, and nothing opens.
     */
    @JavascriptInterface
    @Override
    public void openUrl(String param) {

        String url;

        try {
            Log.d("HWSDK", "打开浏览器");
            JSONObject json = new JSONObject(param);

            url = (String) json.get("url");

            Uri http = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, http);
            it.addCategory(Intent.CATEGORY_BROWSABLE);
            it.setComponent(null);
            it.setSelector(null);

            startActivity(it);

        } catch (JSONException | ActivityNotFoundException | ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when the package named by package_name is installed, else 0; malformed JSON or a
     * missing key also gives 0.
     */
    @JavascriptInterface
    @Override
    public int getAppStatus(String param) {
        int iss = 0;
        try {
            JSONObject json = new JSONObject(param);
            String pageName = json.getString("package_name");
            if (isAppInstalled(pageName)) {
                iss = 1;
            } else {
                iss = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return iss;
    }

    @JavascriptInterface
    @Override
	public void startApp(){
		Log.d("HWSDK", "打开app");
		PackageManager packageManager = getPackageManager();
		Intent launchIntent = packageManager
                .getLaunchIntentForPackage("net.ixviza.gamecenter");
		// 未安装时没有启动Intent
		if (launchIntent != null) {
			startActivity(launchIntent);
		}
	}


    /**
     * NameNotFoundException for an unknown package maps to false, as do a null name and a null
     * result.
     */
    private boolean isAppInstalled(String uri) {
        if (uri != null) {
            PackageManager pm = getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(uri,
                        PackageManager.GET_ACTIVITIES);
                if (info == null) {
                    return false;
                }
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Links whose host equals that of the url extra reload in this WebView; others go to an
     * external app. Returning true stops the WebView's own handling either way. Two null hosts
     * count as equal, so hostless links from a hostless start page stay inside.
     */
    WebViewClient mViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 页面有脚本接口，只在本页的站点内打开，其它站点交给浏览器
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    };
}
