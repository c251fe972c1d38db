/*
 * Listener for the Google ad view: a fetch failure is forwarded to AdsView.notifyAdFailed, while
 * start, finish and click events are only logged.
 */
package com.telnotra.ads.view;

import com.google.ads.AdViewListener;
import com.telnotra.ads.util.LogHelper;

final class GoogleAdViewListener implements AdViewListener {
	/**
	 * Kept to address failure messages to this view's handler.
	 */
	private AdsView adsView;
	GoogleAdViewListener(AdsView _adsView) {
		adsView = _adsView;
	}
	@Override
	public final void onAdFetchFailure() {
		LogHelper.i("AdsView", "google onAdFetchFailure");
		AdsView.notifyAdFailed(adsView);
	}

	@Override
	public final void onClickAd() {
		LogHelper.i("AdsView", "gooogle onClickAd");
		
	}

	@Override
	public final void onFinishFetchAd() {
		LogHelper.e("AdsView", " gooogle onFinishFetchAd");
	}

	@Override
	public final void onStartFetchAd() {
		LogHelper.i("AdsView", "gooogle onStartFetchAd");
	}
}
