/*
 * Listener for AdMob banner events: failures of a first or a refreshed request both call
 * AdsView.notifyAdFailed, and successful receipts do nothing.
 */
package com.telnotra.ads.view;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

final class AdMobAdListener implements AdListener{
	/**
	 * Identifies whose handler gets the failure messages.
	 */
	private AdsView adsView;
	
	AdMobAdListener(AdsView _adsView) {
		adsView = _adsView;
	}
	
	@Override
	public final void onReceiveAd(AdView adView) {
		
	}

	@Override
	public final void onFailedToReceiveAd(AdView adView) {
		AdsView.notifyAdFailed(adsView);
	}
	
	@Override
	public final void onFailedToReceiveRefreshedAd(AdView adView) {
		AdsView.notifyAdFailed(adsView);
	}
	@Override
	public final void onReceiveRefreshedAd(AdView adView) {
	}
}
