/*
 * Exercises AdsView once inside the launched FileListActivity and otherwise through attach().
 * attach() fills the view's timer, config and policy fields directly, then calls initAdViews and
 * scheduleTimers. The ads work on other threads and on delayed main-looper messages, so waitFor
 * both sleeps and moves the main looper's clock on. Policies are JSON with unquoted keys.
 */
package com.telnotra.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obralix.player.TalteroAdServer;
import com.obralix.player.TestHost;
import com.obralix.player.activities.FileListActivity;
import com.taltero.android.TalteroAdView;
import com.telnotra.ads.AdSpec;
import com.telnotra.ads.DefaultAdView;
import com.telnotra.ads.DefaultImageAdView;
import com.telnotra.ads.util.ConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import video.player.video.movie.mongo.R;

@RunWith(RobolectricTestRunner.class)
public class AdsViewTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits for the ad threads, running the looper's clock on, so that delayed messages come. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 2000 rounds of 10 ms sleep and 100 ms of looper time give about 20 seconds of
        // real time and 200 of looper time before the final assertion fails.
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    /**
     * An attached banner that runs the given policy with the shipped default ad, instead of
     * polling for the shipped policy.
     */
    private AdsView attach(String policy) throws Exception {
        AdsView view = new AdsView(activity);
        view.refreshTimer = new Timer();
        activity.setContentView(view);
        ConfigHelper.getConfigInfo(activity);
        view.mainConfig = ConfigHelper.getMainConfigSpec();
        // An empty special policy leaves the given one as it is.
        view.adSpec = AdSpec.getAdSpec(policy, "{}");
        view.initAdViews();
        view.scheduleTimers(true);
        return view;
    }

    @Test
    public void launcherBannerLoadsThePolicyAndShowsAnAdAtOnce() throws Exception {
        FileListActivity main = TestHost.launch();
        ViewGroup root = (ViewGroup) main.findViewById(R.id.bottomLayout).getParent();
        // The banner is the sibling laid out just before bottomLayout in their shared parent.
        final AdsView view = (AdsView) root.getChildAt(root.indexOfChild(main.findViewById(R.id.bottomLayout)) - 1);
        // The ad counts as shown once the policy has loaded and the banner holds exactly one
        // child.
        waitFor(() -> view.adSpec != null && view.getChildCount() == 1);
        assertTrue(view.adSpec.isEnable());
        assertEquals(30000, view.adSpec.getSwapInterval());
    }

    @Test
    public void pickedTalteroShowsItsViewWhichLoadsTheServersAdWithAppParameters() throws Exception {
        final AdsView view = attach("{enable:true, swap_interval:600000, default_ad_rate:1}");
        // The ad's WebView is the view's second child.
        waitFor(() -> view.talteroAdView != null && shadowOf((android.webkit.WebView) view.talteroAdView.getChildAt(1)).getLastLoadedUrl() != null);
        assertEquals(view.talteroAdView, view.getChildAt(0));
        String url = shadowOf((android.webkit.WebView) view.talteroAdView.getChildAt(1)).getLastLoadedUrl();
        // AD_URL is matched literally, followed by a nonempty did and fixed pn, vc, adv and adt
        // parameters in that order.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(TalteroAdServer.AD_URL)
                + "&did=[^&]+&pn=video.player.video.movie.mongo&vc=1&adv=1.0&adt=VEDIO_PLAYER"));
    }

    @Test
    public void schedulingAgainReplacesTheSwapTimerSoAdsKeepSwapping() throws Exception {
        final AdsView view = attach("{enable:true, swap_interval:600000, admob_rate:1, default_ad_stay:600000}");
        // Message 4 is removed by hand, and a second scheduleTimers call must queue it again.
        waitFor(() -> view.handler.hasMessages(4));
        view.handler.removeMessages(4);
        view.scheduleTimers(true);
        waitFor(() -> view.handler.hasMessages(4));
    }

    @Test
    public void failedNetworkShowsTheDefaultTextAdOrTheImageAdThatOpensItsTarget() throws Exception {
        final AdsView view = attach("{enable:true, swap_interval:600000, admob_rate:1, default_ad_stay:1000}");
        waitFor(() -> view.handler.hasMessages(4));
        // Once message 4 is queued, a further second of looper time, the policy's default_ad_stay
        // of 1000 ms, runs before the wait for the default text ad.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> view.getChildAt(0) instanceof DefaultAdView);
        assertEquals("Enjoying Video Player? Rate it on the market.",
                ((TextView) ((ViewGroup) view.getChildAt(0)).getChildAt(1)).getText().toString());

        // Turning on the image flag and reporting another failure makes the next default an image
        // ad, whose click starts an activity for the app's own market page.
        view.mainConfig.mIsImageAd = true;
        AdsView.notifyAdFailed(view);
        waitFor(() -> view.getChildAt(0) instanceof DefaultImageAdView);
        view.getChildAt(0).performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=video.player.video.movie.mongo", opened.getDataString());
    }
}
