/*
 * Reads a JSON object string from ActionScript, converts it to a string-to-string map and hands it
 * to FastSdk.setUserExtData; no result event is sent back.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.FastSdk;

import java.util.HashMap;
import java.util.Map;

public class SetRoleDataFunction implements FREFunction {

	/**
	 * Copies each top-level entry of the parsed JSON object, and each value must already be a JSON
	 * string because the cast rejects other types. Example: {"roleId":"7"} gives roleId mapped to
	 * "7", but {"roleId":7} throws ClassCastException.
	 */
	private Map<String, String> stringToMap(String json) {
		Map<String, String> map = new HashMap<>();
		for(Map.Entry<String, Object> entry : JSON.parseObject(json).entrySet()) {
			map.put(entry.getKey(), (String)entry.getValue());
		}
		return map;
	}
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		String params = null;
		// Read errors are rethrown as IllegalStateException, so stringToMap only sees a
		// successfully read string.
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
		FastSdk.setUserExtData(context.getActivity(), stringToMap(params));
		return null;
	}

}
