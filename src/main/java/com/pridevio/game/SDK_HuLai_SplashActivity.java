/*
 * Gives the SqSplashActivity splash a white background; when the splash stops, it opens
 * QYMainActivity without a transition animation and finishes itself.
 */
package com.pridevio.game;

import android.content.Intent;
import android.graphics.Color;

import com.dratalix.sdk.SqSplashActivity;

public class SDK_HuLai_SplashActivity extends SqSplashActivity {

    @Override
    public int getSqBackgroundColor() {
        return Color.WHITE;//背景颜色
    }

    @Override
    public void onSqSplashStop() {
        ToolActivity.Logger("闪屏结束");
        Intent intent = new Intent(this,QYMainActivity.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
}
