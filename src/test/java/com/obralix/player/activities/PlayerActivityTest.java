/*
 * Exercises the video player screen end to end. setUp writes three clips of 30, 90 and 120
 * seconds, switches the main screen to list mode and launches it. Most tests then open the player
 * with tap(), which clicks a main-screen row and builds PlayerActivity from the intent that click
 * started. Playback time advances only as the tests move the main looper clock with idle(), so
 * positions such as 00:00:03 follow directly from the seconds idled. Leaving through pause, stop
 * and destroy stores the play point, play date, playlist entry and last-watched path, which the
 * asserts then read back.
 */
package com.obralix.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obralix.player.TestHost;
import com.obralix.player.bean.VideoItem;
import com.obralix.player.database.VideoDatabaseManger;
import com.obralix.player.utils.LastWatchedVideoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import video.player.video.movie.mongo.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private FileListActivity main;
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity player;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        TestHost.writeMp4(new File(TestHost.SD_CARD, "Movies/a.mp4"), 30, 320, 240, 10);
        TestHost.writeMp4(new File(TestHost.SD_CARD, "Movies/b.mp4"), 90, 640, 480, 10);
        TestHost.writeMp4(new File(TestHost.SD_CARD, "Movies/c.mp4"), 120, 1280, 720, 10);
        // List mode gives one main-screen row per file, which tap() needs in order to find a row
        // by its single file name.
        new SettingManager(RuntimeEnvironment.getApplication()).setIsListViewModel(true);
        main = TestHost.launch();
    }

    /** Taps the main screen's row of the named file and starts the player it asks for. */
    private void tap(String name) {
        ListView list = main.findViewById(R.id.filelist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.filename)).getText().toString().equals(name)) {
                row.performClick();
            }
        }
        // Robolectric only records the intent a click asks for, so the player is built from that
        // recorded intent by hand.
        start(shadowOf(main).getNextStartedActivity());
    }

    private void start(Intent intent) {
        // Toasts from an earlier player are cleared so that toast checks see only this screen's
        // toasts.
        ShadowToast.reset();
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        player = controller.get();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // Tests compare icons by the drawable resource a background was created from, which lets
        // them assert which icon is showing by its resource id.
        return shadowOf(player.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void tappedRowPlaysWithClockTimesAndAPanelThatHidesAndComesBack() {
        tap("b.mp4");
        assertEquals("b.mp4", text(R.id.video_name));
        assertEquals(R.drawable.btn_pause, background(R.id.btn_play_pause));
        // After 3 idled seconds the bar stands at 3/90 of its range: 3 * 1000 / 90 = 33.3, shown
        // as 33. The same range of 1000 maps progress 500 to 45 s in the seek test.
        idle(3);
        assertEquals("00:00:03", text(R.id.current_time));
        assertEquals("00:01:30", text(R.id.total_time));
        assertTrue(text(R.id.last_modify).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(33, ((SeekBar) player.findViewById(R.id.PlaybackProgressBar)).getProgress());
        // Six seconds in all without a touch outlasts the default 5 s panel show time, so the
        // panel is hidden. A touch on the frame's first child, the video surface, brings it back.
        idle(3);
        assertEquals(View.GONE, player.findViewById(R.id.play_button_layout).getVisibility());
        View surface = ((FrameLayout) player.findViewById(R.id.frame)).getChildAt(0);
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_button_layout).getVisibility());
    }

    private VideoItem stored(String name) {
        return VideoDatabaseManger.getInstance(main).queryVideoItem(path(name));
    }

    private static String path(String name) {
        return new File(TestHost.SD_CARD, "Movies/" + name).getAbsolutePath();
    }

    @Test
    public void savedPointResumesAndLeavingStoresPointPlaylistAndLastWatchedForTheMainScreen() {
        // Storing 60 s as c.mp4's last point makes the player resume there, so two idled seconds
        // read 00:01:02 and leaving stores 62.
        VideoItem item = stored("c.mp4");
        item.setTimeLastPlay(60);
        VideoDatabaseManger.getInstance(main).updateVideoItem(item);

        tap("c.mp4");
        idle(2);
        assertEquals("00:01:02", text(R.id.current_time));
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        assertEquals(62, stored("c.mp4").getTimeLastPlay(), 0.1);
        assertTrue(stored("c.mp4").getDateLastPlay() > 0);
        assertEquals(path("c.mp4"), VideoDatabaseManger.getInstance(main).queryPlaylist().get(0).getPath());
        assertEquals(path("c.mp4"), LastWatchedVideoUtil.getLastWathchedVideoPath(main));
        // Only the row of the last-watched video shows the continue marker and its watch time, and
        // every other row hides both.
        ListView list = main.findViewById(R.id.filelist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            boolean watched = ((TextView) row.findViewById(R.id.filename)).getText().equals("c.mp4");
            assertEquals(watched ? View.VISIBLE : View.GONE, row.findViewById(R.id.continuePlay).getVisibility());
            assertEquals(watched ? View.VISIBLE : View.GONE, row.findViewById(R.id.last_watch_time).getVisibility());
        }
    }

    @Test
    public void theEndClosesTheScreenAndStoresPointZero() {
        tap("a.mp4");
        // a.mp4 lasts 30 s, so 31 idled seconds pass its end. The screen finishes itself and the
        // stored point goes back to 0 rather than the clip length.
        idle(31);
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(0, stored("a.mp4").getTimeLastPlay(), 0);
        assertTrue(stored("a.mp4").getDateLastPlay() > 0);
    }

    @Test
    public void playPauseSwapsItsIconAndDraggingTheBarSeeks() {
        tap("b.mp4");
        // While playback is paused the clock must not move, so two idled seconds still read
        // 00:00:00.
        player.findViewById(R.id.btn_play_pause).performClick();
        assertEquals(R.drawable.btn_play, background(R.id.btn_play_pause));
        idle(2);
        assertEquals("00:00:00", text(R.id.current_time));
        player.findViewById(R.id.btn_play_pause).performClick();
        assertEquals(R.drawable.btn_pause, background(R.id.btn_play_pause));

        SeekBar bar = player.findViewById(R.id.PlaybackProgressBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The drag is replayed by hand. Starting to track and then a user progress change to 500
        // of 1000 shows 45 s of the 90 s clip at once. Stopping the drag seeks there, so one more
        // second reads 00:00:46.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(500);
        listener.onProgressChanged(bar, 500, true);
        assertEquals("00:00:45", text(R.id.current_time));
        listener.onStopTrackingTouch(bar);
        idle(1);
        assertEquals("00:00:46", text(R.id.current_time));
    }

    @Test
    public void backAndForwardStepThroughTheListWithToastsAtTheEnds() {
        // The player steps through the database's order, so the expected names come from
        // queryAllVideoItem rather than from the file names.
        List<VideoItem> list = VideoDatabaseManger.getInstance(main).queryAllVideoItem();
        tap(list.get(0).getDisplayName());
        player.findViewById(R.id.btn_back).performClick();
        assertEquals(main.getString(R.string.play_is_first), ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.btn_forward).performClick();
        assertEquals(list.get(1).getDisplayName(), text(R.id.video_name));
        player.findViewById(R.id.btn_forward).performClick();
        assertEquals(list.get(2).getDisplayName(), text(R.id.video_name));
        player.findViewById(R.id.btn_forward).performClick();
        assertEquals(main.getString(R.string.play_is_last), ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.btn_back).performClick();
        assertEquals(list.get(1).getDisplayName(), text(R.id.video_name));
        // Each step replaces the video surface instead of adding one: after three switches the
        // frame holds exactly one child more than a freshly inflated player layout.
        assertEquals(1, ((FrameLayout) player.findViewById(R.id.frame)).getChildCount()
                - ((FrameLayout) main.getLayoutInflater().inflate(R.layout.player, null)).getChildCount());
    }

    @Test
    public void forwardAfterSomeSecondsStoresThePointOfTheVideoLeft() {
        List<VideoItem> list = VideoDatabaseManger.getInstance(main).queryAllVideoItem();
        tap(list.get(0).getDisplayName());
        idle(6);
        player.findViewById(R.id.btn_forward).performClick();
        // Moving on after 6 s stores 6 as the point of the video just left.
        assertEquals(6, stored(list.get(0).getDisplayName()).getTimeLastPlay(), 0.1);
    }

    @Test
    public void displayModeButtonCyclesFullScreenKeepRatioOriginalSize() {
        tap("b.mp4");
        View surface = ((FrameLayout) player.findViewById(R.id.frame)).getChildAt(0);
        // The icon shows the mode the next tap switches to, so the keep-ratio icon is shown while
        // the surface fills the frame.
        assertEquals(R.drawable.btn_keep_ratio, background(R.id.diaplay_mode));
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, surface.getLayoutParams().width);

        player.findViewById(R.id.diaplay_mode).performClick();
        assertEquals(R.drawable.btn_original_size, background(R.id.diaplay_mode));
        android.util.DisplayMetrics screen = player.getResources().getDisplayMetrics();
        // Keep-ratio fits the 640x480 clip inside the screen. On a 480x800 screen, 640 * 800 / 480
        // = 1066 is wider than 480, so the width is 480 and the height is 480 * 480 / 640 = 360.
        // On a wider screen the height is the full screen height instead.
        int width = Math.min(screen.widthPixels, 640 * screen.heightPixels / 480);
        assertEquals(width, surface.getLayoutParams().width);
        assertEquals(width == screen.widthPixels ? screen.widthPixels * 480 / 640 : screen.heightPixels,
                surface.getLayoutParams().height);

        // The next two taps leave the surface width at MATCH_PARENT while the icon moves to full
        // screen and then back to keep ratio.
        player.findViewById(R.id.diaplay_mode).performClick();
        assertEquals(R.drawable.btn_full_screen, background(R.id.diaplay_mode));
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, surface.getLayoutParams().width);

        player.findViewById(R.id.diaplay_mode).performClick();
        assertEquals(R.drawable.btn_keep_ratio, background(R.id.diaplay_mode));
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, surface.getLayoutParams().width);
    }

    @Test
    public void afterTurningTheModeIconShowsTheModeTheNextTapSwitchesTo() {
        tap("b.mp4");
        // After a landscape configuration change the icon is expected to be the original-size one,
        // the same icon the cycle test shows while the keep-ratio layout is applied.
        RuntimeEnvironment.setQualifiers("land");
        controller.configurationChange();
        assertEquals(R.drawable.btn_original_size, background(R.id.diaplay_mode));
    }

    @Test
    public void volumeBarBrightnessPopupAndBatteryIcon() {
        tap("a.mp4");
        SeekBar volume = player.findViewById(R.id.VioceProgressBar);
        // The volume bar writes the music stream volume directly, and a value of 0 switches the
        // speaker icon to its silent form.
        volume.setProgress(0);
        AudioManager audio = (AudioManager) player.getSystemService(Activity.AUDIO_SERVICE);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.btn_voice_silent, background(R.id.btn_voice));
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.btn_voice, background(R.id.btn_voice));
        // The bar must have been laid out with some width, and the brightness button must end
        // within the bar's parent.
        assertTrue(volume.getWidth() > 0);
        assertTrue(player.findViewById(R.id.btn_brightness).getRight() <= ((View) volume.getParent()).getWidth());

        player.findViewById(R.id.btn_brightness).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        SeekBar brightness = popup.getContentView().findViewById(R.id.BrightnessProgressBar);
        // Releasing the brightness bar writes its value to the system brightness setting and
        // closes the popup.
        brightness.setProgress(100);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(100, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(false, popup.isShowing());

        // A battery level of 45 selects the 40 icon.
        player.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_battery_40, background(R.id.battery_state));
    }

    @Test
    public void tickingAutoBrightnessDropsTheWindowsOwnLevel() {
        tap("a.mp4");
        player.findViewById(R.id.btn_brightness).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((SeekBar) popup.findViewById(R.id.BrightnessProgressBar)).setProgress(100);
        // Moving the bar sets the window's own brightness as a 0 to 1 fraction, so 100 / 255 is
        // about 0.392. Ticking auto brightness resets it to BRIGHTNESS_OVERRIDE_NONE so that the
        // system value applies.
        assertEquals(100 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001);
        ((android.widget.CheckBox) popup.findViewById(R.id.autoBrightness)).setChecked(true);
        assertEquals(android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                player.getWindow().getAttributes().screenBrightness, 0);
    }

    @Test
    public void screenshotSavesTheFrameAndToastsItsPath() throws Exception {
        tap("a.mp4");
        org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem(0);
        player.onOptionsItemSelected(item);
        // The screenshot finishes asynchronously, so the test polls for its toast. The saved
        // file's path is then cut from the toast text, starting at the storage root.
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        String path = toast.substring(toast.indexOf(TestHost.SD_CARD.getPath()));
        assertTrue(path.endsWith(".jpg"));
        assertTrue(new File(path).length() > 0);

        ShadowToast.reset();
        // With external storage removed, the same menu item must show the failure toast instead.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        player.onOptionsItemSelected(item);
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.screenshot_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playlistButtonOpensTheListAndAPickedRowPlays() {
        List<VideoItem> list = VideoDatabaseManger.getInstance(main).queryAllVideoItem();
        tap(list.get(1).getDisplayName());
        // The playlist opens for a result. Its rows follow the database order and mark only the
        // playing row, index 1.
        player.findViewById(R.id.playListControl).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request =
                shadowOf(player).getNextStartedActivityForResult();
        AllVideoListActivity playlist = Robolectric.buildActivity(AllVideoListActivity.class, request.intent)
                .setup().get();
        ListView rows = playlist.findViewById(R.id.playList);
        for (int i = 0; i < 3; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(list.get(i).getDisplayName(), ((TextView) row.findViewById(R.id.videoName)).getText().toString());
            assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.currentPlayed).getVisibility());
        }
        shadowOf(rows).performItemClick(2);
        assertTrue(playlist.isFinishing());
        // Robolectric does not deliver results by itself, so the finished playlist's result code
        // and intent are fed back to the player.
        shadowOf(player).receiveResult(request.intent, shadowOf(playlist).getResultCode(),
                shadowOf(playlist).getResultIntent());
        assertEquals(list.get(2).getDisplayName(), text(R.id.video_name));
    }

    /** Opens the playlist screen from the player's button, picks the row and hands its result back. */
    private void pick(int row) {
        player.findViewById(R.id.playListControl).performClick();
        Intent request = shadowOf(player).getNextStartedActivityForResult().intent;
        AllVideoListActivity playlist = Robolectric.buildActivity(AllVideoListActivity.class, request).setup().get();
        shadowOf((ListView) playlist.findViewById(R.id.playList)).performItemClick(row);
        shadowOf(player).receiveResult(request, shadowOf(playlist).getResultCode(), shadowOf(playlist).getResultIntent());
    }

    @Test
    public void playlistPickAfterAFileUriStartPlaysTheRow() throws Exception {
        // d.mp4 is not in the database, so the player starts with no list position, yet picking
        // row 2 must still play the database's third item.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(
                TestHost.writeMp4(new File(TestHost.SD_CARD, "Download/d.mp4"), 20, 320, 240, 10))));
        pick(2);
        assertEquals(VideoDatabaseManger.getInstance(main).queryAllVideoItem().get(2).getDisplayName(),
                text(R.id.video_name));
    }

    @Test
    public void playlistPickOfARowTheScanAddedAfterThePlayerOpenedPlaysIt() throws Exception {
        tap("a.mp4");
        // Scanning e.mp4 after the player opened adds a fourth database row, which the playlist
        // screen shows and the player must be able to play.
        com.obralix.player.scanner.VideoScanner.getInstance(main).scanFile(
                TestHost.writeMp4(new File(TestHost.SD_CARD, "Movies/e.mp4"), 20, 320, 240, 10));
        pick(3);
        assertEquals("e.mp4", text(R.id.video_name));
    }

    @Test
    public void viewIntentFromAnotherAppPlaysWithoutListPositionAndStoresNothing() throws Exception {
        File other = TestHost.writeMp4(new File(TestHost.SD_CARD, "Download/d.mp4"), 20, 320, 240, 10);
        // The resolve check confirms that a view of a video/mp4 file is routed to the player.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(other), "video/mp4");
        assertEquals(PlayerActivity.class.getName(),
                main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        start(view);
        assertEquals("d.mp4", text(R.id.video_name));
        // Without a list position, back and forward keep d.mp4 playing and show no toast at either
        // end.
        player.findViewById(R.id.btn_back).performClick();
        player.findViewById(R.id.btn_forward).performClick();
        assertEquals("d.mp4", text(R.id.video_name));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        idle(2);
        controller.pause().stop().destroy();
        // Leaving neither changes the last-watched value asserted here nor adds a playlist entry.
        assertEquals("last_watched_video_path", LastWatchedVideoUtil.getLastWathchedVideoPath(main));
        assertEquals(0, VideoDatabaseManger.getInstance(main).queryPlaylist().size());
    }

    @Test
    public void aPathExtraThatNoRowHoldsStoresNothingOnTheFirstRow() throws Exception {
        File other = TestHost.writeMp4(new File(TestHost.SD_CARD, "Download/d.mp4"), 20, 320, 240, 10);
        // A path extra that matches no database row plays that file. Leaving must not write a play
        // date onto the first row or add a playlist entry.
        start(new Intent(Intent.ACTION_VIEW).putExtra("played_video_position", other.getPath()));
        assertEquals("d.mp4", text(R.id.video_name));
        idle(2);
        controller.pause().stop().destroy();
        assertEquals(0, VideoDatabaseManger.getInstance(main).queryAllVideoItem().get(0).getDateLastPlay());
        assertEquals(0, VideoDatabaseManger.getInstance(main).queryPlaylist().size());
    }

    @Test
    public void aPlaylistReloadKeepsThePlayingVideoWhenAnEarlierRowIsGone() {
        List<VideoItem> list = VideoDatabaseManger.getInstance(main).queryAllVideoItem();
        tap(list.get(2).getDisplayName());
        // Removing an earlier row and broadcasting a playlist reload must keep the position on the
        // playing item. Back then lands on the item before it, and the two idled seconds are
        // stored on item 2.
        VideoDatabaseManger.getInstance(main).deleteVideoItem(list.get(0).getPath());
        player.sendBroadcast(new Intent(PlayerActivity.ACTION_UPDATE_PLAYLIST));
        ShadowLooper.idleMainLooper();
        idle(2);
        player.findViewById(R.id.btn_back).performClick();
        assertEquals(list.get(1).getDisplayName(), text(R.id.video_name));
        assertEquals(2, stored(list.get(2).getDisplayName()).getTimeLastPlay(), 0.1);
    }

    @Test
    public void missingAndUnreadableFilesShowTheirDialogsWhichCloseTheScreen() throws Exception {
        // A URI to a file that does not exist shows the file-not-found dialog, and its positive
        // button closes the player.
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(TestHost.SD_CARD, "gone.mp4"))));
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.file_not_found), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());

        File broken = new File(TestHost.SD_CARD, "broken.mp4");
        // A file holding plain text cannot be played, so it shows the play-error dialog instead.
        java.nio.file.Files.write(broken.toPath(), "not a video".getBytes());
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(broken)));
        ShadowLooper.idleMainLooper();
        dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.msg_play_error), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theEndIsReportedOnceAndPollingStops() {
        tap("a.mp4");
        // Idling 5 s past the 30 s end checks that the end broadcast is sent once and not on every
        // later poll.
        idle(35);
        int stops = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            stops += "intent.action.finish.playlist".equals(sent.getAction()) ? 1 : 0;
        }
        assertEquals(1, stops);
    }

    @Test
    public void surfaceOpenSucceedsWithoutAPlayStateListener() {
        // open must succeed even when no play state listener has been set.
        assertTrue(new com.obralix.player.core.NativePlayerSurface(main).open(path("a.mp4")));
    }
}
