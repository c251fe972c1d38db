/*
 * Listener given to each interstitial request in AdsView.refreshAdMob; the constructor ignores its
 * view and both callbacks are empty, so results are dropped.
 */
package com.telnotra.ads.view;

import com.admob.android.ads.InterstitialAd;
import com.admob.android.ads.InterstitialAdListener;

final class AdMobInterstitialListener implements InterstitialAdListener {
	AdMobInterstitialListener(AdsView adsView) {
	}
	
	@Override
	public final void onFailedToReceiveInterstitial(InterstitialAd interstitialAd) {
	}

	@Override
	public final void onReceiveInterstitial(InterstitialAd interstitialAd) {
	}
}
