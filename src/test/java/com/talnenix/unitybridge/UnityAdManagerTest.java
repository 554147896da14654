/*
 * Each test starts with a new Activity set as UnityPlayer.currentActivity and a manager already
 * initialised with an app id, user type and unit name. Results are read back from three places.
 * Messages to Unity come from the "Unity" log tag written by the UnityPlayer stub, and SDK-side
 * effects from the "AdManager" tag and the app's SharedPreferences. Notifications, vibrations and
 * the main-looper clock come from Robolectric's shadows. Messages accumulate across a whole test,
 * so later checks must allow for init's two messages.
 */
package com.talnenix.unitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The jobs of UnityAdManager as Unity calls them, read from what Unity and the device receive. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdManagerTest {
    private Activity activity;
    private UnityAdManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        manager = new UnityAdManager();
        // Sends two messages to Unity before every test body, and
        // initSendsSettingsAndExtraData_butNothingOnFailure counts on exactly those two.
        manager.init("app-1", "new", "main");
    }

    /**
     * Every message sent to Unity so far in this test, in order, each as
     * "GameObject.method(argument)".
     */
    private static List<String> unity() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void initSendsSettingsAndExtraData_butNothingOnFailure() {
        assertEquals(List.of("TalneNixAdverManager.ReceiveSettingData({\"unitName\":\"main\"})",
                "TalneNixAdverManager.ReceiveExtraData({\"appId\":\"app-1\",\"userType\":\"new\"})"), unity());

        // A second manager with an empty app id must add no message, so the count stays at the two
        // from setUp.
        new UnityAdManager().init("", "new", "main");
        assertEquals(2, unity().size());
    }

    /**
     * Runs load, show, close and destroy in that order. Each callback name is prefixed with the
     * name of the method that set the listener. The checks use contains, so the order of the
     * messages is not tested, and readiness must be true after load and false after destroy.
     */
    private void assertLifecycle(String listener, Runnable load, BooleanSupplier ready, Runnable show,
                                 Runnable close, Runnable destroy) {
        load.run();
        assertTrue(unity().contains("TalneNixAdverManager." + listener + "_onAdLoaded()"));
        assertTrue(ready.getAsBoolean());
        show.run();
        assertTrue(unity().contains("TalneNixAdverManager." + listener + "_onShowSuccess()"));
        close.run();
        assertTrue(unity().contains("TalneNixAdverManager." + listener + "_onAdClosed()"));
        destroy.run();
        assertFalse(ready.getAsBoolean());
    }

    @Test
    public void bannerLifecycle() {
        manager.initBanner("b", 0);
        manager.setBannerListener("b");
        assertLifecycle("setBannerListener", () -> manager.loadBanner(0, "b", "bottom"),
                () -> manager.isReadyBanner("b"), () -> manager.showBanner("b"),
                manager::hideBanner, manager::destroyBanner);
    }

    @Test
    public void interstitialLifecycle() {
        manager.initInterstitial("i");
        manager.setInterstitialListener("i");
        assertLifecycle("setInterstitialListener", () -> manager.loadInterstitial("i"),
                () -> manager.isReadyInterstitial("i"), () -> manager.showInterstitial("i"),
                manager::closeInterstitial, manager::destroyInterstitial);
    }

    @Test
    public void nativeLifecycle() {
        manager.initNative("n");
        manager.setNativeListener("n");
        assertLifecycle("setNativeListener", () -> manager.loadNative("n"),
                () -> manager.isReadyNative("n"), () -> manager.showNative("n", 0, 100, 320, 50),
                manager::hideNative, manager::destroyNative);
    }

    /**
     * Rewarded ads use isReady rather than a format-specific name. The eventPosition passed to
     * showReward comes back as the argument of onRewarded.
     */
    @Test
    public void rewardLifecycleCarriesTheEventPosition() {
        manager.initReward("r");
        manager.setRewardListener("r");
        manager.loadReward("r");
        assertTrue(unity().contains("TalneNixAdverManager.setRewardListener_onRewardedVideoAdLoaded()"));
        assertTrue(manager.isReady("r"));
        manager.showReward("r", "level_end");
        assertTrue(unity().contains("TalneNixAdverManager.setRewardListener_onRewarded(level_end)"));
        assertTrue(unity().contains("TalneNixAdverManager.setRewardListener_onRewardedVideoAdClosed(1)"));
        // Loading again before destroyReward makes the last check test destroy on a loaded unit,
        // not on an ad the show may already have used.
        manager.loadReward("r");
        manager.destroyReward();
        assertFalse(manager.isReady("r"));
    }

    @Test
    public void failuresReachUnity() {
        manager.initBanner("b", 0);
        manager.setBannerListener("b");
        // Shown without a load, so the show fails.
        manager.showBanner("b");
        manager.setInterstitialListener("never-initialised");
        manager.loadInterstitial("never-initialised");
        manager.setRewardListener("r");
        manager.showReward("r", "shop");

        List<String> messages = unity();
        assertTrue(messages.stream().anyMatch(m -> m.startsWith("TalneNixAdverManager.setBannerListener_onShowFailed(")));
        assertTrue(messages.stream().anyMatch(m -> m.startsWith("TalneNixAdverManager.setInterstitialListener_onAdFailedToLoad(")));
        // Matched exactly, with an empty argument, whereas the two checks above use startsWith
        // because their argument text is not pinned.
        assertTrue(messages.contains("TalneNixAdverManager.setRewardListener_onRewardedVideoAdOpenFailed()"));
        // A failed show leaves the banner not ready.
        assertFalse(manager.isReadyBanner("b"));
    }

    @Test
    public void callsBeforeInitOrWithoutActivityThrowNothing() {
        UnityAdManager fresh = new UnityAdManager();
        fresh.loadBanner(0, "b", "bottom");
        // Neither init nor any listener came first, and the test only requires that no exception
        // escapes.
        fresh.showReward("r", "shop");
        assertFalse(fresh.isReady("r"));

        UnityPlayer.currentActivity = null;
        // With no Activity, the device id falls back to an empty string rather than throwing.
        assertEquals("", new UnityAdManager().GetDeviceID());
    }

    @Test
    public void deviceIdIsKeptAcrossCalls() {
        String id = manager.GetDeviceID();
        assertFalse(id.isEmpty());
        assertEquals(id, manager.GetDeviceID());
        // A new manager gets the same id, so the id is kept per app, not per manager instance.
        assertEquals(id, new UnityAdManager().GetDeviceID());
    }

    @Test
    public void gameDataIsKept() {
        manager.ReceiveGameGroupId("group-7");
        manager.ReceiveAdJustData("{\"network\":\"organic\"}");
        // The test pins the preference file name and the keys that the game data is stored under.
        SharedPreferences prefs = activity.getSharedPreferences("talnenix_sdk", Activity.MODE_PRIVATE);
        assertEquals("group-7", prefs.getString("game_group_id", null));
        assertEquals("{\"network\":\"organic\"}", prefs.getString("adjust_data", null));
    }

    @Test
    public void eventsAndGameCentreReachTheSdk() {
        manager.talnenixEventLog("level", "start", "menu", "{}");
        manager.openOppoGameCenter();
        // The indexes 0 and 1 assume that nothing else, setUp's init included, logs under
        // "AdManager" before these two calls.
        List<String> sdk = ShadowLog.getLogsForTag("AdManager").stream().map(log -> log.msg).collect(Collectors.toList());
        assertEquals("event sort:level type:start position:menu extra:{}", sdk.get(0));
        assertTrue(sdk.get(1).startsWith("openOppoGameCenter"));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void waitSeconds(double seconds) {
        // Seconds become whole milliseconds, so 4.9 gives 4900 ms. The looper clock adds up across
        // calls, so 4.9 then 0.2 is 5.1 s in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    @Test
    public void vibrationsRiseInLength() {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        manager.lightVibrate();
        // getMilliseconds gives the length of the latest vibration only, so it is read after each
        // call.
        long light = vibrator.getMilliseconds();
        manager.mediumVibrate();
        long medium = vibrator.getMilliseconds();
        manager.heavyVibrate();
        long heavy = vibrator.getMilliseconds();
        assertTrue(0 < light && light < medium && medium < heavy);
    }

    @Test
    public void notificationShowsAfterItsWait() {
        manager.addLocalNotification("Energy full", "5");
        // At 4.9 s the 5-second notification is still pending. By 5.1 s, after the second wait, it
        // has been posted.
        waitSeconds(4.9);
        assertEquals(0, notifications().size());
        waitSeconds(0.2);
        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Energy full", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void badWaitOrClearPostsNothing() {
        // "1.5" and "" are not whole seconds and must post nothing. "1" would post after one
        // second, but the clear below drops it first, and the 10-second wait outlasts all three.
        manager.addLocalNotification("decimal", "1.5");
        manager.addLocalNotification("empty", "");
        manager.addLocalNotification("cleared", "1");
        manager.clearAllLocalNotifications();
        waitSeconds(10);
        assertEquals(0, notifications().size());
    }
}
