/*
 * Sets the played-share background on a fresh ImageView and reads back, through Robolectric's
 * drawable shadow, which resource that background was created from.
 */
package com.obralix.player.filelist.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.player.video.movie.mongo.R;

@RunWith(RobolectricTestRunner.class)
public class PlayedPercentageHealperTest {

    private int icon(double played, double duration) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        PlayedPercentageHealper.initViewBacgroundByPlayedPercentage(view, played, duration);
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playedShareSelectsItsSeventhAndTheEdgesShareTheLastIcon() {
        // With 70 seconds each icon covers 10, and a share on a boundary stays with the lower
        // icon: 10 gives icon 1, 11 icon 2, 60 icon 6, 61 icon 7.
        assertEquals(R.drawable.ic_played_1, icon(10, 70));
        assertEquals(R.drawable.ic_played_2, icon(11, 70));
        assertEquals(R.drawable.ic_played_3, icon(30, 70));
        assertEquals(R.drawable.ic_played_4, icon(31, 70));
        assertEquals(R.drawable.ic_played_6, icon(60, 70));
        assertEquals(R.drawable.ic_played_7, icon(61, 70));
        // Nothing played, or a duration of zero, also gives icon 7.
        assertEquals(R.drawable.ic_played_7, icon(0, 70));
        assertEquals(R.drawable.ic_played_7, icon(10, 0));
    }
}
