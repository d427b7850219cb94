package com.dratalix.sdk;

import android.os.Bundle;

import com.belrevex.open.fastaccess.splash.SplashActivity;

/**
 * The channel splash: plays the splash images on the subclass's background colour, then hands the
 * end to onSqSplashStop, which opens the next screen and finishes.
 */
public abstract class SqSplashActivity extends SplashActivity {

	/**
	 * Becomes the splash background through getBackgroundColor.
	 */
	public abstract int getSqBackgroundColor();

	/**
	 * Must open the next screen and finish this activity.
	 */
	public abstract void onSqSplashStop();

	@Override
	public int getBackgroundColor() {
		return getSqBackgroundColor();
	}

	@Override
	public void onSplashStop() {
		onSqSplashStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses do not call initView themselves.
		initView();
	}
}
