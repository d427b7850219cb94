/*
 * Lifecycle hooks named as in Activity, plus onActivityResult with its request code, result code
 * and Intent.
 */
package com.ixviza.sdk.Interface;

import android.content.Intent;

public interface HWLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();

    void onStart();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
