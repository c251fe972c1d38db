/*
 * Writes small MP4 files under TestHost's SD card, scans them with VideoScanner and checks what
 * VideoDatabaseManger then holds, with VideoCore answered by the Robolectric shadow. Each test
 * that scans calls TestHost.start() first. A folder scan is followed by TestHost.waitForScan()
 * before the database is read, while scanFile's result is checked as soon as it returns.
 */
package com.obralix.player.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obralix.player.TestHost;
import com.obralix.player.bean.VideoItem;
import com.obralix.player.core.VideoCore;
import com.obralix.player.database.VideoDatabaseManger;
import com.obralix.player.shadow.ShadowVideoCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoScannerTest {

    @Test
    public void scanKeepsPlayableVideosAndSkipsOtherFilesAndNoMediaFolders() throws Exception {
        TestHost.start();
        File sd = TestHost.SD_CARD;
        TestHost.writeMp4(new File(sd, "Movies/Upper.MP4"), 61.5, 1280, 720, 100);
        // The sound file has zero width and height, the text file holds MP4 content under an
        // unsupported extension, and the empty avi has a supported extension but nothing to read.
        TestHost.writeMp4(new File(sd, "Movies/sound.mp4"), 30, 0, 0, 10);
        TestHost.writeMp4(new File(sd, "Movies/movie.txt"), 30, 320, 240, 10);
        new File(sd, "Movies/broken.avi").createNewFile();
        TestHost.writeMp4(new File(sd, "Private/hidden.mp4"), 30, 320, 240, 10);
        // The .nomedia marker keeps out both hidden.mp4 beside it and deep.mp4 in the subfolder
        // below, since only one stored item is expected.
        new File(sd, "Private/.nomedia").createNewFile();
        TestHost.writeMp4(new File(sd, "Private/Deeper/deep.mp4"), 30, 320, 240, 10);

        VideoScanner scanner = VideoScanner.getInstance(RuntimeEnvironment.getApplication());
        scanner.startScanFolder(Collections.singletonList(sd));
        TestHost.waitForScan();

        List<VideoItem> stored = VideoDatabaseManger.getInstance(RuntimeEnvironment.getApplication()).queryAllVideoItem();
        assertEquals(1, stored.size());
        VideoItem video = stored.get(0);
        // The title drops the extension while getExtension keeps its upper case, and the
        // 61.5-second duration comes back as 61.
        assertEquals("Upper", video.getTitle());
        assertEquals("MP4", video.getExtension());
        assertEquals("Movies", video.getVideoFolder());
        assertEquals(61, video.getDuration(), 0);
        assertEquals(1280, video.getVideoWidth());
        assertEquals(720, video.getVideoHeight());
        assertTrue(new File(video.getThumbnailsPath()).length() > 0);
    }

    @Test
    public void theSameStoredVideoReadTwiceIsOneKeyInAHashSet() throws Exception {
        TestHost.start();
        File movie = TestHost.writeMp4(new File(TestHost.SD_CARD, "Movies/a.mp4"), 30, 320, 240, 10);
        VideoScanner.getInstance(RuntimeEnvironment.getApplication()).scanFile(movie);
        VideoDatabaseManger db = VideoDatabaseManger.getInstance(RuntimeEnvironment.getApplication());
        // The item from the full list and the one fetched by path must be equal and hash alike for
        // the set lookup to find it.
        assertTrue(new HashSet<>(db.queryAllVideoItem()).contains(db.queryVideoItem(movie.getAbsolutePath())));
    }

    /** Counts the decoder handles opened and not yet closed. */
    @Implements(VideoCore.class)
    public static class CountingVideoCore extends ShadowVideoCore {
        /**
         * Static, so opens and closes on every shadow instance add into one balance starting at
         * zero.
         */
        static int open;

        @Implementation
        protected int open(String file, int audio, int video, int subtitle) {
            int handle = super.open(file, audio, video, subtitle);
            open += handle != 0 ? 1 : 0;
            return handle;
        }

        @Implementation
        protected void close(int handle) {
            open -= handle != 0 ? 1 : 0;
            super.close(handle);
        }
    }

    @Test
    @Config(shadows = CountingVideoCore.class)
    public void scanningAnAudioOnlyFileClosesTheDecoder() throws Exception {
        TestHost.start();
        File sound = TestHost.writeMp4(new File(TestHost.SD_CARD, "Movies/sound.mp4"), 30, 0, 0, 10);
        // The sound-only file gives no item, and a balance back at zero shows its handle was
        // closed.
        assertEquals(null, VideoScanner.getInstance(RuntimeEnvironment.getApplication()).scanFile(sound));
        assertEquals(0, CountingVideoCore.open);
    }

    @Test
    public void supportedTypesAreExactExtensionsInAnyCase() {
        // The check takes a bare extension in any case and matches it whole, so xmp4 fails.
        assertTrue(VideoScanner.isMimeTypeSupported("MKV"));
        assertFalse(VideoScanner.isMimeTypeSupported("xmp4"));
        assertFalse(VideoScanner.isMimeTypeSupported(""));
        // The extension is the text after the last dot, and a name with no dot gives an empty one.
        assertEquals("mp4", VideoScanner.getFileExtension(new File("/a/b.c.mp4")));
        assertEquals("", VideoScanner.getFileExtension(new File("/a/noext")));
    }
}
