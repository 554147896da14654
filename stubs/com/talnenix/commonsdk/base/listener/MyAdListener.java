/*
 * Stand-in for the common SDK's banner, interstitial and native ad callbacks; it reaches no ad
 * network.
 */
package com.talnenix.commonsdk.base.listener;

public interface MyAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String errorCode);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onClick(String type);

    void onRequestAd();

    void onReadyAd();

    void onShowFailed(String msg);

    void onShowSuccess();
}
