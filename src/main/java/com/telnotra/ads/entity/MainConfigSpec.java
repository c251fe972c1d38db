package com.telnotra.ads.entity;

/**
 * The default (house) ad shown when a network fails: a text ad with icon and brand, or an image
 * ad that opens its target.
 */
public class MainConfigSpec {
	public boolean mIsOpenDefaultAd;
	public boolean mIsImageAd;
	public String mDefaultAdImage;
	public String mDefaultAdImageTarget;
	public String mDefaultAdContent;
	public String mDefaultAdIcon;
	public String mDefaultAdBrand;
}
