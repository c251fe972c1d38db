package com.telnotra.ads.view;

import com.google.ads.GoogleAdView;

/**
 * Creates the AdSense view with its listener; each run refreshes it.
 */
final class GoogleAdRefreshTask implements Runnable {
	private final AdsView adsView;

	GoogleAdRefreshTask(AdsView _adsView) {
		adsView = _adsView;
		adsView.googleAdView = new GoogleAdView(adsView.context);
		adsView.googleAdView.setAdViewListener(new GoogleAdViewListener(adsView));
	}

	@Override
	public void run() {
		AdsView.refreshGoogleAds(adsView);
	}
}
