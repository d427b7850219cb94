package com.belrevex.open.fastaccess.splash;

import android.app.Activity;

/** One splash of a SplashSequence: it tells the listener once it has finished. */
public interface Splash {
	/**
	 * The listener is told once; context is the activity the splash plays in.
	 */
	void play(Activity context, SplashListener listener);
}
