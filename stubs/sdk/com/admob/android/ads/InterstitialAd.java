/*
 * Stand-in for the AdMob SDK's interstitial ad, which can't be had here; ad services are not
 * rebuilt. With no network to ask, every request ends in the listener's failure callback.
 */
package com.admob.android.ads;

import android.content.Context;

public class InterstitialAd {
    public enum Event {
        SCREEN_CHANGE
    }

    private final InterstitialAdListener mListener;

    public InterstitialAd(Event event, InterstitialAdListener listener) {
        mListener = listener;
    }

    public void requestAd(Context context) {
        mListener.onFailedToReceiveInterstitial(this);
    }
}
