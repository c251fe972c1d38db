/*
 * Reaches the launcher through the package manager's launch intent instead of naming an activity
 * class. After the scan it prints the last toast and the texts of visible views, found by a
 * depth-first walk. Rows of the first visible list are printed from its adapter, since the walk
 * skips a list's children. GraphicsMode NATIVE lets the decor view draw real pixels into the saved
 * bitmap.
 */
package com.obralix.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host would: `mvn -B -q test -Dtest=StartApp -Dvideos=DIR` copies DIR onto
 * the SD card, starts the manifest's launcher, waits for the scan, prints what the screen shows
 * and saves it as target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestHost.start();
        String videos = System.getProperty("videos");
        // Without -Dvideos, or with an empty value, the SD card stays as empty as TestHost.start
        // left it.
        if (videos != null && !videos.isEmpty()) {
            File from = new File(videos);
            // The folder itself is copied under its own name, so -Dvideos=/tmp/clips ends up as
            // the clips folder on the SD card.
            copy(from, new File(TestHost.SD_CARD, from.getName()));
        }
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The scan runs on a background thread; the screen is read only after it has handed back
        // its result.
        TestHost.waitForScan();

        View screen = activity.getWindow().getDecorView();
        System.out.println("screen " + launcher.getSimpleName() + ", last toast: " + ShadowToast.getTextOfLatestToast());
        for (String text : texts(screen, new ArrayList<String>())) {
            System.out.println("  text: " + text);
        }
        ListView list = findList(screen);
        if (list != null) {
            ListAdapter adapter = list.getAdapter();
            // A list without an adapter prints no rows.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Passing a null convertView makes the adapter build every row afresh, so rows
                // that are not on screen are printed too.
                System.out.println("  row " + i + ": " + texts(adapter.getView(i, null, list), new ArrayList<String>()));
            }
        }
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("  it starts: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        // The bitmap takes the decor view's size after setup has laid it out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    /**
     * Copies depth-first; folders are created as needed and existing files are overwritten.
     */
    private static void copy(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) {
                copy(child, new File(to, child.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Adds non-empty texts of visible TextViews, buttons included, in depth-first child order. A
     * view that is not VISIBLE hides its whole subtree, and ListView children are left to the
     * adapter rows.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /**
     * Returns the first visible ListView in depth-first order, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
