/*
 * Runs the HTTP client against a local stub server whose t/echo route reflects each request's
 * method, query, body and two headers back as the response data. The helper run starts one call
 * with a recording callback and blocks until success or failure arrives, so each assertion reads a
 * finished result. The first test checks how get, post, getWithHeaders and getWithParams encode
 * the same parameters. The second checks which code reaches onFailure for an HTTP error, an empty
 * body, a non-JSON body, an unknown route and an unreachable host.
 */
package com.meta.android.mpg.mix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meta.android.mpg.mix.model.ApiResponse;
import com.meta.android.mpg.mix.url.UrlBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.PlatformServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private PlatformServer server;

    /** Records what the client delivers. */
    static class Echo extends HttpCallback<ApiResponse<Map<String, String>>> {
        Map<String, String> data;
        Integer code;
        String message;

        @Override
        public void onSuccess(ApiResponse<Map<String, String>> response) {
            data = response.data;
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            code = errorCode;
            message = msg;
        }

        /**
         * True once either callback has fired; a success whose data is null never counts as done.
         */
        boolean done() {
            return data != null || code != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        server.route("t/echo", request -> {
            Map<String, String> data = new HashMap<>();
            data.put("method", request.method);
            data.put("query", request.query.toString());
            data.put("body", request.body);
            // The channel header comes from the common-params source registered below, unless the
            // call sets its own.
            data.put("channel", request.header("channel"));
            data.put("type", request.header("Content-Type"));
            return data;
        });
        // Adds a common-params source supplying channel=meta, which the echoed channel header
        // shows on calls that do not override it.
        CommonParams.getInstance().addSource(() -> Collections.singletonMap("channel", "meta"));
    }

    private Echo run(Call call) throws Exception {
        Echo echo = new Echo();
        call.run(echo);
        TestEnv.waitFor(echo::done);
        return echo;
    }

    interface Call {
        void run(Echo echo);
    }

    @Test
    public void requestsCarryTheirParametersAndCommonHeaders() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", "1 2");
        params.put("b", 3);
        String url = UrlBuilder.build("t/echo");

        // Despite its name, get sends a POST with the parameters as a JSON body, keeping the
        // LinkedHashMap's insertion order and leaving the number 3 unquoted.
        Echo get = run(e -> HttpClient.getInstance().get(url, params, e));
        assertEquals("POST", get.data.get("method"));
        assertEquals("{\"a\":\"1 2\",\"b\":3}", get.data.get("body"));
        assertEquals("meta", get.data.get("channel"));

        // post form-encodes the same map, turning the space in "1 2" into '+'.
        Echo form = run(e -> HttpClient.getInstance().post(url, params, e));
        assertEquals("a=1+2&b=3", form.data.get("body"));
        assertEquals("application/x-www-form-urlencoded", form.data.get("type"));

        // This variant sends a real GET with the parameters in the query, and its own channel
        // header replaces the common one.
        Echo query = run(e -> HttpClient.getInstance().getWithHeaders(url,
                Collections.singletonMap("channel", "own"), params, e));
        assertEquals("GET", query.data.get("method"));
        assertEquals("{a=1 2, b=3}", query.data.get("query"));
        assertEquals("own", query.data.get("channel"));

        // A null parameter map yields an empty query rather than an error.
        Echo plain = run(e -> HttpClient.getInstance().getWithParams(url, null, e));
        assertEquals("{}", plain.data.get("query"));
    }

    @Test
    public void failuresReachOnFailureWithTheirCodes() throws Exception {
        server.route("t/denied", request -> PlatformServer.Reply.fail(401, "login expired"));
        Echo denied = run(e -> HttpClient.getInstance().get(UrlBuilder.build("t/denied"), null, e));
        assertEquals(Integer.valueOf(401), denied.code);
        assertEquals("login expired", denied.message);
        assertNull(denied.data);
        // An unauthorized answer is also reported as statistic 4001.
        TestEnv.waitFor(() -> server.requests.stream().anyMatch(r -> r.body.contains("4001")));

        server.route("t/empty", request -> new PlatformServer.Reply(200, new byte[0], "application/json"));
        // A 200 answer with an empty body is reported as code 566.
        assertEquals(Integer.valueOf(566), run(e -> HttpClient.getInstance().get(UrlBuilder.build("t/empty"), null, e)).code);

        server.route("t/bad", request -> new PlatformServer.Reply(200, "<html>".getBytes(), "text/html"));
        // A 200 answer that is not JSON is reported as code 477.
        assertEquals(Integer.valueOf(477), run(e -> HttpClient.getInstance().get(UrlBuilder.build("t/bad"), null, e)).code);

        Echo missing = run(e -> HttpClient.getInstance().get(UrlBuilder.build("t/none"), null, e));
        assertEquals(Integer.valueOf(404), missing.code);

        // Nothing listens on port 1 of the loopback address, so the connection fails and the
        // client reports code 555 with a message.
        Echo noServer = run(e -> HttpClient.getInstance().get("http://127.0.0.1:1/x", null, e));
        assertEquals(Integer.valueOf(555), noServer.code);
        assertTrue(noServer.message != null);
    }
}
