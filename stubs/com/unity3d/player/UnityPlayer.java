/*
 * Stand-in for the Unity engine's player class. Unity is the host that loads this plug-in and is
 * not rebuilt here: this holds only the members the plug-in calls, and a message to a Unity script
 * becomes one log line, tag "Unity", such as TalneNixAdverManager.setBannerListener_onAdLoaded().
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /** The Activity that Unity runs in; the host sets it. */
    public static Activity currentActivity;

    /**
     * Only logs here, unlike Unity, which calls the named method on the GameObject.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
