package com.obralix.player.utils;

import android.os.Environment;

import java.io.File;

/**
 * The external storage (SD card) that videos, thumbnails and screenshots live on.
 */
public class StorageUtil {

	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	public static String getExternalStorageState() {
		return Environment.getExternalStorageState();
	}
}
