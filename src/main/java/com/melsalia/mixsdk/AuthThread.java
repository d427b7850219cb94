package com.melsalia.mixsdk;

import com.melsalia.mixsdk.constants.JoyStatus;
import com.melsalia.mixsdk.constants.JoyStatusLogin;
import com.melsalia.mixsdk.utils.JoyHttpUtils;
import com.melsalia.mixsdk.verify.JoyToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends the channel's login result to the auth server (JOY_AUTH_URL) and hands its token to
 * JoySDK; any failure gives a failed token.
 */
class AuthThread extends Thread
{
	private final JoySDK sdk;
	private final String result;

	AuthThread(JoySDK sdk, String result)
	{
		this.sdk = sdk;
		this.result = result;
	}

	/**
	 * Runs off the main thread because the request blocks on the network.
	 */
	@Override
	public void run()
	{
		// The state is set before the request, so it reads CallAuth for the whole call.
		JoyStatus.getInstance().setJoyStatus(JoyStatusLogin.CallAuth);
		sdk.sendMsg(auth(), 999);
	}

	/**
	 * Never returns null. A reply without code 1 or without a data object, a network error, a
	 * non-2xx status or unreadable JSON all give a failed token; missing data fields become "".
	 */
	private JoyToken auth()
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appID", String.valueOf(sdk.getAppID())));
		params.add(new BasicNameValuePair("channelID", String.valueOf(sdk.getCurrChannel())));
		params.add(new BasicNameValuePair("extension", result));
		try
		{
			JSONObject json = new JSONObject(JoyHttpUtils.syncConnect(sdk.getAuthURL(), params));
			JSONObject data = json.optJSONObject("data");
			if (json.optInt("code") != 1 || data == null)
			{
				return JoyToken.fail(json.optString("msg", "auth failed"));
			}
			return new JoyToken(data.optString("userId"), data.optString("sdkUserId"), data.optString("userName"),
					data.optString("token"));
		}
		catch (Exception e)
		{
			return JoyToken.fail(e.toString());
		}
	}
}
