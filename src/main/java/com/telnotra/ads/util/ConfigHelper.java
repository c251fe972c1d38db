package com.telnotra.ads.util;

import android.content.Context;

import com.telnotra.ads.entity.BetaAdPolicyItem;
import com.telnotra.ads.entity.MainConfigSpec;

import org.json.JSONObject;

/**
 * Reads the ad config that ships with the app (assets/ad_policy.json): the default and special
 * policies, the default ad and the test mode.
 */
public class ConfigHelper {
	private static final String CONFIG_FILE = "ad_policy.json";

	private static MainConfigSpec sMainConfigSpec;

	private static JSONObject readConfig(Context context) {
		try {
			return new JSONObject(StringUtil.readFully(context.getAssets().open(CONFIG_FILE)));
		} catch (Exception e) {
			LogHelper.e("ConfigHelper", "can't read " + CONFIG_FILE + ": " + e);
			return null;
		}
	}

	/**
	 * Null when the config can't be read; also loads the default ad's config.
	 */
	public static BetaAdPolicyItem getConfigInfo(Context context) {
		JSONObject config = readConfig(context);
		if (config == null) {
			return null;
		}
		BetaAdPolicyItem item = new BetaAdPolicyItem();
		item.mDefaultPolicy = config.optString("default_policy", null);
		item.mSpecialPolicy = config.optString("special_policy", null);
		JSONObject main = config.optJSONObject("main_config");
		if (main != null) {
			MainConfigSpec spec = new MainConfigSpec();
			spec.mIsOpenDefaultAd = main.optBoolean("is_open_default_ad");
			spec.mIsImageAd = main.optBoolean("is_image_ad");
			spec.mDefaultAdImage = main.optString("default_ad_image", null);
			spec.mDefaultAdImageTarget = main.optString("default_ad_image_target", null);
			spec.mDefaultAdContent = main.optString("default_ad_content", null);
			spec.mDefaultAdIcon = main.optString("default_ad_icon", null);
			spec.mDefaultAdBrand = main.optString("default_ad_brand", null);
			sMainConfigSpec = spec;
		}
		return item;
	}

	/**
	 * The default ad's config from the last getConfigInfo.
	 */
	public static MainConfigSpec getMainConfigSpec() {
		return sMainConfigSpec;
	}

	public static boolean isTestMode(Context context) {
		JSONObject config = readConfig(context);
		return config != null && config.optBoolean("test_mode");
	}
}
