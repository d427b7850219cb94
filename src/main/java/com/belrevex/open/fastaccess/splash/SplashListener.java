/*
 * Single callback a played splash uses to report that it is done.
 */
package com.belrevex.open.fastaccess.splash;

public interface SplashListener {
	void onFinish();
}
