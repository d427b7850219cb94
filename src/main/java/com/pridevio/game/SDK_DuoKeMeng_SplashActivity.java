/*
 * Shows the AkSDK logo once when the splash screen starts. When the logo finishes, it opens
 * QYMainActivity with no transition animation and finishes the splash, so it leaves the back
 * stack.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.dkmproxy.framework.callback.IShowLogoCallBack;
import cc.dkmproxy.openapi.AkSDK;

public class SDK_DuoKeMeng_SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // onCreate always runs before onStart, so this static reference is set before the logo
        // callback uses it. It holds the most recently created splash instance.
        mDKMSPLActivity = this;

    }

    private static final int DKM_SPLASHFINISH = 1;
    private static Activity mDKMSPLActivity;
    // The logo is shown once, so a second onStart (the player leaving and coming back) does not
    // open the game a second time.
    private boolean mLogoShown = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (mLogoShown) {
            return;
        }
        mLogoShown = true;
        ToolActivity.Logger("多可梦闪屏开始");
        AkSDK.getInstance().showLogo(this, 3000, new IShowLogoCallBack() {
            @Override
            public void onFinished(String name, int channelId) { //监听
                ToolActivity.Logger("多可梦闪屏结束");
                Intent intent = new Intent(mDKMSPLActivity,QYMainActivity.class);
                startActivity(intent);
                mDKMSPLActivity.overridePendingTransition(0,0);
                mDKMSPLActivity.finish();
            }
        });
    }
}
