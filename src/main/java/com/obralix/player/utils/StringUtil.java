package com.obralix.player.utils;

import java.util.Locale;

public class StringUtil {

	/**
	 * A size with one decimal and its unit, e.g. 9.5M or 12.0M; bytes below 1K stay whole.
	 */
	public static String formatFileSize2(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fK", size / 1024.0);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.1fG", size / (1024.0 * 1024 * 1024));
	}

	/**
	 * True when the text is made of the letters a to z, either case.
	 */
	public static boolean isLetter(String text) {
		return text != null && text.matches("[a-zA-Z]+");
	}
}
