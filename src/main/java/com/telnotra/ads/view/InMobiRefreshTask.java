package com.telnotra.ads.view;

import com.inmobi.androidsdk.impl.InMobiAdView;

/**
 * Creates the InMobi view with its delegate; each run loads a new ad, which shows once loaded.
 */
final class InMobiRefreshTask implements Runnable {
	private final AdsView adsView;

	InMobiRefreshTask(AdsView _adsView) {
		adsView = _adsView;
		adsView.inMobiAdView = new InMobiAdView(adsView.context, new InMobiAdDelegateImpl(adsView));
	}

	@Override
	public void run() {
		AdsView.refreshInMobi(adsView);
	}
}
