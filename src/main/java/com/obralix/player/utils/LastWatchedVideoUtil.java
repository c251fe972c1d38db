package com.obralix.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the path of the video watched last, for the lists' mark and "continue".
 */
public class LastWatchedVideoUtil {

	/**
	 * Also the answer when nothing has been saved yet.
	 */
	private static final String KEY_LAST_WATCHED_VIDEO_PATH = "last_watched_video_path";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(KEY_LAST_WATCHED_VIDEO_PATH, Context.MODE_PRIVATE);
	}

	public static void saveLastWatchVideoPath(Context context, String path) {
		getPreferences(context).edit().putString(KEY_LAST_WATCHED_VIDEO_PATH, path).commit();
	}

	public static String getLastWathchedVideoPath(Context context) {
		return getPreferences(context).getString(KEY_LAST_WATCHED_VIDEO_PATH, KEY_LAST_WATCHED_VIDEO_PATH);
	}
}
