package com.telnotra.ads.view;

import com.admob.android.ads.AdView;

/**
 * Creates the AdMob view with its listener; each run refreshes it.
 */
final class AdMobRefreshTask implements Runnable {
	private final AdsView adsView;

	AdMobRefreshTask(AdsView _adsView) {
		adsView = _adsView;
		adsView.adMobView = new AdView(adsView.context);
		adsView.adMobView.setAdListener(new AdMobAdListener(adsView));
	}

	@Override
	public void run() {
		AdsView.refreshAdMob(adsView);
	}
}
