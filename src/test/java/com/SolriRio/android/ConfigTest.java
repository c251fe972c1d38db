/*
 * Tests the promotion config under Robolectric. setUp starts the host, installs a package named
 * "installed" in the shadowed package manager and then gets the Config. Each promotion check swaps
 * in its own app list by reflection and reads which package getPromoApp picks. The last test
 * checks how an entry's download URL is derived and that an entry without package_name is refused.
 */
package com.SolriRio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.obralix.player.TestHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private Config config;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "installed";
        // Entries naming "installed" are the ones the promotion checks treat as already on the
        // device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        config = Config.getConfig(RuntimeEnvironment.getApplication());
    }

    private static Config.AppConfig app(String json) throws Exception {
        return new Config.AppConfig(new JSONObject(json));
    }

    /** The package that getPromoApp picks from the given entries, or null. */
    private String promote(String... entries) throws Exception {
        ArrayList<Config.AppConfig> apps = new ArrayList<Config.AppConfig>();
        for (String entry : entries) {
            apps.add(app(entry));
        }
        // The list is set directly, so each call sees exactly the given entries, in the given
        // order.
        ReflectionHelpers.setField(config, "mAppList", apps);
        Config.AppConfig app = config.getPromoApp();
        return app == null ? null : app.getPackageName();
    }

    @Test
    public void promotedAppFollowsThePriorities() throws Exception {
        String plainA = "{package_name:a, image_name:i}";
        String plainB = "{package_name:b, image_name:i}";
        String plainInstalled = "{package_name:installed, image_name:i}";
        String ifNotInstalled = "{package_name:c, image_name:i, promote_me_if_not_installed:true}";
        String ifNothing = "{package_name:d, image_name:i, promote_me_if_nothing_to_promote:true}";
        String oldSdkOnly = "{package_name:e, image_name:i, promote_me_if_not_installed:true, max_sdk:8}";

        // An entry flagged promote_me_if_not_installed wins over plain entries and over the
        // fallback, even when it is listed after them.
        assertEquals("c", promote(plainA, ifNothing, ifNotInstalled));
        // Without that flag, the first plain entry wins: a over b and over the fallback d listed
        // first.
        assertEquals("a", promote(ifNothing, plainA, plainB));
        // Once a plain entry names an installed package, no plain entry is picked, so the fallback
        // d wins; without a fallback the next line gets null.
        assertEquals("d", promote(plainA, plainInstalled, ifNothing, plainB));
        assertNull(promote(plainA, plainInstalled));
        // With max_sdk 8, e is passed over on the test's SDK, so a is picked despite e's flag.
        assertEquals("a", promote(oldSdkOnly, plainA));
    }

    @Test
    public void entryNeedsAPackageNameAndDownloadsFromItsUrlOrTheMarket() throws Exception {
        assertEquals("http://x.example/a.apk",
                app("{package_name:a, image_name:i, download_url:'http://x.example/a.apk'}").getDownloadUrl());
        assertEquals("market://details?id=a", app("{package_name:a, image_name:i}").getDownloadUrl());
        // The AssertionError thrown below is not a RuntimeException, so the catch cannot swallow
        // it when the entry is accepted.
        try {
            app("{image_name:i}");
            throw new AssertionError("accepted an entry without package_name");
        } catch (RuntimeException expected) {
            assertEquals("package_name can not be empty", expected.getMessage());
        }
    }
}
