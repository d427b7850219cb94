/*
 * Static entry points that forward to the IxvizaSdk singleton. Most calls first check
 * IxvizaSdk.isAllConfigReady and do nothing when it is false, so callers get no callback. initSdk,
 * appData, exit, onStop, onDestroy and the float button calls forward without that check. share
 * and submitExtraData are empty, and onCreate, onNewIntent, onRestart and onBackPressed only run
 * the check.
 */
package com.ixviza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.ixviza.sdk.Bean.PayParam;
import com.ixviza.sdk.Interface.HWExitListener;
import com.ixviza.sdk.Interface.HWInitListener;
import com.ixviza.sdk.Interface.HWLoginListener;

/**
 * 游戏中心API
 **/
public class HWGameCenter {


	/**
	 * initSDK.
	 *
	 * @param activity
	 */
	public static void initSdk(@NonNull Activity activity, HWInitListener hwInitListener) {
		IxvizaSdk.getInstance().initSdk(activity, hwInitListener);
	}

	public static void appData(Context ctx){
		IxvizaSdk.getInstance().appData(ctx);
	}

	/**
	 * 登录调用
	 */
	public static void login(HWLoginListener loginListener) {
		// Without ready config the call never reaches the SDK and loginListener is never invoked.
		if (IxvizaSdk.isAllConfigReady())
			IxvizaSdk.getInstance().login(loginListener);
	}

	/**
	 * pay.
	 *
	 * @param payParam
	 */
	public static void pay(PayParam payParam) {
		// Forwards to HWpay; skipped silently when config is not ready.
		if (IxvizaSdk.isAllConfigReady())
			IxvizaSdk.getInstance().HWpay(payParam);
	}

    /**
     * 用户注销
     */
	public static void logout() {
		if (IxvizaSdk.isAllConfigReady())
			IxvizaSdk.getInstance().logout();
	}

    /**
     * 退出游戏.
     *
     * @param exitListener
     */
    public static void exit(HWExitListener exitListener) {
        // Forwards even before config is ready.
        IxvizaSdk.getInstance().exit(exitListener);
    }

    public static void share() {

    }

    public static void submitExtraData() {

    }

    /**
     * Returns the same way whether or not config is ready.
     */
    public static void onCreate(){
    	if(!IxvizaSdk.isAllConfigReady())return;
    }

    public static void onStart() {
    	if(IxvizaSdk.isAllConfigReady()){
    		IxvizaSdk.getInstance().onStart();
    	}
    }

    public static void onPause() {
    	if(IxvizaSdk.isAllConfigReady()){
    		IxvizaSdk.getInstance().onPause();
    	}
    }

    public static void onResume() {
    	if(IxvizaSdk.isAllConfigReady()){
    		IxvizaSdk.getInstance().onResume();
    	}
    }

    public static void onNewIntent(Intent newIntent){
    	if(!IxvizaSdk.isAllConfigReady())return;

    }

    /**
     * onStop and onDestroy forward without the readiness check.
     */
    public static void onStop() {
    	IxvizaSdk.getInstance().onStop();
    }

    public static void onDestroy() {
    	IxvizaSdk.getInstance().onDestroy();
    }

    public static void onRestart() {
    	if(!IxvizaSdk.isAllConfigReady())return;

    }

    public static void onBackPressed() {
    	if(!IxvizaSdk.isAllConfigReady())return;

    }
    
    /**
     * Results pass through only once config is ready.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
    	if(IxvizaSdk.isAllConfigReady()){
    		IxvizaSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    	}
    }

	public static void showFloatButton(){
		IxvizaSdk.getInstance().showFloatButton();
	}

	public static void hideFloatButton(){
		IxvizaSdk.getInstance().hideFloatButton();
	}

}
