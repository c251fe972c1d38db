/*
 * Shows a browsable list of files and folders, starting from the parent of the external storage
 * directory. onCreate puts the fileexplorerlist layout into the base frame, shows the loading bar
 * and starts a worker thread that builds the FileExplorerAdapter. The worker then posts
 * MSG_LOADING_FINISHED, and mHandler, on the main thread, installs the adapter and its click
 * listener and registers this activity as the loading listener. Later directory loads report
 * through onStartLoading and onFinishLoading, which post messages that swap the loading bar and
 * the title image. The four bottom buttons and key presses go to the adapter once it exists.
 */
package com.obralix.player.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.obralix.player.adapter.FileExplorerAdapter;
import com.obralix.player.utils.StorageUtil;

import video.player.video.movie.mongo.R;

/**
 * 本地文件浏览界面。
 */
public class FileExplorerActivity extends CustomActivity
implements FileExplorerAdapter.OnLoadingDirectory, View.OnClickListener{

	/**
	 * Message codes that mHandler switches on; they only need to differ from one another.
	 */
	private static final int MSG_LOADING_FINISHED = 20;

	private static final int MSG_LOADING_START_LOADING = 21;

	private static final int MSG_LOADING_START_FINISHED = 22;

	/**
	 * 文件以及文件夹适配器
	 */
	private FileExplorerAdapter mFileExplorerAdapter;

	private ListView lstContentListView;

	/**
	 * A Thread can be started only once, so this field supports a single initContentData call per
	 * activity instance; a second start would throw IllegalThreadStateException.
	 */
	Thread initAdapterThread = new Thread(

			/**
			 * 此线程的作用如下：
			 * 
			 * 创建一个文件及文件夹列表的适配器，记录当前显示的文件和文件夹
			 */
			new Runnable() {

				@Override
				public void run() {

					mFileExplorerAdapter = new FileExplorerAdapter(
							FileExplorerActivity.this,
							StorageUtil.getExternalStorageDirectory().getParent());
					mHandler.sendEmptyMessage(MSG_LOADING_FINISHED);

				}
			});

	/**
	 * Created while the activity is constructed on the main thread, so it binds to the main looper
	 * and every view update below runs on the UI thread, even when the message is sent from the
	 * worker or from the adapter's loading callbacks.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_LOADING_FINISHED:
				barLoading.setVisibility(View.GONE);
				btnTitle.setVisibility(View.VISIBLE);
				lstContentListView.setCacheColorHint(0);
				lstContentListView
						.setAdapter(mFileExplorerAdapter);
				mFileExplorerAdapter.setLoadingListener(FileExplorerActivity.this);
				// 允许列表项获取焦点
				lstContentListView.setItemsCanFocus(true);
				lstContentListView
						.setOnItemClickListener(mFileExplorerAdapter);
				break;
			case MSG_LOADING_START_LOADING:
				btnTitle.setVisibility(View.GONE);
				barLoading.setVisibility(View.VISIBLE);
				break;
			case MSG_LOADING_START_FINISHED:
				barLoading.setVisibility(View.GONE);
				btnTitle.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileexplorerlist);
		initContentData();
	}

	private void initContentData() {

		barLoading.setVisibility(View.VISIBLE);
		btnTitle.setVisibility(View.GONE);
		// 开启初始化适配器的线程
		initAdapterThread.start();
	
		lstContentListView = (ListView) findViewById(R.id.folder_list);
		lstContentListView.setCacheColorHint(0);
		// The worker may not have assigned mFileExplorerAdapter yet, so this can set a null
		// adapter; the MSG_LOADING_FINISHED branch sets it again once the adapter exists.
		lstContentListView.setAdapter(mFileExplorerAdapter);
		lstContentListView.setOnItemClickListener(mFileExplorerAdapter);
		
		initControlPanel();
	}

	private void initControlPanel() {
		
		btnOne.setBackgroundResource(R.drawable.btn_folder_select_all);
		btnTwo.setBackgroundResource(R.drawable.btn_folder_cancel_all);
		btnThree.setBackgroundResource(R.drawable.btn_folder_back);
		btnFour.setBackgroundResource(R.drawable.btn_folder_confirm);
		btnOne.setText(R.string.select_all);
		btnTwo.setText(R.string.cancel_all);
		btnThree.setText(R.string.back);
		btnFour.setText(R.string.confirm);
		
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnFour.setOnClickListener(this);
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 适配器尚未在后台线程中创建完成时，按默认方式处理按键
		return mFileExplorerAdapter != null && mFileExplorerAdapter.onKey(null, keyCode, event) ? true : super
				.onKeyDown(keyCode, event);
	}

	@Override
	public void onStartLoading() {
		mHandler.sendEmptyMessage(MSG_LOADING_START_LOADING);
	}

	@Override
	public void onFinishLoading() {
		mHandler.sendEmptyMessage(MSG_LOADING_START_FINISHED);

	}

	@Override
	public void onClick(View v) {
		// 适配器尚未在后台线程中创建完成时，按钮不做任何事
		if (mFileExplorerAdapter == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btnOne:
			mFileExplorerAdapter.selectAll();
			break;
		case R.id.btnTwo:
			mFileExplorerAdapter.cancelAll();
			break;
		case R.id.btnThree:
			mFileExplorerAdapter.back();
			break;
		case R.id.btnFour:
			mFileExplorerAdapter.confirm();
			break;
		default:
			break;
		}

	}
}
