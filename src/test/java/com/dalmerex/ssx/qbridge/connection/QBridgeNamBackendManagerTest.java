/*
 * Tests how QBridgeNamBackendManager fails when the backend cannot answer properly. pointBackendAt
 * rewrites the manager's static PREFIX by reflection. The @After method restores it from the
 * nam.backend.prefix system property, so later tests reach their usual backend. One test aims at a
 * port nothing listens on; the other aims at a local HttpServer whose body the test swaps between
 * calls.
 */
package com.dalmerex.ssx.qbridge.connection;

import static org.junit.Assert.*;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class QBridgeNamBackendManagerTest {

    /** Points the backend address, which the app reads once from nam.backend.prefix, at another server. */
    private static void pointBackendAt(String prefix) throws Exception {
        Field field = QBridgeNamBackendManager.class.getDeclaredField("PREFIX");
        field.setAccessible(true);
        field.set(null, prefix);
    }

    @After
    public void pointBackendBack() throws Exception {
        pointBackendAt(System.getProperty("nam.backend.prefix"));
    }

    @Test
    public void savedCardsWithNoResponseGiveTheFailureResult() throws Exception {
        // Binding to port 0 picks a free loopback port, and closing it at once leaves a port that
        // refuses connections.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        closed.close();
        pointBackendAt("http://127.0.0.1:" + closed.getLocalPort() + "/nambridge/nam/");

        QbridgeSavedCardsResult cards = new QBridgeNamBackendManager().getSavedLoyaltyCards("1000");
        assertFalse(cards.result.isSuccess());
        // With no response, the saved-cards result is unsuccessful and carries status code -99.
        assertEquals(-99, cards.result.getStatusCode());
    }

    @Test
    public void registrationAnsweredWithAnEmptyOrNonJsonBodyFails() throws Exception {
        // The body sits in a one-element array so the handler lambda sees the test's later
        // replacement.
        final byte[][] body = {new byte[0]};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // In com.sun.net.httpserver a length of -1 means no body and 0 means chunked, so an
            // empty body must send -1.
            exchange.sendResponseHeaders(200, body[0].length == 0 ? -1 : body[0].length);
            exchange.getResponseBody().write(body[0]);
            exchange.close();
        });
        server.start();
        pointBackendAt("http://127.0.0.1:" + server.getAddress().getPort() + "/nambridge/nam/");
        Application app = RuntimeEnvironment.getApplication();

        assertFalse(new QBridgeNamBackendManager().addUser(app));
        // The second call gets a 200 whose HTML body is not JSON, and it must fail as well.
        body[0] = "<html><body>Service Unavailable</body></html>".getBytes(StandardCharsets.UTF_8);
        assertFalse(new QBridgeNamBackendManager().addUser(app));
        server.stop(0);
        // Neither failed registration leaves a namUser stored in the app's preferences.
        assertNull(app.getSharedPreferences("com_dalmerex_ssx_prefs", 0).getString("namUser", null));
    }
}
