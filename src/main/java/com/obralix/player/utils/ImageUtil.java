/*
 * Compresses a bitmap to JPEG at quality 90 of 100 into an in-memory buffer and returns the bytes.
 */
package com.obralix.player.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

	/**
	 * Compresses the bitmap as a JPEG.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}
}
