/*
 * Renders each row of FileListAdapter and FileGridListAdapter over small hand-built VideoItem
 * lists and compares a one-line text of every row with the expected group headers. rows() turns a
 * row into its visible divider title, or "-", then its file name, plus a second name after a comma
 * when a grid row's second cell is visible. One string therefore shows both where headers fall and
 * how the grid pairs items. The grid adapter gets refresh() after setSortModel before its rows are
 * read, while the list adapter is read right after setSortModel.
 */
package com.obralix.player.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obralix.player.bean.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import video.player.video.movie.mongo.R;

/**
 * The lists' group headers for each sort model: 0 duration, 1 name, 2 size, 3 folder.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupHeadersTest {
    private final ListView parent = new ListView(RuntimeEnvironment.getApplication());

    /**
     * Duration counts seconds, as the bands asserted below bear out: 700 falls between 10 minutes
     * and 1 hour.
     */
    private static VideoItem video(String title, String folder, double duration, long size) {
        VideoItem video = new VideoItem();
        video.setTitle(title);
        video.setDisplayName(title + ".mp4");
        video.setPath("/sdcard/" + folder + "/" + title + ".mp4");
        video.setVideoFolder(folder);
        video.setDuration(duration);
        video.setSize(size);
        video.setThumbnailsPath("");
        return video;
    }

    /** Each row as its header, or "-" where it shows none, and its file names. */
    private List<String> rows(BaseAdapter adapter) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so nothing
            // set on an earlier row carries into the text read here.
            View row = adapter.getView(i, null, parent);
            TextView title = row.findViewById(R.id.divider_title);
            String text = (title.getVisibility() == View.VISIBLE ? title.getText() : "-") + " "
                    + ((TextView) row.findViewById(R.id.filename)).getText();
            // The null check lets rows without a second cell go through the same helper; a hidden
            // second cell leaves the name alone, as with dog.mp4 below.
            View second = row.findViewById(R.id.itemTwo);
            if (second != null && second.getVisibility() == View.VISIBLE) {
                text += "," + ((TextView) row.findViewById(R.id.filename2)).getText();
            }
            rows.add(text);
        }
        return rows;
    }

    private static List<VideoItem> list(VideoItem... videos) {
        List<VideoItem> list = new ArrayList<VideoItem>();
        for (VideoItem video : videos) {
            list.add(video);
        }
        return list;
    }

    @Test
    public void listAndGridHeadersFollowSizeBandsAndFolder() {
        // Sizes in bytes are 5 KB, 880 KB and 2 MB, all in the lowest band, then 15 MB, 150 MB and
        // 1536 MB (1.5 GB), one in each higher band; the folders split the six three and three.
        List<VideoItem> videos = list(video("a", "X", 1, 5L << 10), video("b", "X", 1, 880L << 10),
                video("c", "X", 1, 2L << 20), video("d", "Y", 1, 15L << 20),
                video("e", "Y", 1, 150L << 20), video("f", "Y", 1, 1536L << 20));
        FileListAdapter adapter = new FileListAdapter(RuntimeEnvironment.getApplication(), videos, true);
        adapter.setSortModel(2);
        // The list puts a header only on the first item of each band, and b and c follow a with
        // "-".
        assertEquals("[Up to 10 MB a.mp4, - b.mp4, - c.mp4, 10 MB to 100 MB d.mp4,"
                + " 100 MB to 1 GB e.mp4, Over 1 GB f.mp4]", rows(adapter).toString());
        adapter.setSortModel(3);
        assertEquals("[X a.mp4, - b.mp4, - c.mp4, Y d.mp4, - e.mp4, - f.mp4]", rows(adapter).toString());
        FileGridListAdapter grid = new FileGridListAdapter(RuntimeEnvironment.getApplication(), videos, false);
        grid.setSortModel(2);
        grid.refresh();
        // The grid pairs a with b under the header, but c, the last of its band, takes a row alone
        // without a header rather than pairing with d, which opens the next band.
        assertEquals("[Up to 10 MB a.mp4,b.mp4, - c.mp4, 10 MB to 100 MB d.mp4,"
                + " 100 MB to 1 GB e.mp4, Over 1 GB f.mp4]", rows(grid).toString());
    }

    @Test
    public void gridPairsNeighboursOfOneGroupUnderItsHeader() {
        FileGridListAdapter adapter = new FileGridListAdapter(RuntimeEnvironment.getApplication(), list(
                video("apple", "X", 100, 1), video("avatar", "X", 200, 1), video("Bob", "Y", 700, 1),
                video("cat", "Y", 4000, 1), video("dog", "Y", 5000, 1)), false);
        // Under the grid's starting sort the rows follow folders; Y holds three items, so Bob and
        // cat share a row and dog stands alone in a headerless row.
        assertEquals("[X apple.mp4,avatar.mp4, Y Bob.mp4,cat.mp4, - dog.mp4]", rows(adapter).toString());
        adapter.setSortModel(0);
        adapter.refresh();
        // 100 and 200 seconds fall up to 10 minutes, 700 between 10 minutes and an hour, and 4000
        // and 5000 over an hour, so those two pair again.
        assertEquals("[Up to 10 minutes apple.mp4,avatar.mp4, 10 minutes to 1 hour Bob.mp4,"
                + " Over 1 hour cat.mp4,dog.mp4]", rows(adapter).toString());
        adapter.setSortModel(1);
        adapter.refresh();
        // Name headers take the first letter in upper case, so Bob goes under B, and each later
        // letter starts its own header and row.
        assertEquals("[A apple.mp4,avatar.mp4, B Bob.mp4, C cat.mp4, D dog.mp4]", rows(adapter).toString());
    }

    @Test
    public void gridKeepsTitlesNotStartingWithALetterUnderOneHeader() {
        FileGridListAdapter adapter = new FileGridListAdapter(RuntimeEnvironment.getApplication(), list(
                video("1 a", "X", 1, 1), video("2019 trip", "X", 1, 1), video("3d", "X", 1, 1),
                video("another", "X", 1, 1), video("Ant farm", "X", 1, 1), video("bob", "X", 1, 1)), false);
        adapter.setSortModel(1);
        adapter.refresh();
        // Titles starting with a digit share the 123# header and pair like any group, with 3d
        // spilling into a headerless row; another and Ant farm share A whatever their case.
        assertEquals("[123# 1 a.mp4,2019 trip.mp4, - 3d.mp4, A another.mp4,Ant farm.mp4, B bob.mp4]",
                rows(adapter).toString());
    }

    @Test
    public void gridRemoveVideoDropsItsSlot() {
        List<VideoItem> videos = list(video("apple", "X", 1, 1), video("avatar", "X", 1, 1), video("bob", "Y", 1, 1));
        for (int i = 0; i < videos.size(); i++) {
            videos.get(i).setId(i + 1);
        }
        FileGridListAdapter adapter = new FileGridListAdapter(RuntimeEnvironment.getApplication(), videos, false);
        // Removing the middle item leaves apple alone under X and bob still under Y, with no empty
        // cell where avatar was.
        adapter.removeVideo(videos.get(1));
        assertEquals("[X apple.mp4, Y bob.mp4]", rows(adapter).toString());
    }
}
