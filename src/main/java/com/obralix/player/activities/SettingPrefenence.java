/*
 * Builds the settings screen in code: an about entry, a subtitle checkbox and three entries that
 * each open one of the slider activities. The checkbox writes straight into the shared preferences
 * under SettingManager's key, while the slider entries only launch their activities, which save on
 * their own. onResume then refreshes the three summaries from SettingManager. A back press can set
 * a result code, and destruction marks the app as no longer on its first run.
 */
package com.obralix.player.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

import com.obralix.player.utils.TimeFormater;

import video.player.video.movie.mongo.R;

public class SettingPrefenence extends PreferenceActivity{
    /**
     * Kept as fields so onResume can refresh their summaries after a launched setting activity
     * returns.
     */
    private PreferenceScreen showTimeSetting;
    private PreferenceScreen seekIntervalSetting;
    private PreferenceScreen screenLockSetting;
    /**
     * Read only in onKeyDown; while it is false, pressing back sets no result code.
     */
    boolean isRootFolderChange = false;
    private SettingManager mSettingManager;

    @SuppressWarnings("unused")
    private final String TAG = SettingPrefenence.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingManager = new SettingManager(this);
        setPreferenceScreen(createPreferenceHierarchy());
    }

    private PreferenceScreen createPreferenceHierarchy() {
        // Categories appear in the order they are added: about, subtitle, then play control.
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        createAboutSettings(root);
        createSubtitleSettings(root);
        createPlayControlSettings(root);
        return root;
    }
    private Preference createPlayControlSettings(PreferenceScreen rootPreferenceScreen) {
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(R.string.play_control);
        rootPreferenceScreen.addPreference(category);

        // Each entry carries only an intent, so tapping it starts that activity; the value is
        // saved there, not by this screen.
        showTimeSetting = getPreferenceManager().createPreferenceScreen(this);
        showTimeSetting.setIntent(new Intent(this,  ShowTimeSetting.class));
        showTimeSetting.setTitle(R.string.control_panel_show_time);
        category.addPreference(showTimeSetting);

        seekIntervalSetting = getPreferenceManager().createPreferenceScreen(this);
        seekIntervalSetting.setIntent(new Intent(this, SeekIntervalSetting.class));
        seekIntervalSetting.setTitle(R.string.seek_interval);
        category.addPreference(seekIntervalSetting);

        screenLockSetting = getPreferenceManager().createPreferenceScreen(this);
        screenLockSetting.setIntent(new Intent(this, ScreenLockSetting.class));
        screenLockSetting.setTitle(R.string.screen_lock_interval);
        category.addPreference(screenLockSetting);

        return category;
    }
    private Preference createAboutSettings(PreferenceScreen rootPreferenceScreen) {
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(R.string.about_video);
        rootPreferenceScreen.addPreference(category);

        PreferenceScreen aboutPref = getPreferenceManager().createPreferenceScreen(this);
        aboutPref.setIntent(new Intent(this, AboutDialogActivity.class));
        aboutPref.setTitle(R.string.more_about);
        category.addPreference(aboutPref);

        return category;
    }

    private Preference createSubtitleSettings(PreferenceScreen rootPreferenceScreen) {
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(R.string.subtitle);
        rootPreferenceScreen.addPreference(category);

        CheckBoxPreference subtitlePref = new CheckBoxPreference(this);
        // With this key the checkbox stores into the file SettingManager opens, so a toggle here
        // is what isShowSubtitle returns; setDefaultValue matters only while the key is unset.
        subtitlePref.setKey(SettingManager.KEY_SHOW_SUBTITLE);
        subtitlePref.setDefaultValue(true);
        subtitlePref.setTitle(R.string.disable_or_enable_subtitle);
        // The box is set from the stored value, which defaults to true like
        // DEFAULT_VALUE_SHOW_SUBTITLE, so the two defaults agree.
        subtitlePref.setChecked(this.mSettingManager.isShowSubtitle());
        category.addPreference(subtitlePref);

        return category;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summaries are set each time the screen comes back, so they show what a setting
        // screen has just saved.
        showTimeSetting.setSummary(TimeFormater.formatIntervalSecond(mSettingManager.getControlPanelShowTime()));
        seekIntervalSetting.setSummary(TimeFormater.formatIntervalSecond(mSettingManager.getSeekInterval()));
        // -1 is the never marker from getScreenLockInterval, so it gets the never text instead of
        // a formatted time.
        int screenLockInterval = mSettingManager.getScreenLockInterval();
        screenLockSetting.setSummary(screenLockInterval == -1 ? getString(R.string.never)
                : TimeFormater.formatIntervalSecond(screenLockInterval));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 1110 is set as the result only when the root folder flag is true; the super call still
        // does the normal back handling that finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK ) && isRootFolderChange) {
            this.setResult(1110);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen clears the first-run flag, so getIsFirstTimeRunAPP returns false
        // afterwards.
        if (mSettingManager != null) {
            mSettingManager.setIsFirstTimeRunAPP(false);
        }
    }
}
