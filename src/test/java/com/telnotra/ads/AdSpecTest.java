/*
 * Checks how AdSpec merges a default policy with a special policy whose entries are keyed by
 * placement name, both given as JSON with unquoted keys.
 */
package com.telnotra.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdSpecTest {
    private static final String DEFAULT = "{enable:true, swap_interval:30000, admob_rate:25, inmobi_site_id:'site'}";
    private static final String SPECIAL = "{player:{admob_rate:0, swap_interval:5000}}";

    @Test
    public void placementEntryOfTheSpecialPolicyOverridesTheDefaultKeyByKey() throws Exception {
        AdSpec spec = AdSpec.getSpecAdSpec(DEFAULT, SPECIAL, "player");
        assertEquals(0, spec.getAdMobRate());
        assertEquals(5000, spec.getSwapInterval());
        assertEquals("site", spec.getInMobiSiteId());
        assertEquals(true, spec.isEnable());

        // A placement without an entry, or getAdSpec with no placement at all, keeps the default
        // admob_rate of 25.
        assertEquals(25, AdSpec.getSpecAdSpec(DEFAULT, SPECIAL, "other").getAdMobRate());
        assertEquals(25, AdSpec.getAdSpec(DEFAULT, SPECIAL).getAdMobRate());
    }
}
