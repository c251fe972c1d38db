package com.obralix.player;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.SolriRio.android.PromotionActivity;
import com.obralix.player.activities.FileListActivity;
import com.obralix.player.database.VideoDatabaseManger;
import com.obralix.player.database.VideoProvider;
import com.obralix.player.scanner.VideoScanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The host's part of a start under Robolectric, and small MP4 files for the decoder stand-in.
 */
public class TestHost {
    /**
     * One SD card for the whole run, alone in its parent folder: the app keeps paths under it in
     * static finals, and the file explorer starts at its parent.
     */
    public static final File SD_CARD = createSdCard();

    private static File createSdCard() {
        try {
            File sdCard = new File(Files.createTempDirectory("host").toFile(), "sdcard");
            sdCard.mkdirs();
            return sdCard;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Mounts an empty SD card, connects a Wi-Fi network, grants the manifest's permissions as
     * Android did at install in the app's era, points the ad host at the loopback ad server,
     * creates the manifest's provider as Android does when the process starts, and drops the
     * singletons that a previous test's process left behind.
     */
    public static void start() throws Exception {
        deleteContents(SD_CARD);
        ShadowEnvironment.setExternalStorageDirectory(SD_CARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        TalteroAdServer.start();
        ReflectionHelpers.setStaticField(VideoDatabaseManger.class, "sInstance", null);
        ReflectionHelpers.setStaticField(VideoScanner.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Class.forName("com.SolriRio.android.Config"), "sConfig", null);
        Robolectric.setupContentProvider(VideoProvider.class, VideoProvider.AUTHORITY);
    }

    private static void deleteContents(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteContents(file);
                file.delete();
            }
        }
    }

    /**
     * Starts the main screen and waits for its scan; drops the promotion screen that the first
     * start of a version asks for.
     */
    public static FileListActivity launch() throws Exception {
        FileListActivity main = Robolectric.buildActivity(FileListActivity.class).setup().get();
        waitForScan();
        Intent promotion = Shadows.shadowOf(main).getNextStartedActivity();
        if (promotion == null || !promotion.getComponent().getClassName().equals(PromotionActivity.class.getName())) {
            throw new AssertionError("no promotion screen: " + promotion);
        }
        return main;
    }

    /**
     * Runs the main looper while background threads work, until the condition holds or 20 s pass.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the scanner's background task has handed back its result.
     */
    public static void waitForScan() throws Exception {
        VideoScanner scanner = VideoScanner.getInstance(null);
        waitFor(() -> !scanner.isScanning());
    }

    /**
     * Writes an MP4 file: ftyp, then moov with mvhd, a video track of the given size (none for
     * width 0) and a sound track, then an mdat of padding bytes.
     */
    public static File writeMp4(File file, double seconds, int width, int height, int padding)
            throws IOException {
        file.getParentFile().mkdirs();
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, (int) (seconds * 1000)), new byte[80]);
        byte[] tkhd = box("tkhd", ints(0, 0, 0, 1, 0, 0), new byte[52], ints(width << 16, height << 16));
        byte[] video = box("trak", tkhd, box("mdia", box("hdlr", ints(0, 0), "vide".getBytes(), new byte[13])));
        byte[] sound = box("trak", box("mdia", box("hdlr", ints(0, 0), "soun".getBytes(), new byte[13])));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(box("ftyp", "isom".getBytes(), ints(0)));
            out.write(width == 0 ? box("moov", mvhd, sound) : box("moov", mvhd, video, sound));
            out.write(box("mdat", new byte[padding]));
        }
        return file;
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int value : values) {
            out.writeInt(value);
        }
        return bytes.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(8 + body.size());
        out.writeBytes(type);
        body.writeTo(out);
        return bytes.toByteArray();
    }
}
