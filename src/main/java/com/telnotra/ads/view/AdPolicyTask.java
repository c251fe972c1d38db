package com.telnotra.ads.view;

import java.util.TimerTask;

/**
 * Polls for the ad policy until one loads.
 */
final class AdPolicyTask extends TimerTask {
	private final AdsView adsView;

	AdPolicyTask(AdsView _adsView) {
		adsView = _adsView;
	}

	@Override
	public void run() {
		AdsView.getAdPolicy(adsView);
	}
}
