/*
 * Finds video files under given folders and records them through VideoDatabaseManger.
 * startScanFolder starts one AsyncTask that empties the library table, then walks a shared folder
 * queue, passes each accepted file to scanFile and reports each found video to the listener.
 * scanFile opens the file with VideoCore, saves a frame from getVideoFrame under a .png name, and
 * inserts or updates the row. A non-null mScanFolderTask marks a running scan and is cleared when
 * the task ends, while cancelScan only sets a flag that the walk checks before each entry.
 */
package com.obralix.player.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.obralix.player.activities.SettingManager;
import com.obralix.player.bean.VideoItem;
import com.obralix.player.core.VideoCore;
import com.obralix.player.database.VideoDatabaseManger;
import com.obralix.player.utils.FileSystemUtil;
import com.obralix.player.utils.ImageUtil;
import com.obralix.player.utils.Log;
import com.obralix.player.utils.StorageUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class VideoScanner {

	private static String TAG = VideoScanner.class.getSimpleName();

	private static final int THUMBNAILS_HEIGHT = 39;
	private static final int THUMBNAILS_WIDTH = 55;
	private static final String FILE_NAME_NO_MEDIA = ".nomedia";

	/**
	 * Built once when the class loads, from the external storage root at that time.
	 */
	private static final String VIDEO_THUMBNAIL_SAVE_PATH = StorageUtil
			.getExternalStorageDirectory() + "/Summer Player/thumbnails/";

	public static final String[] SUPPORT_EXTENSION = { "3g2", "3gp", "amv",
			"ape", "asf", "avi", "flac", "flv", "mkv", "mov", "mp4", "mpeg",
			"mpg", "rm", "rmvb", "tta", "wav", "wma", "wmv" };

	private final Queue<ScanTask> mScanTasks;
	/**
	 * Work queue of the folder walk, shared across scans; folders still queued when a scan is
	 * cancelled remain there for the next one.
	 */
	private final Queue<File> mScanFolders;
	private final VideoDatabaseManger mVideoDatabaseManger ;
	private final Context mContext ;

	private VideoScannerListener mScannerListener;
	private ScanFolderTask mScanFolderTask;
	/**
	 * Written by cancelScan, reset in onPreExecute and read on the background thread before each
	 * entry.
	 */
	private boolean requireCancel = false;
	private static VideoScanner sInstance = null;

	public static VideoScanner getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new VideoScanner(context);
		}
		return sInstance;
	}

	private VideoScanner(Context context) {
		mContext = context ;
		mScanFolders = new LinkedList<File>();
		mScanTasks = new LinkedList<VideoScanner.ScanTask>();
		mVideoDatabaseManger = VideoDatabaseManger.getInstance(context);
		// Creates the thumbnail folder and an empty .nomedia file in it so Android's media scanner
		// skips the thumbnails; createNewFile just returns false when the file already exists.
		ensureThumbnailsFolder();
	}

	private void ensureThumbnailsFolder() {
		File saveFile = new File(VIDEO_THUMBNAIL_SAVE_PATH);
		if (!saveFile.exists()) {
			saveFile.mkdirs();
		}
		
		File noMediaFile = new File(VIDEO_THUMBNAIL_SAVE_PATH+FILE_NAME_NO_MEDIA);
		try {
			noMediaFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Directories always pass so the walk can descend into them. A file passes when its lowercased
	 * name ends with a supported extension, for example "Trip.MKV" through "mkv", and it is either
	 * not hidden or the setting to show hidden files is on.
	 */
	private final FilenameFilter mVideoFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
			File file = new File(dir.getAbsolutePath() + "/" + filename);
			if (!file.isDirectory()) {
				SettingManager settingManager = new SettingManager(mContext);
				String lowerCaseName = filename.toLowerCase();
				for (String extension : SUPPORT_EXTENSION) {
					if (lowerCaseName.endsWith(extension)) {
						if (settingManager.isShowHiddenFiles()) {
							return true;
						} else {
							if (!file.isHidden()) {
								return true;
							}
						}
					}
				}
				return false;
			}
			return true;
		}
	};

	private class NoMediaFileFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String filename) {
			return FILE_NAME_NO_MEDIA.equals(filename);
		}
	}
	
	/**
	 * True when the folder directly holds a file named .nomedia; the walk then skips that folder
	 * and its subfolders, since subfolders are only queued from folders that were listed.
	 */
	private boolean containsNoMediaFile(File folder){
		boolean contains = false ;
		if(folder!=null && folder.isDirectory()){
			File[] files = folder.listFiles(new NoMediaFileFilter());
			if(files!=null && files.length>0){
				contains = true ;
			}
		}
		return contains ;
	}

	/**
	 * Only sets the flag; the walk stops before its next entry and returns normally, so the
	 * listener gets onScanComplete with the videos found so far rather than onScanCancel.
	 */
	public void cancelScan() {
		this.requireCancel = true;
	}

	public boolean isScanning() {
		if (mScanFolderTask != null) {
			return true;
		} else {
			return false;
		}
	}

	public void startScanFolder(List<File> scanFolders) {
		// A call while a scan runs is ignored, and nothing starts unless external storage reports
		// MEDIA_MOUNTED.
		if (mScanFolderTask == null) {
			String SDCardState = StorageUtil.getExternalStorageState();
			if (android.os.Environment.MEDIA_MOUNTED
					.equalsIgnoreCase(SDCardState)) {
				Log.d(TAG, "SD Card is available,scan video...");
				mScanFolderTask = new ScanFolderTask(scanFolders);
				mScanFolderTask.execute();
			} else {
				Log.d(TAG, "SD Card is not available,will not scan video...");
			}
		}
	}

	private class ScanFolderTask extends
			AsyncTask<Void, VideoItem, List<VideoItem>> {

		public ScanFolderTask(List<File> scanFolders) {
			// Runs on the caller's thread and appends to the shared queue behind anything already
			// there.
			for (int i = 0; i < scanFolders.size(); i++) {
				mScanFolders.add(scanFolders.get(i));
			}
		}

		@Override
		protected List<VideoItem> doInBackground(Void... params) {
			// Emptying the library first means that after a full scan the table holds only the
			// files this scan found.
			VideoDatabaseManger.getInstance(mContext).deleteAllVideoItem();
			List<VideoItem> scanVideoList = new ArrayList<VideoItem>();
			// breadth-first walk: sub folders are queued behind the current one
			while (!mScanFolders.isEmpty()) {
				File scanFolder = mScanFolders.poll();
				// Entries that are not directories, such as a path that no longer exists, are
				// dropped without listing.
				if (scanFolder.isDirectory() && !VideoScanner.this.containsNoMediaFile(scanFolder)) {
					File[] files = scanFolder.listFiles(mVideoFilter);
					if (files != null) {
						for (File file : files) {
							if ((VideoScanner.this.requireCancel)) {
								return scanVideoList;
							}
							// Files that scanFile rejects, such as ones with no video stream, are
							// skipped without a progress update.
							if (file.isFile()) {
								VideoItem scannedVideo = scanFile(file);
								if (scannedVideo != null) {
									scanVideoList.add(scannedVideo);
									// publishProgress hands the item to onProgressUpdate on the UI
									// thread.
									publishProgress(scannedVideo);
								}
							} else if (file.isDirectory()) {
								mScanFolders.add(file);
							}
						}
					}
				}
			}
			return scanVideoList;
		}

		@Override
		protected void onProgressUpdate(VideoItem... item) {
			if (mScannerListener != null) {
				mScannerListener.onScanUpdate(item[0]);
			}
		}

		@Override
		protected void onCancelled() {
			// Clearing the task lets isScanning report false and lets startScanFolder run again;
			// onPostExecute does the same.
			mScanFolderTask = null;
			if (mScannerListener != null) {
				mScannerListener.onScanCancel();
			}
		}

		@Override
		protected void onPostExecute(List<VideoItem> result) {
			mScanFolderTask = null;
			if (mScannerListener != null) {
				mScannerListener.onScanComplete(result);
			}
		}

		@Override
		protected void onPreExecute() {
			// Reset on the UI thread before doInBackground starts, so a cancel requested before
			// the task begins has no effect.
			requireCancel = false;
			if (mScannerListener != null) {
				mScannerListener.onScanBegin();
			}
		}

	}

	/**
	 * Names the file by the path's hashCode, so a path hashing to 12345 gives 12345.png in the
	 * thumbnail folder and a rescan overwrites that file; returns an empty string when there is no
	 * bitmap.
	 */
	private String saveVideoThumbnail(String videoPath, Bitmap coverBitmap) {
		String videoThumbnailSavePath = "";
		if (coverBitmap != null) {
			videoThumbnailSavePath = VIDEO_THUMBNAIL_SAVE_PATH
					+ videoPath.hashCode() + ".png";
			Log.d(TAG, "bitmap is not null,save to file system.");
			File saveFile = new File(videoThumbnailSavePath);
			if (saveFile.exists()) {
				saveFile.delete();
			}
			FileSystemUtil.writeDataToFile(saveFile,
					ImageUtil.bitmapToBytes(coverBitmap));
		}
		return videoThumbnailSavePath;
	}

	private String getMimeTypeFromExtension(String extension) {
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String mimeType = mime.getMimeTypeFromExtension(extension);
		// If the map had no entry for "rmvb", the result would be "video/rmvb".
		if (TextUtils.isEmpty(mimeType)) {
			mimeType = "video/" + extension;
		}
		return mimeType;
	}

	/**
	 * Callable on its own as well as from the walk; it writes to the database as a side effect and
	 * returns null when opening throws or the file has no video stream.
	 */
	public VideoItem scanFile(final File file) {

		String extension = getFileExtension(file);

		Log.d(TAG, "begin to sacn:" + file + ";mimeType=" + extension);

		String videoName = file.getName();

		File videoParent = file.getParentFile();

		VideoItem videoItem = null;

		VideoCore vcore = new VideoCore();
		try {
			vcore.open(file.getAbsolutePath(), true, true, false);

			videoItem = new VideoItem();

			if (vcore.getVideoStreamCount() > 0) {
				Bitmap coverBitmap = vcore.getVideoFrame(file.getAbsolutePath());
				videoItem.setThumbnailsPath(saveVideoThumbnail(file.getAbsolutePath(), coverBitmap));
				videoItem.setPath(file.getAbsolutePath());
				videoItem.setDisplayName(videoName);
				videoItem.setSize(file.length());
				videoItem.setMimeType(getMimeTypeFromExtension(extension));
				videoItem.setExtension(extension);
				videoItem.setDateAdded(System.currentTimeMillis());
				videoItem.setDateModified(file.lastModified());
				// replace removes every occurrence of "." plus the extension, so "clip.mp4"
				// becomes "clip".
				videoItem.setTitle(videoName.replace("." + extension, ""));
				videoItem.setDuration(vcore.getDuration());
				videoItem.setArtist("<unknown>");
				// Both folder and album get the last path segment of the parent folder.
				videoItem.setVideoFolder(getFileParentFolder(file));
				if (videoParent != null) {
					videoItem.setAlbum(videoParent.getName());
				}
				videoItem.setVideoWidth(vcore.getVideoWidth());
				videoItem.setVideoHeight(vcore.getVideoHeight());

				// The path is the key: a file seen before has its row rewritten, otherwise a new
				// row is inserted, with date_added set again to the current time.
				if (!mVideoDatabaseManger.isVideoExist(file.getAbsolutePath())) {
					mVideoDatabaseManger.insertVideoItem(videoItem);
				} else {
					mVideoDatabaseManger.updateVideoItem(videoItem);
				}
			} else {
				videoItem = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "Fail to scan file:" + videoName);
			videoItem = null;
		} finally {
			// Closed on every path, including a zero stream count and an exception.
			vcore.close();
		}

		return videoItem;
	}

	public void appendScanPath(String path) {
		if (!TextUtils.isEmpty(path)) {
			File scanFile = new File(path);
			this.appendScanFile(scanFile);
		}
	}

	public void appendScanFile(File file) {
		// Only existing regular files are queued; null, missing files and directories are ignored.
		if (file != null && file.isFile()) {
			ScanTask task = new ScanTask(file);
			appendScanTask(task);
		}
	}

	public void appendScanTask(ScanTask task) {
		mScanTasks.add(task);
	}

	/**
	 * Pairs a file with its extension, which is what mMimeType holds as set from getFileExtension.
	 */
	public class ScanTask {
		private File mScanFile;
		private String mMimeType;

		public ScanTask(File scanFile) {
			this.mScanFile = scanFile;
			this.mMimeType = VideoScanner.getFileExtension(scanFile);
		}

		public File getScanFile() {
			return mScanFile;
		}

		public void setScanFile(File scanFile) {
			this.mScanFile = scanFile;
		}

		public String getMimeType() {
			return mMimeType;
		}

		public void setMimeType(String mimeType) {
			this.mMimeType = mimeType;
		}
	}

	public static String getFileParentFolder(File file) {
		// Takes the text after the last "/" of the parent path, so "/sdcard/Movies/a.mp4" gives
		// "Movies".
		String filePath = file.getParent();
		return filePath.substring(filePath.lastIndexOf("/") + 1);
	}

	public static String getFileExtension(File file) {
		// Returns the text after the last dot with case kept, so "a.b.MP4" gives "MP4" and "name."
		// gives ""; a name without a dot or a null file also gives "".
		String extension = "";
		if (file != null) {
			String fileName = file.getName();
			int sufixIndex = fileName.lastIndexOf(".");
			if (sufixIndex != -1) {
				extension = fileName.substring(sufixIndex + 1);
			}
		}
		return extension;
	}

	/**
	 * Compares the given string, ignoring case, with the bare extensions in SUPPORT_EXTENSION, so
	 * "MP4" passes but "video/mp4" does not.
	 */
	public static boolean isMimeTypeSupported(String mimeType) {
		boolean isSupport = false;
		if (!TextUtils.isEmpty(mimeType)) {
			for (String extension : SUPPORT_EXTENSION) {
				if (mimeType.equalsIgnoreCase(extension)) {
					isSupport = true;
					break;
				}
			}
		}
		return isSupport;
	}

	public boolean isFileSupported(File file) {
		String extension = getFileExtension(file);
		return isMimeTypeSupported(extension);
	}

	/**
	 * Callbacks come from the task's UI-thread methods: begin, one update per video, then complete
	 * or cancel.
	 */
	public interface VideoScannerListener {

		public void onScanBegin();

		public void onScanUpdate(VideoItem video);

		public void onScanCancel();

		public void onScanComplete(List<VideoItem> scanResult);

	}

	public void setScanListener(VideoScannerListener aListener) {
		// May be null or replaced at any time; every callback site checks for null at the moment
		// of the call.
		this.mScannerListener = aListener;
	}
}
