package com.telnotra.ads.util;

/**
 * Takes the runnables that can run in turn, whatever their rates.
 */
public class ToggleRunner extends RandomizedRunner {
	private int last = -1;

	public ToggleRunner(int[] rates, Runnable[] runnables) {
		super(rates, runnables);
	}

	@Override
	protected int nextIndex() {
		for (int step = 1; step <= rates.length; step++) {
			int index = (last + step) % rates.length;
			if (canRun(index)) {
				last = index;
				return index;
			}
		}
		return -1;
	}
}
