/*
 * STAND-IN: the platform server's account paths (AuthApiImpl of mix/D44g4): guest accounts,
 * passwords, phones, SMS codes and sessions, all kept in memory. Encrypted values are undone with
 * the settings' cipher.key (AES-GCM, the way util.Encryptor makes them).
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stub.server.PlatformServer.Reply;

public class AccountRoutes {
    private static final String P = "combine/auth/v1/";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwmPAAAAKUAaHf1OIyAAAAAElFTkSuQmCC";
    /** By account name. */
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** "scene:phone" to the code last sent. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Session to account name. */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Sign code of a verified forget-password phone to that phone. */
    private static final Map<String, String> signCodes = new ConcurrentHashMap<>();
    private static final AtomicInteger uids = new AtomicInteger(100000);
    private static final SecureRandom random = new SecureRandom();

    static class Account {
        String uuid = UUID.randomUUID().toString();
        String uid = String.valueOf(uids.incrementAndGet());
        String account = "mg" + uid;
        String password;
        String phone;
    }

    /** The SMS code last "sent" to a phone in a scene ("login", "bind", "forget"), or null. */
    public static String smsCode(String scene, String phone) {
        return codes.get(scene + ":" + phone);
    }

    public static void register(PlatformServer server) {
        server.route(P + "account/generate", r -> add(new Account()).account);
        server.route(P + "sms/phone/login", r -> send("login", r.param("phoneNumber")));
        server.route(P + "sms/phone/bind", r -> send("bind", r.param("phoneNumber")));
        server.route(P + "sms/pwd/forget/encrypt", r -> {
            String phone = decrypt(r.param("phoneNumberEncrypt"));
            return byPhone(phone) == null ? Reply.fail(1004, "手机号未绑定账号") : send("forget", phone);
        });
        server.route(P + "account/phone/check/encrypt", r -> {
            Account a = accounts.get(String.valueOf(r.param("account")));
            if (a == null || a.phone == null) {
                return Reply.fail(1003, "账号未绑定手机号");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("phone", a.phone.substring(0, 3) + "****" + a.phone.substring(a.phone.length() - 4));
            return data;
        });
        PlatformServer.Route passwordLogin = r -> {
            Account a = accounts.get(String.valueOf(r.param("account")));
            if (a == null || a.password == null || !a.password.equals(decrypt(r.param("passwordEncrypt")))) {
                return Reply.fail(1001, "账号或密码错误");
            }
            return result(a, newSession(a), null);
        };
        server.route(P + "account/login", passwordLogin);
        server.route(P + "account/bind/info", passwordLogin);
        server.route(P + "phone/login", r -> {
            String phone = r.param("phone");
            if (!useCode("login", phone, r.param("phoneCode"))) {
                return Reply.fail(1005, "验证码错误");
            }
            Account a = byPhone(phone);
            if (a == null) {
                a = add(new Account());
                a.phone = phone;
            }
            return result(a, newSession(a), null);
        });
        server.route(P + "phone/bind/info", r -> {
            String phone = r.param("phone");
            if (!useCode("bind", phone, r.param("phoneCode"))) {
                return Reply.fail(1005, "验证码错误");
            }
            Account a = byPhone(phone);
            return a == null ? Reply.fail(1004, "手机号未绑定账号") : result(a, newSession(a), null);
        });
        server.route(P + "pwd/forget/phone/check/encrypt", r -> {
            String phone = decrypt(r.param("phoneEncrypt"));
            if (!useCode("forget", phone, r.param("phoneCode"))) {
                return Reply.fail(1005, "验证码错误");
            }
            String signCode = UUID.randomUUID().toString();
            signCodes.put(signCode, phone);
            Map<String, Object> data = new HashMap<>();
            data.put("signCode", signCode);
            return data;
        });
        server.route(P + "account/pwd/set", r -> {
            Account a = accounts.get(String.valueOf(r.param("account")));
            String signCode = r.param("signCode");
            if (a == null) {
                return Reply.fail(1002, "账号不存在");
            }
            // Without a sign code only a new account's first password may be set.
            if (signCode == null ? a.password != null : !String.valueOf(signCodes.remove(signCode)).equals(a.phone)) {
                return Reply.fail(1006, "无权设置密码");
            }
            a.password = decrypt(r.param("passwordEncrypt"));
            return result(a, newSession(a), null);
        });
        server.route(P + "account/check", r -> {
            String session = r.header("Authorization") != null ? r.header("Authorization") : r.header("sessionId");
            Account a = session == null ? null : accounts.get(String.valueOf(sessions.get(session)));
            if (a == null || !a.uuid.equals(r.header("uuid"))) {
                return Reply.fail(401, "登录已失效");
            }
            // extra: a fresh authorization for the next check; the checked session stays valid.
            return result(a, session, newSession(a));
        });
        server.route("combine/player/v1/playtime/sync", r -> true);
        server.route("avatar", r -> new Reply(200, Base64.getDecoder().decode(PNG), "image/png"));
    }

    private static Account add(Account a) {
        accounts.put(a.account, a);
        return a;
    }

    private static Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static boolean send(String scene, String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(scene + ":" + phone, code);
        System.out.println("[stand-in server] SMS " + scene + " code to " + phone + ": " + code);
        return true;
    }

    private static boolean useCode(String scene, String phone, String code) {
        return code != null && codes.remove(scene + ":" + phone, code);
    }

    private static String newSession(Account a) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, a.account);
        return session;
    }

    private static Map<String, Object> result(Account a, String session, String extra) throws Exception {
        Map<String, Object> user = new HashMap<>();
        user.put("uuid", a.uuid);
        user.put("account", a.account);
        user.put("uid", a.uid);
        user.put("sid", session);
        user.put("userName", "玩家" + a.uid);
        user.put("userIcon", PlatformServer.setting("server.url") + "/avatar?uid=" + a.uid);
        user.put("isGuest", a.phone == null);
        user.put("age", 0);
        user.put("phone", a.phone);
        Map<String, Object> data = new HashMap<>();
        data.put("uuid", a.uuid);
        data.put("userInfo", user);
        data.put("sessionId", session);
        data.put("extra", extra);
        return data;
    }

    private static String decrypt(String text) throws Exception {
        byte[] in = Base64.getDecoder().decode(text);
        byte[] key = PlatformServer.setting("cipher.key").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, in, 0, 12));
        return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
    }
}
