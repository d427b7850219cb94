/*
 * Plays splashes one after another: each splash's finish callback starts the next index. The
 * caller's listener runs once after the last splash, or at once if none were added.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SplashSequence {
	private List<Splash> list = new ArrayList<Splash>();

	private void play(final Activity context, final SplashListener listener,
			final int index) {
		if (index >= list.size())
			listener.onFinish();
		else {
			Log.d("fastaccess_XM","SplashSequence: play index="+index);
			list.get(index).play(context, new SplashListener() {
				public void onFinish() {
					play(context, listener, index + 1);
				}
			});
		}
	}

	public void addSplash(Splash splash) {
		list.add(splash);
	}

	public void play(final Activity context, final SplashListener listener) {
		play(context, listener, 0);
	}
}
