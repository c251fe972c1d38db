/*
 * Stand-in for the AdMob SDK's interstitial listener (see InterstitialAd).
 */
package com.admob.android.ads;

public interface InterstitialAdListener {
    void onReceiveInterstitial(InterstitialAd ad);

    void onFailedToReceiveInterstitial(InterstitialAd ad);
}
