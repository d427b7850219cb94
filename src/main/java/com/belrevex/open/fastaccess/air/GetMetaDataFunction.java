/*
 * Bridges an ActionScript call to the channel's application meta-data lookup and wraps the found
 * string as an FREObject for the caller.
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

/**
 * Returns the application meta-data value of the key in args[0] (null when it is absent).
 */
public class GetMetaDataFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// The key is read from args[0] as a string; the lookup gives null when the manifest
			// has no such key or no meta-data at all.
			return FREObject.newObject(FastSdk.getMetaDataConfig(context.getActivity(), args[0].getAsString()));
		} catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException
				| FREWrongThreadException e) {
			// Failures reading the argument or building the result are logged and rethrown
			// unchecked, so the AIR runtime sees the call fail rather than get a value.
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		}
	}

}
