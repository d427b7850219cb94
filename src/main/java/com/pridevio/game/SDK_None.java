/*
 * Answers every SDK_Interface call without a channel. DoInit reports success through
 * QYMainActivity.mQYMainActivity.DoCallBack with "0", while Login, Logout and Pay each report
 * failure through the same method with the NO_SDK text. UploadUserData and ExecCmd answer an empty
 * string and onKeyDown answers false. The four calls that use DoCallBack need
 * QYMainActivity.mQYMainActivity to be set first, or they throw a NullPointerException.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The default adapter, used when no channel SDK is configured: it signs nobody in and grants
 * nothing, and the lifecycle calls do nothing.
 */
public class SDK_None implements SDK_Interface {
    /**
     * The one message passed with each of the three failure callbacks.
     */
    private static final String NO_SDK = "no channel SDK";

    public SDK_None() {
        ToolActivity.Logger("Create Instance SDK_None");
    }

    @Override
    public void DoInit() {
        // The callback is made inside DoInit, before it returns, with true and "0".
        QYMainActivity.mQYMainActivity.DoCallBack("DoInit", true, "0");
    }

    @Override
    public void SetUserListener() {
    }

    @Override
    public void Login(String jsonStr) {
        // Reported as a failure under the name "Login"; Logout and Pay below do the same under
        // their own names.
        QYMainActivity.mQYMainActivity.DoCallBack("Login", false, NO_SDK);
    }

    @Override
    public void Logout(String jsonStr) {
        QYMainActivity.mQYMainActivity.DoCallBack("Logout", false, NO_SDK);
    }

    @Override
    public void Pay(String jsonStr) {
        QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, NO_SDK);
    }

    @Override
    public String UploadUserData(String jsonStr) {
        // Nothing is sent, whatever jsonStr holds; ExecCmd below answers an empty string for any
        // command in the same way.
        return "";
    }

    @Override
    public String ExecCmd(String cmdName, String jsonStr) {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False leaves every key unhandled by this adapter.
        return false;
    }
}
