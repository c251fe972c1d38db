package com.telnotra.ads.entity;

/**
 * The ad policy as read from the config: the default policy and the special (per placement)
 * policy, each a JSON object in text.
 */
public class BetaAdPolicyItem {
	public String mDefaultPolicy;
	public String mSpecialPolicy;
}
