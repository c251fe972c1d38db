/*
 * Builds one ImageView that fills the layout, using a drawable looked up by name, and makes the
 * whole layout the click target that opens the link.
 */
package com.telnotra.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The default image ad: a drawable found by its file name, which opens the target link when
 * tapped.
 */
public class DefaultImageAdView extends LinearLayout implements View.OnClickListener {
	private final String target;

	public DefaultImageAdView(Context context, String target, String imageName) {
		super(context);
		this.target = target;
		ImageView image = new ImageView(context);
		// When no drawable has that name, the id is 0 and the view shows no image.
		image.setImageResource(DefaultAdView.drawableByName(context, imageName));
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (target != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
			// Needed because the view's context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}
}
