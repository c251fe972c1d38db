/*
 * Tallies each task's runs in counts to check how the two runners choose by rate.
 */
package com.telnotra.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RunnersTest {
    private final int[] counts = new int[4];

    private Runnable[] counters() {
        Runnable[] runnables = new Runnable[counts.length];
        for (int i = 0; i < counts.length; i++) {
            final int index = i;
            runnables[i] = () -> counts[index]++;
        }
        return runnables;
    }

    @Test
    public void randomizedRunnerPicksInProportionToRatesAndNeverARateOfZero() {
        // Rates 3, 0, 1 and 0 sum to 4, so slot 2 should run about 1000 of 4000 times, and 800 to
        // 1200 leaves room for chance.
        RandomizedRunner runner = new RandomizedRunner(new int[] {3, 0, 1, 0}, counters());
        for (int i = 0; i < 4000; i++) {
            runner.runNextTask();
        }
        assertEquals(0, counts[1] + counts[3]);
        assertTrue(counts[2] + " of 4000", counts[2] > 800 && counts[2] < 1200);
    }

    @Test
    public void toggleRunnerTakesTheNonzeroRatesInTurn() {
        Runnable[] runnables = counters();
        runnables[3] = null;
        // Runs go 0, 2, 0, 2, 0: a rate of 5 earns one turn like a rate of 1, and slot 3, with a
        // rate but a null task, takes no call.
        ToggleRunner runner = new ToggleRunner(new int[] {5, 0, 1, 1}, runnables);
        StringBuilder turns = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            runner.runNextTask();
            turns.append(counts[0]).append(counts[2]).append(' ');
        }
        assertEquals("10 11 21 22 32 ", turns.toString());
    }
}
