/*
 * Drives the settings screen opened from the main screen's menu item 1 and the value screens its
 * entries open. The tests check that each screen stores its value through SettingManager or the
 * system settings, that cancel leaves stored values alone, and that summaries show what is stored.
 * click() finds a preference by its category title and index and clicks it the way a row tap does,
 * and each opened screen is then built from the recorded intent. Pausing and resuming the settings
 * screen makes it read stored values into its summaries again.
 */
package com.obralix.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obralix.player.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import video.player.video.movie.mongo.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<SettingPrefenence> controller;
    private SettingPrefenence settings;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        FileListActivity main = TestHost.launch();
        main.onOptionsItemSelected(new RoboMenuItem(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(SettingPrefenence.class, intent).setup();
        settings = controller.get();
    }

    private Preference click(int category) {
        return click(category, 0);
    }

    /** Clicks the index'th entry of the category with the given title, as a tap on its row does. */
    @SuppressWarnings("deprecation")
    private Preference click(int category, int index) {
        // Every top-level preference is cast to PreferenceCategory, so the screen is expected to
        // hold only categories at that level.
        for (int i = 0; i < settings.getPreferenceScreen().getPreferenceCount(); i++) {
            PreferenceCategory group = (PreferenceCategory) settings.getPreferenceScreen().getPreference(i);
            if (group.getTitle().equals(settings.getString(category))) {
                Preference preference = group.getPreference(index);
                preference.performClick(settings.getPreferenceScreen());
                return preference;
            }
        }
        throw new AssertionError("no category " + settings.getString(category));
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void subtitleSwitchPersistsWhereThePlayerReadsIt() {
        // The subtitle switch starts on, and one click stores off where SettingManager reads it.
        assertTrue(new SettingManager(settings).isShowSubtitle());
        click(R.string.subtitle);
        assertEquals(false, new SettingManager(settings).isShowSubtitle());
    }

    @Test
    public void showTimeEntryOpensItsScreenWhereConfirmStoresAndCancelLeaves() {
        Preference entry = click(R.string.play_control);
        // The summary shows the stored default of 5 s. The show-time screen names that value in
        // its label and updates the label as the bar moves.
        assertEquals("5 s", entry.getSummary());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ShowTimeSetting screen = Robolectric.buildActivity(ShowTimeSetting.class, intent).setup().get();
        assertEquals("Hide the control panel after 5 s", text(screen, R.id.interval_value));
        ((SeekBar) screen.findViewById(R.id.interval_choser)).setProgress(30);
        assertEquals("Hide the control panel after 30 s", text(screen, R.id.interval_value));
        // Cancel must leave the stored 5 s, while a new screen confirmed at 30 stores 30 and
        // finishes.
        screen.findViewById(R.id.cancel).performClick();
        assertEquals(5, new SettingManager(settings).getControlPanelShowTime());

        screen = Robolectric.buildActivity(ShowTimeSetting.class, intent).setup().get();
        ((SeekBar) screen.findViewById(R.id.interval_choser)).setProgress(30);
        screen.findViewById(R.id.confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(30, new SettingManager(settings).getControlPanelShowTime());
        controller.pause().resume();
        assertEquals("30 s", entry.getSummary());
    }

    @Test
    public void openingAndConfirmingKeepsTheStoredShowTimeAndSeekInterval() {
        // Each screen is built without an intent and confirmed untouched, and must write back the
        // value it loaded: 5 s and 10 s.
        Robolectric.buildActivity(ShowTimeSetting.class).setup().get().findViewById(R.id.confirm).performClick();
        assertEquals(5, new SettingManager(settings).getControlPanelShowTime());
        Robolectric.buildActivity(SeekIntervalSetting.class).setup().get().findViewById(R.id.confirm).performClick();
        assertEquals(10, new SettingManager(settings).getSeekInterval());
    }

    @Test
    public void seekIntervalAndScreenLockEntriesOpenTheirScreensWithTheStoredValues() {
        // The screen-lock summary reads the system timeout in milliseconds, so 60000 ms shows as 1
        // min, and the lock screen's bar holds the same value in seconds, 60.
        Settings.System.putInt(settings.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        controller.pause().resume();
        assertEquals("10 s", click(R.string.play_control, 1).getSummary());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        SeekIntervalSetting seek = Robolectric.buildActivity(SeekIntervalSetting.class, intent).setup().get();
        assertEquals("Seek interval: 10 s", text(seek, R.id.interval_value));

        assertEquals("1 min", click(R.string.play_control, 2).getSummary());
        intent = shadowOf(settings).getNextStartedActivity();
        ScreenLockSetting lock = Robolectric.buildActivity(ScreenLockSetting.class, intent).setup().get();
        assertEquals("1 min", text(lock, R.id.interval_value));
        assertEquals(60, ((SeekBar) lock.findViewById(R.id.interval_choser)).getProgress());
    }

    @Test
    public void moreAboutOpensTheAboutDialogThatOkCloses() {
        click(R.string.about_video);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutDialogActivity about = Robolectric.buildActivity(AboutDialogActivity.class, intent).setup().get();
        about.findViewById(R.id.ok).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void seekIntervalConfirmStoresAndBroadcastsCancelLeaves() {
        SeekIntervalSetting screen = Robolectric.buildActivity(SeekIntervalSetting.class).setup().get();
        assertEquals("Seek interval: 10 s", text(screen, R.id.interval_value));
        ((SeekBar) screen.findViewById(R.id.interval_choser)).setProgress(150);
        // 150 s reads as 2 min 30 s.
        assertEquals("Seek interval: 2 min 30 s", text(screen, R.id.interval_value));
        screen.findViewById(R.id.cancel).performClick();
        assertEquals(10, new SettingManager(settings).getSeekInterval());

        screen = Robolectric.buildActivity(SeekIntervalSetting.class).setup().get();
        ((SeekBar) screen.findViewById(R.id.interval_choser)).setProgress(150);
        // Confirm stores 150, and the last broadcast sent announces the change under the
        // seek-interval action.
        screen.findViewById(R.id.confirm).performClick();
        assertEquals(150, new SettingManager(settings).getSeekInterval());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("intent.core.seekinterval.change", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void screenLockConfirmWritesTheSystemTimeoutOrNeverAndCancelLeaves() throws Exception {
        ScreenLockSetting screen = Robolectric.buildActivity(ScreenLockSetting.class).setup().get();
        CheckBox switcher = screen.findViewById(R.id.screen_lock_switcher);
        // With the switch off, the label reads Never and the interval row is hidden; switching on
        // reveals the row.
        assertEquals(false, switcher.isChecked());
        assertEquals("Never", text(screen, R.id.interval_value));
        assertEquals(View.GONE, screen.findViewById(R.id.screen_lock_interval).getVisibility());
        switcher.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.screen_lock_interval).getVisibility());
        ((SeekBar) screen.findViewById(R.id.interval_choser)).setProgress(600);
        assertEquals("10 min", text(screen, R.id.interval_value));
        // Cancel leaves the stored interval at -1.
        screen.findViewById(R.id.cancel).performClick();
        assertEquals(-1, new SettingManager(settings).getScreenLockInterval());

        screen = Robolectric.buildActivity(ScreenLockSetting.class).setup().get();
        screen.findViewById(R.id.screen_lock_switcher).performClick();
        ((SeekBar) screen.findViewById(R.id.interval_choser)).setProgress(600);
        screen.findViewById(R.id.confirm).performClick();
        // Confirming 600 s writes 600 * 1000 = 600000 ms to the system screen-off timeout and
        // broadcasts the change.
        assertEquals(600000, Settings.System.getInt(settings.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("intent.core.screen.lock.interval.change", sent.get(sent.size() - 1).getAction());

        screen = Robolectric.buildActivity(ScreenLockSetting.class).setup().get();
        // One switch click on a fresh screen followed by confirm must bring the stored interval
        // back to -1.
        screen.findViewById(R.id.screen_lock_switcher).performClick();
        screen.findViewById(R.id.confirm).performClick();
        assertEquals(-1, new SettingManager(settings).getScreenLockInterval());
    }
}
