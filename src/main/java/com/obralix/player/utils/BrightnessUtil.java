/*
 * Reads and writes the system-wide brightness mode and level in Settings.System, and sets the
 * level of one window through its layout params, which applies only while that window shows.
 */
package com.obralix.player.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness, 0 to 255: the system setting and the player window's own level.
 */
public class BrightnessUtil {

	public static boolean isAutoBrightness(ContentResolver resolver) {
		// A mode that was never set defaults to manual, which makes this false.
		return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static int getScreenBrightness(Activity activity) {
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public static void startAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Clearing the window's own level lets the system's automatic level take effect for this
		// window.
		params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		activity.getWindow().setAttributes(params);
	}

	public static void stopAutoBrightness(Activity activity) {
		// Only the mode changes; any level set earlier on the window stays.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * Sets the level of this window only.
	 */
	public static void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Maps 0 to 255 onto the window's 0 to 1 scale; for example, 128 gives about 0.502.
		params.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(params);
	}

	public static void saveBrightness(ContentResolver resolver, int brightness) {
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
	}
}
