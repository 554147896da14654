/*
 * Stand-in for the core ad SDK; it reaches no ad network. Units are kept in memory per instance,
 * loads succeed at once for initialised units, and every callback fires on the calling thread with
 * values from the caller's input. The static calls keep their data in the app's SharedPreferences.
 */
package com.talnenix.coresdk.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.coresdk.listener.InitAdapterListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AdManager {
    private static final String TAG = "AdManager";
    private static final String PREFS = "talnenix_sdk";

    /** The units of one ad format: initialised, ready, their listeners and the one shown. */
    private static class Format<L> {
        final Set<String> units = new HashSet<>();
        final Set<String> ready = new HashSet<>();
        final Map<String, L> listeners = new HashMap<>();
        final L none;
        String shown;

        Format(Class<L> type) {
            // Callbacks of a unit with no listener go nowhere.
            none = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null));
        }

        L listener(String unit) {
            return listeners.getOrDefault(unit, none);
        }

        void clear() {
            units.clear();
            ready.clear();
            listeners.clear();
            shown = null;
        }
    }

    private final Format<MyAdListener> mBanner = new Format<>(MyAdListener.class);
    private final Format<MyAdListener> mInterstitial = new Format<>(MyAdListener.class);
    private final Format<MyAdListener> mNative = new Format<>(MyAdListener.class);
    private final Format<MyRewardListener> mReward = new Format<>(MyRewardListener.class);

    public void init(Activity activity, String appId, String userType, String unitName, InitAdapterListener listener)
            throws JSONException {
        if (TextUtils.isEmpty(appId)) {
            listener.initFaile("empty appId");
            return;
        }
        String appExtra = new JSONObject().put("appId", appId).put("userType", userType).toString();
        String unitExtra = new JSONObject().put("unitName", unitName).toString();
        listener.initSuccess(appExtra, unitExtra);
    }

    public void initBanner(Activity activity, String unit, int position) {
        mBanner.units.add(unit);
    }

    public void initInterstitial(Activity activity, String unit) {
        mInterstitial.units.add(unit);
    }

    public void initReward(Activity activity, String unit) {
        mReward.units.add(unit);
    }

    public void initNative(Activity activity, String unit) {
        mNative.units.add(unit);
    }

    public void setBannerListener(Activity activity, String unit, MyAdListener listener) {
        mBanner.listeners.put(unit, listener);
    }

    public void setInterstitialListener(Activity activity, String unit, MyAdListener listener) {
        mInterstitial.listeners.put(unit, listener);
    }

    public void setRewardListener(Activity activity, String unit, MyRewardListener listener) {
        mReward.listeners.put(unit, listener);
    }

    public void setNativeListener(Activity activity, String unit, MyAdListener listener) {
        mNative.listeners.put(unit, listener);
    }

    public void loadBanner(Activity activity, int direction, String unit, String position) {
        load(mBanner, unit);
    }

    public void loadInterstitial(Activity activity, String unit) {
        load(mInterstitial, unit);
    }

    public void loadNative(Activity activity, String unit) {
        load(mNative, unit);
    }

    public void loadReward(Activity activity, String unit) {
        MyRewardListener listener = mReward.listener(unit);
        if (!mReward.units.contains(unit)) {
            listener.onRewardedVideoAdFailedToLoad("reward unit " + unit + " is not initialised");
            return;
        }
        mReward.ready.add(unit);
        listener.onRewardedVideoCampaignLoaded();
    }

    private static void load(Format<MyAdListener> format, String unit) {
        MyAdListener listener = format.listener(unit);
        if (!format.units.contains(unit)) {
            listener.onAdFailedToLoad("unit " + unit + " is not initialised");
            return;
        }
        listener.onRequestAd();
        format.ready.add(unit);
        listener.onAdLoaded();
    }

    public boolean isReadyBanner(Activity activity, String unit) {
        return mBanner.ready.contains(unit);
    }

    public boolean isReadyInterstitial(Activity activity, String unit) {
        return mInterstitial.ready.contains(unit);
    }

    public boolean isReady(Activity activity, String unit) {
        return mReward.ready.contains(unit);
    }

    public boolean isReadyNative(Activity activity, String unit) {
        return mNative.ready.contains(unit);
    }

    public void showBanner(Activity activity, String unit) {
        show(mBanner, unit, false);
    }

    public void showInterstitial(Activity activity, String unit) {
        show(mInterstitial, unit, true);
    }

    public void showNative(Activity activity, String unit, float left, float top, float width, float height) {
        show(mNative, unit, false);
    }

    public void showReward(Activity activity, String unit, String eventPosition) {
        MyRewardListener listener = mReward.listener(unit);
        if (!mReward.ready.remove(unit)) {
            listener.onRewardedVideoAdOpenFailed("reward unit " + unit + " is not ready");
            return;
        }
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(eventPosition, "1");
        listener.onRewardedVideoAdClosed("1");
    }

    private static void show(Format<MyAdListener> format, String unit, boolean usedUp) {
        MyAdListener listener = format.listener(unit);
        if (!format.ready.contains(unit)) {
            listener.onShowFailed("unit " + unit + " is not ready");
            return;
        }
        if (usedUp) {
            format.ready.remove(unit);
        }
        format.shown = unit;
        listener.onAdOpened();
        listener.onShowSuccess();
    }

    public void closeInterstitial(Activity activity) {
        close(mInterstitial);
    }

    public void hideBanner(Activity activity) {
        close(mBanner);
    }

    public void hideNative(Activity activity) {
        close(mNative);
    }

    private static void close(Format<MyAdListener> format) {
        String unit = format.shown;
        if (unit == null) {
            return;
        }
        format.shown = null;
        format.listener(unit).onAdClosed();
    }

    public void destroyBanner(Activity activity) {
        mBanner.clear();
    }

    public void destroyInterstitial(Activity activity) {
        mInterstitial.clear();
    }

    public void destroyReward(Activity activity) {
        mReward.clear();
    }

    public void destroyNative(Activity activity) {
        mNative.clear();
    }

    /** The analytics side of the SDK: one log line an event. */
    public static void talnenixEventLog(Activity activity, String sort, String type, String position, String extra) {
        Log.i(TAG, "event sort:" + sort + " type:" + type + " position:" + position + " extra:" + extra);
    }

    public static void ReceiveGameGroupId(Activity activity, String groupId) {
        prefs(activity).edit().putString("game_group_id", groupId).apply();
    }

    public static void ReceiveAdJustData(Activity activity, String json) {
        prefs(activity).edit().putString("adjust_data", json).apply();
    }

    /** The device id: a random UUID made on the first call and kept for every later one. */
    public static String getJPID(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** OPPO's game centre app is a host that isn't here: the request is only logged. */
    public static void openOppoGameCenter(Activity activity) {
        Log.i(TAG, "openOppoGameCenter asked for; OPPO's game centre is not on this device");
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }
}
