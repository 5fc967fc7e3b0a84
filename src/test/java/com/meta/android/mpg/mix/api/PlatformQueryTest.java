/*
 * Runs the code batch query and the verification checker against the stub platform server, once
 * with the stub's normal reply and once after overriding the route with an error, and checks what
 * reaches the callback. Result captures either the success value or the failure code, and the
 * tests poll it with TestEnv.waitFor. Verification also stores a session token and preloads the
 * image URLs it returns, which the test observes as requests under /res/icon/.
 */
package com.meta.android.mpg.mix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.session.SessionStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.BridgeRoutes;
import stub.server.PlatformServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class PlatformQueryTest {
    /**
     * Keeps the last success value or failure code; the failure message is dropped.
     */
    static class Result<T> implements ResultCallback<T> {
        T data;
        Integer code;

        public void onSuccess(T result) {
            data = result;
        }

        public void onFailure(int code, String message) {
            this.code = code;
        }
    }

    @After
    public void tearDown() throws Exception {
        // Releases Glide's singleton, so each test starts with a fresh one.
        Glide.tearDown();
    }

    @Test
    public void codesQuery() throws Exception {
        PlatformServer server = TestEnv.start();
        Result<java.util.List<com.meta.android.mpg.mix.model.CodeInfo>> ok = new Result<>(), failed = new Result<>();
        new CodeBatchQuery().queryCodes(ok);
        TestEnv.waitFor(() -> ok.data != null);
        // Index 1 is the stub's second code entry.
        assertEquals("privacy_policy", ok.data.get(1).code);

        // With the route replaced, the same query fails and the HTTP status arrives as the failure
        // code.
        server.route("protocol/v1/query/batch", r -> PlatformServer.Reply.fail(500, "down"));
        new CodeBatchQuery().queryCodes(failed);
        TestEnv.waitFor(() -> Integer.valueOf(500).equals(failed.code));
    }

    @Test
    public void verificationStoresTokenAndPreloadsImages() throws Exception {
        PlatformServer server = TestEnv.start();
        Result<com.meta.android.mpg.mix.model.VerificationData> ok = new Result<>(), failed = new Result<>();
        new VerificationChecker().verify(ok);
        TestEnv.waitFor(() -> ok.data != null);
        String token = SessionStore.getInstance().getToken();
        // The token now in the session store is one the stub issued.
        assertTrue(BridgeRoutes.tokens.contains(token));
        // The three non-empty image URLs are fetched, the empty one is not.
        TestEnv.waitFor(() -> server.requests.stream().filter(r -> r.path.startsWith("/res/icon/")).count() == 3);

        server.route("combine/sdk/v1/verification", r -> PlatformServer.Reply.fail(403, "no"));
        new VerificationChecker().verify(failed);
        TestEnv.waitFor(() -> Integer.valueOf(403).equals(failed.code));
        // A failed verification leaves the earlier token in place.
        assertEquals(token, SessionStore.getInstance().getToken());
    }
}
