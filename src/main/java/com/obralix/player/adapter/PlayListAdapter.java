/*
 * Holds a list and the index of the playing item, both set by refreshData, and builds one row per
 * video showing its display name, with a mark shown only on that index.
 */
package com.obralix.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obralix.player.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import video.player.video.movie.mongo.R;

/**
 * The player's list of videos: a row names each one, and the one playing carries a mark.
 */
public class PlayListAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private List<VideoItem> mPlayList = new ArrayList<VideoItem>();
	/**
	 * An index into mPlayList; a value that matches no position, such as -1, leaves every row
	 * unmarked.
	 */
	private int mCurrentPlayed;

	public PlayListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void refreshData(List<VideoItem> playList, int currentPlayed) {
		// The caller's list is kept by reference, not copied.
		mPlayList = playList;
		mCurrentPlayed = currentPlayed;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPlayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.playlistitem, parent, false);
		}
		TextView videoName = (TextView) convertView.findViewById(R.id.videoName);
		videoName.setText(mPlayList.get(position).getDisplayName());
		// Set on every bind, because a recycled row may still carry the mark; INVISIBLE rather
		// than GONE keeps the mark's space.
		convertView.findViewById(R.id.currentPlayed).setVisibility(
				position == mCurrentPlayed ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
