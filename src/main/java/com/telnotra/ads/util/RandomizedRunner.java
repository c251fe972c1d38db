package com.telnotra.ads.util;

import android.view.View;

import java.util.Random;

/**
 * Runs one of its runnables at a time, picked with odds in proportion to its rate; rates and
 * runnables are matched by position, and a rate of 0 (or a missing runnable) is never picked.
 */
public class RandomizedRunner {
	protected final int[] rates;
	protected final Runnable[] runnables;
	private final Random random = new Random();
	private View view;
	private boolean runOnUIThread;

	public RandomizedRunner(int[] rates, Runnable[] runnables) {
		this.rates = rates;
		this.runnables = runnables;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setRunOnUIThread(boolean runOnUIThread) {
		this.runOnUIThread = runOnUIThread;
	}

	protected boolean canRun(int index) {
		return rates[index] > 0 && runnables[index] != null;
	}

	/**
	 * The index to run next, or -1 when none can run.
	 */
	protected int nextIndex() {
		int total = 0;
		for (int i = 0; i < rates.length; i++) {
			if (canRun(i)) {
				total += rates[i];
			}
		}
		if (total > 0) {
			int pick = random.nextInt(total);
			for (int i = 0; i < rates.length; i++) {
				if (canRun(i)) {
					pick -= rates[i];
					if (pick < 0) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	public void runNextTask() {
		int index = nextIndex();
		if (index != -1) {
			if (runOnUIThread && view != null) {
				view.post(runnables[index]);
			} else {
				runnables[index].run();
			}
		}
	}
}
