/* Part of the stand-in server: the routes of the app's newer API (/api2/...) and the map service's geocoding, computed from the data. */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class Api {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // SMS codes: a random code per phone, printed on the console in place of a text message.
        s.routes.put("/api2/verify/send", r -> {
            String phone = phone(r);
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            s.codes.put(phone, code);
            System.out.println("[server] SMS code for " + phone + ": " + code);
            return null;
        });
        s.routes.put("/api2/verify/check", r -> {
            checkCode(s, phone(r), r.str("verify"));
            return null;
        });

        // Login with the SMS code: the stored user (a new one on a first login) with a fresh userguid.
        s.routes.put("/api2/user/login", r -> {
            String phone = phone(r);
            checkCode(s, phone, r.str("password"));
            s.codes.remove(phone);
            JsonObject user = d.find("users", "phone", phone);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("phone", phone);
                user.addProperty("name", "用户" + phone.substring(7));
                user.addProperty("nickname", "用户" + phone.substring(7));
                user.addProperty("avatar", "");
                user.addProperty("sId", -1);
                d.insert("users", "userid", user);
            }
            user.addProperty("registId", r.str("registId"));
            String guid = UUID.randomUUID().toString().replace("-", "");
            s.sessions.put(user.get("userid").getAsInt(), guid);
            return withGuid(s, user);
        });
        s.routes.put("/api2/user/getinfo", r -> withGuid(s, r.user()));
        s.routes.put("/api2/user/getinfoDetail", r -> withGuid(s, r.user()));

        s.routes.put("/api2/city/getlist", r -> d.table("cities"));

        // Stores of a city, nearest first when the caller's position is known.
        s.routes.put("/api2/store/getlist", r -> {
            String city = r.str("city");
            double lat = r.dbl("latitude", 0), lng = r.dbl("longitude", 0);
            List<JsonObject> stores = d.where("stores", st -> city.isEmpty() || city.equals(st.get("city").getAsString()));
            for (JsonObject st : stores) {
                Home.store(d, st);
                st.addProperty("distance", lat == 0 && lng == 0 ? 0
                        : Math.round(km(lat, lng, st.get("latitude").getAsDouble(), st.get("longitude").getAsDouble()) * 100) / 100.0);
            }
            if (lat != 0 || lng != 0) stores.sort(Comparator.comparingDouble(st -> st.get("distance").getAsDouble()));
            return r.page(stores);
        });
        s.routes.put("/api2/store/getinfo", r -> {
            JsonObject store = d.find("stores", "id", r.need("store_id"));
            if (store == null) throw new Fail(StubServer.ERROR, "门店不存在");
            return Home.store(d, store);
        });

        // The map service's geocoding, as the map SDK's stand-in (GeoCoder) asks it: an address is where the store at it
        // is, else at its city's centre; elsewhere it is not found.
        s.routes.put("/geocoding/v3/", r -> {
            JsonObject at = d.find("stores", "address", r.str("address"));
            if (at == null) at = d.find("cities", "name", r.str("city"));
            if (at == null) throw new Fail(StubServer.ERROR, "地址不存在");
            JsonObject out = new JsonObject();
            out.addProperty("lat", at.get("latitude").getAsDouble());
            out.addProperty("lng", at.get("longitude").getAsDouble());
            return out;
        });
    }

    private static String phone(Req r) throws Fail {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(StubServer.ERROR, "手机号码格式不正确");
        return phone;
    }

    private static void checkCode(StubServer s, String phone, String code) throws Fail {
        if (code.isEmpty() || !code.equals(s.codes.get(phone))) throw new Fail(StubServer.ERROR, "验证码错误");
    }

    private static JsonObject withGuid(StubServer s, JsonObject user) {
        JsonObject out = user.deepCopy();
        out.addProperty("userguid", s.sessions.get(user.get("userid").getAsInt()));
        out.add("defaultCar", Home.defaultCar(s.data, user));
        return out;
    }

    /** Straight-line distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
