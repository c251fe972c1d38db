/*
 * Binds VideoItem rows for the video list: cover thumbnail, name with or without its extension,
 * duration, size, type, last playback position with a progress image, and a marker on the last
 * watched video. When isShowCategory is set, a row may also show a group header chosen by
 * showDividerTitle. That method compares the row only with the one above it under the current
 * sortModel, so headers come out right only when the list is already ordered by the same key.
 * Tapping a row plays it through FileGridListAdapter.playSelectedVideo, and a long press opens a
 * dialog that deletes the video from the library and disk, or only from a playlist. Rows whose
 * thumbnail file is missing get the default cover, and their path is queued in mScanTaskQueue.
 */
package com.obralix.player.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obralix.player.activities.SettingManager;
import com.obralix.player.bean.VideoItem;
import com.obralix.player.database.VideoDatabaseManger;
import com.obralix.player.filelist.utils.PlayedPercentageHealper;
import com.obralix.player.utils.ImageManager;
import com.obralix.player.utils.LastWatchedVideoUtil;
import com.obralix.player.utils.StringUtil;
import com.obralix.player.utils.TimeFormater;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import video.player.video.movie.mongo.R;

public class FileListAdapter extends ArrayAdapter<VideoItem> {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final SettingManager mSettingManager;
    private final Drawable coverDrawable;
    private final ImageManager mImageManager;
    /**
     * Holds -2 until a bound row matches the last watched path or a row is tapped. After that it
     * holds the position from whichever of these happened last.
     */
    private int continuePlayItem = -2;
    /**
     * Starts at 3, the folder grouping.
     */
    private int sortModel = 3;
    /**
     * Also decides what the delete dialog does: true removes the video from the library and from
     * disk, false removes it only from the playlist.
     */
    private boolean isShowCategory = true;
    /**
     * Paths of videos that have no thumbnail file, each added once, in first-seen order.
     */
    private final Queue<String> mScanTaskQueue = new LinkedList<String>();
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public FileListAdapter(Context context, List<VideoItem> objects, boolean isShowCatagory) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mImageManager = ImageManager.getInstance(context);
        coverDrawable = context.getResources().getDrawable(R.drawable.ic_cover);
        mSettingManager = new SettingManager(context);
        isShowCategory = isShowCatagory;
    }

    /**
     * Same rule as the explorer's helper but reads Environment directly, returning "/" when
     * storage is not mounted.
     */
    public static String getExternalStoragePath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return "/";
        }

    }

    private class ViewHolder {
        public ImageView mCoverImageView;
        public TextView mFileNameTextView;
        public TextView mLastModifyTextView;
        public ImageView mContinueImageView;
        public TextView mTitleTextView;
        public TextView mLastWatchTime;
        public TextView mFileSize;
        public TextView mFileType;
        public ImageView mPlayedProportion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View wrapper = convertView;
        if (convertView == null) {
            wrapper = mInflater.inflate(R.layout.fileitem, parent, false);
        }

        final VideoItem videoItem = getItem(position);
        ViewHolder viewHolder = (ViewHolder) wrapper.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.mCoverImageView = (ImageView) wrapper
                    .findViewById(R.id.video_cover);
            viewHolder.mFileNameTextView = (TextView) wrapper
                    .findViewById(R.id.filename);
            viewHolder.mLastModifyTextView = (TextView) wrapper
                    .findViewById(R.id.last_modify);
            viewHolder.mContinueImageView = (ImageView) wrapper
                    .findViewById(R.id.continuePlay);
            viewHolder.mLastWatchTime = (TextView) wrapper
                    .findViewById(R.id.last_watch_time);
            viewHolder.mFileSize = (TextView) wrapper
                    .findViewById(R.id.fileSize);
            viewHolder.mFileType = (TextView) wrapper
                    .findViewById(R.id.fileType);
            viewHolder.mTitleTextView = (TextView) wrapper
                    .findViewById(R.id.divider_title);
            viewHolder.mPlayedProportion = (ImageView) wrapper.findViewById(R.id.playedDuration);
        }

        // A last-play date of 0 marks an unwatched video: the position text is hidden and the
        // empty progress image is shown.
        if (videoItem.getDateLastPlay() == 0) {
            viewHolder.mLastWatchTime.setVisibility(View.GONE);
            viewHolder.mPlayedProportion.setBackgroundResource(R.drawable.ic_played_0);
        } else {
            viewHolder.mLastWatchTime.setVisibility(View.VISIBLE);
            // The last_modify view is filled with the duration below, so this text and its
            // trailing "/" read as position followed by duration.
            viewHolder.mLastWatchTime.setText(TimeFormater
                    .getDisplayTimeAtSecond(videoItem.getTimeLastPlay())
                    + "/");
            // The progress image is picked from the last position measured against the full
            // duration.
            PlayedPercentageHealper.initViewBacgroundByPlayedPercentage(
                    viewHolder.mPlayedProportion,
                    videoItem.getTimeLastPlay(),
                    videoItem.getDuration());
        }
        if (mSettingManager.isShowFileExtension()) {
            viewHolder.mFileNameTextView.setText(videoItem.getDisplayName());
        } else {
            viewHolder.mFileNameTextView.setText(videoItem.getTitle());
        }
        // Checked on every bind, so continuePlayItem becomes the position of the latest matching
        // row that was bound, and it can change as rows scroll into view.
        if (videoItem.getPath().equals(
                LastWatchedVideoUtil.getLastWathchedVideoPath(mContext))) {
            viewHolder.mContinueImageView.setVisibility(View.VISIBLE);
            continuePlayItem = position;
        } else {
            viewHolder.mContinueImageView.setVisibility(View.GONE);
        }
        viewHolder.mLastModifyTextView.setText(TimeFormater
                .getDisplayTimeAtSecond(videoItem.getDuration()));
        viewHolder.mFileSize.setText(StringUtil.formatFileSize2(videoItem.getSize()));
        viewHolder.mFileType.setText(videoItem.getExtension());
        if (isShowCategory) {
            showDividerTitle(position, viewHolder, videoItem);
        } else {
            viewHolder.mTitleTextView.setVisibility(View.GONE);
        }
        String thumbnailsPath = videoItem.getThumbnailsPath();
        File cover = new File(thumbnailsPath);
        // The default cover is also used when a thumbnail file exists but ImageManager returns no
        // bitmap for it.
        if (cover.exists()) {
            Bitmap bitmap = mImageManager.loadBitmap(thumbnailsPath);
            if (bitmap != null) {
                viewHolder.mCoverImageView.setImageBitmap(bitmap);
            } else {
                viewHolder.mCoverImageView.setImageDrawable(coverDrawable);
            }
        } else {
            viewHolder.mCoverImageView.setImageDrawable(coverDrawable);
            // Only a missing thumbnail file queues the path; a file that exists but fails to
            // decode is not queued.
            enqueScanTask(videoItem.getPath());
        }

        wrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteVideoDialog(mContext, videoItem);
                // The dialog consumes the long press, so no click plays the video behind it.
                return true;
            }
        });

        // click anywhere to start playing video
        wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped row after playback starts, so getContinueItem points at the
                // video just opened.
                FileGridListAdapter.playSelectedVideo(mContext, videoItem);
                continuePlayItem = position;
            }
        });
        return wrapper;
    }

    // sort models: 0 duration, 1 name, 2 size, 3 folder
    private void showDividerTitle(int position, ViewHolder aHolder,
            VideoItem aVideoItem) {
        // A header shows at position 0 and wherever the group changes from the row above, and is
        // hidden otherwise. Hiding also clears a header left over on a recycled view.
        switch (sortModel) {
            case 0:
                // Durations fall into three bands: up to 600, above 600 up to 3600, and above
                // 3600. After the first row a header appears only when the band rises from the
                // previous row's band; for example, previous 300 and current 900 show
                // sort_time_hour. Once the previous row is above 3600, no more headers appear, so
                // this grouping expects ascending durations.
                int duration = (int) getItem(position).getDuration();
                if (position == 0) {
                    aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                    if (duration <= 600) {
                        aHolder.mTitleTextView
                                .setText(mContext.getString(R.string.sort_time_ten_minute));
                    } else if (600 < duration
                            & duration < 3600) {
                        aHolder.mTitleTextView
                                .setText(mContext.getString(R.string.sort_time_hour));
                    } else {
                        aHolder.mTitleTextView
                                .setText(mContext.getString(R.string.sort_time_big_than_hour));
                    }
                } else {
                    int previousDuration = (int) getItem(position - 1).getDuration();
                    if (previousDuration <= 600) {
                        if (duration <= 600) {
                            aHolder.mTitleTextView.setVisibility(View.GONE);
                        } else if (600 < duration
                                & duration <= 3600) {
                            aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                            aHolder.mTitleTextView
                                    .setText(mContext.getString(R.string.sort_time_hour));
                        } else if (3600 < duration) {
                            aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                            aHolder.mTitleTextView
                                    .setText(mContext.getString(R.string.sort_time_big_than_hour));
                        }
                    } else if (600 < previousDuration
                            && previousDuration <= 3600) {
                        if (duration <= 3600) {
                            aHolder.mTitleTextView.setVisibility(View.GONE);
                        } else if (3600 < duration) {
                            aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                            aHolder.mTitleTextView
                                    .setText(mContext.getString(R.string.sort_time_big_than_hour));
                        } else {
                            aHolder.mTitleTextView.setVisibility(View.GONE);
                        }
                    } else {
                        aHolder.mTitleTextView.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                // Titles are grouped by first character ignoring case. A letter a to z shows its
                // uppercase form, and anything else shows "123#". For "apple" followed by
                // "Banana", the second row shows "B". A digit title after a letter title shows
                // "123#" once, and consecutive non-letter titles share it. Titles must be
                // non-empty, since charAt(0) and substring(0, 1) are read.
                if (position == 0) {
                    aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                    if ('a' <= aVideoItem.getTitle().toLowerCase().charAt(0)
                            && aVideoItem.getTitle().toLowerCase().charAt(0) <= 'z') {
                        aHolder.mTitleTextView
                                .setText(aVideoItem.getTitle().substring(0, 1).toUpperCase());
                    } else {
                        aHolder.mTitleTextView.setText("123#");
                    }
                } else {
                    if (getItem(position)
                            .getTitle()
                            .substring(0, 1)
                            .toLowerCase()
                            .equals(getItem(position - 1).getTitle()
                                    .substring(0, 1).toLowerCase())) {
                        aHolder.mTitleTextView.setVisibility(View.GONE);
                    } else {
                        if ('a' <= aVideoItem.getTitle().toLowerCase()
                                .charAt(0)
                                && aVideoItem.getTitle().toLowerCase()
                                        .charAt(0) <= 'z') {
                            aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                            aHolder.mTitleTextView
                                    .setText(aVideoItem.getTitle().substring(0,
                                            1).toUpperCase());
                        } else if ('a' <= getItem(position - 1).getTitle()
                                .toLowerCase().charAt(0)
                                && getItem(position - 1).getTitle()
                                        .toLowerCase().charAt(0) <= 'z') {
                            aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                            aHolder.mTitleTextView.setText("123#");
                        } else {
                            aHolder.mTitleTextView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 2:
                // Sizes fall into four bands bounded by 10485760, 104857600 and 1073741824. For
                // example, a size of 52428800 lies between the first two bounds and shows
                // sort_size_hundred_m.
                if (position == 0) {
                    aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                    if (getItem(position).getSize() <= 10485760L) {
                        aHolder.mTitleTextView
                                .setText(mContext.getString(R.string.sort_size_ten_m));
                    } else if (10485760L < getItem(position).getSize()
                            && getItem(position).getSize() <= 104857600L) {
                        aHolder.mTitleTextView
                                .setText(mContext.getString(R.string.sort_size_hundred_m));
                    } else if (104857600L < getItem(position)
                            .getSize()
                            & getItem(position).getSize() <= 1073741824L) {
                        aHolder.mTitleTextView
                                .setText(mContext.getString(R.string.sort_size_thounder_m));
                    } else {
                        aHolder.mTitleTextView
                                .setText(mContext.getString(R.string.sort_size_big_g));
                    }
                } else {
                    // A header starts where the size band differs from the previous row's.
                    if (FileGridListAdapter.getSizeBand(getItem(position).getSize())
                            != FileGridListAdapter.getSizeBand(getItem(position - 1).getSize())) {
                        aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                        long fileSize = aVideoItem.getSize();
                        if (fileSize <= 10485760L) {
                            aHolder.mTitleTextView
                                    .setText(mContext.getString(R.string.sort_size_ten_m));
                        } else if (10485760L < fileSize
                                && fileSize <= 104857600L) {
                            aHolder.mTitleTextView
                                    .setText(mContext.getString(R.string.sort_size_hundred_m));
                        } else if (104857600L < fileSize
                                && fileSize <= 1073741824L) {
                            aHolder.mTitleTextView
                                    .setText(mContext.getString(R.string.sort_size_thounder_m));
                        } else {
                            aHolder.mTitleTextView
                                    .setText(mContext.getString(R.string.sort_size_big_g));
                        }
                    } else {
                        aHolder.mTitleTextView.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                // A header appears whenever the folder name differs from the row above. Rows of
                // one folder that are not adjacent get separate headers, so each folder's rows
                // should sit together.
                if (position == 0) {
                    aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                    aHolder.mTitleTextView.setText(aVideoItem.getVideoFolder());
                } else {
                    if (!getItem(position).getVideoFolder().equals(
                            getItem(position - 1).getVideoFolder())) {
                        aHolder.mTitleTextView.setVisibility(View.VISIBLE);
                        aHolder.mTitleTextView.setText(aVideoItem.getVideoFolder());
                    } else {
                        aHolder.mTitleTextView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * contains scans the whole queue, so a path is queued at most once however often its row is
     * bound.
     */
    private void enqueScanTask(String path) {
        if (!mScanTaskQueue.contains(path)) {
            mScanTaskQueue.add(path);
        }
    }

    public void addItem(VideoItem videoItem) {
        add(videoItem);
        this.notifyDataSetChanged();
    }

    /**
     * Turning notify-on-change off during the loop redraws the list once for the whole batch
     * instead of once per item. A null list is ignored.
     */
    public void addItems(List<VideoItem> data) {
        if (data != null) {
            setNotifyOnChange(false);
            for (VideoItem item : data) {
                add(item);
            }
            setNotifyOnChange(true);
            notifyDataSetChanged();
        }
    }

    public void showDeleteVideoDialog(final Context context, final VideoItem videoItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.notice);
        // The message wording follows the same mode flag that decides below whether the file
        // itself is deleted.
        if (isShowCategory) {
            builder.setMessage(String.format(mContext.getString(R.string.msg_delete_video),
                    videoItem.getTitle()));
        } else {
            builder.setMessage(String.format(mContext.getString(R.string.msg_delete_video_from_playlist),
                    videoItem.getTitle()));
        }
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoDatabaseManger videoDatabaseManger = VideoDatabaseManger.getInstance(context);
                if (isShowCategory) {
                    // In library mode, the video is removed from any playlist and its file deleted
                    // from disk only when the database reports a deleted row. In both modes the
                    // row leaves the adapter and com.action.refresh.list is broadcast, even if the
                    // database deleted nothing.
                    if (videoDatabaseManger.deleteVideoItem(videoItem.getPath()) > 0) {
                        File videoFile = new File(videoItem.getPath());
                        if (videoDatabaseManger.isVideoExistInPlaylist(mContext.getContentResolver(), videoItem.getPath())) {
                            videoDatabaseManger.deleteVideoFormPlayList(videoItem);
                        }
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }
                    }
                } else {
                    // In playlist mode only the playlist entry goes; the file and its library row
                    // stay.
                    videoDatabaseManger.deleteVideoFormPlayList(videoItem);
                }
                removeVideo(videoItem);
                mContext.sendBroadcast(new Intent().setAction("com.action.refresh.list"));
                notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so the dialog closes only through confirm or cancel.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * ArrayAdapter.remove drops the first item equal to aVideoItem; the explicit notify then
     * redraws the list.
     */
    public void removeVideo(VideoItem aVideoItem) {
        remove(aVideoItem);
        this.notifyDataSetChanged();
    }

    /**
     * Returns -2 when no row has matched the last watched video or been tapped.
     */
    public int getContinueItem() {
        return continuePlayItem;
    }
    
    /**
     * Does not redraw by itself. New headers appear only as rows are next bound, so callers need
     * to reorder the list to match and refresh it.
     */
    public void setSortModel(int sortmodel){
        sortModel = sortmodel;
    }
}
