/*
 * Checks that UnityCrossBridge.SendUrl2Adjust makes the current Unity Activity start a VIEW intent
 * carrying exactly the URL it was given.
 */
package com.talnenix.unitycrossbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityCrossBridgeTest {

    @Test
    public void sendUrlOpensItInABrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        new UnityCrossBridge().SendUrl2Adjust("https://example.com/offer?id=3", "offer-1");
        // The first intent started since setup. It is null if nothing started, and the next line
        // then throws NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/offer?id=3", started.getDataString());
    }
}
