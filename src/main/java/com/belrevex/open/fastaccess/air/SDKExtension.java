/*
 * Entry point of the native extension: createContext builds the SDKContext and keeps it in a
 * static field that callback uses to send status events to ActionScript.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class SDKExtension implements FREExtension {

	public FREContext createContext(String contextType) {
		Log.d(SDKContext.TAG, "createContext: FREExtension");
		// Each call overwrites the shared field, so callback targets the most recent context;
		// callback needs this to have run first.
		context = new SDKContext();
		return context;
	}

	public static SDKContext context;

	public void dispose() {
		Log.d(SDKContext.TAG, "HLSDKExtension" + "****"+"<<<<<" + ">>>>>>>" + "dispose");
	}

	public void initialize() {
		Log.d(SDKContext.TAG, "HLSDKExtension" + "****"+"<<<<<" + ">>>>>>>" + "initialize");
	}

	public static void callback(String flag, String str) {
		Log.d(SDKContext.TAG, "前 fun:"+ flag + " msg: " + str);
		// A null message is sent as an empty string, so every event carries a string payload.
		if (str == null) {
			str = "";
		}
		context.dispatchStatusEventAsync(flag, str);
		Log.d(SDKContext.TAG, "fun:"+ flag + " msg: " + str);
	}
}
