package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.belrevex.open.fastaccess.channel.FastSdk;

/**
 * Returns the channel's label; the channel is known once init has built it.
 */
public class GetChannelLabelFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// newObject must be called on the AIR thread. A call from the wrong thread is logged
			// and rethrown unchecked.
			return FREObject.newObject(FastSdk.getChannelInfo().getChannel());
		} catch (FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		}
	}

}
