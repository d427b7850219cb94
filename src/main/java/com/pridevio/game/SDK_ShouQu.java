/*
 * Bridges game commands to the DrataLix SDK and returns every result through
 * QYMainActivity.DoCallBack under names such as DoInit, Login, Logout, Pay and Exit.
 * Initialisation starts in onCreate, and its outcome is kept in two fields so that DoInit can
 * replay it. Login results only arrive after SetUserListener has installed the user listener. Exit
 * requests and user-data uploads go through a Handler, so their DrataLix calls run on that
 * handler's thread. Login and Exit ignore a repeat call that comes within one second of the last
 * accepted one.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.dratalix.sdk.DrataLix;
import com.dratalix.sdk.bean.SqPayParams;
import com.dratalix.sdk.bean.SqUser;
import com.dratalix.sdk.inter.SqExitCallBackListener;
import com.dratalix.sdk.inter.SqInitCallBackListener;
import com.dratalix.sdk.inter.SqPayCallBackListener;
import com.dratalix.sdk.inter.SqUserCallBackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the DrataLix channel. Every call fetches DrataLix.getInstance on QYMainActivity.mActivity,
 * and each Activity lifecycle event is forwarded.
 */
public class SDK_ShouQu implements SDK_Interface {

	private static final int HANDLER_EXIT_CODE = 1;// 退出游戏
	private static final int HANDLER_UPLOADUSERINFO = 2;

	/**
	 * Outcome of initSDK, set by its callbacks; DoInit replays it to the game.
	 */
	private boolean m_isSDKInitSuccess = false;
	/**
	 * 0 while initSDK has not answered, 1 after success, 2 after failure; only the first answer
	 * sends DoInit from the init callback.
	 */
	private int m_initFlag = 0;
	/**
	 * While true, Exit asks DrataLix to exit. onGameExit sets it false, so later Exit calls do
	 * nothing until ExecCmd "SetGameQuitWindowHidden" sets it true again.
	 */
	boolean m_isGameQuitWindowHidden = true;
	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates
	 * this object; both message kinds are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle;
			String uploadStr;
			switch (msg.what) {

			case HANDLER_EXIT_CODE:
				Exit();
				break;
			case HANDLER_UPLOADUSERINFO:
				bundle = msg.getData();
				uploadStr = bundle.getString("uploadStr");
				DrataLix.getInstance(QYMainActivity.mActivity).setUserInfo(QYMainActivity.mActivity, uploadStr);
				ToolActivity.Logger("上报用户数据：" + uploadStr);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public SDK_ShouQu() {
		ToolActivity.Logger("Create Instance SDK_ShouQu");
	}

	@Override
	public void DoInit() {
		// Nothing is sent here before initSDK answers, because the init callback sends DoInit
		// itself when the answer arrives.
		if (m_initFlag != 0) {
			QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
		}
	}

	private void Destory() {
		DrataLix.getInstance(QYMainActivity.mActivity).applicationDestory(QYMainActivity.mActivity);
	}

	long m_LastExitInvokeTime = 0;

	private void Exit() {
		long dwCurrTimeMS = System.currentTimeMillis();
		// One-second debounce: after a call accepted at 5000 ms, a call at 5400 ms is dropped (400
		// < 1000), while one at 6200 ms passes and becomes the new reference. Dropped calls leave
		// the reference unchanged.
		if (dwCurrTimeMS - m_LastExitInvokeTime < 1000) {
			QYMainActivity.Logger("过滤Exit重复调用");
			return;
		}
		m_LastExitInvokeTime = dwCurrTimeMS;

		if (m_isGameQuitWindowHidden) {
			try {
				// Exceptions from the exit request are swallowed, so in that case the game gets no
				// Exit callback.
				DrataLix.getInstance(QYMainActivity.mActivity).exit(QYMainActivity.mActivity, new SqExitCallBackListener() {

					@Override
					public void onChannelExit() {
						// 渠道内部弹框结束后退出游戏
						QYMainActivity.mQYMainActivity.DoCallBack("Exit", true, "ChannelExit");
					}

					@Override
					public void onGameExit() {
						// 游戏请接管自己定义的退出弹窗
						m_isGameQuitWindowHidden = false;
						QYMainActivity.mQYMainActivity.DoCallBack("Exit", true, "GameExit");
					}
				});

			} catch (Exception ex) {
			}
		}
	}

	@Override
	public String ExecCmd(String cmd, String args) {

		switch (cmd) {
		case "Destory":
			Destory();
			break;
		case "Exit":

			// Posted rather than calling Exit directly, so Exit runs on the handler's thread.
			Message msg = Message.obtain();
			msg.what = HANDLER_EXIT_CODE;
			handler.sendMessage(msg);

			break;
		case "SetGameQuitWindowHidden":
			m_isGameQuitWindowHidden = true;
			break;
		default:
			break;
		}
		// Returns an empty string for every command, known or unknown.
		return "";
	}

	long m_LastLoginInvokeTime = 0;

	@Override
	public void Login(String loginParams) {
		long dwCurrTimeMS = System.currentTimeMillis();
		// Same one-second debounce as Exit; the starting value 0 lets the first call through.
		if (dwCurrTimeMS - m_LastLoginInvokeTime < 1000) {
			QYMainActivity.Logger("过滤Login重复调用");
			return;
		}
		m_LastLoginInvokeTime = dwCurrTimeMS;

		DrataLix.getInstance(QYMainActivity.mActivity).login(QYMainActivity.mActivity,loginParams);
	}

	@Override
	public void Logout(final String logoutParams) {
		// Each posted Runnable keeps its own call's parameters.
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				DrataLix.getInstance(QYMainActivity.mActivity).logout(QYMainActivity.mActivity, logoutParams);
			}
		});
	}

	@Override
	public void Pay(String payInfo) {
		SqPayParams sqPayParams = new SqPayParams(); 
		try {
			JSONObject jsonObject = new JSONObject(payInfo);
			// All five keys must be present, and Amount, Count and Ratio must be integers.
			// Otherwise a failed Pay callback carries the parse error and no payment starts.
			sqPayParams.setAmount(jsonObject.getInt("Amount"));
			sqPayParams.setCount(jsonObject.getInt("Count"));
			sqPayParams.setItemName(jsonObject.getString("ItemName"));
			sqPayParams.setRatio(jsonObject.getInt("Ratio"));
			sqPayParams.setCustomParam(jsonObject.getString("CustomParam"));
			
		} catch (JSONException e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, e.toString());
			return;
		}
		
		DrataLix.getInstance(QYMainActivity.mActivity).pay(QYMainActivity.mActivity, sqPayParams, new SqPayCallBackListener() {

			@Override
			public void onFail(String reason) {
				QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, reason);
			}

			@Override
			public void onSuccess(String result) {
				QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, result);
			}
		});
	}

	@Override
	public void SetUserListener() {
		// Login outcomes reach the game only through this listener, so it has to be set before
		// login results are expected.
		DrataLix.getInstance(QYMainActivity.mActivity).setUserListener(QYMainActivity.mActivity, new SqUserCallBackListener() {

			@Override
			public void onLoginFailed(String reason, Object customParams) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("Reason", reason);
					// A null customParams is sent as "{}", as onLogout does.
					jsonObject.put("CustomParams", customParams != null ? customParams.toString() : "{}");
				} catch (Exception e) {
					QYMainActivity.mQYMainActivity.DoCallBack("Login", false, e
							.toString());
				}

				QYMainActivity.mQYMainActivity.DoCallBack("Login", false, jsonObject.toString());
			}

			@Override
			public void onLoginSuccess(SqUser newUser, Object customParams) {
				JSONObject root = new JSONObject();
				try {
					JSONObject user = new JSONObject();
					user.put("Uid", newUser.getUid());
					// The timestamp is sent as a string, not as a JSON number.
					user.put("Tstamp", Long.toString(newUser.getTstamp()));
					user.put("Sign", newUser.getSign());
					root.put("User", user);
					// A null customParams is sent as "{}", as onLogout does. On an exception both
					// callbacks fire: false with the error, then true with a partial root.
					root.put("CustomParams", customParams != null ? customParams.toString() : "{}");
				} catch (Exception e) {
					QYMainActivity.mQYMainActivity.DoCallBack("Login", false, e
							.toString());
				}

				QYMainActivity.mQYMainActivity.DoCallBack("Login", true, root.toString());
			}

			@Override
			public void onLogout(Object customParams) {

				// Logout is always reported as success; a customParams whose toString throws is
				// sent as "{}".
				if (customParams != null) {
					String paramStr = "{}";
					try {
						paramStr = customParams.toString();
					} catch (Exception e) {
						paramStr = "{}";
					}
					QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, paramStr);
				} else {
					QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
				}
			}
		});

	}

	@Override
	public String UploadUserData(String userData) {

		try {

			// All eleven keys must be present. getString turns numeric values into text, so the
			// uploaded JSON holds only strings.
			Map<String, String> m1 = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(userData);
			m1.put("_id", jsonObject.getString("_id"));
			m1.put("roleId", jsonObject.getString("roleId"));
			m1.put("roleName", jsonObject.getString("roleName"));
			m1.put("roleLevel", jsonObject.getString("roleLevel"));
			m1.put("zoneId", jsonObject.getString("zoneId"));
			m1.put("zoneName", jsonObject.getString("zoneName"));
			m1.put("balance", jsonObject.getString("balance"));
			m1.put("vip", jsonObject.getString("vip"));
			m1.put("partyName", jsonObject.getString("partyName"));
			m1.put("createTime", jsonObject.getString("createTime"));
			m1.put("levelTime", jsonObject.getString("levelTime"));
			JSONObject jso = new JSONObject(m1);

			Message msg = Message.obtain();
			msg.what = HANDLER_UPLOADUSERINFO;
			Bundle bundle = new Bundle();
			bundle.putString("uploadStr", jso.toString());
			msg.setData(bundle);
			handler.sendMessage(msg);

			// An empty string means the upload was queued; a missing key returns the exception
			// text and posts nothing.
			return "";
		} catch (JSONException e) {
			return e.toString();
		}

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DrataLix.getInstance(QYMainActivity.mActivity).onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lifecycle onCreate is forwarded before initSDK is requested.
		DrataLix.getInstance(QYMainActivity.mActivity).onCreate(QYMainActivity.mActivity);

		DrataLix.getInstance(QYMainActivity.mActivity).initSDK(QYMainActivity.mActivity, new SqInitCallBackListener() {

			@Override
			public void onInitSuccess() {
				m_isSDKInitSuccess = true;
				if(m_initFlag == 0) {
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
				m_initFlag = 1;
			}

			@Override
			public void onInitFail(String msg) {
				m_isSDKInitSuccess = false;
				if(m_initFlag == 0) {
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
				m_initFlag = 2;
			}
		});
	}

	@Override
	public void onDestroy() {
		DrataLix.getInstance(QYMainActivity.mActivity).onDestroy(QYMainActivity.mActivity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		QYMainActivity.mQYMainActivity.DoCallBack("OnKeyDown_Native", true, String.valueOf(keyCode));

		QYMainActivity.Logger("Android onKeyDown:" + keyCode);
		// Every key is reported to the game, and returning false lets the activity continue with
		// its own handling.
		return false;
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		DrataLix.getInstance(QYMainActivity.mActivity).onNewIntent(newIntent);
	}

	@Override
	public void onPause() {
		DrataLix.getInstance(QYMainActivity.mActivity).onPause(QYMainActivity.mActivity);
	}

	@Override
	public void onRestart() {
		DrataLix.getInstance(QYMainActivity.mActivity).onRestart(QYMainActivity.mActivity);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		DrataLix.getInstance(QYMainActivity.mActivity).onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		DrataLix.getInstance(QYMainActivity.mActivity).onResume(QYMainActivity.mActivity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		DrataLix.getInstance(QYMainActivity.mActivity).onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		DrataLix.getInstance(QYMainActivity.mActivity).onStart(QYMainActivity.mActivity);
	}

	@Override
	public void onStop() {
		DrataLix.getInstance(QYMainActivity.mActivity).onStop(QYMainActivity.mActivity);
	}

	@Override
	public void onBackPressed() {
		DrataLix.getInstance(QYMainActivity.mActivity).onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DrataLix.getInstance(QYMainActivity.mActivity).onActivityResult(QYMainActivity.mActivity, requestCode, resultCode, data);
	}
}
