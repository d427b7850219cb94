package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.FastSdk;

/**
 * Starts a payment from the JSON {itemName, amount, callbackInfo}. The result is delivered through
 * the PayCallback registered in InitFunction, as PAY_SUCCESS or PAY_FAIL.
 */
public class PayFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String params = null;
		try {
			params = args[0].getAsString();
		} catch (IllegalStateException | FRETypeMismatchException | FREInvalidObjectException
				| FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		}
		// A text that is not JSON makes parseObject throw out of this call.
		JSONObject order = JSON.parseObject(params);
		// getInteger gives null when amount is missing, and the missing string keys give null too.
		FastSdk.pay(context.getActivity(), order.getString("itemName"), order.getInteger("amount"), order.getString("callbackInfo"));
		return null;
	}

}
