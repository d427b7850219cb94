/*
 * Forwards the AIR login call with its string argument to FastSdk.login; the login result arrives
 * later through the LoginCallback registered by InitFunction.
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

public class LoginFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.d(SDKContext.TAG, ">>>>>>>LoginFunction<<<<<<<<1");
		String params = null;
		// Read errors are only logged, not rethrown, so params stays null and login is still
		// called with null.
		try {
			params = args[0].getAsString();
		} catch (IllegalStateException e) {
			Log.e("fastaccess", "error", e);
		} catch (FRETypeMismatchException e) {
			Log.e("fastaccess", "error", e);
		} catch (FREInvalidObjectException e) {
			Log.e("fastaccess", "error", e);
		} catch (FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
		}
		FastSdk.login(context.getActivity(), params);
		Log.d(SDKContext.TAG, ">>>>>>>LoginFunction<<<<<<<<2");
		return null;
	}

}
