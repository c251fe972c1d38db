package com.obralix.player.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSystemUtil {

	/**
	 * Writes the bytes to the file, replacing what it held; returns false when the write fails.
	 */
	public static boolean writeDataToFile(File file, byte[] data) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
