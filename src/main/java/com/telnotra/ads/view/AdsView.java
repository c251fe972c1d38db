/*
 * Displays one ad slot that first fetches an ad policy and then rotates among several ad networks
 * and a built-in default ad. Attaching to a window starts a 1.5-second timer running AdPolicyTask.
 * Once getAdPolicy obtains an AdSpec, it cancels that timer, builds one refresh runnable per
 * network in initAdViews and calls scheduleTimers, whose swap timer drives a ToggleRunner or
 * RandomizedRunner given the policy's rates. Work on timer threads reaches the screen by posting
 * ViewAdRunnable to uiHandler, which swaps the slot's child through pushSubView. Network listeners
 * report failures through notifyAdFailed, and detaching stops both timers.
 */
package com.telnotra.ads.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;
import com.admob.android.ads.InterstitialAd;
import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;
import com.telnotra.ads.AdSpec;
import com.telnotra.ads.DefaultAdView;
import com.telnotra.ads.DefaultImageAdView;
import com.telnotra.ads.entity.BetaAdPolicyItem;
import com.telnotra.ads.entity.MainConfigSpec;
import com.telnotra.ads.util.ConfigHelper;
import com.telnotra.ads.util.LogHelper;
import com.telnotra.ads.util.RandomizedRunner;
import com.telnotra.ads.util.StringUtil;
import com.telnotra.ads.util.ToggleRunner;
import com.inmobi.androidsdk.impl.InMobiAdView;
import com.taltero.android.TalteroAdView;
import com.taltero.android.TalteroAdViewListener;

import java.lang.ref.WeakReference;
import java.util.Timer;

public class AdsView extends LinearLayout{
	String webEquivalentUrl ;
	AdView adMobView;
	InMobiAdView inMobiAdView;
	GoogleAdView googleAdView;
	TalteroAdView talteroAdView;
	LinearLayout adContainer;
	DefaultImageAdView imageAdView;
	DefaultAdView defaultAdView;
	
	/**
	 * Read and replaced only inside scheduleTimers under this view's lock; a cancelled timer is
	 * dropped, never reused.
	 */
	private Timer swapTimer;
	private Thread parameterThread;
	
	private Runnable adMobRunnable;
	private Runnable googleRunnable;
	private Runnable talteroRunnable;
	private Runnable inmobiRunnable;
	
	/**
	 * Stays null until scheduleTimers enables swapping, so showAd before then only logs a warning.
	 */
	private RandomizedRunner runner;
	
	AdSpec adSpec;
	AdSenseSpec adSenseSpec;
	private String contents;
	Context context;
	String adPlacement;
	
	/**
	 * Receives numbered messages from this package: 8 on network failures with mainConfig
	 * attached, 4 after an AdMob refresh, 10 two minutes after a Taltero click.
	 */
	Handler handler = new AdsMessageHandler(this);
	
	Timer refreshTimer = null;
	MainConfigSpec mainConfig = null;
	
	/**
	 * The no-argument Handler binds to the looper of the thread running the constructor; timer
	 * threads post view changes here instead of touching views directly.
	 */
	Handler uiHandler = new Handler();
	
	/**
	 * Both weak references hold this same view; posted runnables fetch it from viewRef, and
	 * pushSubView does nothing once layoutRef is cleared.
	 */
	WeakReference viewRef;
	private WeakReference layoutRef;
	
	/**
	 * Static, so every AdsView shares one value; getAdPolicy overwrites it from ConfigHelper
	 * whenever a loaded policy has ads enabled.
	 */
	static boolean testMode = false;

	
	public AdsView(Context context) {
		this(context, null);
    }
	
	public AdsView(Context _context, AttributeSet attrs) {
		super(_context, attrs);
		this.context = _context;
		if (attrs != null) {
			// adPlacement comes from the adId attribute in the app's own resource namespace; it
			// stays null if absent, and getAdPolicy then falls back to the general AdSpec.
			adPlacement = attrs.getAttributeValue("http://schemas.android.com/apk/res/"
							+this.context.getPackageName(), "adId");
		}
		layoutRef = new WeakReference(this);
		viewRef = new WeakReference(this);
	}
	
	final void hideAdView() {
		// The slot is emptied by showing an invisible child rather than hiding this view, and the
		// swap is posted so this may be called from a timer thread.
		ViewGroup emptyView = new LinearLayout(context);
		emptyView.setVisibility(GONE);
		uiHandler.post(new ViewAdRunnable((AdsView)viewRef.get(), emptyView));
	}
	
	/**
	 * Shows the fallback ad from the main config: an image ad or a text ad when mIsOpenDefaultAd
	 * is set, nothing when it is clear, and an empty slot when the spec is null or any step
	 * throws.
	 */
	static void initDefaultView(AdsView view, MainConfigSpec spec) {
		if (spec == null) {
			view.hideAdView();
		} else {
			try {
				LogHelper.i("AdsView", "initDefaultView");
				LogHelper.i("AdsView", " DefaultView is open: " + spec.mIsOpenDefaultAd);
				if (spec.mIsOpenDefaultAd) {
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, view.getResources().getDisplayMetrics()));
					if (spec.mIsImageAd) {
						if (spec.mDefaultAdImage != null) {
							// file name part of the image path
							int lastSlash = spec.mDefaultAdImage.lastIndexOf("/");
							String imageName;
							// For ads/banner.png lastSlash is 3 and imageName is banner.png; a
							// path without a slash is used whole.
							if (lastSlash >= 0) {
								imageName = spec.mDefaultAdImage.substring(lastSlash + 1);
							} else {
								imageName = spec.mDefaultAdImage;
							}
							// Built once and reused, so a later spec with a different image or
							// target does not rebuild it.
							if (view.imageAdView == null) {
								LogHelper.i("AdsView", "add ImageAdView");
								view.imageAdView = new DefaultImageAdView(view.context, spec.mDefaultAdImageTarget, imageName);
							}
						}
						// When no image path was ever given, imageAdView is still null and
						// ViewAdRunnable.run skips the swap.
						view.uiHandler.post(new ViewAdRunnable((AdsView) view.viewRef.get(), view.imageAdView));
					} else if (spec.mDefaultAdContent != null) {
						// file name part of the icon path
						String iconName = null;
						if (spec.mDefaultAdIcon != null) {
							int lastSlash = spec.mDefaultAdIcon.lastIndexOf("/");
							if (lastSlash >= 0) {
								iconName = spec.mDefaultAdIcon.substring(lastSlash + 1);
							} else {
								iconName = spec.mDefaultAdIcon;
							}
						}
						if (view.defaultAdView == null) {
							LogHelper.i("AdsView", "add DefaultAdView");
							view.defaultAdView = new DefaultAdView(view.context, spec.mDefaultAdContent, iconName, spec.mDefaultAdBrand);
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
							params.gravity = Gravity.CENTER;
							for (int index = 0; index < view.googleAdView.getChildCount(); index++) {
								view.googleAdView.getChildAt(index).setLayoutParams(params);
							}
						}
						// A fresh ad is requested on every call even though the view itself is
						// reused.
						view.defaultAdView.requestFreshAd();
						view.uiHandler.post(new ViewAdRunnable((AdsView) view.viewRef.get(), view.defaultAdView));
					}
				}
			} catch (Exception ex) {
				// Any exception in the branches above leaves the slot empty instead of reaching
				// the caller.
				view.hideAdView();
				LogHelper.i("AdsView", "initDefaultView Error...");
			}
		}
	}
	
	/**
	 * Looks the package up on the package manager; a missing package is caught and logged, and no
	 * result is returned.
	 */
	static void checkPackageInstalled(AdsView view, String packageName) {
		if (view.context != null) {
			try {
				view.context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException ex) {
				LogHelper.i("AdsView", "name not found exception..");
			}
		}
	}
	
	/**
	 * Synchronized so a detach and a policy load on another thread cannot interleave their
	 * replacement of runner and swapTimer.
	 */
	final void  scheduleTimers(boolean enable) {
		synchronized (this) {
			if (adSpec != null) {
				int rate = adSpec.getSwapInterval();
                // A positive interval is required because Timer.schedule rejects a period of zero
                // or less.
                if (enable && (rate > 0)) {
                	// Rates and runnables are matched by position, so both arrays must keep the
                	// same order; the third rate is the default-ad rate paired with the Taltero
                	// runnable.
                	int[] adNetworkRates = {adSpec.getAdMobRate(), adSpec.getAdSenseRate(), adSpec.getDefaultAdRate(), adSpec.getInMobiRate()};
                	Runnable[] viewUpdaters = {adMobRunnable, googleRunnable, talteroRunnable, inmobiRunnable};
                	
                	LogHelper.i("AdsView","scheduleTimers adMobRate" + adSpec.getAdMobRate());
                	LogHelper.i("AdsView","scheduleTimers adSenceRate" + adSpec.getAdSenseRate());
                	LogHelper.i("AdsView","scheduleTimers defaultAd" + adSpec.getDefaultAdRate());
                	LogHelper.i("AdsView","scheduleTimers inmobirate" + adSpec.getInMobiRate());
                	LogHelper.i("AdsView","inmobi runnable is null:" + (inmobiRunnable == null));
                	
                	// isToggle chooses ToggleRunner, otherwise RandomizedRunner; both receive the
                	// same rates and runnables.
                	if (adSpec.isToggle()) {
                		runner = new ToggleRunner(adNetworkRates, viewUpdaters);
                	} else {
                		runner = new RandomizedRunner(adNetworkRates, viewUpdaters);
                	}
                	
                    // The runner gets this view and the UI-thread flag before the timer exists,
                    // since the timer starts with zero delay.
                    runner.setView(this);
                    runner.setRunOnUIThread(true);
                    // A Timer cannot be rescheduled once cancelled, so an existing timer is
                    // cancelled and dropped here and a new one takes its place.
                    if (swapTimer != null) {
                        swapTimer.cancel();
                        swapTimer.purge();    
                        swapTimer = null;
                    }
                    if (swapTimer == null) {
                        swapTimer = new Timer();
                        // Zero delay makes the first swap happen at once; with an interval of
                        // 30000 it repeats every 30 seconds.
                        swapTimer.schedule(new SwapAdsTask(this), 0, adSpec.getSwapInterval());
                    }
                } else if ((!enable || (rate == 0)) && (swapTimer != null)) {
                    swapTimer.cancel();
                    swapTimer = null;
                }
			}
		}
	}
	
	/**
	 * Message 8 carries mainConfig, which is null until getAdPolicy has stored one; sendMessage
	 * only queues it on the handler, so listeners may call this from any thread.
	 */
	static void notifyAdFailed(AdsView view) {
		Message msg = new Message();
		msg.obj = view.mainConfig;
		msg.what = 8;
		view.handler.sendMessage(msg);
	}
	
	/**
	 * Copies the AdSense settings from adSpec into adSenseSpec, posts the Google view into the
	 * slot, then asks it to load ads with that spec.
	 */
	static void refreshGoogleAds(AdsView view) {
		try {
			LogHelper.d("AdsView", "refresh Google Ads...");
			view.adSenseSpec.setKeywords(view.adSpec.getAdSenseKeyword());
			view.adSenseSpec.setAdTestEnabled(testMode);
			view.adSenseSpec.setAdType(view.adSpec.getAdSenseAdType());
			// Each optional value is copied only when non-empty, so otherwise a value set by an
			// earlier refresh stays on the spec.
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorBackground())) {
				view.adSenseSpec.setColorBackground(view.adSpec.getAdSenseColorBackground());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorBorder())) {
				view.adSenseSpec.setColorBorder(view.adSpec.getAdSenseColorBorder());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorLink())) {
				view.adSenseSpec.setColorLink(view.adSpec.getAdSenseColorLink());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorText())) {
				view.adSenseSpec.setColorText(view.adSpec.getAdSenseColorText());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorUrl())) {
				view.adSenseSpec.setColorUrl(view.adSpec.getAdSenseColorUrl());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseAlternateColor())) {
				view.adSenseSpec.setAlternateColor(view.adSpec.getAdSenseAlternateColor());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseAlternateAdUrl())) {
				view.adSenseSpec.setAlternateAdUrl(view.adSpec.getAdSenseAlternateAdUrl());
			}
			view.adSenseSpec.setAdFormat(view.adSpec.getAdsenseAdFormat());
			if (!StringUtil.isNullOrEmpty(view.webEquivalentUrl)) {
				view.adSenseSpec.setWebEquivalentUrl(view.webEquivalentUrl);
			}
			LogHelper.i("AdsView", "mAdSpec.getAdSenseColorBackground()" + view.adSpec.getAdSenseColorBackground());
			LogHelper.i("AdsView", "mAdSpec.getAdSenseColorBorder()" + view.adSpec.getAdSenseColorBorder());
			LogHelper.i("AdsView", "mAdSpec.getAdSenseColorLink()" + view.adSpec.getAdSenseColorLink());
			if (view.adSpec.getAdSenseColorText() == null) {
				LogHelper.i("AdsView", "mAdSpec.getAdSenseColorText()" + view.adSpec.getAdSenseColorText());
			}
			if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorUrl())) {
				LogHelper.i("AdsView", "mAdSpec.getAdSenseColorUrl()" + view.adSpec.getAdSenseColorUrl());
			}
			LogHelper.i("AdsView", "mAdSpec.getAdSenseAlternateColor()" + view.adSpec.getAdSenseAlternateColor());
			LogHelper.i("AdsView", "mAdSpec.getAdSenseAlternateAdUrl()" + view.adSpec.getAdSenseAlternateAdUrl());
			view.uiHandler.post(new ViewAdRunnable((AdsView) view.viewRef.get(), view.googleAdView));
			view.googleAdView.showAds(view.adSenseSpec);
		} catch (Exception ex) {
			LogHelper.d("AdsView", "refresh Google Error...");
		}
	}
	
	/**
	 * Applies AdMob keywords, background colour and search query to adMobView, requests an
	 * interstitial for a screen change, and after getDefaultAdStay milliseconds sends message 4.
	 */
	static void refreshAdMob(AdsView view) {
		try {
			LogHelper.d("AdsView", "refreshAdMob Ads.");
			view.adMobView.setKeywords(view.adSpec.getAdMobKeyword());
			view.adMobView.setBackgroundColor(view.adSpec.getAdMobBackgroundColor());
			view.adMobView.setSearchQuery(view.adSpec.getAdmobSearchQuery());
			new InterstitialAd(InterstitialAd.Event.SCREEN_CHANGE, new AdMobInterstitialListener(view)).requestAd(view.context);
			view.handler.sendEmptyMessageDelayed(4, view.adSpec.getDefaultAdStay());
		} catch (Exception ex) {
			LogHelper.d("AdsView", "refreshAdMob Ads Error...");
		}
	}
	
	static void refreshInMobi(AdsView view) {
		LogHelper.d("AdsView", "refresh InMobi Ads.");
		if (view.inMobiAdView != null) {
			LogHelper.d("AdsView", "load New InMobi Ad ...");
			view.inMobiAdView.loadNewAd();
		}
	}
	
	public static boolean isInTestMode() {
		return testMode;
	}
	
	static void refreshTaltero(AdsView view) {
		LogHelper.d("AdsView", "refresh Taltero Ads.");
		view.talteroAdView.showAd();
	}
	
	/**
	 * Reads the stored config and, when a default policy exists, parses it into adSpec, preferring
	 * the placement-specific spec when adPlacement is set.
	 */
	static void getAdPolicy(AdsView view) {
		LogHelper.i("AdsView", "Get Ad Policy");
		BetaAdPolicyItem configInfo = ConfigHelper.getConfigInfo(view.context);
		// With no config yet, nothing changes and the refresh timer keeps running.
		if (configInfo != null) {
			view.mainConfig = ConfigHelper.getMainConfigSpec();
			String specialPolicy = configInfo.mSpecialPolicy;
			String defaultPolicy = configInfo.mDefaultPolicy;
			// A null default policy or a parse failure leaves adSpec at its previous value,
			// possibly null.
			if (defaultPolicy != null) {
				try {
					if (view.adPlacement != null) {
						view.adSpec = AdSpec.getSpecAdSpec(defaultPolicy, specialPolicy, view.adPlacement);
					} else {
						view.adSpec = AdSpec.getAdSpec(defaultPolicy, specialPolicy);
					}
				} catch (Exception ex) {
					LogHelper.i("AdsView", "Get Ad Policy Error...");
				}
			}
			if (view.adSpec != null) {
				// policy is loaded, stop polling for it
				if (view.refreshTimer != null) {
					view.refreshTimer.cancel();
					view.refreshTimer = null;
				}
				// A disabled policy still stops polling but builds no views and starts no
				// swapping.
				if (view.adSpec.isEnable()) {
					// testMode must be set before initAdViews, which reads it to enable AdSense
					// test ads.
					testMode = ConfigHelper.isTestMode(view.context);
					view.initAdViews();
					view.scheduleTimers(true);
				}
			}
		}
	}
	
	/**
	 * Builds the four refresh runnables and, when all four AdSense identifiers are present, the
	 * AdSense spec; adSpec must already be non-null.
	 */
	public void initAdViews(){
		//initialize admob runnable
		try {
			adMobRunnable = new AdMobRefreshTask(this);
		} catch (Exception ex) {
			LogHelper.i("AdsView", "initAdMobView Error...");
		}
		LogHelper.i("AdsView", "initAdMobView End...");
		
		//initialize google ad runnable and spec
		LogHelper.i("AdsView", "initGoogleAdView Start...");
		googleRunnable = new GoogleAdRefreshTask(this);
		
		if (!StringUtil.isNullOrEmpty(adSpec.getAdSenseClientId())
        		&& !StringUtil.isNullOrEmpty(adSpec.getAdSenseCompanyName()) 
        		&& !StringUtil.isNullOrEmpty(adSpec.getAdSenseAppName()) 
        		&& !StringUtil.isNullOrEmpty(adSpec.getAdSenseChannelId())) {
			try {
				// Page contents are sent only if setContents ran before the policy loaded and the
				// policy asks for contents-based ads.
				if ((!StringUtil.isNullOrEmpty(contents)) && adSpec.isGetAdsenseByContents()) {
					adSenseSpec = new ExtendedAdSenseSpec(adSpec.getAdSenseClientId()).setContents(contents);
					adSenseSpec.setCompanyName(adSpec.getAdSenseCompanyName());
					adSenseSpec.setAppName(adSpec.getAdSenseAppName());
					adSenseSpec.setChannel(adSpec.getAdSenseChannelId());					
				} else {
					adSenseSpec = new ExtendedAdSenseSpec(adSpec.getAdSenseClientId());
					adSenseSpec.setCompanyName(adSpec.getAdSenseCompanyName());
					adSenseSpec.setAppName(adSpec.getAdSenseAppName());
					adSenseSpec.setChannel(adSpec.getAdSenseChannelId());
					
				}		
				if (AdsView.isInTestMode()) {
	        		adSenseSpec.setAdTestEnabled(true);
	        	}
			} catch (Exception ex) {
				LogHelper.i("AdsView", "initGoogleAdView Error...");
			}	 
			LogHelper.i("AdsView", "initGoogleAdView End...");
		}
		
		//initialize taltero runnable
		LogHelper.i("AdsView", "initTalteroView Start...");
		try {
			talteroRunnable = new TalteroRefreshTask(this);
		} catch (Exception ex) {
			Log.i("AdsView","initAdMobView Error...");
		}
		LogHelper.i("AdsView", "initTalteroView End...");
		
		//initialize inmobi runnable
		LogHelper.i("AdsView", "initInmobiView Start...");
		try {
			inmobiRunnable = new InMobiRefreshTask(this);
		} catch (Exception ex) {
			// A failure building the InMobi task empties the slot, while failures building the
			// AdMob and Taltero tasks are only logged.
			hideAdView();
			LogHelper.e("AdsView", "init inmobi view error...");
		}
		
    }
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Polling starts immediately and repeats every 1500 ms until a policy loads or the view
		// detaches.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new AdPolicyTask(this), 0, 1500);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The swap timer and a policy timer still polling stop here; attaching polls again.
		scheduleTimers(false);
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
	
	/**
	 * Replaces every child with v, sized 320 by 48 dp and centered on a transparent background;
	 * ViewAdRunnable calls it on uiHandler's thread.
	 */
	public void pushSubView(ViewGroup v) {
		LinearLayout layout = (LinearLayout)layoutRef.get();
		if (layout != null) {
			layout.removeAllViews();
			layout.removeAllViewsInLayout();
			layout.setBackgroundColor(Color.TRANSPARENT);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// applyDimension multiplies by display density and the cast truncates: at density 1.5
			// the slot is 480 by 72 pixels.
			int sampleHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, dm);
			int sampleWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, dm);
			
			
			LinearLayout.LayoutParams adLayoutParam = new LinearLayout.LayoutParams(sampleWidth, sampleHeight);
			adLayoutParam.gravity = Gravity.CENTER;
			layout.addView(v, adLayoutParam);
			LogHelper.d("AdsView", "Added subview");
		}
	}
	
	public synchronized void requestAdParameters() {
		parameterThread = new Thread((Runnable)null);
		parameterThread.start();
	}
	
	public void setAdplacement(String _adPlacement) {
		this.adPlacement = _adPlacement;
	}
	
	public void setContents(String _contents) {
		this.contents = _contents;
	}
	
	public void setWebEquivalentUrl(String _url) {
		this.webEquivalentUrl = _url;
	}
	
	/**
	 * Runs the runner's next task at once, outside the swap timer's schedule.
	 */
	public void showAd() {
		LogHelper.d("AdsView", "Swaping ads.");
		if (runner != null) {
			LogHelper.i("AdsView", "runner is not null");
			runner.runNextTask();
		} else {
			LogHelper.w("AdsView", "Runner unavailabe...");
		}
	}
	
	/**
	 * Posted to a handler to swap an ad view into the slot; the weak reference lets a queued post
	 * outlive a discarded AdsView without keeping it alive.
	 */
	public static class ViewAdRunnable implements Runnable {
		private ViewGroup group;
		private WeakReference viewRef;
		
		public ViewAdRunnable(AdsView adsView,ViewGroup adViewGroup) {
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
	
	/**
	 * Forwards Taltero display and request failures to the shared failure message 8.
	 */
	public static class TalteroAdEventsListener implements TalteroAdViewListener {
		private AdsView adsView;
		
		public TalteroAdEventsListener(AdsView _adsView) {
			adsView = _adsView;
		}
		
		@Override
		public void onAdClick(String packageName) {
			Message msg = new Message();
			msg.what = 10;
			msg.obj = packageName;
			// The package name is handed to the handler as message 10 two minutes after the click.
			adsView.handler.sendMessageDelayed(msg, 120000);
		}

		/**
		 * Display and request failures both go to notifyAdFailed, while successes only log or do
		 * nothing.
		 */
		@Override
		public void onAdDisplayFailed() {
			LogHelper.i("AdsView", "Taltero onAdDisplayFailed");
			notifyAdFailed(adsView);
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
	    	notifyAdFailed(adsView);
	    }
		
		@Override
		public void onAdRequestSuccessful() {}

		@Override
		public void onAppInstall() {
		}

	}
}
