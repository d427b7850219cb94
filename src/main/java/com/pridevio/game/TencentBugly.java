/*
 * Starts Bugly crash reporting and tags reports with package, channel and version, all against
 * QYMainActivity.mActivity, so that activity must already be set.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

public class TencentBugly {

	public static String AppId = "YOUR_BUGLY_APP_ID";


	static Activity GetMainActivity() {
		return QYMainActivity.mActivity;
	}

	public static void InitBugly() {
		Activity currentActivity = GetMainActivity();

		// Reporting starts for any config value other than "false".
		String value = ToolActivity.GetAppConfig(currentActivity,"openBugly","true");
		if(value.equals("false")){
			
			ToolActivity.Logger("Java 游戏不启动Bugly");
		}else{
			ToolActivity.Logger("Java 游戏启动Bugly");
			CrashReport.initCrashReport(currentActivity, AppId, true); //初始化SDK
		}
	}

	/**
	 * Starts CrashActivity, which throws, so a Java crash reaches Bugly.
	 */
	public static void testJavaCrash() {
		Activity currentActivity = GetMainActivity();
		Intent intent = new Intent(currentActivity, CrashActivity.class);
		currentActivity.startActivity(intent);
	}

	public static void testANRCrash() {
	}

	public static void testNativeCrash() {
	}


	public static void SetPackage(String value){
		CrashReport.setAppPackage(GetMainActivity(),value);
	}

	public static void SetChannel(String value){
		CrashReport.setAppChannel(GetMainActivity(),value);
	}

	public static void SetVersion(String value){
		CrashReport.setAppVersion(GetMainActivity(),value);
	}
}
