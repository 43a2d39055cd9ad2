/*
 * Extends Unity's activity only to add LogEvent, which writes the event name and its Bundle under
 * the log tag [SDK].
 */
package com.dralafen.sdklibrary;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity, which Unity launches. TrackEvent hands it each event to record.
 */
public class SDKActivity extends UnityPlayerActivity {
    public void LogEvent(String eventName, Bundle properties) {
        Log.i("[SDK]", "LogEvent " + eventName + " " + properties);
    }
}
