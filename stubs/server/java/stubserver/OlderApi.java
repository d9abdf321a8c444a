/* Part of the stand-in server: the older API (/Car/...jsp) that the older screens call through Retrofit, with flat replies. */
package stubserver;

import static stubserver.Home.num;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * The older API answers flat objects: {"error":"0", ...} on success, {"error":"1","message":...} on a refusal.
 * Its routes live in StubServer.older by their path under /Car/ and answer the object's fields; a caller is
 * known by the token that users/normal_login.jsp (or users/changeMobile.jsp) issued.
 */
class OlderApi {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // An SMS code for a phone, printed on the console like the newer verify/send.
        s.older.put("admin/send_mobilesecode.jsp", r -> {
            String mobile = mobile(r);
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            s.codes.put(mobile, code);
            System.out.println("[server] SMS code for " + mobile + ": " + code);
            return new JsonObject();
        });

        // Login with the SMS code: the phone's user (a new one on a first login) and a fresh token.
        s.older.put("users/normal_login.jsp", r -> {
            String mobile = mobile(r);
            if (r.str("secode").isEmpty() || !r.str("secode").equals(s.codes.get(mobile))) throw new Fail(StubServer.ERROR, "验证码错误");
            s.codes.remove(mobile);
            JsonObject user = d.find("users", "phone", mobile);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("phone", mobile);
                user.addProperty("name", "用户" + mobile.substring(7));
                user.addProperty("sId", -1);
                d.insert("users", "userid", user);
            }
            JsonObject out = new JsonObject();
            out.addProperty("token", token(s, user));
            return out;
        });
    }

    /** A new token for the user; earlier ones stop working. */
    static String token(StubServer s, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.values().removeIf(id -> id == num(user, "userid"));
        s.tokens.put(token, num(user, "userid"));
        return token;
    }

    /** The caller of a call that sends the token, or a refusal. */
    static JsonObject user(StubServer s, Req r) throws Fail {
        Integer id = s.tokens.get(r.str("token"));
        JsonObject user = id == null ? null : s.data.find("users", "userid", String.valueOf(id));
        if (user == null) throw new Fail(StubServer.NOT_LOGGED_IN, "请先登录");
        return user;
    }

    /** Staff and users are one id space in the older API: an employee's id there is past every user's. */
    private static final int STAFF = 1_000_000;

    /** An employee's id in the older API (0 for none). */
    static int staffId(int eId) {
        return eId > 0 ? STAFF + eId : 0;
    }

    /** The employee of an older staff id, or null. */
    static JsonObject employee(StubServer.Data d, int staffId) {
        return staffId > STAFF ? d.find("employees", "id", String.valueOf(staffId - STAFF)) : null;
    }

    static String mobile(Req r) throws Fail {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(StubServer.ERROR, "手机号码格式不正确");
        return mobile;
    }
}
