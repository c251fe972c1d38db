/*
 * Tests the folder explorer opened from the main screen. setUp writes two small MP4 files and a
 * text file on the SD card, launches the main screen, clicks its third button and opens the
 * explorer with the intent that click started. It then waits for the folder list's adapter, which
 * appears only after the listing is done. The helpers read the listed names from the adapter's
 * File items and tap a row by name, running the main looper so the tap takes effect. The tests
 * cover folder navigation, ticking and confirming root folders, walking back up, and taps made
 * before the list loads.
 */
package com.obralix.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obralix.player.TestHost;
import com.obralix.player.adapter.FileExplorerAdapter;
import com.obralix.player.database.VideoDatabaseManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import video.player.video.movie.mongo.R;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {
    private FileListActivity main;
    private FileExplorerActivity explorer;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        TestHost.writeMp4(new File(TestHost.SD_CARD, "Movies/a.mp4"), 30, 320, 240, 10);
        TestHost.writeMp4(new File(TestHost.SD_CARD, "Clips/Part #2.mp4"), 30, 320, 240, 10);
        // This file is not a video; the listing checked below leaves it out.
        new File(TestHost.SD_CARD, "Clips/notes.txt").createNewFile();
        main = TestHost.launch();
        main.findViewById(R.id.btnThree).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        explorer = Robolectric.buildActivity(FileExplorerActivity.class, intent).setup().get();
        list = explorer.findViewById(R.id.folder_list);
        // The listing is done off the main thread, so the test runs the looper until the adapter
        // is set.
        TestHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, explorer.findViewById(R.id.loading_bar).getVisibility());
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((File) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void tap(String name) {
        // The row is found by its name at the moment of the tap.
        shadowOf(list).performItemClick(names().indexOf(name));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void foldersOpenFromTheStorageParentAndATappedFilePlays() {
        // The explorer starts at the SD card's parent, which holds only the sdcard folder because
        // TestHost made it alone in its temp folder.
        assertEquals("[sdcard]", names().toString());
        tap("sdcard");
        // The test did not write Summer Player, and TestHost.start empties the card, so that
        // folder appears on the card during the launch.
        assertEquals("[Clips, Movies, Summer Player]", names().toString());
        tap("Clips");
        assertEquals("[Part #2.mp4]", names().toString());
        tap("Part #2.mp4");
        Intent play = shadowOf(explorer).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The file name, with its space and '#', must reach the player's data path unchanged.
        assertEquals(new File(TestHost.SD_CARD, "Clips/Part #2.mp4").getPath(), play.getData().getPath());
        assertTrue(explorer.isFinishing());
    }

    @Test
    public void buttonsTickFoldersAndConfirmMakesThemTheRootsThatTheMainScreenRescans() throws Exception {
        tap("sdcard");
        tap("Clips");
        explorer.findViewById(R.id.btnOne).performClick();
        explorer.findViewById(R.id.btnFour).performClick();
        // Confirming with nothing ticked shows a warning toast.
        assertEquals(explorer.getString(R.string.warning_choose_folder), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes sure the next assert reads a new warning, not this one.
        ShadowToast.reset();
        // btnThree goes up to the SD card; btnOne and btnTwo then still leave nothing ticked, so
        // confirming warns again.
        explorer.findViewById(R.id.btnThree).performClick();
        explorer.findViewById(R.id.btnOne).performClick();
        explorer.findViewById(R.id.btnTwo).performClick();
        explorer.findViewById(R.id.btnFour).performClick();
        assertEquals(explorer.getString(R.string.warning_choose_folder), ShadowToast.getTextOfLatestToast());

        // A null convertView builds a fresh row for Movies; clicking its checkbox ticks that
        // folder.
        View row = list.getAdapter().getView(names().indexOf("Movies"), null, list);
        row.findViewById(R.id.checkBox).performClick();
        explorer.findViewById(R.id.btnFour).performClick();
        assertTrue(explorer.isFinishing());
        assertEquals("[" + new File(TestHost.SD_CARD, "Movies") + "]",
                new SettingManager(main).getRootFolder().toString());
        // Running the looper lets the main screen start its rescan of the new root before the
        // wait.
        ShadowLooper.idleMainLooper();
        TestHost.waitForScan();
        // Only a.mp4 lies under Movies, so exactly one video is stored; the video in Clips is
        // outside the root.
        assertEquals(1, VideoDatabaseManger.getInstance(main).queryAllVideoItem().size());
    }

    @Test
    public void backButtonAndBackKeyWalkUpAFolder() {
        tap("sdcard");
        tap("Movies");
        explorer.findViewById(R.id.btnThree).performClick();
        assertEquals("[Clips, Movies, Summer Player]", names().toString());
        assertTrue(explorer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("[sdcard]", names().toString());
    }

    /** 300 videos in the storage parent keep the listing thread busy while a button is tapped. */
    @Test
    public void bottomButtonsBeforeTheFolderListLoadsDoNothing() throws Exception {
        File[] videos = new File[300];
        for (int i = 0; i < videos.length; i++) {
            // The videos go into the SD card's parent, the explorer's starting folder, which
            // TestHost.start does not clear; the finally block deletes them.
            videos[i] = TestHost.writeMp4(new File(TestHost.SD_CARD.getParentFile(), i + ".mp4"), 1, 320, 240, 10);
        }
        try {
            // A second explorer built from the same intent starts its listing anew, this time with
            // the 300 files.
            FileExplorerActivity slow = Robolectric.buildActivity(FileExplorerActivity.class, explorer.getIntent())
                    .setup().get();
            slow.findViewById(R.id.btnOne).performClick();
            ListView slowList = slow.findViewById(R.id.folder_list);
            TestHost.waitFor(() -> slowList.getAdapter() != null);
            // 301 is the 300 videos plus the sdcard folder, which shows that the early btnOne
            // click changed nothing.
            assertEquals(301, slowList.getAdapter().getCount());
        } finally {
            for (File video : videos) {
                video.delete();
            }
        }
    }
}
