/*
 * Splash screen whose background color and orientation come from intent extras. It uses white and
 * landscape when an extra is absent.
 */
package com.belrevex.open.fastaccess.splash;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

public class AccessSplashActivity extends SplashActivity {

	@Override
	public int getBackgroundColor() {
		return color;
	}
	private int color=Color.WHITE;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("fastaccess_XM","AccessSplashActivity: onCreate");
        
        color=getIntent().getIntExtra(BACKGROUNDCOLOR_KEY, Color.WHITE);
        
        if (getIntent().getBooleanExtra(ORIENTATION_KEY, true)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		} else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView calls setContentView, so it must run after super.onCreate has requested the
        // no-title feature; the color is read first so the built layout uses it.
        super.onCreate(savedInstanceState);
        initView();
    }
}
