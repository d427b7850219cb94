/*
 * Minimal subclass that only logs a fixed message when the splash finishes.
 */
package com.telbevo.splash;

import android.os.Bundle;
import android.util.Log;

public class TestActivity extends KurwaSplashActivity{
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
	}
	
	@Override
	public void onSqSplashStop() {
		Log.i("com.telbevo.splas", "\u8349\uff0c\u95ea\u5c4f\u7ed3\u675f\u4e86");
	}
}
