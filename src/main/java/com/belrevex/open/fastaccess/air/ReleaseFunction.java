/*
 * Lets ActionScript tell the SDK that the application is shutting down, passing the context's
 * activity on.
 */
package com.belrevex.open.fastaccess.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.channel.FastSdk;

/**
 * Releases the SDK when the game shuts down.
 */
public class ReleaseFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FastSdk.applicationDestroy(context.getActivity());
		// Nothing is returned to ActionScript.
		return null;
	}

}
