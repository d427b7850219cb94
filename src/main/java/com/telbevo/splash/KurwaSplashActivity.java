/*
 * Runs the asset splash over the Unity player at startup with logging on. When the images are done
 * it hides the splash and then calls the subclass's onSqSplashStop.
 */
package com.telbevo.splash;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public abstract class KurwaSplashActivity extends UnityPlayerActivity{
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		
		final KurwaSplash splash = new KurwaSplash(this);
		splash.SwitchLog(true);
		splash.Init(new KurwaSplashFinishListener() {
	
			@Override
			public void onFinish() {
				splash.Stop();
				onSqSplashStop();
			}
		});
		splash.Play();
	}
	
	public abstract void onSqSplashStop();
}
