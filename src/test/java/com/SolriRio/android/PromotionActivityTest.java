/*
 * Tests the promotion screen that the main screen opens. setUp starts FileListActivity, takes the
 * intent it starts, checks that it targets PromotionActivity, and opens that screen with it.
 * open() can be called again to build a fresh screen from the same request after the first one
 * finishes. Each click test checks the link the screen opens, that it finishes, and the analytics
 * events written to the log under the tracker's tag.
 */
package com.SolriRio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.obralix.player.TestHost;
import com.obralix.player.activities.FileListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import video.player.video.movie.mongo.R;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {
    private static final String MARKET = "market://details?id=com.example.solririo.music";
    private Intent request;
    private ActivityController<PromotionActivity> controller;
    private PromotionActivity promotion;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        FileListActivity main = Robolectric.buildActivity(FileListActivity.class).setup().get();
        request = shadowOf(main).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), request.getComponent().getClassName());
        open();
    }

    private void open() {
        controller = Robolectric.buildActivity(PromotionActivity.class, request).setup();
        promotion = controller.get();
    }

    /** The analytics events that the tracker was asked to send. */
    private String tracked() {
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
            // Each logged message is split at "/" and its second part is taken as the event name;
            // names are joined with spaces in log order, e.g. "DownloadButton DownloadImage".
            events.append(item.msg.split("/")[1]).append(' ');
        }
        return events.toString().trim();
    }

    private String opened() {
        return shadowOf(promotion).getNextStartedActivity().getDataString();
    }

    @Test
    public void firstStartOfAVersionShowsThePromotionAndALaterStartDoesNot() {
        assertEquals(R.drawable.solririo_app,
                shadowOf(promotion.findViewById(R.id.imgDownload).getBackground()).getCreatedFromResId());
        // The first screen is torn down before a later start, which must ask for no activity at
        // all.
        controller.pause().stop().destroy();
        FileListActivity later = Robolectric.buildActivity(FileListActivity.class).setup().get();
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void screenRecreatedInANewProcessClosesInsteadOfCrashing() {
        // Clearing the static sPromoteApp leaves a fresh screen with no app to show; it must then
        // finish rather than fail.
        ReflectionHelpers.setStaticField(PromotionActivity.class, "sPromoteApp", null);
        open();
        assertTrue(promotion.isFinishing());
    }

    @Test
    public void downloadButtonAndImageOpenTheMarketLinkAndClose() {
        promotion.findViewById(R.id.btnDownload).performClick();
        assertEquals(MARKET, opened());
        assertTrue(promotion.isFinishing());
        // A second screen is built because the first is finishing; the log keeps the events of
        // both, in click order.
        open();
        promotion.findViewById(R.id.imgDownload).performClick();
        assertEquals(MARKET, opened());
        assertTrue(promotion.isFinishing());
        assertEquals("DownloadButton DownloadImage", tracked());
    }

    @Test
    public void solririoImageOpensTheWebsite() {
        promotion.findViewById(R.id.imgSolririo).performClick();
        assertEquals("http://solririo.example/", opened());
        assertTrue(promotion.isFinishing());
        assertEquals("ImageSolririo", tracked());
    }

    @Test
    public void cancelAndBackCloseAndAreTracked() {
        promotion.findViewById(R.id.btnCancel).performClick();
        assertTrue(promotion.isFinishing());
        open();
        // onKeyDown must report the Back key as handled.
        assertTrue(promotion.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(promotion.isFinishing());
        assertEquals("CancelButton Back", tracked());
    }
}
