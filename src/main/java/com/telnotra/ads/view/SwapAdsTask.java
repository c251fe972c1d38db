package com.telnotra.ads.view;

import java.util.TimerTask;

/**
 * Swaps to the next network's ad at each swap interval.
 */
final class SwapAdsTask extends TimerTask {
	private final AdsView adsView;

	SwapAdsTask(AdsView _adsView) {
		adsView = _adsView;
	}

	@Override
	public void run() {
		adsView.showAd();
	}
}
