/*
 * Tests HttpUtlis.getRequest and postRequest against StandInServer, whose record of received
 * requests shows what was sent. The listener stores whichever of its two callbacks ran into
 * success or error. Each test asserts on those fields right after the call, so it expects the
 * listener to have run by the time the call returns.
 */
package com.pridevio.game.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtlisTest {
    private String success;
    private String error;
    /**
     * JUnit makes a new instance for each test, so success and error start null.
     */
    private final OnResponseListner listener = new OnResponseListner() {
        @Override
        public void onSucess(String result) {
            success = result;
        }

        @Override
        public void onError(String e) {
            error = e;
        }
    };
    private String base;

    @Before
    public void startServer() throws IOException {
        base = StandInServer.baseUrl();
    }

    /** The last request the stand-in server received with this parameter value. */
    private static StandInServer.Request received(String name, String value) {
        // Copies and reverses the server's list so the newest matching request is found; null when
        // none carries that value.
        List<StandInServer.Request> all = new ArrayList<>(StandInServer.received);
        Collections.reverse(all);
        return all.stream().filter(r -> value.equals(r.param(name))).findFirst().orElse(null);
    }

    @Test
    public void getRequestAnswersTheServersBody() {
        HttpUtlis.getRequest(base + "/tracking/?snid=34&gameid=907&metric=Beat&jsonString={\"roleid\":\"9\"}", null, listener);
        assertNull(error);
        assertTrue(success, success.contains("\"metric\":\"Beat\""));
        assertEquals("GET", received("jsonString", "{\"roleid\":\"9\"}").method);
    }

    @Test
    public void postRequestSendsTheParamsAsAForm() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("snid", "34");
        params.put("gameid", "907");
        params.put("metric", "equipment");
        // The value holds &, =, a space and a non-ASCII character; the server receiving the same
        // map shows the form encoding carries them intact.
        params.put("jsonString", "{\"kingdom\":\"a&b=c 名\"}");
        HttpUtlis.postRequest(base + "/tracking/", params, "utf-8", listener);
        assertNull(error);
        assertTrue(success, success.contains("\"metric\":\"equipment\""));
        assertEquals(params, received("jsonString", params.get("jsonString")).params);
    }

    @Test
    public void aRefusedRequestOrADownServerAnswersOnError() throws IOException {
        // The test expects the server to turn down these requests, which carry only snid, and
        // HttpUtlis to report that with this exception text for GET and POST alike.
        HttpUtlis.getRequest(base + "/tracking/?snid=34", null, listener);
        assertNull(success);
        assertEquals("java.lang.Exception: Error", error);
        error = null;
        HttpUtlis.postRequest(base + "/tracking/", Map.of("snid", "34"), null, listener);
        assertEquals("java.lang.Exception: Error", error);

        int closedPort;
        // Binds an ephemeral port and closes it at once, so connecting to it is refused and the
        // listener gets the ConnectException's text.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpUtlis.getRequest("http://127.0.0.1:" + closedPort + "/tracking/", null, listener);
        assertTrue(error, error.startsWith("java.net.ConnectException"));
        error = null;
        // Null parameters and a null charset still end in onError rather than an exception from
        // the call.
        HttpUtlis.postRequest("http://127.0.0.1:" + closedPort + "/tracking/", null, null, listener);
        assertTrue(error, error.startsWith("java.net.ConnectException"));
        assertNull(success);
    }
}
