/*
 * Stand-in for the InMobi SDK's banner view, which can't be had here; ad services are not
 * rebuilt. With no network to ask, every request ends in the delegate's failure callback.
 */
package com.inmobi.androidsdk.impl;

import android.content.Context;
import android.widget.LinearLayout;

import com.inmobi.androidsdk.InMobiAdDelegate;

public class InMobiAdView extends LinearLayout {
    private final InMobiAdDelegate mDelegate;

    public InMobiAdView(Context context, InMobiAdDelegate delegate) {
        super(context);
        mDelegate = delegate;
    }

    public void loadNewAd() {
        mDelegate.adRequestFailed(this);
    }
}
