package com.obralix.player.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * What the device's CPU and model are, for choosing the native decoder build.
 */
public class SysInfo {

	/**
	 * True when /proc/cpuinfo lists the NEON instructions among the CPU's features.
	 */
	public static boolean supportNeon() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("Features") && line.contains("neon")) {
						return true;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isDroidXDroid2() {
		return "DROIDX".equals(Build.MODEL) || "DROID2".equals(Build.MODEL);
	}
}
