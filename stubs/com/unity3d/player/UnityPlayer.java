// Stand-in for Unity's UnityPlayer (the engine can't be had here): it holds the game's activity, and
// writes each message sent to a game object to the log under the tag UnityPlayer.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Unity's own version calls that game object's method with the message instead.
        Log.i("UnityPlayer", gameObject + "." + method + " " + message);
    }
}
