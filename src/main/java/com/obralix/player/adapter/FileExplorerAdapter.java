/*
 * Lists one directory at a time as a sorted list of subfolders and playable videos, and lets the
 * user tick folders to save as the scan root. setDirectory fills mFileList through accept, which
 * drops hidden or unreadable entries and keeps a file only if VideoScanner supports its extension
 * and VideoCore reports at least one video stream in it. Item clicks, the back key and back() move
 * between directories by calling setDirectory again. Ticked folder paths stay in mCheckedFolders
 * until confirm saves them and broadcasts a rescan, or until back() at "/" closes the activity.
 */
package com.obralix.player.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obralix.player.activities.PlayerActivity;
import com.obralix.player.activities.SettingManager;
import com.obralix.player.core.VideoCore;
import com.obralix.player.scanner.VideoScanner;
import com.obralix.player.utils.Log;
import com.obralix.player.utils.StorageUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import video.player.video.movie.mongo.R;

public class FileExplorerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnKeyListener,
        FilenameFilter {

    private final Activity mContext;
    /**
     * Paths of ticked folders in the order they were ticked, which is also the order confirm
     * writes them.
     */
    private List<String> mCheckedFolders = new ArrayList<String>();
    private final Vector<File> mFileList;
    /**
     * Updated only when a listing succeeds, so it names the last directory that could be read.
     */
    private String mCurrentPath;
    /**
     * Set only after construction, so the listing the constructor runs never reports start or
     * finish.
     */
    private OnLoadingDirectory mLoadingListener;
    /**
     * Directory last passed to setDirectory; back navigation lists its parent.
     */
    private File mFile;

    public interface OnLoadingDirectory {

        void onStartLoading();

        void onFinishLoading();

    }

    public void setLoadingListener(OnLoadingDirectory aLoadingDirectory) {
        mLoadingListener = aLoadingDirectory;
    }

    
    /**
     * The starting directory is listed immediately, so the adapter has rows before it is attached
     * to a view.
     */
    public FileExplorerAdapter(Activity context, String path) {
        mContext = context;
        mFileList = new Vector<File>();
        setDirectory(path);
    }

    /**
     * Falls back to the filesystem root "/" when external storage is not mounted, which is also
     * the level where back navigation stops.
     */
    public static String getExternalStoragePath() {
        boolean sdCardExist = StorageUtil.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return StorageUtil.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return "/";
        }
    }

    /**
     * Replaces the list with the filtered children of path. If listFiles returns null because path
     * is not a readable directory, the list stays empty and mCurrentPath keeps the previous
     * directory. The work runs synchronously, and through accept it opens every candidate video,
     * so its cost grows with the number of media files in the folder.
     */
    private void setDirectory(String path) {
        if (mLoadingListener != null) {
            Log.e("FileExplorer", "mDirectory.onStartLoading()");
            mLoadingListener.onStartLoading();
        }
        mFile = new File(path);
        if (mFile != null) {
            final File[] files = mFile.listFiles(this);
            mFileList.clear();
            if (files != null) {
                for (final File f : files) {
                    mFileList.add(f);
                    this.notifyDataSetChanged();
                }
                mCurrentPath = mFile.getAbsolutePath();
                // Sorting after the adds puts folders first and then orders by name, as
                // SortByTitle defines.
                Collections.sort(mFileList, new SortByTitle());
            }
            if (mLoadingListener != null) {
                mLoadingListener.onFinishLoading();
            }

        }
    }

    /**
     * 获取当前路径
     */
    public String getCurrentPath() {
        return mCurrentPath;
    }

    public int getCount() {
        return mFileList.size();
    }

    public Object getItem(final int position) {
        return mFileList.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    /**
     * Cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView aTextView;
        public ImageView aImageView;
        public CheckBox aCheckBox;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder aViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.fileexploreritem, null, false);
            aViewHolder = new ViewHolder();

            aViewHolder.aTextView = (TextView) convertView
                    .findViewById(R.id.filename);
            aViewHolder.aImageView = (ImageView) convertView
                    .findViewById(R.id.image);
            aViewHolder.aCheckBox = (CheckBox) convertView
                    .findViewById(R.id.checkBox);
            convertView.setTag(aViewHolder);
        }else{
            aViewHolder =(ViewHolder) convertView.getTag();
        }
        
        final File file = mFileList.get(position);
        if (file.isDirectory()) {
            aViewHolder.aImageView.setBackgroundResource(R.drawable.ic_folder);
            aViewHolder.aCheckBox.setVisibility(View.VISIBLE);
            // Views are recycled, so the checked state is rebuilt from mCheckedFolders on every bind and
            // is never left from an earlier row.
            if(mCheckedFolders.contains(file.getPath())){
                aViewHolder.aCheckBox.setChecked(true);
            }else{
                aViewHolder.aCheckBox.setChecked(false);
            }
            final ViewHolder holder = aViewHolder;
            // The listener is replaced on every bind so it captures this row's file and not the
            // file the recycled view showed before.
            aViewHolder.aCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already toggled the box, so this mirrors its new state into
                    // mCheckedFolders as an add or a remove.
                    if(!holder.aCheckBox.isChecked()){
                        holder.aCheckBox.setChecked(false);
                        mCheckedFolders.remove(file.getPath());
                    }else{
                        holder.aCheckBox.setChecked(true);
                        mCheckedFolders.add(file.getPath());
                    }
                }
            });
        } else {
            aViewHolder.aImageView.setBackgroundResource(R.drawable.ic_cover);
            // INVISIBLE keeps the box's space, so file rows line up with folder rows.
            aViewHolder.aCheckBox.setVisibility(View.INVISIBLE);
        }
        aViewHolder.aTextView.setText(file.getName());
        convertView.requestFocus(); 
        return convertView;
    }

    /**
     * Places non-files (folders) before files, then compares names with String.compareTo, which is
     * case-sensitive: "Zoo" sorts before "apple" because uppercase letters have lower char values.
     */
    private class SortByTitle implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            File file1 = (File) object1;
            File file2 = (File) object2;
            if (file1.isFile() && !file2.isFile()) {
                return 1;
            } else if (!file1.isFile() && file2.isFile()) {
                return -1;
            }
            return file1.getName().compareTo(file2.getName());
        }
    }
    
    /**
     * Adds every listed folder to the selection; only folders show a checkbox.
     */
    public void selectAll() {
        mCheckedFolders.clear();
        for(int i=0;i<mFileList.size();i++){
            File aFile = mFileList.get(i);
            if (aFile.isDirectory()) {
                mCheckedFolders.add(aFile.getPath());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the selection and redraws, so every visible box shows unchecked.
     */
    public void cancelAll() {
        mCheckedFolders.clear();
        notifyDataSetChanged();
    }


    /**
     * Lists the parent of the current directory. At "/" it drops the selection and closes the
     * activity instead.
     */
    public void back(){
        if (!mCurrentPath.equals("/")) {
            setDirectory(mFile.getParentFile().getAbsolutePath());
        } else {
            mCheckedFolders.clear();
            mCheckedFolders = null;
            mContext.finish();
        }
    }
    
    /**
     * Joins the ticked paths, each followed by "*?", so /a and /b become "/a*?/b*?". It stores
     * that as the root folder, broadcasts com.action.rescan.file and closes. With nothing ticked
     * it only shows a warning and stays open.
     */
    public void confirm() {
        if(mCheckedFolders.size()!=0){
            StringBuilder aBuilder = new StringBuilder();
            for(int i=0;i<mCheckedFolders.size();i++){
                aBuilder.append(mCheckedFolders.get(i)).append("*?");
            }
            String scanFolder = aBuilder.toString();
            SettingManager settingManager = new SettingManager(mContext);
            settingManager.setRootFolder(scanFolder);
            mContext.sendBroadcast(new Intent().setAction("com.action.rescan.file"));
            mContext.finish();
        }else{
            Toast.makeText(mContext, mContext.getString(R.string.warning_choose_folder), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks only the extension; whether the file really holds video is decided later in accept.
     */
    private boolean isFileCanUsed(File aFile) {
        if (aFile == null) {
            return false;
        }
        String fileExtension = VideoScanner.getFileExtension(aFile);
        return VideoScanner.isMimeTypeSupported(fileExtension);
    }

    /**
     * Filter for both listFiles in setDirectory and list in onItemClick. A folder passes whenever
     * it is visible and readable. Any other file needs a supported extension and a positive video
     * stream count when opened with VideoCore, so each candidate file is opened once per listing.
     */
    @Override
    public boolean accept(File dir, String filename) {
        File file = new File(dir.getAbsolutePath() + "/" + filename);
        if (file.isHidden()) {
            return false;
        }
        if (!file.canRead()) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        if (isFileCanUsed(file)) {
            VideoCore videoCore = new VideoCore();
            videoCore.open(file.getAbsolutePath(), true, true, false);
            int videoStreamCount = videoCore.getVideoStreamCount();
            // Closed before the count is tested, so the VideoCore is released whether the file is
            // kept or not.
            videoCore.close();
            if (videoStreamCount > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consumes the back key while there is a parent to go to. At "/" it returns false so the key
     * falls through to the activity's default handling.
     */
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mCurrentPath.equals("/")) {
                setDirectory(mFile.getParentFile().getAbsolutePath());
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }

    /**
     * A file starts PlayerActivity with an ACTION_VIEW file Uri and closes the explorer. A folder
     * opens only if filtering its children leaves at least one entry, so empty folders and folders
     * with only unsupported files stay shut. That check runs accept, and so VideoCore, on the
     * children before setDirectory filters them again.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final File file = mFileList.get(position);
        if (file.isFile()) {
            final Intent intent = new Intent(mContext, PlayerActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.fromFile(file));
            mContext.startActivity(intent);
            mContext.finish();
        } else {
            if (file.isDirectory()) {
                if (file.list(this).length > 0) {
                    setDirectory(file.getAbsolutePath());
                }
            }
        }
    }


}
