/*
 * Inflates the about layout and finishes itself on a click of ok.
 */
package com.obralix.player.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import video.player.video.movie.mongo.R;

/**
 * The "more about" dialog of the settings; ok closes it.
 */
public class AboutDialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Only ok gets this listener, so onClick needn't check which view was tapped.
		findViewById(R.id.ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
