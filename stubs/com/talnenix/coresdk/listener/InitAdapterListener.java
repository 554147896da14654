/*
 * Stand-in for the core ad SDK's init callback; it reaches no ad network.
 */
package com.talnenix.coresdk.listener;

public interface InitAdapterListener {
    void initSuccess(String appExtra, String unitExtra);

    void initFaile(String extra);
}
