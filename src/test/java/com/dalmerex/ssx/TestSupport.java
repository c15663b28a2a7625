package com.dalmerex.ssx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.concurrent.Callable;

import standin.NamBackend;

/**
 * What the tests share: the backend stand-in, started once and named to the app through the
 * system properties the app reads, and waiting for the app's background work.
 */
public final class TestSupport {

    private static NamBackend backend;

    /** Call before any app code runs in a test, so the app reads the stand-in's addresses. */
    public static synchronized void startBackend() throws IOException {
        if (backend == null) {
            backend = new NamBackend(0);
            System.setProperty("nam.backend.prefix", "http://127.0.0.1:" + backend.getPort() + "/nambridge/nam/");
            System.setProperty("nam.images.url", "http://127.0.0.1:" + backend.getPort());
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs an IntentService on an intent the way the system would, and waits until it stops. */
    public static void runService(Class<? extends IntentService> service, Intent intent) throws Exception {
        final ServiceController<? extends IntentService> controller = Robolectric.buildService(service, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }
}
