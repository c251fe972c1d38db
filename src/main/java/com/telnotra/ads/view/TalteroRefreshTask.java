package com.telnotra.ads.view;

import com.taltero.android.TalteroAdView;

/**
 * Shows the Taltero view and has it ask its server for an ad. The view is created on the first
 * run, on the UI thread, since it needs that thread's looper.
 */
final class TalteroRefreshTask implements Runnable {
	private final AdsView adsView;

	TalteroRefreshTask(AdsView _adsView) {
		adsView = _adsView;
	}

	@Override
	public void run() {
		if (adsView.talteroAdView == null) {
			adsView.talteroAdView = new TalteroAdView(adsView.context);
			adsView.talteroAdView.setAdViewListener(new AdsView.TalteroAdEventsListener(adsView));
		}
		adsView.pushSubView(adsView.talteroAdView);
		AdsView.refreshTaltero(adsView);
	}
}
