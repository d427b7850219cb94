/*
 * Sends the player's chosen server, passed from ActionScript as a string, to FastSdk.selectServer
 * and reports the outcome as an event with an empty payload on success or the failure message
 * otherwise. The function returns null immediately; results arrive asynchronously.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.SelectServerCallback;

public class SelectServerFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String params = null;
		// Read errors are logged and rethrown as IllegalStateException, so selectServer runs only
		// with a successfully read argument.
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
		FastSdk.selectServer(context.getActivity(), params, new SelectServerCallback(){

			@Override
			public void onSuccess() {
				SDKExtension.callback(SDKContext.SELECTSERVER_SUCCESS, "");
			}

			@Override
			public void onFail(String code, String msg) {
				// Only msg is forwarded to ActionScript; the failure code is dropped.
				SDKExtension.callback(SDKContext.SELECTSERVER_FAIL, msg);
			}
		});
		return null;
	}

}
