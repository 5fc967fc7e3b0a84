/*
 * STAND-IN: the platform server's real-name paths (check and verify). It keeps the real names it
 * is given in memory, per user (uuid); the age comes from the ID number's birth date, and a child
 * may play one hour a day, counted from the first check of the day.
 */
package stub.server;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComplianceRoutes {
    static final long CHILD_SECONDS_A_DAY = 3600;
    private static final Map<String, Person> people = new ConcurrentHashMap<>();

    static class Person {
        int age;
        LocalDate day;
        long since;
    }

    static void register(PlatformServer server) {
        server.route("realname/check", request -> check(request.param("uuid")));
        server.route("realname/verify", request -> verify(request.param("uuid"), request.param("name"), request.param("idCard")));
    }

    static Object check(String uuid) {
        if (uuid == null) {
            return PlatformServer.Reply.fail(401, "未登录");
        }
        Person person = people.get(uuid);
        if (person == null) {
            return result("no_real_name", "请先完成实名认证", 0);
        }
        if (person.age >= 18) {
            return result("adult", "已实名", 0);
        }
        if (!LocalDate.now().equals(person.day)) {
            person.day = LocalDate.now();
            person.since = System.currentTimeMillis();
        }
        long left = CHILD_SECONDS_A_DAY - (System.currentTimeMillis() - person.since) / 1000;
        return left > 0 ? result("child_playing", "您是未成年人，游戏时间受限", left)
                : result("child_limit", "您今日的游戏时间已用完，请明天再来", 0);
    }

    /** Also for tests: gives a user a real name. */
    public static Object verify(String uuid, String name, String idCard) {
        if (uuid == null) {
            return PlatformServer.Reply.fail(401, "未登录");
        }
        LocalDate birth;
        try {
            if (name == null || name.isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
                throw new IllegalArgumentException();
            }
            birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return PlatformServer.Reply.fail(400, "姓名或身份证号码有误");
        }
        Person person = new Person();
        person.age = Period.between(birth, LocalDate.now()).getYears();
        people.put(uuid, person);
        return check(uuid);
    }

    /** For tests: lets a verified child's play time of today run on by the given seconds. */
    public static void spendPlayTime(String uuid, long seconds) {
        people.get(uuid).since -= seconds * 1000;
    }

    private static Map<String, Object> result(String type, String message, long remainingSeconds) {
        Map<String, Object> playingInfo = new HashMap<>();
        playingInfo.put("remainingSeconds", remainingSeconds);
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("message", message);
        data.put("playingInfo", playingInfo);
        return data;
    }
}
