package com.obralix.player.utils;

import java.util.Locale;

public class TimeFormater {

	/**
	 * A play time as HH:mm:ss, e.g. 3725.4 gives 01:02:05.
	 */
	public static String getDisplayTimeAtSecond(double seconds) {
		int total = (int) seconds;
		return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60);
	}

	/**
	 * An interval in words, e.g. 90 gives "1 min 30 s" and 5 gives "5 s".
	 */
	public static String formatIntervalSecond(int seconds) {
		int minutes = seconds / 60;
		if (minutes == 0) {
			return seconds + " s";
		} else if (seconds % 60 == 0) {
			return minutes + " min";
		}
		return minutes + " min " + seconds % 60 + " s";
	}
}
