/*
 * Adapts the game's SDK_Interface calls to WebViewSDK and reports results back through
 * QYMainActivity.DoCallBack. Login, logout and pay requests go straight to WebViewSDK. Their
 * results come back later as EventBus events, which onMessageEvent handles on the main thread: it
 * forwards them to the game and shows or hides the floating menu. onCreate must run first, because
 * it copies the context and activity references that every other method uses, initialises
 * WebViewSDK and TeaAgent, subscribes to EventBus and starts a login. The back key opens a confirm
 * dialog whose OK button ends the process.
 */
package com.pridevio.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.pritario.webviewsdklib.WebViewSDK;
import com.pritario.webviewsdklib.common.EventParam;
import com.pritario.webviewsdklib.common.PayResult;
import com.pritario.webviewsdklib.floatmenu.FloatLogoMenu;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SDK_LongZhu implements SDK_Interface {

	/**
	 * Sent as the DoInit result: 0 reports success, and the value is also passed along as text.
	 */
	private int iniStatus = 0;

	private Context mContext = null;
	private Activity mActivity = null;
	private QYMainActivity mQYMainActivity = null;
	/**
	 * Created lazily by showFloat on the first successful login; destroyFloat clears it so that a
	 * later showFloat builds a new one.
	 */
	private FloatLogoMenu mFloatMenu;

	/**
	 * Finishes the main activity and then kills this process, with System.exit as the last step.
	 */
	private void exitGame() {
		QYMainActivity.mActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void DoInit() {
		mQYMainActivity.DoCallBack("DoInit", (iniStatus == 0) ? true : false,
				"" + iniStatus);
	}

	@Override
	public String ExecCmd(String cmd, String args) {
		return null;
	}

	@Override
	public void Login(String loginParams) {
		// Uses the same app id and channel as onCreate; the login result arrives later as an event
		// in onMessageEvent, not as a return value.
		WebViewSDK.Login(mContext, "28", "zzylsy");
		ToolActivity.Logger(String.format("请求登录:gameid=%s,pkg=%s",
				"28", "zzylsy"));
	}

	@Override
	public void Logout(String logoutParams) {
		ToolActivity.Logger("请求登出");
		// The WebViewSDK call is posted to the UI thread; the result arrives later as a logout
		// event in onMessageEvent.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				WebViewSDK.Logout(mContext);
				ToolActivity.Logger("请求登出");

			}
		});
	}

	@Override
	public void Pay(String payInfo) {

		ToolActivity.Logger("请求支付");
		try {
			JSONObject jso = new JSONObject(payInfo);
			// uid and SID must be integers and Amount a number; a missing or non-numeric key
			// throws, and the catch sends an "Error" callback without calling WebViewSDK.Pay.
			String uid = jso.getInt("uid") + "";
			double amount = jso.getDouble("Amount");
			// Amount arrives in hundredths: 600 / 100f gives the double 6.0, which is sent as the
			// string "6.0".
			String amount_ = amount / 100f + "";
			String goods = jso.getString("ItemName");
			String sid = jso.getInt("SID") + "";
			String attach = jso.getString("attach");

			WebViewSDK.Pay(mContext, uid, amount_, goods, sid, attach);
			ToolActivity
					.Logger(String
							.format("请求支付:uid=%s,fee=%s,goods=%s,sid=%s,attach=%s",
									uid, amount_, goods, sid, attach));
		} catch (Exception e) {
			ToolActivity.Logger(String.format("请求支付发生错误：%s", e.toString()));
			mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
	}

	@Override
	public void SetUserListener() {

	}

	@Override
	public String UploadUserData(String userData) {
		ToolActivity.Logger("上报数据");

		try {
			JSONObject jso = new JSONObject(userData);
			// _id selects the report type. For enterServer the role id and name are then read from
			// ActorID and ActorName, and any other _id value sends nothing and returns null.
			String roleid = jso.getString("_id");
			String sid = jso.getString("zoneId");
			String rolename = "";
			switch (roleid) {
			case "enterServer":
				roleid = jso.getString("ActorID");
				rolename = jso.getString("ActorName");
				WebViewSDK.LoginReport(mContext, sid, roleid, rolename);
				ToolActivity.Logger(String
						.format("请求登录上报：sid=%s,roleid=%s,rolename=%s", sid,
								roleid, rolename));
				break;
			case "register":
				WebViewSDK.RegisterReport(mContext, sid);
				ToolActivity.Logger(String.format("请求注册上报：%s", sid));
				break;
			}
		} catch (Exception e) {
			// On error the exception text is returned to the caller as well as sent in the "error"
			// callback; success returns null.
			mQYMainActivity.DoCallBack("error", false, e.toString());
			ToolActivity.Logger(String.format("请求上报发生错误：%s", e.toString()));
			return e.toString();
		}
		return null;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ToolActivity.Logger("龙珠SDK初始化开始");
		mContext = QYMainActivity.mContext;
		mQYMainActivity = QYMainActivity.mQYMainActivity;
		mActivity = QYMainActivity.mActivity;
		WebViewSDK.initWithAppIdAndChannelId(mContext,
				"28", "zzylsy");
		
		TeaAgent.init(TeaConfigBuilder.create(mQYMainActivity)
				  .setAppName("zzylsy")
				  // 渠道名称
				  .setChannel("zzylsy")
				  // aid信息
				  .setAid(150304)
				  .createTeaConfig());
		// Subscribed before the login call below, so onMessageEvent is registered by the time the
		// login result event is posted; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		WebViewSDK.Login(mContext, "28", "zzylsy");

		WebViewSDK.setLogoutWithLoginPage(mContext, true, true);

		ToolActivity.Logger("龙珠SDK初始化结束");
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		destroyFloat();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		ToolActivity.Logger("onKeyDown:"+String.valueOf(keyCode));
		// Only the back key is handled: the game is told first, then a confirm dialog opens, and
		// true is returned so the key is consumed. Other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mQYMainActivity.DoCallBack("OnKeyDown_Native", true,
					String.valueOf(keyCode));
			ToolActivity.Logger(String.format(
					"Android ONKeyDown:keycode=%s",
					String.valueOf(keyCode)));
			new AlertDialog.Builder(QYMainActivity.mContext)
					.setTitle("退出游戏").setMessage("您确定要退出游戏么?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitGame();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

			ret = true;
		}
		return ret;
	}

	/**
	 * ThreadMode.MAIN delivers each event on the main thread. A login result with non-null args
	 * shows the float menu and passes args to the game; null args report a failed login with empty
	 * text.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventParam event) {
		// login result
		if (event.getType() == 10006) {
			String args = (String) event.getArgs();
			if (args != null) {
				showFloat();
				ToolActivity.Logger("登录回调");
				try {
					mQYMainActivity.DoCallBack("LoginCallback", true, args);
				} catch (Exception e) {
					ToolActivity.Logger(e.toString());
					mQYMainActivity.DoCallBack("Error", false, e.toString());
				}
			} else {
				mQYMainActivity.DoCallBack("LoginCallback", false, "");
			}
		}

		// logout
		if (event.getType() == 10007) {
			// A logout is always reported as success, after the menu is hidden.
			hideFloat();
			ToolActivity.Logger("退出登录回调");
			mQYMainActivity.DoCallBack("LogoutCallBack", true, "");
		}

		// pay result
		if (event.getType() == 10008) {
			ToolActivity.Logger("支付回调");
			// The game receives the PayResult's toString text as the payment result.
			PayResult param = (PayResult)event.getArgs();
			if (param != null) {
				try {
					mQYMainActivity.DoCallBack("PayCallback", true, param.toString());
				} catch (Exception e) {
					ToolActivity.Logger(e.toString());
					mQYMainActivity.DoCallBack("Error", false, e.toString());
				}
			} else {
				mQYMainActivity.DoCallBack("PayCallback", false, "");
			}
		}

	}

	@Override
	public void onNewIntent(Intent newIntent) {

	}

	@Override
	public void onPause() {
		// Pause and resume are forwarded to both tracking agents, using the context stored in
		// onCreate.
		DCTrackingAgent.pause(mContext);
		TeaAgent.onPause(mContext);
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onResume() {
		DCTrackingAgent.resume(mContext);
		TeaAgent.onResume(mContext);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {
	}

	public void showFloat() {
		// Runs on the UI thread: the first call builds the menu from mActivity, and later calls
		// re-show the menu that hideFloat hid.
		mQYMainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mFloatMenu == null) {
					mFloatMenu = new FloatLogoMenu.Builder().setDefault(mActivity);
				} else {
					mFloatMenu.show();
				}
			}
		});
	}

	public void hideFloat() {
		mQYMainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mFloatMenu != null)
					mFloatMenu.hide();
			}
		});
	}

	/**
	 * Runs on the calling thread rather than being posted like showFloat and hideFloat; clearing
	 * the field lets the next login build a fresh menu.
	 */
	public void destroyFloat() {
		if (mFloatMenu != null)
			mFloatMenu.destoryFloat();
		mFloatMenu = null;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
