/*
 * Polls a condition for up to 30 seconds. It idles the main looper before each check, so results
 * that background threads posted run first. The test fails with an AssertionError naming what was
 * awaited on timeout or interrupt.
 */
package com.zenvetia.cloudstorage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: the screens' AsyncTasks work on real threads. */
public final class Waiting {
    private Waiting() {
    }

    public static void until(String what, BooleanSupplier condition) {
        // A wall-clock deadline, because the awaited work runs on real threads, not on
        // Robolectric's scheduler.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The short sleep gives the worker threads time between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
