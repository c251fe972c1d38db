package com.telnotra.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The default text ad: an icon (a drawable found by its file name), the content and the brand.
 */
public class DefaultAdView extends LinearLayout {
	private final ImageView icon;
	private final TextView content;
	private final TextView brand;
	private final String adContent;
	private final String iconName;
	private final String adBrand;

	public DefaultAdView(Context context, String adContent, String iconName, String adBrand) {
		super(context);
		this.adContent = adContent;
		this.iconName = iconName;
		this.adBrand = adBrand;
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.DKGRAY);
		icon = new ImageView(context);
		content = new TextView(context);
		content.setTextColor(Color.WHITE);
		brand = new TextView(context);
		brand.setTextColor(Color.LTGRAY);
		addView(icon);
		addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(brand);
	}

	/**
	 * The id of the drawable named by a file name such as "icon.png", or 0.
	 */
	static int drawableByName(Context context, String fileName) {
		if (fileName == null) {
			return 0;
		}
		int dot = fileName.lastIndexOf('.');
		String name = dot > 0 ? fileName.substring(0, dot) : fileName;
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Shows the ad anew.
	 */
	public void requestFreshAd() {
		icon.setImageResource(drawableByName(getContext(), iconName));
		content.setText(adContent);
		brand.setText(adBrand);
	}
}
