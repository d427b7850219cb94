/*
 * Forwards a message string from ActionScript to the Android debug log and returns nothing to the
 * caller.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Writes ActionScript's debug message to the log under SDKContext.TAG.
 */
public class LogFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// Logged at debug level under SDKContext.TAG, while read failures go under the
			// separate "fastaccess" tag.
			Log.d(SDKContext.TAG, args[0].getAsString());
		} catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException
				| FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		}
		// ActionScript receives null, as there is no value to give back.
		return null;
	}

}
