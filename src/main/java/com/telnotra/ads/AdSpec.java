/*
 * Wraps one JSON object and answers each getter by reading one key from it, with a fallback when
 * the key is absent: false for flags, 0 for numbers, null for text and black for the AdMob
 * background. Instances come only from the two static factories, since the constructor is private.
 * getSpecAdSpec merges the placement's entry over an object freshly parsed from the default text,
 * so that text is left unchanged.
 */
package com.telnotra.ads;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * One placement's ad policy: whether ads show, how often they swap, each network's rate and the
 * networks' request settings. Built from the default policy, with the placement's entry of the
 * special policy laid over it.
 */
public class AdSpec {
	/**
	 * No method here changes it after construction; every getter reads it.
	 */
	private final JSONObject policy;

	private AdSpec(JSONObject policy) {
		this.policy = policy;
	}

	/**
	 * Builds the spec from defaultPolicy as parsed; malformed JSON throws JSONException.
	 */
	public static AdSpec getAdSpec(String defaultPolicy, String specialPolicy) throws JSONException {
		return new AdSpec(new JSONObject(defaultPolicy));
	}

	/**
	 * The placement's entry in the special policy overrides the default policy key by key.
	 */
	public static AdSpec getSpecAdSpec(String defaultPolicy, String specialPolicy, String placement)
			throws JSONException {
		JSONObject policy = new JSONObject(defaultPolicy);
		if (specialPolicy != null) {
			// optJSONObject gives null when the placement has no entry or its value isn't an
			// object, and in that case the default stands unchanged.
			JSONObject special = new JSONObject(specialPolicy).optJSONObject(placement);
			if (special != null) {
				Iterator<String> keys = special.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Replacement is shallow: a default of {enable:false, swap_interval:30000}
					// with the entry {enable:true} gives enable true and swap_interval 30000, and
					// a nested object replaces the default's object whole.
					policy.put(key, special.get(key));
				}
			}
		}
		return new AdSpec(policy);
	}

	private String text(String key) {
		// Null when the key is absent, so callers must handle a missing setting.
		return policy.optString(key, null);
	}

	public boolean isEnable() {
		return policy.optBoolean("enable");
	}

	public boolean isToggle() {
		return policy.optBoolean("toggle");
	}

	/**
	 * In milliseconds; 0 stops the swapping.
	 */
	public int getSwapInterval() {
		// An absent key also reads as 0.
		return policy.optInt("swap_interval");
	}

	public int getAdMobRate() {
		return policy.optInt("admob_rate");
	}

	public int getAdSenseRate() {
		return policy.optInt("adsense_rate");
	}

	public int getDefaultAdRate() {
		return policy.optInt("default_ad_rate");
	}

	public int getInMobiRate() {
		return policy.optInt("inmobi_rate");
	}

	/**
	 * In milliseconds.
	 */
	public int getDefaultAdStay() {
		return policy.optInt("default_ad_stay");
	}

	public String getAdMobKeyword() {
		return text("admob_keyword");
	}

	public int getAdMobBackgroundColor() {
		// Color.parseColor throws IllegalArgumentException on an unknown string; a #RRGGBB value
		// gives an opaque color, so #FF0000 becomes 0xFFFF0000.
		return Color.parseColor(policy.optString("admob_background_color", "#000000"));
	}

	public String getAdmobSearchQuery() {
		return text("admob_search_query");
	}

	public String getAdSenseClientId() {
		return text("adsense_client_id");
	}

	public String getAdSenseCompanyName() {
		return text("adsense_company_name");
	}

	public String getAdSenseAppName() {
		return text("adsense_app_name");
	}

	public String getAdSenseChannelId() {
		return text("adsense_channel_id");
	}

	public String getAdSenseKeyword() {
		return text("adsense_keyword");
	}

	public String getAdSenseAdType() {
		return text("adsense_ad_type");
	}

	public String getAdsenseAdFormat() {
		return text("adsense_ad_format");
	}

	public String getAdSenseColorBackground() {
		return text("adsense_color_background");
	}

	public String getAdSenseColorBorder() {
		return text("adsense_color_border");
	}

	public String getAdSenseColorLink() {
		return text("adsense_color_link");
	}

	public String getAdSenseColorText() {
		return text("adsense_color_text");
	}

	public String getAdSenseColorUrl() {
		return text("adsense_color_url");
	}

	public String getAdSenseAlternateColor() {
		return text("adsense_alternate_color");
	}

	public String getAdSenseAlternateAdUrl() {
		return text("adsense_alternate_ad_url");
	}

	public boolean isGetAdsenseByContents() {
		return policy.optBoolean("adsense_by_contents");
	}

	public String getInMobiKeyword() {
		return text("inmobi_keyword");
	}

	public String getInMobiSiteId() {
		return text("inmobi_site_id");
	}
}
