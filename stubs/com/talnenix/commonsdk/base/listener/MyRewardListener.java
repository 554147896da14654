/*
 * Stand-in for the common SDK's rewarded video callbacks; it reaches no ad network.
 */
package com.talnenix.commonsdk.base.listener;

public interface MyRewardListener {
    void onRewardedVideoAdOpenFailed(String errMsg);

    void onRewarded(String type, String amount);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed(String rewardStatus);

    void onRewardedVideoAdFailedToLoad(String errorCode);

    void onRewardedVideoCampaignLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewardedVideoClickAd();

    void onRewardedReadyAd();
}
