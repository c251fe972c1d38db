/*
 * Wraps the app's preferences file and one system setting behind typed getters and setters. Every
 * instance opens the same file, named after the package with a _preferences suffix, so instances
 * created in different activities share state. Each preferences setter writes with a synchronous
 * commit, and most return whether it succeeded. Getters fall back to defaults when a key is
 * missing, mostly the DEFAULT_ constants. The screen-off timeout is the exception: it lives in the
 * system settings, kept there in milliseconds and handed out here in seconds, with -1 for never.
 */
package com.obralix.player.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.obralix.player.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingManager {
    /**
     * A regex matching the two-character separator *? that joins several root folders into one
     * stored string; both characters are escaped because they are regex operators.
     */
    public final static  String DEFAUT_SPIT_SIGN = "\\*\\?";
    public final static String KEY_LOCK_SCREEN_INTERVAL = "LockScreenInterval";
    public final static String KEY_CONTROL_PANEL_SHOW_TIME = "ControlPanelShowTime";
    public final static String KEY_SEEK_INTERVAL = "SeekInterval";
    public final static String KEY_ROOT_FOLDER = "RootFolder";
    public final static String KEY_SHOW_FILE_EXTENSION = "ShowFileExtension";
    public final static String KEY_SHOW_HIDDEN_FILES = "ShowHiddenFiles";
    public final static String KEY_SHOW_SUBTITLE = "ShowSubTitle";
    public final static String KEY_IS_LISTVIEW_MODEL = "isListviewModel";
    public final static String KEY_IS_FIRST_TIME_RUN_APP = "isfirsttimerunapp";

    public final static int DEFAULT_VALUE_LOCK_SCREEN = 10;
    public final static int DEFAULT_VALUE_CONTROL_PANEL_SHOW_TIME = 5;
    public final static int DEFAULT_SEEK_INTERVAL = 10;//s
    /**
     * Both caps are in seconds and become the slider maxima in ShowTimeSetting and
     * SeekIntervalSetting.
     */
    public final static int MAX_SHOW_TIME = 300;//5minute
    public final static int MAX_SEEK_INTERVAL = 300;//5minute

    /**
     * Resolved once, when the class loads; getRootFolder compares the stored string against it by
     * equality to choose the single-folder case.
     */
    public final static String DEFAULT_VALUE_ROOT_FOLDER = StorageUtil.getExternalStorageDirectory().getAbsolutePath();
    public final static boolean DEFAULT_VALUE_SHOW_FILE_EXTENSION = true;
    public final static boolean DEFAULT_VALUE_SHOW_HIDDEN_FILES = true;
    public final static boolean DEFAULT_VALUE_SHOW_SUBTITLE = true;


    private final SharedPreferences mSetting;
    private final Context mContext;
    private final String HAS_POPUP_SPLASH = "hasPopupSplash";

    public SettingManager(Context context) {
        this.mContext = context;
        final String packageName = context.getPackageName();
        // This matches the name PreferenceManager uses for an app's default preferences, so
        // preference screens keyed with the KEY_ constants write into this same file.
        final String  configFile = packageName + "_preferences";
        mSetting = context.getSharedPreferences(configFile,
                Context.MODE_APPEND);

    }
    /**
     * Copies the current system timeout, in seconds, into the app preferences; getAppSavedLockTime
     * reads it back and returns -1 when nothing was ever copied, which is also what a missing
     * system entry is stored as.
     */
    public void saveAppScreenLockTime(){
        mSetting.edit().putInt(KEY_LOCK_SCREEN_INTERVAL, getScreenLockInterval()).commit();
    }
    public int getAppSavedLockTime() {
        return mSetting.getInt(KEY_LOCK_SCREEN_INTERVAL, -1);
    }
    public int getScreenLockInterval() {
        int timeoutMillis = -1;
        try {
            // If the system has no such entry the exception is printed and timeoutMillis stays -1,
            // so callers see never. Example: 30000 ms gives 30, and 1500 ms truncates to 1.
            timeoutMillis =  Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The system keeps milliseconds, the app seconds; -1 (never) stays -1.
        return timeoutMillis == -1 ? -1 : timeoutMillis / 1000;
    }

    /**
     * Example: 45 is written as 45000 ms, while -1 is passed through unchanged rather than
     * becoming -1000.
     */
    public boolean setScreenLockInterval(int interval) {
        // Writing system settings needs the app to hold write-settings permission; the boolean
        // reports whether the write went through. Seconds go in as milliseconds, -1 (never) as -1.
        return Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, interval == -1 ? -1 : interval * 1000);
    }
    public boolean getIsFirstTimeRunAPP(){
        return mSetting.getBoolean(KEY_IS_FIRST_TIME_RUN_APP, true);
    }
    public void setIsFirstTimeRunAPP(boolean isFirstTimeRunApp){
        mSetting.edit().putBoolean(KEY_IS_FIRST_TIME_RUN_APP, isFirstTimeRunApp).commit();
    }
    public  int getControlPanelShowTime() {
        return mSetting.getInt(KEY_CONTROL_PANEL_SHOW_TIME, DEFAULT_VALUE_CONTROL_PANEL_SHOW_TIME);
    }

    public  boolean setControlPanelShowTime(int time) {
        return mSetting.edit().putInt(KEY_CONTROL_PANEL_SHOW_TIME, time).commit();
    }
    public  int getSeekInterval() {
        return mSetting.getInt(KEY_SEEK_INTERVAL, DEFAULT_SEEK_INTERVAL);
    }

    public  boolean setSeekInterval(int time) {
        return mSetting.edit().putInt(KEY_SEEK_INTERVAL, time).commit();
    }

    /**
     * The default path becomes a one-element list; any other stored string is split on the *?
     * separator, e.g. "/a*?/b" gives /a and /b. A trailing separator adds no extra entry, because
     * split drops trailing empty strings.
     */
    public List<File> getRootFolder() {
        List<File> folderList = new ArrayList<File>();
        String foleder = mSetting.getString(KEY_ROOT_FOLDER,
                DEFAULT_VALUE_ROOT_FOLDER);
        if (foleder.equals(DEFAULT_VALUE_ROOT_FOLDER)) {
            folderList.add(new File(DEFAULT_VALUE_ROOT_FOLDER));
        } else {
            String[] files = foleder.split(DEFAUT_SPIT_SIGN);
            for (int i = 0; i < files.length; i++) {
                folderList.add(new File(files[i]));
            }
        }
        return folderList;
    }
    public String getRootFolderByString(){
        return   mSetting.getString(KEY_ROOT_FOLDER, DEFAULT_VALUE_ROOT_FOLDER);
    }

    /**
     * The path is stored as given, so a caller saving several folders must join them with *?
     * itself for getRootFolder to split them back apart.
     */
    public boolean setRootFolder(String path) {
        return mSetting.edit().putString(KEY_ROOT_FOLDER, path).commit();
    }

    public boolean isShowFileExtension() {
        return mSetting.getBoolean(KEY_SHOW_FILE_EXTENSION, DEFAULT_VALUE_SHOW_FILE_EXTENSION);
    }

    public boolean setShowFileExtension(boolean show) {
        return mSetting.edit().putBoolean(KEY_SHOW_FILE_EXTENSION, show).commit();
    }

    public boolean isShowHiddenFiles() {
        return mSetting.getBoolean(KEY_SHOW_HIDDEN_FILES, DEFAULT_VALUE_SHOW_HIDDEN_FILES);
    }
    public boolean setShowHiddenFiles(boolean show) {
        return mSetting.edit().putBoolean(KEY_SHOW_HIDDEN_FILES, show).commit();
    }
    public boolean isShowSubtitle() {
        return mSetting.getBoolean(KEY_SHOW_SUBTITLE, DEFAULT_VALUE_SHOW_SUBTITLE);
    }
    public boolean setShowSubtitle(boolean enable) {
        return mSetting.edit().putBoolean(KEY_SHOW_SUBTITLE, enable).commit();
    }

    public boolean isListViewModel(){
        return mSetting.getBoolean(KEY_IS_LISTVIEW_MODEL, false);
    }
    public void setIsListViewModel(boolean isListViewModel){
        mSetting.edit().putBoolean(KEY_IS_LISTVIEW_MODEL, isListViewModel).commit();
    }
    public boolean hasPopupSplash(){
        return  mSetting.getBoolean(HAS_POPUP_SPLASH, false);
    }
    public boolean commitHasPopupSplash(boolean isPopupSplash){
        return mSetting.edit().putBoolean(HAS_POPUP_SPLASH, isPopupSplash).commit();
    }
}
