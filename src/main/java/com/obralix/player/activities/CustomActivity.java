/*
 * Base screen that wraps a subclass's layout in a shared frame with a title image, a loading bar,
 * a list, a no-video hint and four bottom buttons. onCreate inflates the outer layout through the
 * superclass, looks up those views into public fields, and makes the title image open the store
 * rating page. The overridden setContentView methods place a subclass's content inside
 * contentLayout instead of replacing the whole window, so subclasses call setContentView after
 * super.onCreate. continueToPlay reopens PlayerActivity with the last watched path.
 */
package com.obralix.player.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obralix.player.utils.DisplayManager;
import com.obralix.player.utils.LastWatchedVideoUtil;

import video.player.video.movie.mongo.R;

public class CustomActivity extends Activity {

	public LinearLayout lnlControl;

	public ImageView btnTitle;

	public Button btnOne;

	public Button btnTwo;

	public Button btnThree;

	public Button btnFour;

	private FrameLayout contentView;

	public ProgressBar barLoading;

	public TextView txtTitle;

	public TextView txtNoVideo;

	public ListView lstContent;

	private final View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnTitle:
				goToRating();
				break;
			default:
				break;
			}

		}
	};

	String rating_url ="market://details?id=video.player.video.movie.mongo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the platform version on purpose: the overrides below need contentView, which stays
		// null until initContentView runs after this line.
		super.setContentView(R.layout.customlayout);
		initContentView();
		initContentData();

	}


	private void initContentView() {
		btnTitle = (ImageView) findViewById(R.id.btnTitle);
		btnOne = (Button) findViewById(R.id.btnOne);
		btnTwo = (Button) findViewById(R.id.btnTwo);
		btnThree = (Button) findViewById(R.id.btnThree);
		btnFour = (Button) findViewById(R.id.btnFour);
		contentView = (FrameLayout) findViewById(R.id.contentLayout);
		txtTitle = (TextView) findViewById(R.id.title);
		barLoading = (ProgressBar) findViewById(R.id.loading_bar);
		lnlControl = (LinearLayout) findViewById(R.id.bottomLayout);
		lstContent = (ListView) findViewById(R.id.filelist);
		txtNoVideo = (TextView) findViewById(R.id.no_video_tips);
		lstContent.setDividerHeight(DisplayManager.dipToPixel(3));

	}

	private void initContentData() {
		btnTitle.setOnClickListener(mClickListener);
		lstContent.setCacheColorHint(0);
	}

	private void goToRating() {
		Uri uri = Uri.parse(rating_url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	/**
	 * Launches the player only when the stored path differs from the literal
	 * "last_watched_video_path"; the path travels in the "played_video_position" extra.
	 */
	protected void continueToPlay(){
		String lastPlayVideoPath = LastWatchedVideoUtil.getLastWathchedVideoPath(this);
		if(!lastPlayVideoPath.equals("last_watched_video_path")){
			Intent intent = new Intent(CustomActivity.this, PlayerActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.putExtra("played_video_position", lastPlayVideoPath);
			startActivity(intent);
		}
	}
	@Override
	public void setContentView(int viewID) {
		// Clearing first keeps only one content layout in the frame when a subclass sets its
		// content more than once; onContentChanged then delivers the usual callback.
		contentView.removeAllViews();
		View.inflate(this, viewID, contentView);
		onContentChanged();
	}

	@Override
	public void setContentView(View view) {
		contentView.removeAllViews();
		contentView.addView(view);
		onContentChanged();
	}

	public void setContentView(View view, FrameLayout.LayoutParams params) {
		contentView.removeAllViews();
		contentView.addView(view, params);
		onContentChanged();
	}
}
