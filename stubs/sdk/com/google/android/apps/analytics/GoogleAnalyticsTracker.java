/*
 * Stand-in for the Google Analytics SDK's tracker, which can't be had here. It queues the events
 * tracked while started; with no network to send them to, dispatch hands the queued events to
 * nobody (it logs each one it drops) and empties the queue.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalyticsTracker";
    private static final GoogleAnalyticsTracker sInstance = new GoogleAnalyticsTracker();

    private final List<String> mQueue = new ArrayList<String>();
    private String mAccount;

    public static GoogleAnalyticsTracker getInstance() {
        return sInstance;
    }

    public synchronized void start(String account, Context context) {
        mAccount = account;
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        if (mAccount != null) {
            mQueue.add(category + "/" + action + "/" + label + "/" + value);
        }
    }

    public synchronized boolean dispatch() {
        for (String event : mQueue) {
            Log.d(TAG, "no network, dropped event " + event + " of " + mAccount);
        }
        mQueue.clear();
        return false;
    }

    public synchronized void stop() {
        mAccount = null;
    }
}
