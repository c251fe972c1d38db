/*
 * Stand-in for the Google AdSense SDK's listener (see GoogleAdView).
 */
package com.google.ads;

public interface AdViewListener {
    void onStartFetchAd();

    void onFinishFetchAd();

    void onClickAd();

    void onAdFetchFailure();
}
