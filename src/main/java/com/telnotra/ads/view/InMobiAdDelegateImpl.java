/*
 * Answers InMobi's requests for targeting data and reports ad results back to AdsView. Keywords
 * and site id come from the view's current adSpec, null until a policy loads; every demographic
 * and location answer is zero, null or false, and test mode is always off here regardless of
 * AdsView.testMode.
 */
package com.telnotra.ads.view;

import android.location.Location;

import com.telnotra.ads.util.LogHelper;
import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

final class InMobiAdDelegateImpl implements InMobiAdDelegate {
	private AdsView adsView;
	
	InMobiAdDelegateImpl(AdsView _adsView) {
		adsView = _adsView;
	}
	
	@Override
	public final int age() {
		return 0;
	}

	@Override
	public final String areaCode() {
		return null;
	}

	@Override
	public final Location currentLocation() {
		return null;
	}

	@Override
	public final Date dateOfBirth() {
		return null;
	}

	@Override
	public final EducationType education() {
		return null;
	}

	@Override
	public final EthnicityType ethnicity() {
		return null;
	}

	@Override
	public final GenderType gender() {
		return null;
	}

	@Override
	public final int income() {
		return 0;
	}

	@Override
	public final String interests() {
		return null;
	}

	/**
	 * Location is neither queried nor supplied by the app.
	 */
	@Override
	public final boolean isLocationInquiryAllowed() {
		return false;
	}

	@Override
	public final boolean isPublisherProvidingLocation() {
		return false;
	}

	@Override
	public final String keywords() {
		return (adsView.adSpec != null) ? adsView.adSpec.getInMobiKeyword() : null;
	}

	@Override
	public final String postalCode() {
		return null;
	}

	@Override
	public final String searchString() {
		return null;
	}

	/**
	 * Logs and returns the policy's InMobi site id, or null while adSpec is null.
	 */
	@Override
	public final String siteId() {
		String inMobiSiteId = null;
		if (adsView.adSpec != null) {
			LogHelper.i("AdsView","inmobi siteid:" + adsView.adSpec.getInMobiSiteId());
			inMobiSiteId = adsView.adSpec.getInMobiSiteId();
		} else {
			LogHelper.i("AdsView","mAdspec is null");
		}
		return inMobiSiteId;
	}

	@Override
	public final boolean testMode() {
		return false;
	}

	/**
	 * A completed request swaps inMobiAdView into the slot by posting to uiHandler, so the
	 * callback may arrive on any thread.
	 */
	@Override
	public void adRequestCompleted(InMobiAdView adView) {
		LogHelper.i("AdsView", "inmobi adRequestCompleted");
		adsView.uiHandler.post(new AdsView.ViewAdRunnable((AdsView)adsView.viewRef.get(), adsView.inMobiAdView));
	}

	/**
	 * Failures share message 8 with the other networks.
	 */
	@Override
	public void adRequestFailed(InMobiAdView adView) {
		LogHelper.i("AdsView", "inmobi adRequestFailed");
		AdsView.notifyAdFailed(adsView);
	}
}
