// Stand-in for Adobe AIR's FREContext (com.adobe.fre, the AIR runtime's; no registry serves it):
// an extension's context. Its activity is the one the AIR runtime's AndroidActivityWrapper holds;
// each status event dispatched to ActionScript is logged and kept in statusEvents as {code, level}.
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext {
    public final List<String[]> statusEvents = new CopyOnWriteArrayList<>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void dispatchStatusEventAsync(String code, String level) {
        Log.i("AIR", "status event " + code + ": " + level);
        statusEvents.add(new String[] {code, level});
    }
}
