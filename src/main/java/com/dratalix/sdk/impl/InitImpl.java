package com.dratalix.sdk.impl;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored data: the role keys DrataLix.setUserInfo writes, which GameInfo reads. */
public class InitImpl {
	/**
	 * Null until the first init; DrataLix.getInstance calls init every time.
	 */
	public static SharedPreferences sharedPreferences;

	public static void init(Context context) {
		sharedPreferences = context.getSharedPreferences("dratalix_sdk", Context.MODE_PRIVATE);
	}
}
