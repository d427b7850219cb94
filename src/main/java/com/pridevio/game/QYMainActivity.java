/*
 * Unity player activity that bridges the C# game and a platform SDK chosen from the platformSDK
 * app setting. onCreate lays a white layer over the player and plays either a KurwaSplash sequence
 * followed by the asset splash image, or the image alone. It then builds the SDK object that later
 * lifecycle callbacks are forwarded to. C# calls ExecCmd, which handles a fixed set of commands
 * here and passes the rest to the SDK; results go back through DoCallBack to the registered
 * CSharpProxy. The splash fades out only once the splash sequence has finished and C# has sent
 * HideCustomSplash, whichever comes second.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevo.splash.KurwaSplash;
import com.telbevo.splash.KurwaSplashFinishListener;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class QYMainActivity extends UnityPlayerActivity {
    /**
     * Set in onCreate to the running instance; static so other classes, such as BatteryReceiver,
     * reach it without holding a reference.
     */
    public static QYMainActivity mQYMainActivity = null;
    public static Context mContext = null;
    /**
     * Assigned in onCreate before any splash code runs, because that code builds its views from
     * this field and mContext.
     */
    public static Activity mActivity = null;
    /**
     * Set by SetProxy; while it is null, DoCallBack only logs and C# receives nothing.
     */
    public static CSharpProxy mProxy = null;  //定义代理
    /**
     * Assigned by CreateSDKInstance near the end of onCreate; every lifecycle forwarder and every
     * unmatched ExecCmd call dereferences it.
     */
    static SDK_Interface sdkInterface = null;


    // region 自定义闪屏

    //闪屏布局管理器
    private static RelativeLayout mLayout = null;
    /**
     * White full-screen layer added in onCreate beneath the splash; it is hidden, not removed,
     * when the splash closes.
     */
    private RelativeLayout mSuperbgLayout;
    //闪屏图片
    private static ImageView mImageView = null;
    //闪屏图片路径
    private static final String CUSTOMUNITYSPLASHIMAGENAME = "custom_splash/splash.png";
    //闪屏Tips路径
    private static final String CUSTOMUNITYSPLASHTIPS = "custom_splash/tips.txt";
    //闪屏Tips显示框
    private static TextView mTextView;
    //Tips数组
    private static String[] mTips;
    //Tips转换计数
    private static int mTipIndex = 0;
    //定时器
    private static Timer mTimer;

    //Handler转换类型-闪屏Tips转换
    private static final int HANDLER_SPLASH_TIPS = 2;
    /**
     * The field initializer runs on the thread that constructs the activity, the main thread, so
     * the timer's messages are handled there and ChangeTips runs on the UI thread even though the
     * timer posts from its own thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SPLASH_TIPS:
                    ChangeTips();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //是否是自定义闪屏，正处于闪屏时期
    private boolean isCustomSplash = false;
    //是否已经播放完所有闪屏
    private boolean ksp_hasShowAll = false;
    //是否接到了C# 关闭闪屏的指令
    private boolean ksp_closeFromCSharp = false;

    //特别的闪屏
    private static final String CUSTOM2 = "custom_splash2";


    /**
     * 获取需要淡入的动画
     *
     * @return
     */
    private Animation GetFadeInAnimation() {
        // Fade-in waits 500 ms and then runs for 1500 ms, so its end listener in ShowCustomSplash
        // fires about 2 s after the start.
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1500);
        fadeIn.setStartOffset(500);

        // AnimationSet(false) lets each child keep its own interpolator instead of sharing one.
        AnimationSet anim = new AnimationSet(false);
        anim.addAnimation(fadeIn);

        return anim;
    }

    /**
     * 获取需要淡出的动画
     *
     * @return
     */
    private Animation GetFadeOutAnimation() {
        // Fade-out waits 1500 ms before running for 500 ms, so after a hide request the splash
        // stays fully visible for 1.5 s and is gone at 2 s.
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);

        AnimationSet anim = new AnimationSet(false);
        anim.addAnimation(fadeOut);
        return anim;
    }

    /***
     * 增加超级背景
     */
    private void AddSuperBackgroundLayout() {
        // runOnUiThread runs the action at once when called from the UI thread, as it is from
        // onCreate, so this layer is added before the splash layout and sits beneath it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mSuperbgLayout = new RelativeLayout(mContext);
                mSuperbgLayout.setBackgroundColor(Color.WHITE);
                mSuperbgLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mActivity.addContentView(mSuperbgLayout, params);
                ToolActivity.Logger("添加超级底图");
            }
        });
    }

    /**
     * 隐藏超级背景图
     */
    private void HideSuperBackgroundLayout() {
        // Does nothing when the layer was never built.
        if (mSuperbgLayout != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToolActivity.Logger("隐藏超级底图");
                    mSuperbgLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /***
     * 隐藏自定义闪屏界面
     */
    private void HideCustomSplash() {
        //在UI线程中去执行关闭闪屏的动作
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Skips the fade when no splash image was shown, for example when ShowCustomSplash
                // found no asset. It also skips when the splash is already hidden, since the flag
                // is cleared below, so a second hide request does nothing.
                if (mLayout == null || mImageView == null || QYMainActivity.this.isCustomSplash == false) {
                    isCustomSplash = false;
                    Logger("跳过隐藏自定义闪屏");
                    return;
                }
                isCustomSplash = false;
                Logger("隐藏自定义闪屏");
                Animation anim = GetFadeOutAnimation();
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Logger("自定义闪屏-fadeout-开始");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Logger("自定义闪屏-fadeout-结束");
                        // The layout is made GONE rather than removed, so it stays in the view
                        // tree.
                        mLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // Stops any animation still running on the layout so the fade-out starts cleanly.
                mLayout.clearAnimation();
                mLayout.startAnimation(anim);

                // Stops the tip timer so no further tip changes are posted for the hidden text.
                StopPlayTips();
            }
        });
        // Called outside the UI runnable, so the white layer is hidden even on the skip path
        // above.
        HideSuperBackgroundLayout();
    }


    /***
     * 自定义闪屏界面
     */
    private void ShowCustomSplash() {
        //如果没有自定义的闪屏，那么不进行任何操作
        if (ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHIMAGENAME) == false) {
            // Without the image, isCustomSplash stays false, so HideCustomSplash only hides the
            // white background: now, if C# has already asked, or on its later command.
            isCustomSplash = false;
            Logger("没找到自己定义的闪屏，不进行闪屏操作");
            ExecuteHideCustomSplash();
            return;
        }

        //如果有自定义的闪屏，那么播放闪屏
        try {
            Logger("执行自定义闪屏");
            // Open Bitmap
            InputStream is = getAssets().open(CUSTOMUNITYSPLASHIMAGENAME);
            // decodeStream returns null for an image it cannot decode; the layout is still built,
            // with an empty image view.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // Create Layout
            mLayout = new RelativeLayout(mContext);
            mLayout.setBackgroundColor(Color.WHITE);
            // Create ImageView
            mImageView = new ImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // FIT_CENTER keeps the aspect ratio and is the fallback; it is switched to FIT_XY
            // below only on large enough screens.
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            //检测是否需要适配闪屏程序
            int splashWidth = Integer.valueOf(ToolActivity.GetAppConfig(mContext, "splashWidth", "1920"));
            int splashHeight = Integer.valueOf(ToolActivity.GetAppConfig(mContext, "splashHeigh", "1080"));

            //检测并设置屏幕分辨率对应的闪屏大小
            try {
                int width = ToolActivity.GetScreenSizeWidth(mActivity);
                int higth = ToolActivity.GetScreenSizeHight(mActivity);
                ToolActivity.Logger("当前手机分辨率:" + width + " * " + higth);
                // Stretches only when the screen is at least the configured size in both
                // dimensions. For example, 2340x1080 against the default 1920x1080 stretches,
                // while 1280x720 keeps FIT_CENTER.
                if (width >= splashWidth && higth >= splashHeight) {
                    ToolActivity.Logger("设置闪屏图片为拉伸");
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            } catch (Exception e) {
                // A failure reading the screen size falls back to aspect-preserving scaling
                // instead of aborting the splash.
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ToolActivity.Logger("闪屏大小设置失败，回滚到默认设置");
                ToolActivity.Logger(e.toString());
            }


            // Add ImageView to Layout
            mLayout.addView(mImageView, params);
            // Set ImageBitmap to ImageView
            mImageView.setImageBitmap(bitmap);

            //开始播放
            Animation anim = GetFadeInAnimation();
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger("自定义闪屏-fadein-开始");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger("自定义闪屏-fadein-结束");
                    // ksp_hasShowAll is already true here, so the splash hides now only if C# has
                    // already sent HideCustomSplash; otherwise that command triggers the hide
                    // later.
                    ExecuteHideCustomSplash();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLayout.startAnimation(anim);
            mLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Added after the white layer, so the splash sits above it and above the Unity view.
            mActivity.addContentView(mLayout, params1);
            // Set only after the layout is attached, so HideCustomSplash fades out only a splash
            // that actually appeared.
            isCustomSplash = true;

            // Tips are added into mLayout, so they can start only after it exists.
            StartPlayTips();
        } catch (Exception e) {
            Logger(e.toString());
        }
    }

    /***
     * 播放闪屏小Tips
     */
    private void ChangeTips() {
        try {
            // The tip file is read and split only on the first call; later timer ticks reuse
            // mTips.
            if (mTips == null) {
                // Reads the whole asset in one read call of the length GetAssetFileLength gives;
                // the bytes are decoded with the platform default charset.
                int length = ToolActivity.GetAssetFileLength(CUSTOMUNITYSPLASHTIPS);
                byte[] bytes = new byte[length];
                InputStream out = getAssets().open(CUSTOMUNITYSPLASHTIPS);
                out.read(bytes, 0, length);
                out.close();
                String text = new String(bytes);
                // Android's separator is a single newline, so "a\nb" gives two tips; trailing
                // empty pieces are dropped by split, so a final newline adds no empty tip.
                mTips = text.split(System.getProperty("line.separator"));
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Guards the modulo below against zero, which happens when the file holds only
                    // line breaks; an empty file instead yields one empty tip.
                    if (mTips.length == 0) {
                        Logger("Splash Tips没有配置内容");
                        return;
                    }
                    // The index wraps around, e.g. with 3 tips the counter values 0, 1, 2, 3, 4
                    // show tips 0, 1, 2, 0, 1.
                    int index = mTipIndex % mTips.length;
                    mTextView.setText(mTips[index]);
                }
            });
            // Incremented after the runnable has read it, because runOnUiThread runs it at once on
            // the UI thread; the static counter carries on across later splashes.
            mTipIndex++;
        } catch (Exception e) {
            Logger(e.toString());
        }
    }

    /**
     * 开始播放闪屏tips
     */
    private void StartPlayTips() {
        // Without the tips asset, no text view or timer is created, and StopPlayTips later finds
        // mTimer null.
        if (ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHTIPS) == false) {
            Logger("找不到闪屏的Tips配置，跳过Tips显示");
            return;
        }

        // Create TextView
        mTextView = new TextView(mContext);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // Places the text 100 px above the bottom of the default display, e.g. a top margin of 980
        // on a display 1080 px high.
        params.topMargin = height - 100;
        mTextView.setLayoutParams(params);
        // Add TextView to Layout
        mLayout.addView(mTextView);

        // Start Timer
        mTimer = new Timer();
        // The TimerTask runs on the timer's own thread, so it only posts a message and leaves the
        // view update to the handler.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = HANDLER_SPLASH_TIPS;
                handler.sendMessage(message);
            }
        };
        // With a delay of 0, the first message is queued at once but handled after the current UI
        // work. The direct ChangeTips call below shows tip 0 first, the queued message moves to
        // tip 1, and tips then change every 4000 ms.
        mTimer.schedule(task, 0, 4000);

        // Sets TextView to Splash Tips
        ChangeTips();
    }

    /***
     * 关闭闪屏tips
     */
    private void StopPlayTips() {
        if (mTimer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared and StartPlayTips must
            // build a new one.
            mTimer.cancel();
        }
        mTimer = null;
    }

    /***
     * 执行动画结束回调或者是调用C#关闭闪屏回调的情况下，关闭闪屏
     */
    private void ExecuteHideCustomSplash() {

        // Called both when the splash image has been shown and when C# sends HideCustomSplash, so
        // the later of the two events does the hide. For example, a command at 1 s and a fade-in
        // end at 2 s hide the splash at 2 s.
        if (ksp_hasShowAll && ksp_closeFromCSharp) {

            ToolActivity.Logger("HideCustomSplash");
            HideCustomSplash();
        }
    }


    // endregion


    // region 生命周期


    TelephonyManager telephoneManager; //通讯服务
    /**
     * Kept so that a repeated StartListenMobNetwork and onDestroy can unregister it.
     */
    PhoneStateListener mobNetworkListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQYMainActivity = this;


        Logger("QYMainActivity onCreate");
        mContext = this;
        mActivity = this;

        //需要增加超级背景
        AddSuperBackgroundLayout();

        //是否使用新的闪屏页
        String splashIsNew = ToolActivity.GetAppConfig(mContext, "useNewSplash", "notSet").toLowerCase();
        ToolActivity.Logger("splashIsNew:" + splashIsNew);
        //使用新的闪屏
        if (splashIsNew.equals("true")) {
            ToolActivity.Logger("使用特别的闪屏");
            // KurwaSplash plays the custom_splash2 directory first; its finish listener then stops
            // it and moves on to the asset splash image.
            KurwaSplash ksp = new KurwaSplash(this);
            ksp.SwitchLog(true);
            ksp.SetCustomSplashDirectory(CUSTOM2);//使用Kurwa Splash播放闪屏
            ksp.Init(new KurwaSplashFinishListener() {
                @Override
                public void onFinish() {
                    // Set before ShowCustomSplash, so that the fade-in end, or the no-image path,
                    // can hide the splash once C# has asked.
                    ksp_hasShowAll = true;
                    ToolActivity.Logger("ksp_hasShowAll");
                    ksp.Stop();
                    ShowCustomSplash();//使用底图闪屏
                }
            });
            ksp.Play();
        } else {
            //使用传统的底图闪屏
            ToolActivity.Logger("使用普通的闪屏");
            // Without the special splash, the sequence counts as finished at once, leaving the C#
            // command as the only condition still open.
            ksp_hasShowAll = true;
            ShowCustomSplash();
        }

        //增加崩溃防护
        TencentBugly.InitBugly();

        // Must run before the forward below and before any other lifecycle callback, because all
        // of them dereference sdkInterface.
        CreateSDKInstance();

        //生命周期回调
        sdkInterface.onCreate(savedInstanceState);
    }

    /***
     * 监听移动网络信号强度
     */
    public void StartListenMobNetwork() {

        //检测网络
        telephoneManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        final ConnectivityManager connectManager = (ConnectivityManager) mActivity.getSystemService(CONNECTIVITY_SERVICE);
        final WifiManager wifiManager = (WifiManager) mActivity.getSystemService(WIFI_SERVICE);
        // An earlier listener is removed first, so repeated commands keep only one listening.
        if (mobNetworkListener != null) {
            telephoneManager.listen(mobNetworkListener, PhoneStateListener.LISTEN_NONE);
        }
        mobNetworkListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                try {
                    NetworkInfo net = connectManager.getActiveNetworkInfo();

                    // If no network is active, getActiveNetworkInfo returns null and net.getType
                    // throws. The catch then reports the failure to C#.
                    int dbm = 0;
                    int level = 0;
                    String xType = "unknow";
                    // Network types not listed here, such as ethernet, keep the type "unknow" with
                    // dbm 0 and level 0.
                    switch (net.getType()) {
                        case ConnectivityManager.TYPE_MOBILE: // 手机网络
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                            // 获取网络类型
                            switch (telephoneManager.getNetworkType()) {
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN: //api<8 : replace by 11
                                    xType = "2g";
                                    dbm = signalStrength.getGsmSignalStrength();
                                    //gsm信号强度为31时算出-51，为0时算出-113
                                    dbm = -113 + 2 * dbm;
                                    break;

                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:   //api<9 : replace by 12
                                case TelephonyManager.NETWORK_TYPE_EHRPD:    //api<11 : replace by 14
                                case TelephonyManager.NETWORK_TYPE_HSPAP:   //api<13 : replace by 15
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                    xType = "3g";
                                    // Takes the larger, less negative, of the EVDO and CDMA
                                    // readings.
                                    dbm = signalStrength.getEvdoDbm() > signalStrength.getCdmaDbm() ? signalStrength.getEvdoDbm() : signalStrength.getCdmaDbm();
                                    // 获取3G信号强度
                                    if (dbm == CellInfo.UNAVAILABLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // No CDMA/EVDO reading, as on UMTS/HSPA: the WCDMA one is used.
                                        for (CellSignalStrengthWcdma wcdma : signalStrength.getCellSignalStrengths(CellSignalStrengthWcdma.class)) {
                                            dbm = wcdma.getDbm();
                                        }
                                    }
                                    // A reading of -120 sends the code to the second
                                    // space-separated token of the SignalStrength text, which it
                                    // converts with the GSM formula above, e.g. 15 gives -83. A
                                    // non-number there throws into the catch.
                                    if (dbm == -120) {
                                        dbm = -113 + 2 * Integer.parseInt(signalStrength.toString().split(" ")[1]);
                                    }
                                    break;

                                case TelephonyManager.NETWORK_TYPE_LTE: // api<11 : replace by 13
                                    xType = "4g";
                                    String[] tokens = signalStrength.toString().split(" ");
                                    // Takes the tenth space-separated token of the SignalStrength
                                    // text as dbm; too few tokens or a non-number there lands in
                                    // the catch, which reports failure to C#.
                                    dbm = Integer.parseInt(tokens[9]);
                                    break;

                                default:
                                    // -999 falls through to level 0 below.
                                    dbm = -999;
                                    xType = "unknow";
                                    break;
                            }

                            // Bands: above -90 is level 4, above -110 is 3, above -130 is 2, above
                            // -150 is 1, otherwise 0. For example, -95 gives 3 and the GSM minimum
                            // of -113 gives 2.
                            if (dbm > -90) {
                                level = 4;
                            } else if (dbm > -110) {
                                level = 3;
                            } else if (dbm > -130) {
                                level = 2;
                            } else if (dbm > -150) {
                                level = 1;
                            } else {
                                level = 0;
                            }
                            break;
                        // Wi-Fi reports a fixed full level with dbm 0 rather than a measured
                        // value.
                        case ConnectivityManager.TYPE_WIFI:
                            xType = "wifi";
                            dbm = 0;
                            level = 4;
                            break;
                    }

                    JSONObject jsobj = new JSONObject();
                    jsobj.put("xType", xType);
                    // signalLevel carries the dbm value and iconLevel the 0 to 4 band; the raw
                    // SignalStrength text follows unparsed.
                    jsobj.put("signalLevel", dbm);
                    jsobj.put("iconLevel", level);
                    jsobj.put("signalStrength", signalStrength.toString());
                    QYMainActivity.this.DoCallBack("MobNetWork", true, jsobj.toString());
                } catch (Exception e) {
                    QYMainActivity.this.DoCallBack("MobNetWork", false, e.toString());
                }
            }
        };
        // Each signal-strength change then produces one MobNetWork callback to C#.
        telephoneManager.listen(mobNetworkListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Each lifecycle override calls the Unity superclass first and then forwards the same
        // event to the SDK object.
        sdkInterface.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();
        sdkInterface.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkInterface.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkInterface.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkInterface.onDestroy();
        // Cancels the timer thread so it stops posting to the handler of a destroyed activity.
        StopPlayTips();
        // The receiver and the phone listener exist only if C# started them, so each is released
        // only when set.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        if (mobNetworkListener != null) {
            telephoneManager.listen(mobNetworkListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        sdkInterface.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        sdkInterface.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        sdkInterface.onRestoreInstanceState(savedInstanceState);
    }

    //处理activity的返回，启动，参数等
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkInterface.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sdkInterface.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnvalue = super.onKeyDown(keyCode, event);
        // The SDK sees every key, but its result is ignored; the return value comes from Unity's
        // own handling.
        sdkInterface.onKeyDown(keyCode, event);
        return returnvalue;
    }

    /**
     * 手机横竖屏切换时的回调
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkInterface.onConfigurationChanged(newConfig);
    }


    // endregion

    // region 底层交互

    /***
     * 交互设置用户监听
     */
    private void SetUserListener() {
        // These private wrappers are reached only through ExecCmd and pass the C# string to the
        // SDK unchanged.
        sdkInterface.SetUserListener();
    }

    /***
     * 交互执行登陆操作
     */
    private void Login(String data) {
        sdkInterface.Login(data);
    }

    /***
     * 远程执行登出操作
     */
    private void Logout(String data) {
        sdkInterface.Logout(data);
    }

    /***
     * 远程执行支付操作
     */
    private void Pay(String data) {
        sdkInterface.Pay(data);
    }

    /***
     * 交互执行初始化操作
     */
    private void DoInit() {
        sdkInterface.DoInit();
    }


    private String UploadUserData(String data) {
        return sdkInterface.UploadUserData(data);
    }


    int m_initFlag = 0;
    /**
     * Non-null only after StartListenerBattery; onDestroy unregisters it then.
     */
    BatteryReceiver batteryReceiver;

    private void StartListenerBattery() {
        // Unregistering the previous receiver first keeps a single receiver, so repeated commands
        // do not double the Battery callbacks.
        if (batteryReceiver != null) {
            mActivity.unregisterReceiver(batteryReceiver);
        }
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // at once and C# gets an immediate Battery callback.
        mActivity.registerReceiver(batteryReceiver, batteryFilter);
    }


    /***
     * 创建SDK或其他实例
     */
    private void CreateSDKInstance() {

        // Reads the same setting as QYFirstActivity. LongZhu has an SDK here but no splash there,
        // and any unknown value gets SDK_None.
        String platformSDK = ToolActivity.GetAppConfig(mContext, "platformSDK", "platformSDK_None");

        switch (platformSDK) {
            case "platformSDK_LongZhu":
                sdkInterface = new SDK_LongZhu();
                break;
            case "platformSDK_ShouQu":
                sdkInterface = new SDK_ShouQu();
                break;
            case "platformSDK_DuoKeMeng":
                sdkInterface = new SDK_DuoKeMeng();
                break;
            case "platformSDK_AoFei":
                sdkInterface = new SDK_AoFei();
                break;
            case "platformSDK_HuLai":
                sdkInterface = new SDK_HuLai();
                break;
            default:
                sdkInterface = new SDK_None();
                break;
        }
    }

    /***
     * 作为代理回调给C#的方法
     * @param cbFunctionName
     * @param isSuccess
     * @param reason
     */
    public void DoCallBack(String cbFunctionName, Boolean isSuccess, String reason) {
        // The payload is wrapped as IsSuccess plus JsonStr; because JsonStr is stored as a string,
        // a JSON payload such as Battery's arrives as an escaped string inside the outer object.
        Map<String, String> hash = new HashMap<String, String>();
        hash.put("IsSuccess", isSuccess.toString());
        hash.put("JsonStr", reason);

        JSONObject jsobj = new JSONObject(hash);
        // Without a proxy set by SetProxy, the result is only logged.
        if (QYMainActivity.mProxy != null) {
            QYMainActivity.mProxy.Proxy(cbFunctionName, jsobj.toString());
        }

        Logger("SDK 回调:" + cbFunctionName + "--" + (isSuccess ? "true" : "false") + "--" + jsobj.toString());
    }

    public static void Logger(String msg) {
        // Every message is logged at info level, with the package name as the tag.
        Log.i("com.pridevio.game", msg);
    }

    /***
     * 执行远程调用
     * @param cmdStr
     * @param cmdJsonData
     * @return
     */
    public String ExecCmd(final String cmdStr, final String cmdJsonData) {
        // Dereferences mContext and mActivity, so it relies on onCreate having run.
        Logger("SDK 调用：" + cmdStr
                + "  |参数：" + cmdJsonData
                + "  |Context getPackageName:" + mContext.getPackageName()
                + "  |Activity getPackageName:" + mActivity.getPackageName()
                + "  |线程ID:" + mActivity.getMainLooper()
                + "  |Context getClass_getName:" + mContext.getClass().getName()
                + "  |(Context)Activity getClass_getName:" + mActivity.getClass().getName()
                + "  |Context toString:" + mContext.toString()
                + "  |(Context)Activity toString" + mActivity.toString()
        );

        // 内部优先处理
        switch (cmdStr) {
            // Commands listed here are handled locally, and all except UploadUserData return an
            // empty string; any other command goes to the SDK's ExecCmd. A null cmdStr throws
            // NullPointerException from the string switch.
            case "DoInit":
                DoInit();
                return "";
            case "SetUserListener":
                SetUserListener();
                return "";
            case "Login":
                Login(cmdJsonData);
                return "";
            case "Logout":
                Logout(cmdJsonData);
                return "";
            case "Pay":
                Pay(cmdJsonData);
                return "";
            case "UploadUserData":
                // Hands the SDK's own return value straight back to C#.
                return UploadUserData(cmdJsonData);
            case "HideCustomSplash":
                // Records the C# request before the check, so if the splash sequence is still
                // running, the hide waits for its end.
                ksp_closeFromCSharp = true;
                ExecuteHideCustomSplash();
                return "";
            case "StartListenerBattery":
                StartListenerBattery();
                return "";
            case "StartListenMobNetwork":
                StartListenMobNetwork();
                return "";
        }

        //交给SDK处理
        return sdkInterface.ExecCmd(cmdStr, cmdJsonData);
    }

    /**
     * Stored in a static field, so it stays in place across activity instances until replaced;
     * DoCallBack reads it on every result.
     */
    public void SetProxy(CSharpProxy proxy) {
        QYMainActivity.mProxy = proxy;
    }

    //endregion
}
