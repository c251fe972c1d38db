package com.telnotra.ads.view;

import android.os.Message;

import com.telnotra.ads.util.LogHelper;
import com.taltero.android.TalteroAdViewListener;

/**
 * Forwards Taltero display and request failures to the shared failure message 8.
 */
public class AdsView$TalteroAdEventsListener implements TalteroAdViewListener {
	private AdsView adsView;
	
	public AdsView$TalteroAdEventsListener(AdsView _adsView) {
		adsView = _adsView;
	}
	
	@Override
	public void onAdClick(String url) {
		Message msg = new Message();
		msg.what = 10;
		msg.obj = url;
		// The clicked URL is handed to the handler as message 10 two minutes after the click.
		adsView.handler.sendMessageDelayed(msg, 120000);
	}

	@Override
	public void onAdDisplayFailed() {
		LogHelper.i("AdsView", "Taltero onAdDisplayFailed");
		Message msg = new Message();
		msg.obj = adsView.mainConfig;
		msg.what = 8;
		adsView.handler.sendMessage(msg);
	}
	
	@Override
	public void onAdDisplaySuccessful() {
		LogHelper.i("AdsView", "Taltero onAdDisplaySuccessful");
	}

	@Override
	public void onAdRequest() {}

    @Override
    public void onAdRequestFailed() {
    	LogHelper.i("AdsView", "Taltero onAdRequestFailed");
    	Message msg = new Message();
		msg.obj = adsView.mainConfig;
		msg.what = 8;
		adsView.handler.sendMessage(msg);
    }
	
	@Override
	public void onAdRequestSuccessful() {}

	@Override
	public void onAppInstall() {
	}

}
