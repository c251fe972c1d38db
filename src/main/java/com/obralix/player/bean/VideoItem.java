/*
 * Holds one video's metadata as a mutable bean and names the SQLite columns that store it. Each
 * field has a plain getter and setter, and most COLUMN_ constants match a field; the path lives in
 * mData under _data. createDatabase builds two tables, video and playlist, with the same column
 * list, so the same constants address both. Equality and hashing depend only on the id, so two
 * objects for one row compare equal whatever else they hold.
 */
package com.obralix.player.bean;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class VideoItem {
	/**
	 * Name of the first table createDatabase creates.
	 */
	public static final String TABLE_NAME = "video";

	public static Uri VIDEO_URI;

	/**
	 * Name of the second table; createDatabase gives it exactly the same columns as the video
	 * table.
	 */
	public static final String TABLE_PLAYLIST = "playlist";

	public static Uri PLAYLIST_URI;

	/**
	 * Declared INTEGER PRIMARY KEY in both tables, which SQLite makes an alias for the rowid.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DATA = "_data";
	public static final String COLUMN_DISPLAY_NAME = "_display_name";
	public static final String COLUMN_SIZE = "_size";
	public static final String COLUMN_MIME_TYPE = "mime_type";
	public static final String COLUMN_DATE_ADDED = "date_added";
	public static final String COLUMN_DATE_MODIFYED = "date_modified";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_DURATION = "duration";
	public static final String COLUMN_ARTIST = "artist";
	public static final String COLUMN_ALBUM = "album";
	public static final String COLUMN_FILE_FOLDER = "folder";
	public static final String COLUMN_THUMBNAILS_PATH = "thumbnails_path";
	// 最后一次播放日期
	public static final String COLUMN_DATE_LAST_PLAY = "date_last_play";
	// 最后一次播放时间
	public static final String COLUMN_TIME_LAST_PLAY = "time_last_play";
	public static final String COLUMN_VIDEO_HEIGHT = "video_height";
	public static final String COLUMN_VIDEO_WIDTH = "video_width";
	public static final String COLUMN_EXTENSION = "extension";

	/**
	 * The only value equals and hashCode read.
	 */
	private long id;
	/**
	 * File path, read and written through getPath and setPath and stored in the _data column.
	 */
	private String mData;
	private String mDisplayName;
	private long mSize;
	private String mMimeType;
	private long mDateAdded;
	private long mDateModified;
	private String mTitle;
	private double mDuration;
	private String mArtist;
	private String mAlbum;
	private String mExtension;
	private long mDateLastPlay;
	private double mTimeLastPlay;
	private int mVideoHeight;
	private int mVideoWidth;
	/**
	 * Starts as an empty string, so getVideoFolder returns "" rather than null until
	 * setVideoFolder is called.
	 */
	private String mVideoFolder = "";
	// 缩略图路径
	private String mThumbnailsPath;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPath() {
		return mData;
	}

	public void setPath(String path) {
		this.mData = path;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long size) {
		this.mSize = size;
	}

	public String getMimeType() {
		return mMimeType;
	}

	public void setMimeType(String mimeType) {
		this.mMimeType = mimeType;
	}

	public long getDateAdded() {
		return mDateAdded;
	}

	public void setDateAdded(long dateAdded) {
		this.mDateAdded = dateAdded;
	}

	public long getDateModified() {
		return mDateModified;
	}

	public void setDateModified(long dateModified) {
		this.mDateModified = dateModified;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public double getDuration() {
		return mDuration;
	}

	public void setDuration(double duration) {
		this.mDuration = duration;
	}

	public String getArtist() {
		return mArtist;
	}

	public void setArtist(String artist) {
		this.mArtist = artist;
	}

	public String getAlbum() {
		return mAlbum;
	}

	public void setAlbum(String album) {
		this.mAlbum = album;
	}

	public String getExtension() {
		return mExtension;
	}

	public void setExtension(String extension) {
		this.mExtension = extension;
	}

	public long getDateLastPlay() {
		return mDateLastPlay;
	}

	public void setDateLastPlay(long dateLastPlay) {
		this.mDateLastPlay = dateLastPlay;
	}

	public double getTimeLastPlay() {
		return mTimeLastPlay;
	}

	public void setTimeLastPlay(double timeLastPlay) {
		this.mTimeLastPlay = timeLastPlay;
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.mVideoWidth = videoWidth;
	}

	public void setVideoFolder(String fileFolder) {
		this.mVideoFolder = fileFolder;
	}

	public String getVideoFolder() {
		return mVideoFolder;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.mVideoHeight = videoHeight;
	}

	public String getThumbnailsPath() {
		return mThumbnailsPath;
	}

	public void setThumbnailsPath(String thumbnailsPath) {
		this.mThumbnailsPath = thumbnailsPath;
	}

	/**
	 * Creates the video and playlist tables in db and does nothing when db is null. The statements
	 * have no IF NOT EXISTS clause, so calling this on a database that already has either table
	 * makes execSQL throw.
	 */
	public static void createDatabase(SQLiteDatabase db) {
		if (db != null) {
			// Columns declared LONG take NUMERIC affinity under SQLite's type rules and DOUBLE
			// takes REAL, so these columns still store ordinary numbers.
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE " + TABLE_NAME + " (");
			sb.append(COLUMN_ID + " INTEGER PRIMARY KEY,");
			sb.append(COLUMN_DATA + " TEXT,");
			sb.append(COLUMN_DISPLAY_NAME + " TEXT,");
			sb.append(COLUMN_SIZE + " LONG,");
			sb.append(COLUMN_MIME_TYPE + " TEXT,");
			sb.append(COLUMN_DATE_ADDED + " LONG,");
			sb.append(COLUMN_DATE_MODIFYED + " LONG,");
			sb.append(COLUMN_TITLE + " TEXT,");
			sb.append(COLUMN_DURATION + " LONG,");
			sb.append(COLUMN_ARTIST + " TEXT,");
			sb.append(COLUMN_ALBUM + " TEXT,");
			// SQLite's parser ignores the space after this comma.
			sb.append(COLUMN_FILE_FOLDER + " TEXT, ");
			sb.append(COLUMN_THUMBNAILS_PATH + " TEXT,");
			sb.append(COLUMN_DATE_LAST_PLAY + " LONG,");
			sb.append(COLUMN_TIME_LAST_PLAY + " DOUBLE,");
			sb.append(COLUMN_VIDEO_HEIGHT + " INTEGER,");
			sb.append(COLUMN_VIDEO_WIDTH + " INTEGER,");
			// The last column has no trailing comma, so the closing parenthesis follows it
			// directly.
			sb.append(COLUMN_EXTENSION + " TEXT");
			sb.append(");");
			db.execSQL(sb.toString());
		}

		// Same column list in the same order as above, so a row from one table matches the other
		// column for column.
		if (db != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE " + TABLE_PLAYLIST + " (");
			sb.append(COLUMN_ID + " INTEGER PRIMARY KEY,");
			sb.append(COLUMN_DATA + " TEXT,");
			sb.append(COLUMN_DISPLAY_NAME + " TEXT,");
			sb.append(COLUMN_SIZE + " LONG,");
			sb.append(COLUMN_MIME_TYPE + " TEXT,");
			sb.append(COLUMN_DATE_ADDED + " LONG,");
			sb.append(COLUMN_DATE_MODIFYED + " LONG,");
			sb.append(COLUMN_TITLE + " TEXT,");
			sb.append(COLUMN_DURATION + " LONG,");
			sb.append(COLUMN_ARTIST + " TEXT,");
			sb.append(COLUMN_ALBUM + " TEXT,");
			sb.append(COLUMN_FILE_FOLDER + " TEXT, ");
			sb.append(COLUMN_THUMBNAILS_PATH + " TEXT,");
			sb.append(COLUMN_DATE_LAST_PLAY + " LONG,");
			sb.append(COLUMN_TIME_LAST_PLAY + " DOUBLE,");
			sb.append(COLUMN_VIDEO_HEIGHT + " INTEGER,");
			sb.append(COLUMN_VIDEO_WIDTH + " INTEGER,");
			sb.append(COLUMN_EXTENSION + " TEXT");
			sb.append(");");
			db.execSQL(sb.toString());
		}
	}

	/**
	 * Two items are equal when their ids match, whatever their paths or titles; hashCode follows
	 * the id too, so hash-based collections treat equal items as the same key.
	 */
	@Override
	public boolean equals(Object o) {
		// Starts false, so null and objects of other types are never equal to this item.
		boolean equals = false;
		if (o != null) {
			if (o instanceof VideoItem) {
				VideoItem item = (VideoItem) o;
				// Compares only ids: two items with id 5 are equal even if their paths and titles
				// differ.
				equals = item.getId() == getId();
			}
		}

		return equals;
	}

	@Override
	public int hashCode() {
		// Long.hashCode folds the high and low 32 bits together with XOR, so id 5 hashes to 5 and
		// equal ids give equal hashes.
		return Long.hashCode(getId());
	}
}
