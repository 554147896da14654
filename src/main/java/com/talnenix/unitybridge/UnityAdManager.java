/*
 * Bridges calls from a Unity game into the native ad manager, and reports ad events back to Unity
 * as string messages. Most public methods first re-check by reflection that the core and common
 * libraries are present, fetch the current Activity from UnityPluginUtils if none is cached yet,
 * and then delegate to the single AdManager instance or to a static helper. Each method except
 * registerNotification, which only logs, runs its work inside a catch of Throwable, so no
 * exception reaches the Unity caller. init must run first, because only init creates mAdManager.
 * The listener setters turn each ad callback into a sendMessageToUnity call on the same Unity
 * object, with method names mostly of the form setter_event.
 */
package com.talnenix.unitybridge;

import android.app.Activity;
import android.util.Log;

import com.talnenix.commonsdk.base.listener.MyAdListener;
import com.talnenix.commonsdk.base.listener.MyRewardListener;
import com.talnenix.commonsdk.base.utils.NotificationUtils;
import com.talnenix.commonsdk.base.utils.VibrateUtils;
import com.talnenix.coresdk.core.AdManager;
import com.talnenix.coresdk.listener.InitAdapterListener;
import com.talnenix.unitybridge.utils.UnityPluginUtils;

/**
 * The instance is stateful. It caches one Activity and one AdManager, so Unity should make all its
 * calls through the same UnityAdManager object; a second instance would start with a null
 * mAdManager.
 */
public class UnityAdManager {
    /**
     * Tag for every Log.e call in this class. It is static but not final, so it could be
     * reassigned at runtime.
     */
    private static String TAG = "UnityAdManager";
    /**
     * Filled lazily from UnityPluginUtils.getActivity() the first time any method sees it null.
     * After that it is never refreshed, so every later call reuses the first Activity obtained.
     */
    private Activity mActivity;
    /**
     * Overwritten by checkLib() at the start of almost every call. It carries no result from one
     * call to the next; each method only uses the value it has just written.
     */
    private boolean mHasAddCoreCommonLib = false;

    /**
     * Created only inside init. Every instance method of the ad formats dereferences it, so
     * calling them before init throws a NullPointerException, which is caught and only printed.
     */
    private AdManager mAdManager;

    /**
     * Entry point Unity must call before any per-format method. If the libraries are missing it
     * returns before creating mAdManager, which leaves every later instance-level ad call a no-op
     * that prints a NullPointerException.
     */
    public void init(final String talnenixAppID, final String userType, String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager init-----------talnenixAppID:" + talnenixAppID + "  userType:" + userType
                    + "  talnenixUnitName:" + talnenixUnitName);
            // Runs the reflection probe on each call rather than trusting an earlier result, so
            // the guard reflects the classes visible at that moment.
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "init 没有集成core或者common lib return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            // The cached Activity is handed to AdManager.init and to every later delegate call, so
            // it must be non-null here for the ad layer to get a context.
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // A fresh AdManager replaces any earlier one. Calling init twice drops the previous
            // manager, along with any listeners that were registered on it through this bridge.
            mAdManager = new AdManager();
            // The callback is asynchronous. Unity receives the setting and extra data only when
            // AdManager reports success, not when this method returns.
            mAdManager.init(mActivity, talnenixAppID, userType, talnenixUnitName, new InitAdapterListener() {
                @Override
                public void initSuccess(String appExtra, String unitExtra) {
                    try {
                        Log.e(TAG, "UnityAdManager init 给unity发送extra initSuccess appExtra:" + appExtra +
                                "  unitExtra:" + unitExtra);
                        // The method names "ReceiveSettingData" and "ReceiveExtraData", and the
                        // object name "TalneNixAdverManager", must match the Unity-side script
                        // exactly. Otherwise the message is dropped without an error on this side.
                        UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ReceiveSettingData", unitExtra);
                        UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "ReceiveExtraData", appExtra);
                    } catch (Throwable e) {
                        // A failure while sending to Unity is caught here, so an error in the
                        // first send also skips the second send without reaching AdManager.
                        e.printStackTrace();
                    }
                }

                @Override
                public void initFaile(String extra) {
                }
            });
        } catch (Throwable e) {
            // This also catches failures inside AdManager.init itself, and the constructor above.
            // In that case mAdManager may be left non-null but uninitialised.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if both class names resolve. A missing class raises ClassNotFoundException
     * or a linkage error; both are Throwables, are printed, and give false.
     */
    private boolean checkLib() {
        boolean result = false;
        try {
            // The first probe checks the core library and the second checks the common library. If
            // the first fails, the second is never tried.
            Class.forName("com.talnenix.coresdk.core.AdManager");
            Class.forName("com.talnenix.commonsdk.base.listener.MyAdListener");
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Passes the integer position straight through to AdManager. Compare loadBanner, which takes
     * its position as a String together with a separate direction.
     */
    public void initBanner(String talnenixUnitName, int position) {
        try {
            Log.e(TAG, "===UnityAdManager initBanner-----------talnenixUnitName:" + talnenixUnitName + " position:" + position);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "initBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // The only step that needs init to have run. If mAdManager is null, the
            // NullPointerException lands in the catch below and the banner is simply not set up.
            mAdManager.initBanner(mActivity, talnenixUnitName, position);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard, activity and delegate pattern as initBanner, for an interstitial unit identified
     * only by its unit name.
     */
    public void initInterstitial(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager initInterstitial-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "initInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.initInterstitial(mActivity, talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for rewarded units. For Unity to receive reward events, setRewardListener must
     * be called separately.
     */
    public void initReward(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager initReward-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "initReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.initReward(mActivity, talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for native units. Drawing happens later in showNative, which takes the screen
     * rectangle.
     */
    public void initNative(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager initNative-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "initNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.initNative(mActivity, talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Argument order differs from AdManager's own order: here direction comes first, but the
     * Activity is prepended when forwarding. The String position is passed as-is, without parsing.
     */
    public void loadBanner(int direction,String talnenixUnitName,String position) {
        try {
            Log.e(TAG, "===UnityAdManager loadBanner-----------direction:" + direction + " talnenixUnitName:" +talnenixUnitName +"  postion:" +position);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "loadBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // Loading runs inside AdManager. Its outcome reaches Unity only through the listener
            // set by setBannerListener, because this method returns nothing.
            mAdManager.loadBanner(mActivity,direction, talnenixUnitName,position);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an interstitial load for the named unit. Use isReadyInterstitial or the interstitial
     * listener to learn when it can be shown.
     */
    public void loadInterstitial(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager loadInterstitial-----------talnenixUnitName:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "loadInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.loadInterstitial(mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a rewarded load. Completion is reported through setRewardListener callbacks,
     * including the mapped onRewardedVideoAdLoaded message.
     */
    public void loadReward(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager loadReward-----------talnenixUnitName:" +talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "loadReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.loadReward(mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other load methods, the log line omits the unit name, so log output cannot tell
     * native loads for different units apart.
     */
    public void loadNative(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager loadNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "loadNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.loadNative(mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * No unit name is passed, so AdManager decides which interstitial is closed.
     */
    public void closeInterstitial() {
        try {
            Log.e(TAG, "===UnityAdManager closeInterstitial-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "closeInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.closeInterstitial(mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates showing the named interstitial. A failure to show is reported through the
     * listener's onShowFailed rather than through a return value.
     */
    public void showInterstitial(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager showInterstitial-----------"+" talnenixUnitName:" +talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "showInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.showInterstitial(mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a banner for the named unit. It can be reversed with hideBanner, or released with
     * destroyBanner.
     */
    public void showBanner(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager showBanner-----------talnenixUnitName:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "showBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.showBanner(mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * eventPosition is forwarded unchanged alongside the unit name. How it is used is decided
     * inside AdManager.
     */
    public void showReward(String talnenixUnitName,String eventPosition) {
        try {
            Log.e(TAG, "===UnityAdManager showReward-----------"+"talnenixUnitName:" + talnenixUnitName + "  eventPosition:" + eventPosition);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "showReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.showReward(mActivity,talnenixUnitName,eventPosition);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The four floats are forwarded in the order left, top, width, height, with no conversion or
     * bounds check here. For example, 0, 100, 300, 250 reach AdManager exactly as given.
     */
    public void showNative(String talnenixUnitName, float left, float top, float width, float height) {
        try {
            Log.e(TAG, "===UnityAdManager showNative-----------talnenixUnitName:" + talnenixUnitName +"  left:" +left +"  top:" +top +"  width:" + width +"  height:" +height);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "showNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.showNative(mActivity,talnenixUnitName,left, top, width, height);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false in three cases: the libraries are missing, init has not run (the
     * NullPointerException is caught), or AdManager reports not ready. Unity therefore cannot tell
     * these cases apart from the return value.
     */
    public boolean isReady(String talnenixUnitName) {
        boolean result = false;
        try {
            Log.e(TAG, "===UnityAdManager isReady-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "isReady 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return result;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // result keeps its false default if this call throws, because the assignment never
            // completes.
            result = mAdManager.isReady(mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same false-by-default contract as isReady, asked of AdManager's native-specific check.
     */
    public boolean isReadyNative(String talnenixUnitName) {
        boolean result = false;
        try {
            Log.e(TAG, "===UnityAdManager isReadyNative-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "isReadyNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return result;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            result = mAdManager.isReadyNative(mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same false-by-default contract, for interstitial units.
     */
    public boolean isReadyInterstitial(String talnenixUnitName) {
        boolean result = false;
        try {
            Log.e(TAG, "===UnityAdManager isReadyInterstitial-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "isReadyInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return result;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            result = mAdManager.isReadyInterstitial(mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same false-by-default contract, for banner units.
     */
    public boolean isReadyBanner(String talnenixUnitName) {
        boolean result = false;
        try {
            Log.e(TAG, "===UnityAdManager isReadyBanner-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "isReadyBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return result;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            result = mAdManager.isReadyBanner(mActivity,talnenixUnitName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes no unit name. AdManager decides which banner is hidden.
     */
    public void hideBanner() {
        try {
            Log.e(TAG, "===UnityAdManager hideBanner-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "hideBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.hideBanner(mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no unit name, like hideBanner. It reverses showNative.
     */
    public void hideNative() {
        try {
            Log.e(TAG, "===UnityAdManager hideNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "hideNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.hideNative(mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the banner through AdManager. Whether a later showBanner needs a new initBanner and
     * loadBanner depends on AdManager.
     */
    public void destroyBanner() {
        try {
            Log.e(TAG, "===UnityAdManager destroyBanner-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "destroyBanner 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.destroyBanner(mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases interstitial resources through AdManager, with no unit name.
     */
    public void destroyInterstitial() {
        try {
            Log.e(TAG, "===UnityAdManager destroyInterstitial-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "destroyInterstitial 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.destroyInterstitial(mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases rewarded-ad resources through AdManager, with no unit name.
     */
    public void destroyReward() {
        try {
            Log.e(TAG, "===UnityAdManager destroyReward-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "destroyReward 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.destroyReward(mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases native-ad resources through AdManager, with no unit name.
     */
    public void destroyNative() {
        try {
            Log.e(TAG, "===UnityAdManager destroyNative-----------");
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "destroyNative 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mAdManager.destroyNative(mActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called after init, and usually before loadBanner, so that load events are captured.
     * A new anonymous listener is built on every call, and it is registered for the given unit.
     */
    public void setBannerListener(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager setBannerListener-----------:"+talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "setBannerListener 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // Each callback logs and then forwards to Unity. For example, a load failure with
            // errorCode "3" calls setBannerListener_onAdFailedToLoad with "3".
            MyAdListener mybannerAdListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "===UnityAdManager banner onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLoaded", "");
                }

                @Override
                public void onAdFailedToLoad(String errorCode) {
                    Log.e(TAG, "===UnityAdManager banner onAdFailedToLoad errorCode:" + errorCode);
                    // Concatenating with "" turns a null errorCode into the text "null", so Unity
                    // always gets a string here.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdFailedToLoad", "" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    Log.e(TAG, "===UnityAdManager banner onAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdOpened", "");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.e(TAG, "===UnityAdManager banner onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdLeftApplication", "");
                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "===UnityAdManager banner onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onAdClosed", "");
                }

                @Override
                public void onClick(String type) {
                    Log.e(TAG, "===UnityAdManager banner onClick type:" + type);
                    // type and msg are forwarded without that concatenation, so a null value is
                    // passed to sendMessageToUnity unchanged.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onClick", type);
                }

                @Override
                public void onRequestAd() {
                    Log.e(TAG, "===UnityAdManager banner onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onRequestAd", "");
                }

                @Override
                public void onReadyAd() {
                    Log.e(TAG, "===UnityAdManager banner onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onReadyAd", "");
                }

                @Override
                public void onShowFailed(String msg) {
                    Log.e(TAG, "===UnityAdManager banner onShowFailed msg:" + msg);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowFailed", msg);
                }

                @Override
                public void onShowSuccess() {
                    Log.e(TAG, "===UnityAdManager banner onShowSuccess");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setBannerListener_onShowSuccess", "");
                }
            };
            // If registration throws, or mAdManager is null, Unity gets no banner events at all,
            // with no signal back to Unity.
            mAdManager.setBannerListener(mActivity,talnenixUnitName, mybannerAdListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Interstitial counterpart of setBannerListener. Every message name is prefixed
     * setInterstitialListener_ so that Unity can route it to the interstitial handler.
     */
    public void setInterstitialListener(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager setInterstitialListener-----------:" + talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "setInterstitialListener 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // Same ten callbacks as the banner listener, with the same null handling: errorCode is
            // concatenated to a string, while type and msg are passed as-is.
            MyAdListener myInterstitialAdListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "===UnityAdManager interstitial onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLoaded", "");
                }

                @Override
                public void onAdFailedToLoad(String errorCode) {
                    Log.e(TAG, "===UnityAdManager interstitial onAdFailedToLoad errorCode:" + errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdFailedToLoad", "" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    Log.e(TAG, "===UnityAdManager interstitial onAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdOpened", "");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.e(TAG, "===UnityAdManager interstitial onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdLeftApplication", "");
                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "===UnityAdManager interstitial onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onAdClosed", "");
                }

                @Override
                public void onClick(String type) {
                    Log.e(TAG, "===UnityAdManager interstitial onClick type:" + type);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onClick", type);
                }

                @Override
                public void onRequestAd() {
                    Log.e(TAG, "===UnityAdManager interstitial onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onRequestAd", "");
                }

                @Override
                public void onReadyAd() {
                    Log.e(TAG, "===UnityAdManager interstitial onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onReadyAd", "");
                }

                @Override
                public void onShowFailed(String msg) {
                    Log.e(TAG, "===UnityAdManager interstitial onShowFailed msg:" + msg);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowFailed", msg);
                }

                @Override
                public void onShowSuccess() {
                    Log.e(TAG, "===UnityAdManager interstitial onShowSuccess");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setInterstitialListener_onShowSuccess", "");
                }
            };
            mAdManager.setInterstitialListener(mActivity,talnenixUnitName, myInterstitialAdListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a MyRewardListener rather than a MyAdListener, because rewarded ads report distinct
     * events such as start, completion and reward.
     */
    public void setRewardListener(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager setRewardListener-----------:" +talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "setRewardListener 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // Message names usually mirror the callback name with a setRewardListener_ prefix. Two
            // exceptions are marked below.
            MyRewardListener myRewardListener = new MyRewardListener() {
                @Override
                public void onRewardedVideoAdOpenFailed(String errMsg) {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoAdOpenFailed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpenFailed", "");
                }

                @Override
                public void onRewarded(String type, String amount) {
                    Log.e(TAG, "===UnityAdManager reward onRewarded type:" + type + "  amount:" + amount);
                    // Only the reward type goes to Unity; amount appears only in the log. A Unity
                    // handler that needs the amount will not receive it from this message.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewarded", type);
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLeftApplication", "");
                }

                @Override
                public void onRewardedVideoAdClosed(String rewardStatus) {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoAdClosed");
                    // rewardStatus is passed to Unity as the payload, so Unity can read it when
                    // the ad closes.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdClosed", rewardStatus);
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(String errorCode) {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoAdFailedToLoad errorCode:" + errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdFailedToLoad", "" + errorCode);
                }

                @Override
                public void onRewardedVideoCampaignLoaded() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoCampaignLoaded");
                    // Sent under the name onRewardedVideoAdLoaded, not
                    // onRewardedVideoCampaignLoaded, so Unity only needs to handle one loaded
                    // message.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded", "");
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdOpened", "");
                }

                @Override
                public void onRewardedVideoStarted() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoStarted");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoStarted", "");
                }

                @Override
                public void onRewardedVideoCompleted() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoCompleted");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoCompleted", "");
                }

                @Override
                public void onRewardedVideoClickAd() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedVideoClickAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoClickAd", "");
                }

                @Override
                public void onRewardedReadyAd() {
                    Log.e(TAG, "===UnityAdManager reward onRewardedReadyAd");
                    // onRewardedReadyAd also maps to onRewardedVideoAdLoaded. Unity therefore
                    // receives the same message for both events and cannot tell them apart.
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setRewardListener_onRewardedVideoAdLoaded", "");
                }
            };
            // Registers the listener for the given unit. As with the other setters, nothing is
            // registered if init has not created mAdManager.
            mAdManager.setRewardListener(mActivity,talnenixUnitName, myRewardListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Native counterpart of setBannerListener, using the same MyAdListener callbacks with a
     * setNativeListener_ prefix.
     */
    public void setNativeListener(String talnenixUnitName) {
        try {
            Log.e(TAG, "===UnityAdManager setNativeListener-----------:" +talnenixUnitName);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "setNativeListener 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            MyAdListener nativeAdListener = new MyAdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onAdLoaded");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdLoaded", "");
                }

                @Override
                public void onAdFailedToLoad(String errorCode) {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onAdFailedToLoad errorCode:" + errorCode);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdFailedToLoad", "" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onAdOpened");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdOpened", "");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onAdLeftApplication");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdLeftApplication", "");
                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onAdClosed");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onAdClosed", "");
                }

                @Override
                public void onClick(String type) {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onClick type:" + type);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onClick", type);
                }

                @Override
                public void onRequestAd() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onRequestAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onRequestAd", "");
                }

                @Override
                public void onReadyAd() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onReadyAd");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onReadyAd", "");
                }

                @Override
                public void onShowFailed(String msg) {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onShowFailed msg:" + msg);
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onShowFailed", msg);
                }

                @Override
                public void onShowSuccess() {
                    Log.e(TAG, "===UnityAdManager nativeAdListener onShowSuccess ");
                    UnityPluginUtils.sendMessageToUnity("TalneNixAdverManager", "setNativeListener_onShowSuccess", "");
                }
            };
             // Registration happens only after every callback has been defined. An exception here
             // leaves native events unreported to Unity.
             mAdManager.setNativeListener(mActivity, talnenixUnitName,nativeAdListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The four strings are forwarded unchanged to a static AdManager method. Because no instance
     * is needed, this works even before init, as long as the libraries are present.
     */
    public void talnenixEventLog(String eventSort,String eventType,String eventPosition,String eventExtra) {
        try {
            Log.e(TAG, "===UnityAdManager talnenixEventLog-----------eventSort:" + eventSort + " eventType:" + eventType +
                    "  eventPosition:" + eventPosition +"  eventExtra:" + eventExtra);
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "talnenixEventLog 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // Uses the class-level call, so it does not depend on mAdManager.
            AdManager.talnenixEventLog(mActivity,eventSort,eventType, eventPosition, eventExtra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Static-delegate method that does not require init. Unlike the ad methods, it fetches the
     * Activity before running the library check.
     */
    public void ReceiveGameGroupId(String cGroupId) {
        try {
            Log.e(TAG, "UnityAdManager ReceiveGameGroupId start:" + cGroupId);
            // The Activity is looked up even when checkLib then fails. That is harmless, because
            // the cached value is simply reused later.
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "UnityAdManager ReceiveGameGroupId 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            AdManager.ReceiveGameGroupId(mActivity, cGroupId);
            Log.e(TAG, "UnityAdManager ReceiveGameGroupId end:" + cGroupId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the empty string when the libraries are missing or a Throwable is caught. Otherwise
     * it returns whatever AdManager.getJPID yields.
     */
    public String GetDeviceID() {
        Log.e(TAG, "UnityAdManager getJPID start");
        String devids = "";
        try {
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "GetDeviceID 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return devids;
            }
            // Static call, so a device ID is available without calling init first.
            devids = AdManager.getJPID(mActivity);
            Log.e(TAG, "getJPID :" + devids);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return devids;
    }

    /**
     * Forwards the JSON string unchanged to AdManager. It is not parsed or validated here, so
     * malformed JSON is handled, or not, downstream.
     */
    public void ReceiveAdJustData(String adJustJson) {
        try {
            Log.e(TAG, "UnityAdManager ReceiveAdJustData start:" + adJustJson);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "UnityAdManager ReceiveAdJustData 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            AdManager.ReceiveAdJustData(mActivity, adJustJson);
            Log.e(TAG, "UnityAdManager ReceiveAdJustData end:" + adJustJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Static delegate with the same activity-then-check order as ReceiveGameGroupId. It needs no
     * prior init.
     */
    public void openOppoGameCenter() {
        try {
            Log.e(TAG, "UnityAdManager openOppoGameCenter");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "UnityAdManager openOppoGameCenter 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            AdManager.openOppoGameCenter(mActivity);
            Log.e(TAG, "UnityAdManager openOppoGameCenter end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses VibrateUtils from the common library, so it is guarded by the same checkLib probe even
     * though it does not touch AdManager.
     */
    public void lightVibrate(){
        try {
            Log.e(TAG, "UnityAdManager lightVibrate");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "UnityAdManager lightVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            VibrateUtils.lightVibrate(mActivity);
            Log.e(TAG, "UnityAdManager lightVibrate end");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
    /**
     * Same guard and structure as lightVibrate, calling the medium strength.
     */
    public void mediumVibrate(){
        try {
            Log.e(TAG, "UnityAdManager mediumVibrate");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "UnityAdManager mediumVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            VibrateUtils.mediumVibrate(mActivity);
            Log.e(TAG, "UnityAdManager mediumVibrate end");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
    /**
     * Same guard and structure as lightVibrate, calling the heavy strength.
     */
    public void heavyVibrate(){
        try {
            Log.e(TAG, "UnityAdManager heavyVibrate");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            mHasAddCoreCommonLib = checkLib();
            if (!mHasAddCoreCommonLib) {
                Log.e(TAG, "UnityAdManager heavyVibrate 没有集成core 或者 commond包 return mHasAddCoreCommonLib:" + mHasAddCoreCommonLib);
                return;
            }
            VibrateUtils.heavyVibrate(mActivity);
            Log.e(TAG, "UnityAdManager heavyVibrate end");
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Only writes a log line. No registration is performed, and no try/catch is needed.
     */
    public void registerNotification() {
        Log.e(TAG, "UnityAdManager registerNotification");
    }

    /**
     * Skips checkLib, although NotificationUtils comes from the common library. If that class is
     * missing, the resulting error is caught below.
     */
    public void addLocalNotification(String notifiText, String waitSecond) {
        try {
            Log.e(TAG, "UnityAdManager addLocalNotification notifiText:" + notifiText + "  waitSecond:" + waitSecond);
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // waitSecond is parsed as a decimal long. For example, "30" becomes 30L. A null, empty
            // or non-numeric value throws NumberFormatException, which is caught, so no
            // notification is scheduled.
            NotificationUtils.getInstance().sendNotification(mActivity, notifiText, Long.parseLong(waitSecond));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Also skips checkLib. The Activity is fetched even though the cancel call below does not take
     * it.
     */
    public void clearAllLocalNotifications() {
        try {
            Log.e(TAG, "UnityAdManager clearAllLocalNotifications");
            if (mActivity == null) {
                mActivity = UnityPluginUtils.getActivity();
            }
            // Cancels through the NotificationUtils singleton, so it affects notifications
            // scheduled by any earlier addLocalNotification call that shares that instance.
            NotificationUtils.getInstance().cancelAllNotification();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
