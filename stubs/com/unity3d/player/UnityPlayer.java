// Stand-in for the Unity engine's player view (com.unity3d.player, not served by any registry):
// only the members this app calls. The real player renders the game; this one is an empty view
// that keeps currentActivity and logs the messages sent to the C# side.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String msg) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + msg + ")");
    }

    /**
     * Always true and the event is dropped; Unity's player hands it to the engine.
     */
    public boolean injectEvent(InputEvent event) {
        return true;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }
}
