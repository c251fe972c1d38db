/*
 * Stand-in for the AdMob SDK's banner view, which can't be had here; ad services are not rebuilt.
 * It keeps the request's settings and, with no network to ask, ends every request (made when the
 * view is attached, as the SDK does) in the listener's failure callback.
 */
package com.admob.android.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private AdListener mListener;
    private String mKeywords;
    private String mSearchQuery;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public void setSearchQuery(String searchQuery) {
        mSearchQuery = searchQuery;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null) {
            mListener.onFailedToReceiveAd(this);
        }
    }
}
