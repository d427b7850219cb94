/*
 * Reads a string argument from ActionScript, asks FastSdk for the server list with it, and answers
 * asynchronously through SDKExtension.callback: the result object serialised to JSON on success,
 * or only the message on failure. The call itself returns null at once.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.GetServerListCallback;
import com.belrevex.open.fastaccess.channel.ServerInfos;

public class GetServerListFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String params = null;
		// Any failure reading args[0] is logged and rethrown wrapped in IllegalStateException, so
		// getServerList runs only with a successfully read parameter.
		try {
			params = args[0].getAsString();
		} catch (IllegalStateException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		} catch (FRETypeMismatchException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		} catch (FREInvalidObjectException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		} catch (FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		}
		FastSdk.getServerList(context.getActivity(), params, new GetServerListCallback() {

			@Override
			public void onSuccess(ServerInfos list) {
				// fastjson turns the ServerInfos object into a JSON string, which is the event
				// payload ActionScript receives.
				SDKExtension.callback(SDKContext.GETSERVERLIST_SUCCESS, JSON.toJSONString(list));
			}

			@Override
			public void onFail(String code, String msg) {
				// The failure code is dropped; only msg reaches ActionScript.
				SDKExtension.callback(SDKContext.GETSERVERLIST_FAIL, msg);
			}
		});
		return null;
	}

}
