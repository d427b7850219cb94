/*
 * Passes a BI metric and its JSON data from ActionScript to the channel's BI interface, then
 * routes the collector's answer back to ActionScript as an event.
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
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;

/**
 * Sends BI data: args[0] is the metric, args[1] its JSON. The collector's answer comes back as the
 * SENDBI_RESULT event.
 */
public class SendBIFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String metric = null;
		String data = null;
		// Both arguments are read before anything is sent, so a bad second argument aborts the
		// call with nothing sent.
		try {
			metric = args[0].getAsString();
			data = args[1].getAsString();
		} catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException
				| FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		}
		// The call returns before the answer arrives; onResult later forwards the result string
		// through SDKExtension.callback under SENDBI_RESULT.
		FastSdk.getBiInterface(context.getActivity()).sendBIData(metric, data, new SendBICallback() {

			@Override
			public void onResult(String result) {
				SDKExtension.callback(SDKContext.SENDBI_RESULT, result);
			}
		});
		return null;
	}

}
