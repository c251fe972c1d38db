/*
 * Stand-in for the Google AdSense SDK's banner view, which can't be had here; ad services are not
 * rebuilt. It builds the request's parameters from the spec and, with no network to ask, ends
 * every request in the listener's failure callback.
 */
package com.google.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class GoogleAdView extends LinearLayout {
    private AdViewListener mListener;

    public GoogleAdView(Context context) {
        super(context);
    }

    public void setAdViewListener(AdViewListener listener) {
        mListener = listener;
    }

    public void showAds(AdSenseSpec spec) {
        spec.generateParameters(getContext());
        if (mListener != null) {
            mListener.onStartFetchAd();
            mListener.onAdFetchFailure();
        }
    }
}
