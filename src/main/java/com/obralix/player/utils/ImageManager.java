package com.obralix.player.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the thumbnails that the video lists show.
 */
public class ImageManager {

	private static ImageManager sInstance;

	public static ImageManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageManager();
		}
		return sInstance;
	}

	/**
	 * Returns null when the file can't be decoded.
	 */
	public Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
