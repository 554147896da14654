/*
 * Relays a URL and its id from Unity to UrlJumpManager along with the current Unity activity,
 * which getActivity looks up and returns as null when the Unity player class cannot be loaded.
 */
package com.talnenix.unitycrossbridge;

import android.app.Activity;
import android.util.Log;

import com.talnenix.urljump.UrlJumpManager;
import com.unity3d.player.UnityPlayer;

public class UnityCrossBridge {
    private static final String TAG = "UnityCrossBridge";

    public UnityCrossBridge() {

    }

    /**
     * Any Throwable from the lookup or the manager is printed and swallowed, so the Unity caller
     * never sees it.
     */
    public void SendUrl2Adjust(String url,String url_id ) {
        try {
            Log.e(TAG,"UnityCrossBridge Android收到unity调用 SendUrl2Adjust url:"+url+"  position:"+url_id);
            // May be null outside Unity; it is passed on unchanged.
            Activity activity = getActivity();
            UrlJumpManager urljump = new UrlJumpManager();
            urljump.SendUrl2Adjust(activity,url,url_id);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }



    public Activity getActivity() {
        try {
            // Fails when the Unity player is not on the classpath
            Class.forName("com.unity3d.player.UnityPlayer");
            return UnityPlayer.currentActivity;
        } catch (Throwable throwable) {
            Log.e("UnityPluginUtils", "getActivity not unity");
        }
        return null;
    }
}
