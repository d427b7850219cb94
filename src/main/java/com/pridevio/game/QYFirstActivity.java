/*
 * Launcher step that reads the platformSDK app setting and opens the matching screen. ShouQu,
 * DuoKeMeng and HuLai get their own splash activity, while AoFei and any other value go straight
 * to the main activity. It then finishes itself with no transition, so it never stays on screen.
 * All of this runs in onStart.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;

public class QYFirstActivity extends Activity {
    @Override
    protected void onStart() {
        super.onStart();
        String platformSDK = ToolActivity.GetAppConfig(QYFirstActivity.this, "platformSDK", "platformSDK_None");
        ToolActivity.Logger("platformSDK:" + platformSDK);
        Intent intent = null;
        switch (platformSDK) {
            case "platformSDK_ShouQu":
                intent = new Intent(QYFirstActivity.this, SDK_ShouQu_SplashActivity.class);
                break;
            case "platformSDK_DuoKeMeng":
                intent = new Intent(QYFirstActivity.this, SDK_DuoKeMeng_SplashActivity.class);
                break;
            case "platformSDK_AoFei":
                intent = new Intent(QYFirstActivity.this, QYMainActivity.class);
                break;
            case "platformSDK_HuLai":
                intent = new Intent(QYFirstActivity.this, SDK_HuLai_SplashActivity.class);
                break;
            default:
                intent = new Intent(QYFirstActivity.this, QYMainActivity.class);
                break;
        }

        startActivity(intent);
        // Zero resource ids turn off both the enter and exit animations for this switch.
        this.overridePendingTransition(0, 0);
        QYFirstActivity.this.finish();
    }
}
