/*
 * Callback for activity lifecycle, new-intent, back-press and activity-result events;
 * FDTimeCalculation and IxvizaSDK each pass one to FDSDK.setActivityCallback.
 */
package com.bridevan.sdk;

import android.content.Intent;

public interface IActivityCallback {
	public void onCreate();
	public void onStop();
	public void onRestart();
	public void onDestroy();
	public void onStart();
	public void onResume();
	public void onPause();
	public void onNewIntent(Intent newIntent);
	public void onBackPressed();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
