/*
 * Handles the AIR init call: the first call on a function object runs FastSdk's one-time init and
 * onCreate, then every call registers init, login and pay listeners through applicationInit. Each
 * listener turns an SDK result into a status event via SDKExtension.callback, with structured
 * results encoded as JSON strings. Init success carries channel identifiers, login success carries
 * the user's identity and token plus channel data, and failures carry a message or an empty
 * string.
 */
package com.belrevex.open.fastaccess.air;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.util.Strings;

public class InitFunction implements FREFunction {
	/**
	 * Set by the first call, so init and onCreate run once per function instance.
	 */
	private boolean isInit = false;
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Activity activity = context.getActivity();
		Log.d(SDKContext.TAG, ">>>>>>>HLSDKContext<<<<<<<<INIT" + activity);
		// The flag is per instance, so a new InitFunction would run init and onCreate again;
		// applicationInit below is not guarded and runs on each call.
		if(!isInit) {
			isInit = true;
			FastSdk.init(activity);
			FastSdk.onCreate(activity);
		}
		FastSdk.applicationInit(context.getActivity(), new InitCallback() {
			@Override
			public void onInitFail(String retmsg) {
				Log.d(SDKContext.TAG, ">>>>>>>HLSDKContext<<<<<<<<onInitFail");
				SDKExtension.callback(SDKContext.INIT_FAILURE, retmsg);
			}

			@Override
			public void onInitSuccess(String retmsg) {
				Log.d(SDKContext.TAG, ">>>>>>>HLSDKContext<<<<<<<<onInitSuccess");
				JSONObject result = new JSONObject();
				// Prefixing with an empty string turns the id into text, so channelId and
				// productId reach ActionScript as JSON strings here, unlike in the login payload
				// below.
				result.put("channelId", "" + FastSdk.getChannelInfo().getId());
				result.put("channel", FastSdk.getChannelInfo().getChannel());
				// A null or empty BI channel is replaced by the literal "unknow", so this key is
				// never sent empty.
				result.put("biChannel", Strings.isNullOrEmpty(FastSdk.getChannelInfo().getBiChannel()) ? "unknow" : FastSdk.getChannelInfo().getBiChannel());
				result.put("productId", "" + FastSdk.getChannelInfo().getProductId());
				Log.d(SDKContext.TAG, ">>>>>>>HLSDKContext<<<<<<<<INIT2");
				SDKExtension.callback(SDKContext.INIT_SUCCESS, result.toJSONString());
			}
		}, new LoginCallback() {

			@Override
			public void onLoginSuccess(UserLoginResponse user, Object ext) {
				ChannelInfo channelInfo = FastSdk.getChannelInfo();
				JSONObject temp = new JSONObject();
				temp.put("uid", user.getUid());
				temp.put("userName", user.getNickName());
				temp.put("token", user.getAccessToken());
				// Channel id and product id come from the current ChannelInfo and keep their own
				// types, while the channel name is taken from the user response.
				temp.put("channelId", channelInfo.getId());
				temp.put("channel", user.getChannel());
				temp.put("productId", channelInfo.getProductId());
				temp.put("channelUid", user.getChannelUid());
				SDKExtension.callback(SDKContext.LOGIN_SUCCESS, temp.toJSONString());
			}

			@Override
			public void onLoginFailed(ReturnValue<?> value, Object ext) {
				// The ReturnValue and ext are not forwarded; ActionScript only learns that login
				// failed, with an empty payload.
				SDKExtension.callback(SDKContext.LOGIN_FAIL, "");
			}

			@Override
			public void onLogout(Object ext) {
				SDKExtension.callback(SDKContext.LOGOUT, "");
			}
		}, new PayCallback() {

			@Override
			public void onSuccess(String str) {
				SDKExtension.callback(SDKContext.PAY_SUCCESS, str);
			}

			@Override
			public void onFail(String str) {
				SDKExtension.callback(SDKContext.PAY_FAIL, str);
			}
		});
		return null;
	}
}
