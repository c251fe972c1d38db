/*
 * Reads and writes video records through the ContentResolver under two URIs, VideoItem.VIDEO_URI
 * for the scanned library and VideoItem.PLAYLIST_URI for the playlist. Rows are keyed by the file
 * path in the "_data" column, and every lookup, update and single delete selects on it.
 * populateVideoItem turns a VideoItem into ContentValues for inserts and updates, and
 * buildVideoItem turns the current cursor row back into a VideoItem. One shared instance serves
 * all callers.
 */
package com.obralix.player.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obralix.player.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoDatabaseManger {
	
	private final String TAG = VideoDatabaseManger.class.getSimpleName();
	
	private static VideoDatabaseManger sInstance ; 
	
	private final Context mContext ;
	
	/**
	 * Lazily creates the shared instance; the context from the first call is kept, and contexts
	 * passed later are ignored.
	 */
	public static VideoDatabaseManger getInstance(Context context){
		if(sInstance == null){
			sInstance = new VideoDatabaseManger(context);
		}
		return sInstance ;
	}
	
	private VideoDatabaseManger(Context context){
		this.mContext = context ;
	}
	
	public boolean isVideoExist(String filePath){
		boolean isVideoExist = false ;
		ContentResolver cr = mContext.getContentResolver();
		// Selects rows whose _data equals the path, bound as an argument; the result is true when
		// at least one row matches.
		Cursor cursor = cr.query(VideoItem.VIDEO_URI, null, "_data=?", new String[]{filePath}, null);
		if(cursor.moveToFirst()){
			isVideoExist = true ;
		}
		cursor.close();
		return isVideoExist;
	}
	
	public boolean hasVideo(){
		boolean hasVideo = false ;
		ContentResolver cr = mContext.getContentResolver();
		// Fetches every row with no selection and only checks the count, so true means the library
		// table is not empty.
		Cursor cursor = cr.query(VideoItem.VIDEO_URI, null, null, null, null);
		if(cursor.getCount()>0){
			hasVideo = true;
		}
		cursor.close();
		return hasVideo;
	}
	
	public long insertVideoItem(VideoItem videoItem){
		long id = -1 ;
		ContentResolver cr = mContext.getContentResolver();
		// Overwrites any date_added the caller set with the current time, and the passed item
		// keeps this new value.
		videoItem.setDateAdded(System.currentTimeMillis());
		Uri videoUri = cr.insert(VideoItem.VIDEO_URI, populateVideoItem(videoItem));
		if(videoUri!=null){
			// The provider's id is the last segment of the returned URI, so a URI ending in /42
			// gives 42; a null URI or a non-numeric segment leaves -1.
			String idStr = videoUri.getLastPathSegment();
			if(TextUtils.isDigitsOnly(idStr)){
				id = Long.parseLong(idStr);
			}
		}
		return id ;
	}
	
	public VideoItem queryVideoItem(String filePath){
		VideoItem videoItem = null ;
		// A null or empty path, or no matching row, returns null; with several matches only the
		// first row is used.
		if(!TextUtils.isEmpty(filePath)){
			ContentResolver cr = mContext.getContentResolver();
			Cursor cursor = cr.query(VideoItem.VIDEO_URI, null, "_data=?", new String[]{filePath}, null);
			if(cursor.moveToFirst()){
				videoItem = this.buildVideoItem(cursor);
			}
			cursor.close();
		}
		return videoItem ;
	}
	
	/**
	 * Reads columns by name at the cursor's current position, so callers must have moved the
	 * cursor onto a row first; the names are those written by populateVideoItem plus the
	 * provider-assigned _id.
	 */
	private VideoItem buildVideoItem(Cursor cursor){
		VideoItem videoItem = new VideoItem();
		videoItem.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		videoItem.setPath(cursor.getString(cursor.getColumnIndex("_data")));
		videoItem.setDisplayName(cursor.getString(cursor.getColumnIndex("_display_name")));
		videoItem.setSize(cursor.getLong(cursor.getColumnIndex("_size")));
		videoItem.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")));
		videoItem.setDateAdded(cursor.getLong(cursor.getColumnIndex("date_added")));
		videoItem.setDateModified(cursor.getLong(cursor.getColumnIndex("date_modified")));
		videoItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		videoItem.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
		videoItem.setArtist(cursor.getString(cursor.getColumnIndex("artist")));
		videoItem.setAlbum(cursor.getString(cursor.getColumnIndex("album")));
		videoItem.setThumbnailsPath(cursor.getString(cursor.getColumnIndex("thumbnails_path")));
		videoItem.setDateLastPlay(cursor.getLong(cursor.getColumnIndex("date_last_play")));
		videoItem.setTimeLastPlay(cursor.getDouble(cursor.getColumnIndex("time_last_play")));
		videoItem.setVideoHeight(cursor.getInt(cursor.getColumnIndex("video_height")));
		videoItem.setVideoWidth(cursor.getInt(cursor.getColumnIndex("video_width")));
		videoItem.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
		videoItem.setVideoFolder(cursor.getString(cursor.getColumnIndex("folder")));
		return videoItem ;
	}
	
	public int deleteVideoItem(String filePath){
		int row = -1 ;
		// -1 means the path was null or empty; otherwise the result is the resolver's count of
		// deleted rows, 0 when nothing matched.
		if(!TextUtils.isEmpty(filePath)){
			ContentResolver cr = mContext.getContentResolver();
			row = cr.delete(VideoItem.VIDEO_URI, "_data=?", new String[]{filePath});
		}
		return row ;
	}
	
	public int updateVideoItem(VideoItem videoItem){
		int row = -1 ;
		if(videoItem!=null){
			ContentResolver cr = mContext.getContentResolver();
			// The row is found by the item's current path and every column is rewritten, so a
			// field left at its default on the item replaces the stored value.
			row = cr.update(VideoItem.VIDEO_URI, populateVideoItem(videoItem), "_data=?", new String[]{videoItem.getPath()});
		}
		return row ;
	}
	
	public int updatePlayedVideoState(VideoItem videoItem){
		int row = -1 ;
		if(videoItem!=null){
			// Clears the resume position and last-play date on the passed item itself before
			// writing, so the caller's object also ends up with both at 0.
			videoItem.setTimeLastPlay(0);
			videoItem.setDateLastPlay(0);
			ContentResolver cr = mContext.getContentResolver();
			row = cr.update(VideoItem.VIDEO_URI, populateVideoItem(videoItem), "_data=?", new String[]{videoItem.getPath()});
		}
		return row ;
	}
	
	private ContentValues populateVideoItem(VideoItem videoItem){
		// A null item yields empty ContentValues; _id is never put, so the provider assigns it on
		// insert.
		ContentValues values = new ContentValues();
		if(videoItem!=null){
			values.put("_data", videoItem.getPath());
			values.put("_display_name", videoItem.getDisplayName());
			values.put("_size", videoItem.getSize());
			values.put("mime_type", videoItem.getMimeType());
			values.put("date_added", videoItem.getDateAdded());
			values.put("date_modified", videoItem.getDateModified());
			values.put("title", videoItem.getTitle());
			values.put("duration", videoItem.getDuration());
			values.put("artist", videoItem.getArtist());
			values.put("album", videoItem.getAlbum());
			values.put("thumbnails_path", videoItem.getThumbnailsPath());
			values.put("date_last_play", videoItem.getDateLastPlay());
			values.put("time_last_play", videoItem.getTimeLastPlay());
			values.put("video_height", videoItem.getVideoHeight());
			values.put("video_width", videoItem.getVideoWidth());
			values.put("extension", videoItem.getExtension());
			values.put("folder", videoItem.getVideoFolder());
		}
		return values ;
	}
	
	public int deleteAllVideoItem(){
		ContentResolver cr = mContext.getContentResolver();
		// A null selection removes every library row and returns how many were deleted; the folder
		// scan calls this before it rebuilds the table.
		return cr.delete(VideoItem.VIDEO_URI, null, null);
	}
	
	public List<VideoItem> queryAllVideoItem(){
		List<VideoItem> videoList = new ArrayList<VideoItem>();
		ContentResolver cr = mContext.getContentResolver();
		// A null sort order leaves row order to the provider; a null cursor or no rows gives an
		// empty list, never null.
		Cursor cursor = cr.query(VideoItem.VIDEO_URI, null, null, null, null);
		if(cursor!=null){
			while(cursor.moveToNext()){
				videoList.add(this.buildVideoItem(cursor));
			}
			cursor.close();
		}
		return videoList ;
	}
	
	// playlist database operations
	
	public long insertVideoToPlaylist(VideoItem videoItem){
		// Adds or refreshes a playlist row keyed by path and returns its _id, or -1 for a null
		// item or an id that cannot be read.
		long id = -1 ;
		if(videoItem!=null){
			ContentResolver cr = mContext.getContentResolver();
			// date_added is stamped before the branch, so re-adding a video already in the
			// playlist moves its date_added to now.
			videoItem.setDateAdded(System.currentTimeMillis());
			if(isVideoExistInPlaylist(cr,videoItem.getPath())){
				updatePlaylistVideoItem(videoItem);
				// update returns a row count rather than an id, so the existing row is queried
				// again to read its _id.
				Cursor cursor = cr.query(VideoItem.PLAYLIST_URI, null, "_data=?", new String[]{videoItem.getPath()}, null);
				if(cursor.moveToFirst()){
					id = cursor.getLong(cursor.getColumnIndex("_id"));
				}
				cursor.close();
			}else{
				Uri playlistUri = cr.insert(VideoItem.PLAYLIST_URI, populateVideoItem(videoItem));
				if(playlistUri!=null){
					String idStr = playlistUri.getLastPathSegment();
					if(TextUtils.isDigitsOnly(idStr)){
						id = Long.parseLong(idStr);
					}
				}
			}
		}
		return id;
	}
	
	public List<VideoItem> queryPlaylist(){
		List<VideoItem> videoList = new ArrayList<VideoItem>();
		ContentResolver cr = mContext.getContentResolver();
		Cursor cursor = cr.query(VideoItem.PLAYLIST_URI, null, null, null, null);
		if(cursor!=null){
			while(cursor.moveToNext()){
				videoList.add(this.buildVideoItem(cursor));
			}
			cursor.close();
		}
		return videoList ;
	}
	
	public int deleteVideoFormPlayList(VideoItem videoItem){
		int row = -1;
		// -1 for a null item or an empty path; otherwise the count of playlist rows removed.
		if(videoItem!=null){
			String filePath = videoItem.getPath();
			if(!TextUtils.isEmpty(filePath)){
				ContentResolver cr = mContext.getContentResolver();
				row = cr.delete(VideoItem.PLAYLIST_URI, "_data=?", new String[]{filePath});
			}
		}
		return row;
	}
	
	/**
	 * Takes the resolver from the caller rather than from mContext; true when any playlist row has
	 * this path.
	 */
	public boolean isVideoExistInPlaylist(ContentResolver cr,String videoPath){
		boolean isVideoExist = false ;
		Cursor cursor = cr.query(VideoItem.PLAYLIST_URI, null, "_data=?", new String[]{videoPath}, null);
		if(cursor.moveToFirst()){
			isVideoExist = true ;
		}
		cursor.close();
		return isVideoExist ;
	}
	
	public int updatePlaylistVideoItem(VideoItem videoItem){
		int row = -1 ;
		if(videoItem!=null){
			ContentResolver cr = mContext.getContentResolver();
			row = cr.update(VideoItem.PLAYLIST_URI, populateVideoItem(videoItem), "_data=?", new String[]{videoItem.getPath()});
		}
		return row ;
	}

}
