/*
 * Maps two content URI paths to two SQLite tables through a UriMatcher and passes each query,
 * insert, update and delete straight to the database for the matched table. The helper creates the
 * tables through VideoItem.createDatabase when the file is first opened. onCreate fills the static
 * URIs on VideoItem that other code uses to reach this provider.
 */
package com.obralix.player.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.obralix.player.bean.VideoItem;

/**
 * Keeps the video and playlist tables in SQLite and serves each under its content URI, which it
 * publishes in VideoItem.VIDEO_URI and VideoItem.PLAYLIST_URI.
 */
public class VideoProvider extends ContentProvider {

	public static final String AUTHORITY = "video.player.video.movie.mongo.videos";

	private static final String DATABASE_NAME = "video.db";

	private static final int DATABASE_VERSION = 1;

	private static final int CODE_VIDEO = 1;

	private static final int CODE_PLAYLIST = 2;

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// Only the bare table paths match, so any other path, including one with a row id
		// appended, makes getTable throw IllegalArgumentException.
		sUriMatcher.addURI(AUTHORITY, VideoItem.TABLE_NAME, CODE_VIDEO);
		sUriMatcher.addURI(AUTHORITY, VideoItem.TABLE_PLAYLIST, CODE_PLAYLIST);
	}

	private SQLiteOpenHelper mOpenHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			VideoItem.createDatabase(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// These static fields stay null until the system creates this provider, so any code that
		// reads them depends on that having happened first.
		VideoItem.VIDEO_URI = Uri.parse("content://" + AUTHORITY + "/" + VideoItem.TABLE_NAME);
		VideoItem.PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/" + VideoItem.TABLE_PLAYLIST);
		// No database is opened here; the helper opens or creates video.db on the first
		// getReadableDatabase or getWritableDatabase call.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	private String getTable(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case CODE_VIDEO:
			return VideoItem.TABLE_NAME;
		case CODE_PLAYLIST:
			return VideoItem.TABLE_PLAYLIST;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return mOpenHelper.getReadableDatabase().query(getTable(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + getTable(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mOpenHelper.getWritableDatabase().insert(getTable(uri), null, values);
		// SQLite returns -1 when the row can't be inserted, which becomes null; otherwise the new
		// row id is appended to the given URI.
		return id == -1 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mOpenHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mOpenHelper.getWritableDatabase().update(getTable(uri), values, selection,
				selectionArgs);
	}
}
