package com.obralix.player.utils;

import android.content.res.Resources;

public class DisplayManager {

	/**
	 * Converts dip to pixels for the screen's density.
	 */
	public static int dipToPixel(int dip) {
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
