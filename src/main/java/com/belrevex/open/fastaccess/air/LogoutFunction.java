package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belrevex.open.fastaccess.channel.FastSdk;

/**
 * Logs out. The result is delivered through the LoginCallback registered in InitFunction.
 */
public class LogoutFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String params = null;
		// As in LoginFunction, a read failure is only logged.
		try {
			params = args[0].getAsString();
		} catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException
				| FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
		}
		// Logout still runs when args[0] could not be read. In that case params is null, and
		// FastSdk.logout gets that null.
		FastSdk.logout(context.getActivity(), params);
		return null;
	}

}
