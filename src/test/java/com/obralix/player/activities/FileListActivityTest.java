/*
 * Drives the main video list screen: setUp writes three MP4 clips into two folders on the test
 * storage and launches the screen. Each test then reads the list back through rows() to check
 * folder grouping, list mode and sorting, the empty tip, the continue button, long-press delete
 * prompts and the rescan and refresh broadcasts. rows() inflates fresh adapter views, so it reads
 * the adapter's data whether or not a row is on screen.
 */
package com.obralix.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obralix.player.TestHost;
import com.obralix.player.database.VideoDatabaseManger;
import com.obralix.player.utils.LastWatchedVideoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import video.player.video.movie.mongo.R;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
    private FileListActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // The second argument is the clip length in seconds: 90 s for b, 30 s for a and 700 s for
        // c, as the duration headers in the sort test show.
        TestHost.writeMp4(new File(TestHost.SD_CARD, "Movies/b.mp4"), 90, 320, 240, 10);
        TestHost.writeMp4(new File(TestHost.SD_CARD, "Movies/a.mp4"), 30, 320, 240, 10);
        TestHost.writeMp4(new File(TestHost.SD_CARD, "Clips/c.mp4"), 700, 640, 480, 10);
        activity = TestHost.launch();
    }

    /**
     * Each row's header, or "-" where it shows none, and its file name(s).
     */
    private List<String> rows() {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.filelist)).getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, activity.findViewById(R.id.filelist));
            TextView title = row.findViewById(R.id.divider_title);
            // A grid row holding two files of one folder reads "Movies a.mp4,b.mp4", and a list
            // row whose header is hidden reads "- b.mp4".
            String text = title.getVisibility() == View.VISIBLE ? title.getText().toString() : "-";
            text += " " + ((TextView) row.findViewById(R.id.filename)).getText();
            TextView second = row.findViewById(R.id.filename2);
            if (second != null && row.findViewById(R.id.itemTwo).getVisibility() == View.VISIBLE) {
                text += "," + second.getText();
            }
            rows.add(text);
        }
        return rows;
    }

    @Test
    public void firstStartScansTheRootFolderIntoDatabaseAndGrid() {
        // All three files reach the database, but the grid groups them into one row per folder,
        // with Clips first. The order of a and b inside the Movies row is not fixed, so either
        // order is accepted.
        assertEquals(3, VideoDatabaseManger.getInstance(activity).queryAllVideoItem().size());
        List<String> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("Clips c.mp4", rows.get(0));
        assertEquals(true, rows.get(1).equals("Movies a.mp4,b.mp4") || rows.get(1).equals("Movies b.mp4,a.mp4"));
        assertEquals(View.GONE, activity.findViewById(R.id.no_video_tips).getVisibility());
    }

    @Test
    public void emptyStorageShowsTheNoVideoTip() throws Exception {
        // The no-video tip is expected once the host is restarted and the database emptied before
        // the screen is relaunched.
        TestHost.start();
        VideoDatabaseManger.getInstance(activity).deleteAllVideoItem();
        activity = TestHost.launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_video_tips).getVisibility());
        assertEquals(0, rows().size());
    }

    @Test
    public void viewButtonSwitchesToTheListAndSortButtonReordersWithHeaders() {
        activity.findViewById(R.id.btnTwo).performClick();
        assertEquals(true, new SettingManager(activity).isListViewModel());
        assertEquals(3, rows().size());
        assertEquals("Clips c.mp4", rows().get(0));

        // The first btnOne click sorts by duration. a (30 s) and b (90 s) share the
        // up-to-10-minutes header, so b's header is hidden and reads "-", while c (700 s) opens
        // the 10-minutes-to-1-hour group. The second click sorts by name under letter headers.
        activity.findViewById(R.id.btnOne).performClick();
        assertEquals("[Up to 10 minutes a.mp4, - b.mp4, 10 minutes to 1 hour c.mp4]", rows().toString());
        activity.findViewById(R.id.btnOne).performClick();
        assertEquals("[A a.mp4, B b.mp4, C c.mp4]", rows().toString());
    }

    @Test
    public void continueButtonPlaysTheLastWatchedVideoOnly() {
        activity.findViewById(R.id.btnFour).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        String path = new File(TestHost.SD_CARD, "Movies/a.mp4").getAbsolutePath();
        LastWatchedVideoUtil.saveLastWatchVideoPath(activity, path);
        activity.findViewById(R.id.btnFour).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("played_video_position"));
    }

    @Test
    public void longPressAsksToDeleteAndPlaysNothing() {
        // Idling after the switch to list mode lets the list lay out its rows before getChildAt(0)
        // is read.
        assertLongPressOnlyAsksToDelete(
                ((ListView) activity.findViewById(R.id.filelist)).getChildAt(0).findViewById(R.id.itemOne));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        activity.findViewById(R.id.btnTwo).performClick();
        ShadowLooper.idleMainLooper();
        assertLongPressOnlyAsksToDelete(((ListView) activity.findViewById(R.id.filelist)).getChildAt(0));
    }

    /** A real down, a second's wait and an up on the grid slot or list row. */
    private void assertLongPressOnlyAsksToDelete(View item) {
        long time = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding for a second on the looper clock lets the long-press timer fire before the up
        // event, and that up must then not count as a click, so no activity is started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        item.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rescanAndRefreshBroadcastsUpdateTheList() throws Exception {
        new File(TestHost.SD_CARD, "Clips/c.mp4").delete();
        TestHost.writeMp4(new File(TestHost.SD_CARD, "Clips/d.mp4"), 5, 320, 240, 10);
        // The rescan broadcast is delivered on idle and the scan itself is awaited before d.mp4 is
        // expected in place of c.mp4.
        activity.sendBroadcast(new Intent(FileListActivity.ACTION_RESCAN_FILE));
        ShadowLooper.idleMainLooper();
        TestHost.waitForScan();
        assertEquals("Clips d.mp4", rows().get(0));

        // d.mp4 leaves the database but stays on disk, so the refresh, which rebuilds from the
        // database only, drops Clips. Menu item 0 rescans the disk and brings Clips back.
        VideoDatabaseManger.getInstance(activity).deleteVideoItem(
                new File(TestHost.SD_CARD, "Clips/d.mp4").getAbsolutePath());
        activity.sendBroadcast(new Intent(FileListActivity.ACTION_REFRESH_LIST));
        ShadowLooper.idleMainLooper();
        assertEquals("[Movies a.mp4,b.mp4]", rows().toString().replace("b.mp4,a.mp4", "a.mp4,b.mp4"));

        activity.onOptionsItemSelected(new RoboMenuItem(0));
        TestHost.waitForScan();
        assertEquals("Clips d.mp4", rows().get(0));
    }
}
