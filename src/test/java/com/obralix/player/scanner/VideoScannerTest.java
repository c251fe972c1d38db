package com.obralix.player.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obralix.player.TestHost;
import com.obralix.player.bean.VideoItem;
import com.obralix.player.database.VideoDatabaseManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoScannerTest {

    @Test
    public void scanKeepsPlayableVideosAndSkipsOtherFilesAndNoMediaFolders() throws Exception {
        TestHost.start();
        File sd = TestHost.SD_CARD;
        TestHost.writeMp4(new File(sd, "Movies/Upper.MP4"), 61.5, 1280, 720, 100);
        TestHost.writeMp4(new File(sd, "Movies/sound.mp4"), 30, 0, 0, 10);
        TestHost.writeMp4(new File(sd, "Movies/movie.txt"), 30, 320, 240, 10);
        new File(sd, "Movies/broken.avi").createNewFile();
        TestHost.writeMp4(new File(sd, "Private/hidden.mp4"), 30, 320, 240, 10);
        new File(sd, "Private/.nomedia").createNewFile();
        TestHost.writeMp4(new File(sd, "Private/Deeper/deep.mp4"), 30, 320, 240, 10);

        VideoScanner scanner = VideoScanner.getInstance(RuntimeEnvironment.getApplication());
        scanner.startScanFolder(Collections.singletonList(sd));
        TestHost.waitForScan();

        List<VideoItem> stored = VideoDatabaseManger.getInstance(RuntimeEnvironment.getApplication()).queryAllVideoItem();
        assertEquals(1, stored.size());
        VideoItem video = stored.get(0);
        assertEquals("Upper", video.getTitle());
        assertEquals("MP4", video.getExtension());
        assertEquals("Movies", video.getVideoFolder());
        assertEquals(61, video.getDuration(), 0);
        assertEquals(1280, video.getVideoWidth());
        assertEquals(720, video.getVideoHeight());
        assertTrue(new File(video.getThumbnailsPath()).length() > 0);
    }

    @Test
    public void supportedTypesAreExactExtensionsInAnyCase() {
        assertTrue(VideoScanner.isMimeTypeSupported("MKV"));
        assertFalse(VideoScanner.isMimeTypeSupported("xmp4"));
        assertFalse(VideoScanner.isMimeTypeSupported(""));
        assertEquals("mp4", VideoScanner.getFileExtension(new File("/a/b.c.mp4")));
        assertEquals("", VideoScanner.getFileExtension(new File("/a/noext")));
    }
}
