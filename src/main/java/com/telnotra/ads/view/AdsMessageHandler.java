package com.telnotra.ads.view;

import android.os.Handler;
import android.os.Message;

import com.telnotra.ads.entity.MainConfigSpec;

/**
 * The banner's messages: 8 a network failed, so the default ad shows; 4 the default ad's stay
 * after an AdMob refresh is over, so the AdMob view shows; 10 the package name handed on by an
 * ad click is checked.
 */
final class AdsMessageHandler extends Handler {
	private final AdsView adsView;

	AdsMessageHandler(AdsView _adsView) {
		adsView = _adsView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 8:
			AdsView.initDefaultView(adsView, (MainConfigSpec) msg.obj);
			break;
		case 4:
			adsView.pushSubView(adsView.adMobView);
			break;
		case 10:
			AdsView.checkPackageInstalled(adsView, (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
