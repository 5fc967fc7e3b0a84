/*
 * Runs AuthManager's account flows under Robolectric against a local test server. They cover
 * registration and password login, phone login and binding, account checks, and password reset by
 * SMS. Each call hands a Rec to the manager and waits until a success or a failure arrives.
 * AccountStore is then read to see which session was kept for a user. SMS codes come from
 * AccountRoutes by scene and phone, and some routes are replaced mid-test to give replies without
 * a user.
 */
package com.meta.android.mpg.mix.D44g4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.callback.ResultCallback;
import com.meta.android.mpg.mix.model.AccountCheckResult;
import com.meta.android.mpg.mix.model.CipherType;
import com.meta.android.mpg.mix.model.PhoneBindInfo;
import com.meta.android.mpg.mix.model.SmsScene;
import com.meta.android.mpg.mix.util.Encryptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import stub.server.AccountRoutes;
import stub.server.PlatformServer;
import testsupport.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
    private PlatformServer server;
    private final AuthManager auth = AuthManager.getInstance();
    private final AccountStore store = AccountStore.getInstance();

    @SuppressWarnings("rawtypes")
    static class Rec implements ResultCallback {
        Object value;
        Integer code;
        volatile boolean done;

        public void onSuccess(Object result) {
            value = result;
            done = true;
        }

        public void onFailure(int c, String message) {
            code = c;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
    }


    /**
     * Blocks until either callback fires; code stays null on success and value stays null on
     * failure.
     */
    private Rec call(Consumer<Rec> call) throws Exception {
        Rec rec = new Rec();
        call.accept(rec);
        TestEnv.waitFor(() -> rec.done);
        return rec;
    }

    @SuppressWarnings("unchecked")
    private <T> T value(Consumer<Rec> call) throws Exception {
        return (T) call(call).value;
    }

    private UserInfo phoneLogin(String phone) throws Exception {
        // An SMS code has to be sent first; AccountRoutes then gives the code the server expects
        // for that phone's login.
        call(r -> auth.sendSmsCode(SmsScene.LOGIN, phone, r));
        return value(r -> auth.loginWithPhone(phone, AccountRoutes.smsCode("login", phone), r));
    }

    @Test
    public void registersAndSignsInByAccount() throws Exception {
        String account = value(r -> auth.generateAccount(r));
        // With a null sign code, this sets the first password on a freshly generated account,
        // which creates the user.
        UserInfo created = value(r -> auth.setPassword(account, "pw-1", null, r));
        assertEquals(account, created.account);
        // The store picks up the new uuid asynchronously, so the test waits rather than asserting
        // at once.
        TestEnv.waitFor(() -> created.uuid.equals(store.getUuid()));

        // A wrong password fails with code 1001.
        assertEquals(Integer.valueOf(1001), call(r -> auth.loginWithPassword(account, "wrong", r)).code);
        UserInfo user = value(r -> auth.loginWithPassword(account, "pw-1", r));
        assertEquals(created.uid, user.uid);
        // Accounts made this way are guests, unlike phone sign-ins.
        assertTrue(user.isGuest);
        assertNotNull(user.userName);
        assertNotNull(user.userIcon);
        assertEquals(user.sid, store.getAuthorization(user.uuid));
        // The plain password never appears in any request body.
        assertFalse(server.requests.stream().anyMatch(q -> q.body.contains("pw-1")));

        UserInfo bound = value(r -> auth.getAccountBindInfo(account, "pw-1", r));
        assertEquals(user.uuid, bound.uuid);

        auth.syncPlaytime();
        // syncPlaytime takes no callback, so the test waits for its request to reach the server.
        TestEnv.waitFor(() -> server.requests.stream().anyMatch(q -> q.path.endsWith("playtime/sync")));
    }

    @Test
    public void signsInByPhone() throws Exception {
        String phone = "13800000001";
        call(r -> auth.sendSmsCode(SmsScene.LOGIN, phone, r));
        // A wrong SMS code fails with 1005.
        assertEquals(Integer.valueOf(1005), call(r -> auth.loginWithPhone(phone, "bad", r)).code);
        UserInfo user = value(r -> auth.loginWithPhone(phone, AccountRoutes.smsCode("login", phone), r));
        assertEquals(phone, user.phone);
        assertFalse(user.isGuest);

        assertEquals(Boolean.TRUE, call(r -> auth.sendSmsCode(SmsScene.BIND_PHONE, phone, r)).value);
        UserInfo bound = value(r -> auth.getPhoneBindInfo(phone, AccountRoutes.smsCode("bind", phone), r));
        assertEquals(user.uuid, bound.uuid);
        // Binding issues a new session, and the store keeps the new one for the user.
        assertNotEquals(user.sid, bound.sid);
        assertEquals(bound.sid, store.getAuthorization(user.uuid));

        // A success without a user still clears the phone's old session.
        server.route("combine/auth/v1/phone/login", q -> new Object());
        // The call fails with -1 even though the server replied with success.
        assertEquals(Integer.valueOf(-1), call(r -> auth.loginWithPhone(phone, "any", r)).code);
        assertNull(store.getAuthorization(user.uuid));
    }

    @Test
    public void checksAccounts() throws Exception {
        String account = value(r -> auth.generateAccount(r));
        // A generated account with no phone fails the phone check with 1003.
        assertEquals(Integer.valueOf(1003), call(r -> auth.checkAccountPhone(account, r)).code);
        UserInfo user = phoneLogin("13800000002");
        // The phone comes back masked, keeping the first three and the last four digits.
        assertEquals("138****0002", this.<AccountCheckResult>value(r -> auth.checkAccountPhone(user.account, r)).phone);

        UserInfo stored = value(r -> auth.checkAccountWithStore(user.uuid, null, r));
        assertEquals(user.uid, stored.uid);
        PlatformServer.Request sent = server.requests.stream().filter(q -> q.path.endsWith("account/check")).findFirst().get();
        // The stored session is sent in the Authorization header, and no sessionId header is sent.
        assertEquals(user.sid, sent.header("Authorization"));
        assertNull(sent.header("sessionId"));

        // A stale session is refused with 401. The current one passes and is replaced in the store
        // by a newer session, which the stored check then accepts.
        assertEquals(Integer.valueOf(401), call(r -> auth.checkAccount(user.uuid, null, "stale", r)).code);
        assertEquals(user.uid, this.<UserInfo>value(r -> auth.checkAccount(user.uuid, null, user.sid, r)).uid);
        String extra = store.getAuthorization(user.uuid);
        assertNotEquals(user.sid, extra);
        assertNull(call(r -> auth.checkAccountWithStore(user.uuid, null, r)).code);
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        String phone = "13800000003";
        UserInfo user = phoneLogin(phone);
        // The forgotten-password scene takes the phone encrypted with the default cipher, both for
        // the SMS and for the verification.
        String encrypted = Encryptor.encrypt(CipherType.DEFAULT, phone);
        assertEquals(Boolean.TRUE, call(r -> auth.sendSmsCode(SmsScene.FORGET_PASSWORD, encrypted, r)).value);
        assertEquals(Integer.valueOf(1005), call(r -> auth.verifyForgetPasswordPhone(encrypted, "bad", r)).code);
        // Verifying with the right code gives a sign code that allows setting a new password.
        String signCode = this.<PhoneBindInfo>value(r -> auth.verifyForgetPasswordPhone(encrypted,
                AccountRoutes.smsCode("forget", phone), r)).signCode;

        assertEquals(user.uuid, this.<UserInfo>value(r -> auth.setPassword(user.account, "pw-2", signCode, r)).uuid);
        assertNotNull(value(r -> auth.loginWithPassword(user.account, "pw-2", r)));
        // A sign code works only once; reusing it fails with 1006.
        assertEquals(Integer.valueOf(1006), call(r -> auth.setPassword(user.account, "pw-3", signCode, r)).code);

        server.route("combine/auth/v1/account/pwd/set", q -> null);
        // A null reply from the set route makes the call fail with -1.
        assertEquals(Integer.valueOf(-1), call(r -> auth.setPassword(user.account, "pw-3", signCode, r)).code);
    }
}
