package com.talnenix.unitybridge.utils;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * The plug-in's access to the Unity player: its Activity, and messages back to Unity scripts.
 */
public class UnityPluginUtils {
    private static final String TAG = "UnityPluginUtils";

    /**
     * Returns null when the Unity player class is missing or the lookup throws; callers must
     * handle null.
     */
    public static Activity getActivity() {
        try {
            // Fails when the Unity player is not on the classpath
            Class.forName("com.unity3d.player.UnityPlayer");
            return UnityPlayer.currentActivity;
        } catch (Throwable throwable) {
            Log.e(TAG, "getActivity not unity");
        }
        return null;
    }

    /**
     * Calls methodName on the Unity GameObject named gameObject with message as its argument.
     */
    public static void sendMessageToUnity(String gameObject, String methodName, String message) {
        // Throwable, not Exception, so a missing Unity class is logged instead of crashing the
        // caller.
        try {
            UnityPlayer.UnitySendMessage(gameObject, methodName, message);
        } catch (Throwable throwable) {
            Log.e(TAG, "sendMessageToUnity not unity " + gameObject + "." + methodName);
        }
    }
}
