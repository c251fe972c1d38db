/*
 * Runs one Runnable on a main-thread Handler that reports the time and posts itself again, so
 * ticks keep coming until stop removes it.
 */
package com.obralix.player.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A clock: tells its listener the wall-clock time in milliseconds at start and every second after.
 */
public class Calculagraph {

	private static final int TICK = 1000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private TimeChangeListener mTimeChangeListener;

	public interface TimeChangeListener {
		void onTimeChange(long timeMills);
	}

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mTimeChangeListener != null) {
				mTimeChangeListener.onTimeChange(System.currentTimeMillis());
			}
			mHandler.postDelayed(this, TICK);
		}
	};

	public void setTimeChangeListener(TimeChangeListener listener) {
		mTimeChangeListener = listener;
	}

	public void start() {
		// Removing pending ticks first stops a second start from running two chains of ticks; the
		// first tick then runs at once on the calling thread.
		mHandler.removeCallbacks(mTick);
		mTick.run();
	}

	public void stop() {
		mHandler.removeCallbacks(mTick);
	}
}
