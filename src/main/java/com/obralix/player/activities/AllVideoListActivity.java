/*
 * Lists every video item that VideoDatabaseManger.queryAllVideoItem returns so the user can pick
 * one. onCreate inflates the playlist layout and wires the list and the control image. It then
 * registers a receiver for ACTION_FINISH_PLAYLIST, reads the starting index from the intent,
 * broadcasts PlayerActivity.ACTION_UPDATE_PLAYLIST and hands the list and index to the adapter. A
 * tapped row returns its position to the caller and closes the screen; the control image or the
 * finish broadcast also close it.
 */
package com.obralix.player.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obralix.player.adapter.PlayListAdapter;
import com.obralix.player.bean.VideoItem;
import com.obralix.player.database.VideoDatabaseManger;

import java.util.List;

import video.player.video.movie.mongo.R;

public class AllVideoListActivity extends Activity
		implements AdapterView.OnItemClickListener, View.OnClickListener{

	VideoDatabaseManger databaseManger;

	/**
	 * Broadcast action that any sender can use to close this screen; the receiver below matches it
	 * exactly with equals.
	 */
	public static final String ACTION_FINISH_PLAYLIST = "intent.action.finish.playlist";


	private ListView lstPlayList;

	private ImageView imgPlayListControl;

	private List<VideoItem> mPlayList;

	PlayListAdapter mPlayListAdapter;

	Animation mAnimation;

	GestureDetector mDetector;

	/**
	 * Index of the video the caller is playing; it stays 0 when the launching intent carries no
	 * "current_video_position" extra.
	 */
	int currentPlayedVideo = 0;

	/**
	 * 收到关闭播放列表的广播时结束本界面
	 */
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_FINISH_PLAYLIST)) {
				finish();
			}
		}
	};

	boolean isWeightViewOnTouched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playlist);
		initContentView();
		initContentData();

	}

	private void initContentView() {
		lstPlayList = (ListView) findViewById(R.id.playList);
		imgPlayListControl = (ImageView) findViewById(R.id.playListControl);

		lstPlayList.setCacheColorHint(0);
		lstPlayList.setOnItemClickListener(this);
		imgPlayListControl.setOnClickListener(this);

	}

	/**
	 * Registered once from onCreate, and onDestroy unregisters the same receiver, so the two calls
	 * must stay paired or unregisterReceiver throws.
	 */
	private void registerKillerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_FINISH_PLAYLIST);
		registerReceiver(mBroadcastReceiver, filter);
	}

	private void initContentData() {
		registerKillerReceiver();
		currentPlayedVideo = getIntent().getIntExtra("current_video_position",0);
		mPlayList = loadPlayList();
		// The player reloads its list too, so the index picked here is one it holds.
		sendBroadcast(new Intent(PlayerActivity.ACTION_UPDATE_PLAYLIST));
		mPlayListAdapter = new PlayListAdapter(this);
		lstPlayList.setAdapter(mPlayListAdapter);
		mPlayListAdapter.refreshData(mPlayList,currentPlayedVideo);
		lstPlayList.setOnItemClickListener(this);

	}

	/**
	 * 返回所选视频在列表中的位置并关闭本界面。
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Hands the tapped row index back under the "gotoplayvideoposition" extra with
		// RESULT_CANCELED as the result code, so a caller must read the extra rather than test for
		// RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("gotoplayvideoposition", position);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	private List<VideoItem> loadPlayList() {
		VideoDatabaseManger videoDatabaseManger = VideoDatabaseManger.getInstance(this);
		return videoDatabaseManger.queryAllVideoItem();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.playListControl) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	
	
}
