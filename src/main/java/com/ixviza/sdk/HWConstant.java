package com.ixviza.sdk;

import android.Manifest;
import android.os.Bundle;

import com.ixviza.sdk.Bean.SdkParam;

/**
 * Shared SDK constants plus mutable static state that other classes set at run time.
 */
public class HWConstant {

	public static final String SDKVER = "3.5.0";	// sdk version

	/**
	 * A compile-time constant, so it can't be switched at run time.
	 */
	public static final boolean DEBUG = true;	// on/off log switch
	public static final String LOGTAG = "IxvizaSdk";	// log tag

	public static boolean isOnline = false;

	public static final String LOGIN_KEY = "fristlogin";// user first login key
	public static final String PAY_KEY = "hwpay";// pay order key
	public static final String USER_KEY = "user";// user data key

	public static final String DIST_DOWNLOAD_FOLDER = "HwCacheDir";// download files folder
	public static final String DIST_DIST_FOLDER_NAME = "dists";// download files folder
	public static final String ZIP_DIST_FOLDER_NAME = "zip";// download zip files folder
	public static final String ZIP_NAME = "dist.zip";// 游戏缓存dist.zip

	public static boolean IS_SWISTH = false;
	/**
	 * Init and exit codes share the same values: 0 for failure or cancel, 1 for success.
	 */
	public static final int INIT_FAIL = 0;//初始化失败回调
	public static final int INIT_SUCCEED = 1;//初始化成功回调

	public static final int EXIT_WINDOW_FAIL = 0;// 退出取消窗口回调
	public static final int EXIT_SUCCEED = 1;// 退出回调

	public static String LOGIN_CHANNEL_PREFIX = "ad_";//渠道前缀，与后台设置的前缀对应
	public static String LOGIN_FDCHANNEL_PREFIX = "fdchannel_";// fdchannel 渠道标示

	public static final String ORIENTATION_KEY = "orientation";// 缓存app初始方向的key

	/**
	 * Portrait is 1, the same value CommunityActivity's "flag" extra uses for portrait.
	 */
	public static final int LANDSCAPE = 0;//横屏幕
	public static final int PORTRAIT = 1;//竖屏幕

	/**
	 * Empty until a game directory is assigned.
	 */
	public static String DIST_PATH = "";// 游戏目录
	public static String DIST_NAME = "";// 游戏目录名

	/**
	 * Null until assigned.
	 */
	public static SdkParam initParams;

	// sdk permissions
	public static String[] HW_PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.INTERNET,
			Manifest.permission.SYSTEM_ALERT_WINDOW,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.RECEIVE_SMS,
			Manifest.permission.READ_SMS,
			Manifest.permission.READ_CONTACTS
	};

	// Load Activitys
	public static String[] HW_ACTIVITYS = {
			"com.ixviza.sdk.ContainerActivity",
			"com.ixviza.sdk.EdittextActivity",
			"com.ixviza.sdk.ToolbarActivity",
			"com.ixviza.sdk.view.HWPayWebViewActivity"
	};

	// 设置拉起第三方是否开启日志
	public static boolean isLog = false;

	// 启动页传入的配置数据
    public static Bundle appData = null;
}
