package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * One channel SDK as QYMainActivity drives it: the commands C# sends through ExecCmd and the
 * activity's lifecycle. Results go back through QYMainActivity.DoCallBack.
 */
public interface SDK_Interface {
    void DoInit();

    void SetUserListener();

    void Login(String jsonStr);

    void Logout(String jsonStr);

    void Pay(String jsonStr);

    String UploadUserData(String jsonStr);

    /**
     * cmdName selects the command; both strings arrive from C# as sent.
     */
    String ExecCmd(String cmdName, String jsonStr);

    /**
     * Each lifecycle method from here on is called from the activity callback of the same name.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    boolean onKeyDown(int keyCode, KeyEvent event);
}
