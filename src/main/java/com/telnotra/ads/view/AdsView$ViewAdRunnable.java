package com.telnotra.ads.view;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Holds the ads view weakly so a post still pending after the view is gone does nothing.
 */
public class AdsView$ViewAdRunnable implements Runnable {
	private ViewGroup group;
	private WeakReference viewRef;
	
	public AdsView$ViewAdRunnable(AdsView adsView,ViewGroup adViewGroup) {
		viewRef = new WeakReference(adsView);
		group = adViewGroup;
	}

	@Override
	public void run() {
		AdsView adsView = (AdsView)viewRef.get();
		if (adsView != null && group != null) {
			adsView.pushSubView(group);
		}
	}
}
