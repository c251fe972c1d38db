/*
 * Shows the stored videos, sorted by the current sort model, through either a list or a grid
 * adapter chosen by a stored setting. On create it registers a receiver and loads from the
 * database, and it starts a folder scan only when that load is empty. The scanner calls back as it
 * works: the start empties the screen, each update appends a found video to the live adapter, and
 * completion or cancel reloads and re-sorts from the database. The bottom buttons and the options
 * menu change the sort or the view mode, or open the explorer, the settings or a new scan.
 */
package com.obralix.player.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SolriRio.android.PromotionActivity;
import com.obralix.player.adapter.FileGridListAdapter;
import com.obralix.player.adapter.FileListAdapter;
import com.obralix.player.bean.VideoItem;
import com.obralix.player.database.VideoDatabaseManger;
import com.obralix.player.scanner.VideoScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import video.player.video.movie.mongo.R;

/**
 * The main screen: the stored videos as a list or a grid, scanned from the root folders when the
 * database holds none. The bottom buttons sort, switch list and grid, choose the root folders and
 * continue the last watched video.
 */
public class FileListActivity extends CustomActivity implements
		VideoScanner.VideoScannerListener, View.OnClickListener {

	public static final String ACTION_RESCAN_FILE = "com.action.rescan.file";

	public static final String ACTION_REFRESH_LIST = "com.action.refresh.list";

	private static final int MENU_INDEX_SCAN = 0;

	private static final int MENU_INDEX_SETTING = 1;

	/**
	 * Icons of the adapters' sort models: 0 duration, 1 name, 2 size, 3 folder.
	 */
	private static final int[] SORT_MODEL_ICONS = { R.drawable.btn_sort_by_time,
			R.drawable.btn_sort_by_name, R.drawable.btn_sort_by_size,
			R.drawable.btn_sort_by_folder };

	/**
	 * Index into SORT_MODEL_ICONS and the value handed to the adapters; it starts at 3, by folder,
	 * and lives only in this field, so each new instance starts there again.
	 */
	private int sortModel = 3;

	private SettingManager mSettingManager;

	private VideoDatabaseManger mDatabaseManger;

	private VideoScanner mVideoScanner;

	/**
	 * Each load or scan start swaps in a new list rather than editing this one, and showVideoList
	 * builds the adapter on whichever list is current.
	 */
	private List<VideoItem> mVideoList = new ArrayList<VideoItem>();

	/**
	 * showVideoList keeps exactly one of this and mGridAdapter non-null, and onScanUpdate picks
	 * its target by testing this one.
	 */
	private FileListAdapter mListAdapter;

	private FileGridListAdapter mGridAdapter;

	/**
	 * The file explorer asks for a rescan of the new root folders; the player and the delete
	 * dialogs ask for the list to be read again.
	 */
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_RESCAN_FILE.equals(intent.getAction())) {
				scanVideo();
			} else {
				loadVideoList();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettingManager = new SettingManager(this);
		mDatabaseManger = VideoDatabaseManger.getInstance(this);
		mVideoScanner = VideoScanner.getInstance(this);
		mVideoScanner.setScanListener(this);
		// The ads view goes into the panel's parent at the panel's own index, so it lands just
		// before lnlControl.
		LinearLayout root = (LinearLayout) lnlControl.getParent();
		root.addView(getLayoutInflater().inflate(R.layout.ads, root, false), root.indexOfChild(lnlControl));
		initControlPanel();
		IntentFilter filter = new IntentFilter(ACTION_RESCAN_FILE);
		filter.addAction(ACTION_REFRESH_LIST);
		// Registered here and unregistered in onDestroy, so rescan and refresh requests are heard
		// for the whole life of this screen.
		registerReceiver(mBroadcastReceiver, filter);
		// The database is read first, and only an empty result starts a scan, so later launches
		// show the stored list without walking the folders.
		loadVideoList();
		if (mVideoList.isEmpty()) {
			scanVideo();
		}
		PromotionActivity.checkAppInstalled(this);
	}

	private void initControlPanel() {
		btnOne.setBackgroundResource(SORT_MODEL_ICONS[sortModel]);
		btnTwo.setBackgroundResource(mSettingManager.isListViewModel() ? R.drawable.btn_listview
				: R.drawable.btn_gridview);
		btnThree.setBackgroundResource(R.drawable.btn_folder_explorer);
		btnFour.setBackgroundResource(R.drawable.btn_continue_play);

		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnFour.setOnClickListener(this);
	}

	private void scanVideo() {
		mVideoScanner.startScanFolder(mSettingManager.getRootFolder());
	}

	private void loadVideoList() {
		mVideoList = mDatabaseManger.queryAllVideoItem();
		sortVideoList();
		showVideoList();
	}

	/**
	 * The adapters group neighbours, so the list is put in the order of the sort model first.
	 */
	private void sortVideoList() {
		Collections.sort(mVideoList, new Comparator<VideoItem>() {

			@Override
			public int compare(VideoItem item1, VideoItem item2) {
				// Every model sorts ascending: durations 90.0 and 45.5 come out 45.5 then 90.0,
				// and titles ignore case, so apple precedes Banana.
				switch (sortModel) {
				case 0:
					return Double.compare(item1.getDuration(), item2.getDuration());
				case 1:
					return item1.getTitle().compareToIgnoreCase(item2.getTitle());
				case 2:
					return Long.compare(item1.getSize(), item2.getSize());
				default:
					// Any model outside 0 to 2 lands here; folder strings compare with case, so
					// upper-case names sort before lower-case ones.
					return item1.getVideoFolder().compareTo(item2.getVideoFolder());
				}
			}
		});
	}

	private void showVideoList() {
		if (mSettingManager.isListViewModel()) {
			mGridAdapter = null;
			// A new adapter is built on every call, so a sort or a mode change rebuilds all rows
			// from mVideoList.
			mListAdapter = new FileListAdapter(this, mVideoList, true);
			mListAdapter.setSortModel(sortModel);
			lstContent.setAdapter(mListAdapter);
		} else {
			mListAdapter = null;
			mGridAdapter = new FileGridListAdapter(this, mVideoList, false);
			mGridAdapter.setSortModel(sortModel);
			mGridAdapter.refresh();
			lstContent.setAdapter(mGridAdapter);
		}
		txtNoVideo.setVisibility(mVideoList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOne:
			// Cycles through the four models: from 3 (folder), the next press gives (3 + 1) % 4 =
			// 0 (duration), then 1, 2 and 3 again.
			sortModel = (sortModel + 1) % SORT_MODEL_ICONS.length;
			btnOne.setBackgroundResource(SORT_MODEL_ICONS[sortModel]);
			sortVideoList();
			showVideoList();
			break;
		case R.id.btnTwo:
			// The setting is flipped first, so both the icon and showVideoList read the new mode;
			// the list keeps its current order.
			mSettingManager.setIsListViewModel(!mSettingManager.isListViewModel());
			btnTwo.setBackgroundResource(mSettingManager.isListViewModel() ? R.drawable.btn_listview
					: R.drawable.btn_gridview);
			showVideoList();
			break;
		case R.id.btnThree:
			startActivity(new Intent(this, FileExplorerActivity.class));
			break;
		case R.id.btnFour:
			continueToPlay();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_INDEX_SCAN, 0, R.string.scan).setIcon(R.drawable.ic_menu_scan);
		menu.add(0, MENU_INDEX_SETTING, 0, R.string.setting).setIcon(R.drawable.ic_menu_setting);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_INDEX_SCAN) {
			scanVideo();
		} else if (item.getItemId() == MENU_INDEX_SETTING) {
			startActivity(new Intent(this, SettingPrefenence.class));
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The scanner empties the video table before it walks the folders, so the screen starts over
	 * too.
	 */
	@Override
	public void onScanBegin() {
		btnTitle.setVisibility(View.GONE);
		barLoading.setVisibility(View.VISIBLE);
		Toast.makeText(this, R.string.scan_begin, Toast.LENGTH_SHORT).show();
		mVideoList = new ArrayList<VideoItem>();
		showVideoList();
	}

	@Override
	public void onScanUpdate(VideoItem video) {
		// Found videos are appended unsorted, in the order the scanner reports them.
		if (mListAdapter != null) {
			mListAdapter.addItem(video);
		} else {
			mGridAdapter.addItem(video);
		}
		txtNoVideo.setVisibility(View.GONE);
	}

	@Override
	public void onScanCancel() {
		barLoading.setVisibility(View.GONE);
		btnTitle.setVisibility(View.VISIBLE);
		// Shows whatever the database holds after the stopped scan, sorted.
		loadVideoList();
	}

	@Override
	public void onScanComplete(List<VideoItem> scanResult) {
		barLoading.setVisibility(View.GONE);
		btnTitle.setVisibility(View.VISIBLE);
		Toast.makeText(this, R.string.scan_complete, Toast.LENGTH_SHORT).show();
		// Rows are rebuilt from the database and sorted by the current model, which replaces the
		// unsorted order the scan appended.
		loadVideoList();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
