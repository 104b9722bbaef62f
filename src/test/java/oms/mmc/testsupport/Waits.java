package oms.mmc.testsupport;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Waiting in the tests for answers of the replacement server, which call back on the main looper. */
public final class Waits {

    private Waits() {
    }

    /** Runs the main looper, where the requests start and call back, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
