package com.dalmerex.ssx;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.NamBackend;

/**
 * Starts the backend stand-in before any test and points the app at it through the system
 * properties it reads, so no test reaches the real addresses. Surefire runs it as a listener.
 */
public class BackendStarter extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        NamBackend backend = new NamBackend(0);
        System.setProperty("nam.backend.prefix", "http://127.0.0.1:" + backend.getPort() + "/nambridge/nam/");
        System.setProperty("nam.images.url", "http://127.0.0.1:" + backend.getPort());
    }
}
