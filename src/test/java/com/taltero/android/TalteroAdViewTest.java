/*
 * Drives TalteroAdView through showAd with a listener that records each callback as a word in
 * events, then checks which callbacks came and what the view's WebView loaded. showAdAndWait
 * returns once the first callback arrives. TalteroAdServer.advertisedPackage is static and steers
 * the ad answer, so tests that change it rely on tearDown to put back the value the others expect.
 */
package com.taltero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.obralix.player.TalteroAdServer;
import com.obralix.player.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TalteroAdViewTest {
    /**
     * Callbacks can add to it while the test thread polls it, which a copy-on-write list allows
     * without locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private TalteroAdView adView;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new TalteroAdView(activity);
        adView.setAdViewListener(new TalteroAdViewListener() {
            public void onAdClick(String packageName) { events.add("click"); }
            public void onAdDisplayFailed() { events.add("displayFailed"); }
            public void onAdDisplaySuccessful() { events.add("displayed"); }
            public void onAdRequest() { events.add("request"); }
            public void onAdRequestFailed() { events.add("requestFailed"); }
            public void onAdRequestSuccessful() { events.add("requested"); }
            public void onAppInstall() { events.add("appInstall"); }
        });
    }

    @After
    public void tearDown() {
        TalteroAdServer.advertisedPackage = "com.example.advertised";
    }

    private void showAdAndWait() throws Exception {
        adView.showAd();
        TestHost.waitFor(() -> !events.isEmpty());
    }

    @Test
    public void installedAdvertisedPackageIsReportedAndNotLoaded() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registering the package with Robolectric's package manager makes it count as installed,
        // so the view reports appInstall and loads no URL.
        shadowOf(adView.getContext().getPackageManager()).installPackage(installed);
        TalteroAdServer.advertisedPackage = installed.packageName;
        showAdAndWait();
        assertEquals("[appInstall]", events.toString());
        assertNull(shadowOf(adView.webView).getLastLoadedUrl());
    }

    @Test
    public void adIsLoadedIntoTheWebViewOnTheUiThread() throws Exception {
        final Thread[] loader = new Thread[1];
        // The WebView handed in records the thread that calls loadUrl, which must be the main
        // looper's thread.
        adView = new TalteroAdView(adView.getContext(), new android.webkit.WebView(adView.getContext()) {
            @Override
            public void loadUrl(String url) {
                loader[0] = Thread.currentThread();
                super.loadUrl(url);
            }
        });
        adView.showAd();
        TestHost.waitFor(() -> loader[0] != null);
        assertEquals(android.os.Looper.getMainLooper().getThread(), loader[0]);
    }

    @Test
    public void emptyAnswerFailsTheRequestAndHidesTheView() throws Exception {
        // With no advertised package the answer is empty, which fails the request and sets the
        // WebView GONE.
        TalteroAdServer.advertisedPackage = null;
        showAdAndWait();
        assertEquals("[requestFailed]", events.toString());
        assertEquals(android.view.View.GONE, adView.webView.getVisibility());
    }

    @Test
    public void noNetworkFailsTheRequestAndHidesTheView() throws Exception {
        // Clearing the active network gives the same failure and hidden view as an empty answer.
        shadowOf((ConnectivityManager) adView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        showAdAndWait();
        assertEquals("[requestFailed]", events.toString());
        assertEquals(android.view.View.GONE, adView.webView.getVisibility());
    }
}
