/*
 * Binds a flat list of videos to a list whose rows hold one or two videos plus an optional group
 * header. converVideoItemToGridVideoItemByModel regroups originalList into GridVideoItem rows by
 * sortModel. Each rebuild replaces mDataList: the constructor, addItem, removeVideo, refresh and a
 * confirmed delete. All but the constructor then call notifyDataSetChanged. getView fills each
 * row's two slots through bundleDataToView and picks the header text by the same sortModel. It
 * also attaches click handlers that start PlayerActivity and long-click handlers that open the
 * delete dialog.
 */
package com.obralix.player.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obralix.player.activities.PlayerActivity;
import com.obralix.player.activities.SettingManager;
import com.obralix.player.bean.GridVideoItem;
import com.obralix.player.bean.VideoItem;
import com.obralix.player.database.VideoDatabaseManger;
import com.obralix.player.filelist.utils.PlayedPercentageHealper;
import com.obralix.player.utils.ImageManager;
import com.obralix.player.utils.LastWatchedVideoUtil;
import com.obralix.player.utils.StringUtil;
import com.obralix.player.utils.TimeFormater;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import video.player.video.movie.mongo.R;

public class FileGridListAdapter extends BaseAdapter {
	/**
	 * Grid row index of the last clicked cell, which is a position in mDataList, not in
	 * originalList. It stays -2 until a cell is clicked and is read through getContinueItem.
	 */
	private int continuePlayItem = -2;
	private final Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * The flat video list every row is built from. The constructor stores the caller's list itself
	 * rather than a copy. So addItem, removeVideo and a confirmed delete also change the list the
	 * caller holds.
	 */
	private List<VideoItem> originalList = new ArrayList<VideoItem>();
	// 数据集合
	private List<GridVideoItem> mDataList = new ArrayList<GridVideoItem>();
	// 0: 时长, 1: 首字母, 2: 文件大小, 3: 文件夹
	private int sortModel = 3;
	// 用于缩略图扫描的任务队列
	private final Queue<String> mScanTaskQueue = new LinkedList<String>();
	/**
	 * The date pattern gives strings such as "2020-01-31".
	 */
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Default cover, loaded once in the constructor, shown whenever a thumbnail file is missing or
	 * loads as null.
	 */
	private final Drawable coverDrawable;
	private final ImageManager mImageManager;

	private final boolean isDisplayByListView;
	/**
	 * Queried on every bind to choose between the display name and the title, so a changed setting
	 * shows on the next redraw.
	 */
	private final SettingManager mSettingManager;

	/**
	 * Builds the first rows at once with the initial sortModel of 3, so the list starts grouped by
	 * folder.
	 */
	public FileGridListAdapter(Context context, List<VideoItem> videoList,
			boolean displayModel) {
		mInflater = LayoutInflater.from(context);
		isDisplayByListView = displayModel;
		mContext = context;
		this.originalList = videoList;
		mDataList = converVideoItemToGridVideoItemByModel(this.originalList,
				sortModel);

		mImageManager = ImageManager.getInstance(context);

		coverDrawable = context.getResources().getDrawable(R.drawable.ic_cover);
		mSettingManager = new SettingManager(context);
	}

	/**
	 * Returns the absolute external storage path when the storage state equals MEDIA_MOUNTED, and
	 * "/" in any other state.
	 */
	public static String getExternalStoragePath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		return sdCardExist ? Environment.getExternalStorageDirectory()
				.getAbsolutePath() : "/";
	}

	/**
	 * Returns one row: a header line, slot one for getmVideoItemOne and slot two for
	 * getmVideoItemTwo. Row views are recycled, so every visibility, text and listener is set
	 * again on each call, not only when the row is inflated.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GridVideoItem videoItem;
		View rowView = convertView;
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.fileitem_grid, parent, false);
		}
		videoItem = mDataList.get(position);
		// The holder check is separate from inflation. A recycled view brings its holder in the
		// tag, and a view without one has it built and stored here.
		ViewHolder viewHolder = (ViewHolder) rowView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.mCoverImageView1 = (ImageView) rowView
					.findViewById(R.id.video_cover);
			viewHolder.mFileNameTextView1 = (TextView) rowView
					.findViewById(R.id.filename);
			viewHolder.mLastModifyTextView1 = (TextView) rowView
					.findViewById(R.id.last_modify);
			viewHolder.mContinueImageView1 = (ImageView) rowView
					.findViewById(R.id.continuePlay);
			viewHolder.mLastWatchTime1 = (TextView) rowView
					.findViewById(R.id.last_watch_time);
			viewHolder.mFileSize1 = (TextView) rowView
					.findViewById(R.id.fileSize);
			viewHolder.mFileType1 = (TextView) rowView
					.findViewById(R.id.fileType);

			viewHolder.mTitleTextView = (TextView) rowView
					.findViewById(R.id.divider_title);
			viewHolder.linearLayout1 = (LinearLayout) rowView
					.findViewById(R.id.itemOne);
			viewHolder.linearLayout2 = (LinearLayout) rowView
					.findViewById(R.id.itemTwo);

			viewHolder.mCoverImageView2 = (ImageView) rowView
					.findViewById(R.id.video_cover2);
			viewHolder.mFileNameTextView2 = (TextView) rowView
					.findViewById(R.id.filename2);
			viewHolder.mLastModifyTextView2 = (TextView) rowView
					.findViewById(R.id.last_modify2);
			viewHolder.mContinueImageView2 = (ImageView) rowView
					.findViewById(R.id.continuePlay2);
			viewHolder.mLastWatchTime2 = (TextView) rowView
					.findViewById(R.id.last_watch_time2);
			viewHolder.mFileSize2 = (TextView) rowView
					.findViewById(R.id.fileSize2);
			viewHolder.mFileType2 = (TextView) rowView
					.findViewById(R.id.fileType2);
			// 播放过的时间长度
			viewHolder.mPlayedPercentage1 = (ImageView) rowView
					.findViewById(R.id.playedDuration1);
			viewHolder.mPlayedPercentage2 = (ImageView) rowView
					.findViewById(R.id.playedDuration2);
			rowView.setTag(viewHolder);
		}

		// 初始化值控件，分组标题
		if (videoItem.isShouldShowTitle()) {
			viewHolder.mTitleTextView.setVisibility(View.VISIBLE);
			switch (sortModel) {
			case 3:
				viewHolder.mTitleTextView.setText(videoItem.getmVideoItemOne()
						.getVideoFolder());
				break;
			case 1:
				// Only the first character is tested. A letter is shown upper-cased, so "banana"
				// gives "B"; any other character falls under the shared "123#" header.
				String name = videoItem.getmVideoItemOne().getTitle()
						.substring(0, 1);
				if (StringUtil.isLetter(name)) {
					viewHolder.mTitleTextView.setText(name.toUpperCase());
				} else {
					viewHolder.mTitleTextView.setText("123#");
				}
				break;
			case 2:
				// These limits match getSizeBand. For example, 52,428,800 bytes (50 MB) is above
				// 10,485,760 but at most 104,857,600, so the header shows sort_size_hundred_m.
				long longth = mDataList.get(position).getmVideoItemOne()
						.getSize();
				if (longth <= (1024 * 1024 * 10)) {
					viewHolder.mTitleTextView
							.setText(mContext
									.getString(R.string.sort_size_ten_m));
				} else if (1024 * 1024 * 10 < longth
						&& longth <= (1024 * 1024 * 100)) {
					viewHolder.mTitleTextView
							.setText(mContext
									.getString(R.string.sort_size_hundred_m));
				} else if (1024 * 1024 * 100 < longth
						&& longth <= (1024 * 1024 * 1024)) {
					viewHolder.mTitleTextView
							.setText(mContext
									.getString(R.string.sort_size_thounder_m));
				} else {
					viewHolder.mTitleTextView.setText(mContext
							.getString(R.string.sort_size_big_g));
				}
				break;
			case 0:
				// The duration is cast to int and compared with 600 and 3600, the same limits that
				// case 0 of the row builder uses. For example, 1800 falls in the middle range and
				// shows sort_time_hour.
				int timeLongth = (int) mDataList.get(position)
						.getmVideoItemOne().getDuration();
				if (timeLongth <= (60 * 10)) {
					viewHolder.mTitleTextView.setText(mContext
							.getString(R.string.sort_time_ten_minute));
				} else if (60 * 10 < timeLongth && timeLongth <= (60 * 60)) {
					viewHolder.mTitleTextView.setText(mContext
							.getString(R.string.sort_time_hour));
				} else {
					viewHolder.mTitleTextView.setText(mContext
							.getString(R.string.sort_time_big_than_hour));
				}
				break;
			default:
				break;
			}
		} else {
			viewHolder.mTitleTextView.setVisibility(View.GONE);
		}

		bundleDataToView(viewHolder, videoItem.getmVideoItemOne(), 0);
		// A row without a second video hides slot two with INVISIBLE, which keeps that slot's
		// space in the layout. An INVISIBLE view receives no touches, so a listener left on it
		// from an earlier row does not fire.
		if (videoItem.getmVideoItemTwo() == null) {
			viewHolder.linearLayout2.setVisibility(View.INVISIBLE);
			viewHolder.linearLayout1.setVisibility(View.VISIBLE);
		} else {
			viewHolder.linearLayout1.setVisibility(View.VISIBLE);
			viewHolder.linearLayout2.setVisibility(View.VISIBLE);
			bundleDataToView(viewHolder, videoItem.getmVideoItemTwo(), 1);
			// Each listener captures this call's videoItem and position, so they are replaced on
			// every bind to match the row now shown.
			viewHolder.linearLayout2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					playSelectedVideo(mContext, videoItem.getmVideoItemTwo());
					// Stores the row index, so both slots of the same row record the same value.
					continuePlayItem = position;
				}
			});
			viewHolder.linearLayout2.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showDeleteVideoDialog(mContext, videoItem.getmVideoItemTwo());
					// The dialog consumes the long press, so no click plays the video behind it.
					return true;
				}

			});
		}
		viewHolder.linearLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playSelectedVideo(mContext, videoItem.getmVideoItemOne());
				continuePlayItem = position;
			}
		});
		viewHolder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showDeleteVideoDialog(mContext, videoItem.getmVideoItemOne());
				return true;
			}
		});
		return rowView;
	}

	/**
	 * The size band of the headers: 0 up to 10 MB, 1 up to 100 MB, 2 up to 1 GB, 3 above.
	 */
	static int getSizeBand(long size) {
		// Limits are inclusive: exactly 10,485,760 bytes is band 0, and one byte more is band 1.
		// The largest product, 1,073,741,824, still fits in an int, so none of the limits
		// overflow.
		if (size <= 1024 * 1024 * 10) {
			return 0;
		} else if (size <= 1024 * 1024 * 100) {
			return 1;
		} else if (size <= 1024 * 1024 * 1024) {
			return 2;
		}
		return 3;
	}

	/**
	 * Starts PlayerActivity with ACTION_VIEW, using the video path parsed as the data Uri. The
	 * type is "video/" plus getMimeType, so a mime type of "mp4" gives "video/mp4". The same path
	 * is also passed as the extra "played_video_position".
	 */
	public static void playSelectedVideo(Context context, VideoItem videoItem) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(videoItem.getPath()),
				"video/" + videoItem.getMimeType());
		intent.putExtra("played_video_position",
				videoItem.getPath());
		context.startActivity(intent);
	}

	/**
	 * Asks for confirmation before removing a video from the database, the playlist, the disk and
	 * this list. The builder uses the given context, while the strings come from mContext.
	 */
	public void showDeleteVideoDialog(final Context context,
			final VideoItem videoItem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.notice);
		builder.setMessage(String.format(
				mContext.getString(R.string.msg_delete_video),
				videoItem.getTitle()));
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						VideoDatabaseManger videoDatabaseManger = VideoDatabaseManger
								.getInstance(context);
						// The steps below run only when deleteVideoItem reports more than zero
						// rows removed. A result of zero leaves the file, the playlist and the
						// list unchanged, and the dialog simply closes.
						if (videoDatabaseManger.deleteVideoItem(videoItem
								.getPath()) > 0) {
							File videoFile = new File(videoItem.getPath());

							if (videoDatabaseManger.isVideoExistInPlaylist(
									mContext.getContentResolver(),
									videoItem.getPath())) {
								videoDatabaseManger
										.deleteVideoFormPlayList(videoItem);
							}
							if (videoFile.exists()) {
								videoFile.delete();
							}
							// Removing the item from originalList must come before refresh,
							// because refresh rebuilds every row from originalList.
							originalList.remove(videoItem);
							refresh();
						}
					}

				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		// Not cancelable, so Back and touches outside the dialog do nothing; it closes only
		// through its two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Walks the flat list once and packs neighbouring videos into two-slot rows. When slot two
	 * takes the next video, i is also advanced inside the loop so that video is not placed again.
	 * So in modes 0 to 3 each video lands in exactly one slot. A row's header flag compares its
	 * first video with the video just before it in the list. Groups therefore form only from
	 * adjacent videos, and the order of videoList decides the grouping. An empty list gives no
	 * rows, and any sortModel outside 0 to 3 gives no rows for two or more videos.
	 */
	private List<GridVideoItem> converVideoItemToGridVideoItemByModel(
			List<VideoItem> videoList, int sortModel) {
		List<GridVideoItem> gridList = new ArrayList<GridVideoItem>();
		GridVideoItem mGridVideoItem;
		// A single video needs its own branch, because every mode below reads index 1 on its first
		// pass.
		if (1 == videoList.size()) {
			mGridVideoItem = new GridVideoItem();
			mGridVideoItem.setShouldShowTitle(true);
			mGridVideoItem.setmVideoItemOne(videoList.get(0));
			mGridVideoItem.setmVideoItemTwo(null);
			gridList.add(mGridVideoItem);
		} else {
			int duration;
			int lastduration;
			String name;
			String lastFirstNameLowerCase;
			String nextFirstNameLowerCase;
			switch (sortModel) {
			// Durations are bucketed at 600 and 3600. For example, 300, 400 and 2000 give a row
			// [300, 400] with a header and then [2000] with a new header, since 2000 is above 600.
			case 0:
				for (int i = 0; i < videoList.size(); i++) {
					mGridVideoItem = new GridVideoItem();
					duration = (int) videoList.get(i).getDuration();
					if (i == 0) {
						mGridVideoItem.setShouldShowTitle(true);
						mGridVideoItem.setmVideoItemOne(videoList
								.get(0));
						// For the first row the next video joins when its duration is at most the
						// upper limit of this bucket, so a shorter next video joins too. Above
						// 3600 the next video always joins.
						if (duration <= 60 * 10) {
							if ((int) videoList.get(1).getDuration() <= 60 * 10) {
								mGridVideoItem.setmVideoItemTwo(videoList
										.get(1));
								i++;
							} else {
								mGridVideoItem.setmVideoItemTwo(null);
							}
						} else if (60 * 10 < duration && duration <= 60 * 60) {
							if ((int) videoList.get(1).getDuration() <= 60 * 60) {
								mGridVideoItem.setmVideoItemTwo(videoList
										.get(1));
								i++;
							} else {
								mGridVideoItem.setmVideoItemTwo(null);
							}
						} else if (60 * 60 < duration) {
							mGridVideoItem.setmVideoItemTwo(videoList
									.get(1));
							i++;
						}
					} else if (i < videoList.size() - 1) {
						lastduration = (int) videoList.get(i - 1)
								.getDuration();
						// A title appears when the previous video is at most 600 and this one is
						// above it, or when the previous one is in 600 to 3600 and this one is
						// above 3600. After a video above 3600 no title appears.
						if (lastduration <= 60 * 10) {
							if (duration <= 60 * 10) {
								mGridVideoItem.setShouldShowTitle(false);
							} else {
								mGridVideoItem.setShouldShowTitle(true);
							}
						} else if (60 * 10 < lastduration
								&& lastduration <= 60 * 60) {
							if ((int) videoList.get(i).getDuration() <= 60 * 60) {
								mGridVideoItem.setShouldShowTitle(false);
							} else {
								mGridVideoItem.setShouldShowTitle(true);
							}
						} else if (60 * 60 < lastduration) {
							mGridVideoItem.setShouldShowTitle(false);
						}
						mGridVideoItem.setmVideoItemOne(videoList.get(i));
						// lastduration is reused here to hold the next video's duration for the
						// pairing test.
						lastduration = (int) videoList.get(i + 1)
								.getDuration();
						if (duration <= 60 * 10) {
							if (lastduration <= 60 * 10) {
								mGridVideoItem
										.setmVideoItemTwo(videoList
												.get(i + 1));
								i++;
							} else {
								mGridVideoItem.setmVideoItemTwo(null);
							}
						} else if (60 * 10 < duration && duration <= 60 * 60) {
							if (lastduration <= 60 * 60) {
								mGridVideoItem
										.setmVideoItemTwo(videoList
												.get(i + 1));
								i++;
							} else {
								mGridVideoItem.setmVideoItemTwo(null);
							}
						} else if (60 * 60 < duration) {
							mGridVideoItem.setmVideoItemTwo(videoList
									.get(i + 1));
							i++;
						}
					} else {
						// The last video always sits alone in its row, and it gets a title by the
						// same rule as middle rows.
						lastduration = (int) videoList.get(i - 1)
								.getDuration();
						mGridVideoItem.setmVideoItemTwo(null);
						mGridVideoItem.setmVideoItemOne(videoList.get(i));
						if (lastduration <= 60 * 10) {
							if (duration <= 60 * 10) {
								mGridVideoItem.setShouldShowTitle(false);
							} else {
								mGridVideoItem.setShouldShowTitle(true);
							}
						} else if (60 * 10 < lastduration
								&& lastduration <= 60 * 60) {
							if (duration <= 60 * 60) {
								mGridVideoItem.setShouldShowTitle(false);
							} else {
								mGridVideoItem.setShouldShowTitle(true);
							}
						} else if (60 * 60 < lastduration) {
							mGridVideoItem.setShouldShowTitle(false);
						}
					}
					gridList.add(mGridVideoItem);
				}
				break;
			case 1:
				// Names are compared by their lower-cased first character. For example, "apple",
				// "avocado", "banana", "1x" and "2y" give three rows. They are [apple, avocado]
				// under A, [banana] under B and [1x, 2y] under "123#". The change from b to 1
				// shows a title, but the change from 1 to 2 does not.
				for (int i = 0; i < videoList.size(); i++) {
					mGridVideoItem = new GridVideoItem();
					name = videoList.get(i).getTitle()
							.substring(0, 1).toLowerCase();
					int asciiCodeOne = name.toLowerCase().charAt(0);
					if (i == 0) {// 第一个
						mGridVideoItem.setShouldShowTitle(true);// 显示标题
						mGridVideoItem.setmVideoItemOne(videoList
								.get(0));
						// A first character outside 'a'..'z' (codes 97 to 122) pairs with the next
						// video when that one is no letter either, so non-letters are grouped
						// together.
						if (name.equals(videoList.get(1).getTitle()
								.substring(0, 1).toLowerCase())) {// 与后面一个首字符相等
							mGridVideoItem.setmVideoItemTwo(videoList
									.get(1));
							i++;
						} else if (97 <= asciiCodeOne && asciiCodeOne <= 122
								|| StringUtil.isLetter(videoList.get(1).getTitle().substring(0, 1))) {
							mGridVideoItem.setmVideoItemTwo(null);
						} else {
							mGridVideoItem.setmVideoItemTwo(videoList
									.get(1));
							i++;
						}
					} else if (i < videoList.size() - 1) {// 中间的
						lastFirstNameLowerCase = videoList.get(i - 1)
								.getTitle().substring(0, 1).toLowerCase();
						// A title appears when the first character changes from or to a letter.
						// From a non-letter to a non-letter, no new title is shown. This is what
						// keeps all non-letter names under a single "123#" header.
						if (name.equals(lastFirstNameLowerCase)) {// 与前面一个首字符相等
							mGridVideoItem.setShouldShowTitle(false);
						} else {
							if (StringUtil.isLetter(lastFirstNameLowerCase) || StringUtil.isLetter(name)) {
								mGridVideoItem.setShouldShowTitle(true);
							} else {
								mGridVideoItem.setShouldShowTitle(false);
							}
						}
						// Slot two takes the next video when it has the same first character, or
						// when both characters are non-letters. Otherwise the row ends here with
						// one video.
						nextFirstNameLowerCase = videoList.get(i + 1)
								.getTitle().substring(0, 1).toLowerCase();
						mGridVideoItem.setmVideoItemOne(videoList.get(i));
						// 与后一个首字符相等
							if (name.equals(nextFirstNameLowerCase)) {
								mGridVideoItem.setmVideoItemTwo(videoList
										.get(i + 1));
								i++;
							} else if (StringUtil.isLetter(name) || StringUtil.isLetter(nextFirstNameLowerCase)) {
								mGridVideoItem.setmVideoItemTwo(null);
							} else {
								mGridVideoItem
										.setmVideoItemTwo(videoList
												.get(i + 1));
								i++;
							}
						
					} else {// 最后一个
						// The last video sits alone, with the same title rule as middle rows.
						lastFirstNameLowerCase = videoList.get(i - 1)
								.getTitle().substring(0, 1).toLowerCase();
						if (name.equals(lastFirstNameLowerCase)) {
							mGridVideoItem.setShouldShowTitle(false);
						} else {
							if (StringUtil.isLetter(lastFirstNameLowerCase) || StringUtil.isLetter(name)) {
								mGridVideoItem.setShouldShowTitle(true);
							} else {
								mGridVideoItem.setShouldShowTitle(false);
							}
						}
						mGridVideoItem.setmVideoItemOne(videoList.get(i));
						mGridVideoItem.setmVideoItemTwo(null);
					}
					gridList.add(mGridVideoItem);
				}
				break;
			// Size bands here are 10 MB, 100 MB and 1 GB, matching the titles in getView.
			case 2:
				// Example: 5 MB, 8 MB and 50 MB give [5 MB, 8 MB] under the 10 MB header and [50
				// MB] under a new header, because band 1 differs from band 0.
				for (int i = 0; i < videoList.size(); i++) {
					int band = getSizeBand(videoList.get(i).getSize());
					mGridVideoItem = new GridVideoItem();
					if (i == 0) {
						mGridVideoItem.setShouldShowTitle(true);// 显示标题
						mGridVideoItem.setmVideoItemOne(videoList
								.get(0));
						// The first row tests the next video against this band's upper limit
						// rather than checking for the same band, so a next video in a lower band
						// also joins. Above 1 GB the next video always joins.
						if (videoList.get(i).getSize() <= 10 * 1024 * 1024) { // 10m
							if (videoList.get(i + 1).getSize() <= 10 * 1024 * 1024) {// 10m
								mGridVideoItem.setmVideoItemTwo(videoList
										.get(1));
								i++;
							} else {
								mGridVideoItem.setmVideoItemTwo(null);
							}
						} else if (videoList.get(i).getSize() <= 100 * 1024 * 1024) { // 100m
							if (videoList.get(i + 1).getSize() <= 100 * 1024 * 1024) {// 100m
								mGridVideoItem.setmVideoItemTwo(videoList
										.get(1));
								i++;
							} else {
								mGridVideoItem.setmVideoItemTwo(null);
							}
						} else if (videoList.get(i).getSize() <= 1024 * 1024 * 1024) { // 1g
							if (videoList.get(i + 1).getSize() <= 1024 * 1024 * 1024) {
								mGridVideoItem.setmVideoItemTwo(videoList
										.get(1));
								i++;
							} else {
								mGridVideoItem.setmVideoItemTwo(null);
							}
						} else {
							mGridVideoItem.setmVideoItemTwo(videoList
									.get(1));
							i++;
						}
					} else if (i < videoList.size() - 1) {
						// A title starts where the band differs from the previous video's, and the
						// next video shares the row when it shares the band.
						mGridVideoItem.setShouldShowTitle(band != getSizeBand(
								videoList.get(i - 1).getSize()));
						mGridVideoItem.setmVideoItemOne(videoList.get(i));
						if (band == getSizeBand(videoList.get(i + 1).getSize())) {
							mGridVideoItem.setmVideoItemTwo(videoList
									.get(i + 1));
							i++;
						} else {
							mGridVideoItem.setmVideoItemTwo(null);
						}
					} else {
						mGridVideoItem.setShouldShowTitle(band != getSizeBand(
								videoList.get(i - 1).getSize()));
						mGridVideoItem.setmVideoItemOne(videoList.get(i));
						mGridVideoItem.setmVideoItemTwo(null);
					}
					gridList.add(mGridVideoItem);
				}
				break;
			case 3:
				// Example: folders A, A, A, B give [A, A] with a header, then [A] without one,
				// then [B] with a header.
				for (int i = 0; i < videoList.size(); i++) {
					mGridVideoItem = new GridVideoItem();
					if (i == 0) {
						mGridVideoItem.setShouldShowTitle(true);// 显示标题
						mGridVideoItem.setmVideoItemOne(videoList
								.get(0));
						if (videoList.get(0).getVideoFolder()
								.equals(videoList.get(1).getVideoFolder())) {// 与后面一个路径相等
							mGridVideoItem.setmVideoItemTwo(videoList
									.get(1));
							i++;
						} else {
							mGridVideoItem.setmVideoItemTwo(null);
						}
					} else if (i < videoList.size() - 1) {// 中间的
						if (videoList.get(i).getVideoFolder()
								.equals(videoList.get(i - 1)
										.getVideoFolder())) {
							mGridVideoItem.setShouldShowTitle(false);
						} else {
							mGridVideoItem.setShouldShowTitle(true);
						}
						mGridVideoItem.setmVideoItemOne(videoList.get(i));
						// 与后一个路径相等
							if (videoList.get(i).getVideoFolder()
									.equals(videoList.get(i + 1)
											.getVideoFolder())) {
								mGridVideoItem.setmVideoItemTwo(videoList
										.get(i + 1));
								i++;
							} else {
								mGridVideoItem.setmVideoItemTwo(null);
							}
						
					} else {// 最后一个
						if (videoList.get(i).getVideoFolder()
								.equals(videoList.get(i - 1)
										.getVideoFolder())) {
							mGridVideoItem.setShouldShowTitle(false);
						} else {
							mGridVideoItem.setShouldShowTitle(true);
						}
						mGridVideoItem.setmVideoItemOne(videoList.get(i));
						mGridVideoItem.setmVideoItemTwo(null);
					}
					gridList.add(mGridVideoItem);
				}
				break;
			default:
				break;
			}
		}
		return gridList;
	}

	/**
	 * Fills slot one when whichItem is 0 and slot two for any other value, setting the same things
	 * on each slot's own views. Each field is set on both branches of every test, because a
	 * recycled row may still show the previous video's values.
	 */
	private void bundleDataToView(ViewHolder viewHolder, VideoItem videoItem,
			int whichItem) {
		if (whichItem == 0) {
			// A last-play date of 0 counts as never played: the last-watch text is hidden and the
			// progress background is reset to the 0 image.
			if (videoItem.getDateLastPlay() == 0) {
				viewHolder.mLastWatchTime1.setVisibility(View.GONE);
				viewHolder.mPlayedPercentage1
						.setBackgroundResource(R.drawable.ic_played_0);
			} else {
				viewHolder.mLastWatchTime1.setVisibility(View.VISIBLE);
				// The trailing slash is part of this text; the duration itself is written to
				// mLastModifyTextView1 further down.
				viewHolder.mLastWatchTime1.setText(TimeFormater
						.getDisplayTimeAtSecond(videoItem.getTimeLastPlay())
						+ "/");
				// init view backgroud,use diffrent picture
				PlayedPercentageHealper
						.initViewBacgroundByPlayedPercentage(
								viewHolder.mPlayedPercentage1,
								videoItem.getTimeLastPlay(),
								videoItem.getDuration());
			}
			// 根据设置决定是否显示扩展名
			if (mSettingManager.isShowFileExtension()) {
				viewHolder.mFileNameTextView1.setText(videoItem.getDisplayName());
			} else {
				viewHolder.mFileNameTextView1.setText(videoItem.getTitle());
			}
			// set continue play ic
			if (videoItem.getPath().equals(
					LastWatchedVideoUtil.getLastWathchedVideoPath(mContext))) {
				viewHolder.mContinueImageView1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mContinueImageView1.setVisibility(View.GONE);
			}

			viewHolder.mLastModifyTextView1.setText(TimeFormater
					.getDisplayTimeAtSecond(videoItem.getDuration()));
			viewHolder.mFileSize1.setText(StringUtil.formatFileSize2(videoItem
					.getSize()));
			viewHolder.mFileType1.setText(videoItem.getExtension());
			// 设置缩略图
			String thumbnailsPath = videoItem.getThumbnailsPath();

			// A file that exists but loads as null also falls back to the default cover. Only a
			// missing file queues a scan task.
			if (new File(thumbnailsPath).exists()) {
				Bitmap cover = mImageManager.loadBitmap(thumbnailsPath);
				if (cover != null) {
					viewHolder.mCoverImageView1.setImageBitmap(cover);
				} else {
					viewHolder.mCoverImageView1.setImageDrawable(coverDrawable);
				}
			} else {
				// 设置缺省缩略图
				viewHolder.mCoverImageView1.setImageDrawable(coverDrawable);

				// 加入缩略图扫描的任务队列
				enqueScanTask(videoItem.getPath());
			}
		} else {

			if (videoItem.getDateLastPlay() == 0) {
				viewHolder.mLastWatchTime2.setVisibility(View.GONE);
				viewHolder.mPlayedPercentage2
						.setBackgroundResource(R.drawable.ic_played_0);
			} else {
				viewHolder.mLastWatchTime2.setVisibility(View.VISIBLE);
				// Same as slot one: the trailing slash is part of this text, and the duration goes
				// to mLastModifyTextView2 below.
				viewHolder.mLastWatchTime2.setText(TimeFormater
						.getDisplayTimeAtSecond(videoItem.getTimeLastPlay())
						+ "/");
				PlayedPercentageHealper
						.initViewBacgroundByPlayedPercentage(
								viewHolder.mPlayedPercentage2,
								videoItem.getTimeLastPlay(),
								videoItem.getDuration());
			}

			// 根据设置决定是否显示扩展名
			if (mSettingManager.isShowFileExtension()) {
				viewHolder.mFileNameTextView2.setText(videoItem.getDisplayName());
			} else {
				viewHolder.mFileNameTextView2.setText(videoItem.getTitle());
			}
			// set continue play ic
			if (videoItem.getPath().equals(
					LastWatchedVideoUtil.getLastWathchedVideoPath(mContext))) {
				viewHolder.mContinueImageView2.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mContinueImageView2.setVisibility(View.GONE);
			}

			viewHolder.mLastModifyTextView2.setText(TimeFormater
					.getDisplayTimeAtSecond(videoItem.getDuration()));
			viewHolder.mFileSize2.setText(StringUtil.formatFileSize2(videoItem
					.getSize()));
			viewHolder.mFileType2.setText(videoItem.getExtension());
			// 设置缩略图
			String thumbnailsPath = videoItem.getThumbnailsPath();

			// As in slot one, only a missing thumbnail file queues a scan; a failed load just
			// shows the default cover.
			if (new File(thumbnailsPath).exists()) {
				Bitmap cover = mImageManager.loadBitmap(thumbnailsPath);
				if (cover != null) {
					viewHolder.mCoverImageView2.setImageBitmap(cover);
				} else {
					viewHolder.mCoverImageView2.setImageDrawable(coverDrawable);
				}
			} else {
				// 设置缺省缩略图
				viewHolder.mCoverImageView2.setImageDrawable(coverDrawable);

				// 加入缩略图扫描的任务队列
				enqueScanTask(videoItem.getPath());
			}
		}
	}

	/**
	 * Returns true at position 0, or when the folder differs from the previous video's folder in
	 * the flat list. This is the same test the folder grouping uses for its header flag.
	 */
	private boolean isShowDividerTitle(List<VideoItem> list, int position) {
		if (position == 0) {
			return true;
		} else {
			if (list.get(position).getVideoFolder()
					.equals(list.get(position - 1).getVideoFolder())) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Skips a path that is already queued, so binding the same row several times queues it once.
	 * contains walks the whole queue on each call.
	 */
	private void enqueScanTask(String filePath) {
		if (!mScanTaskQueue.contains(filePath)) {
			mScanTaskQueue.add(filePath);
		}
	}

	public void removeVideo(VideoItem videoItem) {
		// mDataList holds GridVideoItem rows, so the video leaves originalList and the rows are
		// rebuilt from it, as in addItem.
		originalList.remove(videoItem);
		mDataList = converVideoItemToGridVideoItemByModel(this.originalList,
				sortModel);
		this.notifyDataSetChanged();
	}

	/**
	 * Caches the views of one inflated row in its tag. Fields ending in 1 belong to slot one,
	 * fields ending in 2 to slot two, and mTitleTextView is the row's shared header.
	 */
	private class ViewHolder {
		public TextView mFileSize1;
		public TextView mFileSize2;
		public TextView mFileType1;
		public TextView mFileType2;
		public TextView mFileNameTextView1;
		public TextView mFileNameTextView2;
		public TextView mLastModifyTextView1;
		public TextView mLastModifyTextView2;
		public TextView mLastWatchTime1;
		public TextView mLastWatchTime2;
		public TextView mTitleTextView;

		public ImageView mCoverImageView1;
		public ImageView mContinueImageView1;
		public ImageView mPlayedPercentage1;

		public ImageView mCoverImageView2;
		public ImageView mContinueImageView2;
		public ImageView mPlayedPercentage2;

		public LinearLayout linearLayout1;
		public LinearLayout linearLayout2;

	}

	public int getContinueItem() {
		return continuePlayItem;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a GridVideoItem row holding up to two videos, not a VideoItem.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the end without re-sorting. Grouping only compares neighbours, so the new video
	 * shares the last header only when it matches the video before it.
	 */
	public void addItem(VideoItem aItem) {
		originalList.add(aItem);
		mDataList = converVideoItemToGridVideoItemByModel(this.originalList,
				sortModel);
		this.notifyDataSetChanged();
	}

	/**
	 * Rebuilds every row from originalList with the current sortModel, then notifies the view.
	 */
	public void refresh() {
		mDataList = converVideoItemToGridVideoItemByModel(this.originalList,
				sortModel);
		this.notifyDataSetChanged();
	}

	/**
	 * Only stores the mode; the rows keep their old grouping until refresh or addItem rebuilds
	 * them. getView reads sortModel directly for header text, so call refresh before the list is
	 * drawn again.
	 */
	public void setSortModel(int sortModel) {
		this.sortModel = sortModel;
	}
}
