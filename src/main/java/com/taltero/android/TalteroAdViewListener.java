package com.taltero.android;

/**
 * What a TalteroAdView tells about its requests and its ad.
 */
public interface TalteroAdViewListener {
    void onAdClick(String packageName);

    void onAdDisplayFailed();

    void onAdDisplaySuccessful();

    void onAdRequest();

    void onAdRequestFailed();

    void onAdRequestSuccessful();

    void onAppInstall();
}
