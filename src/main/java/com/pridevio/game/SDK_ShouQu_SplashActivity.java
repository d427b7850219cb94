/*
 * When the splash ends, opens QYMainActivity without a transition and finishes itself, so back
 * does not return to it; the splash background is black.
 */
package com.pridevio.game;

import android.content.Intent;
import android.graphics.Color;

import com.dratalix.sdk.SqSplashActivity;

public class SDK_ShouQu_SplashActivity extends SqSplashActivity {

	@Override
	public void onSqSplashStop() {
		ToolActivity.Logger("手趣闪屏结束");
		startActivity(new Intent(this, QYMainActivity.class));
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	public int getSqBackgroundColor() {
		return Color.BLACK;
	}
	
}
