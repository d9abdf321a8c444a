/* Part of the stand-in server: the store's pages (services, photos, activities, applying to join) and the daily specials and flash sale, computed from the data. */
package stubserver;

import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class StoreApi {
    /** The fields of store/apply, each with the message when it is empty. */
    private static final String[][] APPLY = {{"storeName", "店名不能为空"}, {"brand", "品牌不能为空"}, {"address", "地址不能为空"},
            {"job", "职位不能为空"}, {"contactsName", "联系人不能为空"}, {"contactsPhone", "手机号不能为空"}};

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // The store's service facilities (服务设施), in their order, paged.
        s.routes.put("/api2/store/service/getlist", r -> {
            int sId = store(d, r, "sId");
            List<JsonObject> list = d.where("storeServices", x -> num(x, "sId") == sId);
            list.sort(Comparator.comparingInt((JsonObject x) -> num(x, "sort")).thenComparingInt(x -> num(x, "id")));
            return r.page(list);
        });

        // The store's pictures of one type (0 技术力量, 1 历史荣誉, 2-5 the album's categories), paged.
        s.routes.put("/api2/store/pic/getlist", r -> {
            int sId = store(d, r, "sId"), type = r.num("type", 0);
            return r.page(d.where("storePics", x -> num(x, "sId") == sId && num(x, "type") == type));
        });

        // The store's album: every picture of the categories 2 外景, 3 展厅, 4 客休, 5 车间, by category.
        s.routes.put("/api2/store/pic/getStorePic", r -> {
            int sId = store(d, r, "sId");
            List<JsonObject> list = d.where("storePics", x -> num(x, "sId") == sId && num(x, "type") >= 2 && num(x, "type") <= 5);
            list.sort(Comparator.comparingInt((JsonObject x) -> num(x, "type")).thenComparingInt(x -> num(x, "id")));
            return list;
        });

        // The store's activities, newest first, paged.
        s.routes.put("/api2/store/activity/getlist", r -> {
            int sId = store(d, r, "store_id");
            List<JsonObject> list = d.where("storeActivities", x -> num(x, "sId") == sId);
            list.sort(Comparator.comparing((JsonObject x) -> str(x, "createtime")).thenComparingInt(x -> num(x, "id")).reversed());
            return r.page(list);
        });

        // One activity; each reading counts a view.
        s.routes.put("/api2/store/activity/getinfo", r -> {
            JsonObject a = d.find("storeActivities", "id", r.need("id"));
            if (a == null) throw new Fail(StubServer.ERROR, "活动不存在");
            a.addProperty("viewNum", num(a, "viewNum") + 1);
            return a;
        });

        // Applying to join: every field, the SMS code sent to the contact's phone; one pending application per store name.
        s.routes.put("/api2/store/apply", r -> {
            JsonObject row = new JsonObject();
            for (String[] f : APPLY) {
                if (r.str(f[0]).isEmpty()) throw new Fail(StubServer.ERROR, f[1]);
                row.addProperty(f[0], r.str(f[0]));
            }
            String phone = r.str("contactsPhone");
            if (!phone.matches("1\\d{10}")) throw new Fail(StubServer.ERROR, "手机号码格式不正确");
            String code = r.str("verify");
            if (code.isEmpty() || !code.equals(s.codes.get(phone))) throw new Fail(StubServer.ERROR, "验证码错误");
            if (!d.where("storeApplies", x -> str(x, "storeName").equals(r.str("storeName")) && num(x, "state") == 0).isEmpty()) {
                throw new Fail(StubServer.ERROR, "该门店已提交过入驻申请，请耐心等待审核");
            }
            s.codes.remove(phone);
            row.addProperty("state", 0);
            row.addProperty("createtime", LocalDateTime.now().format(Home.TIME));
            d.insert("storeApplies", "id", row);
            return null;
        });

        // The hours at which the store's flash-sale sessions for the car type start, in order.
        s.routes.put("/api2/dailyspecial/getTime", r -> hours(Home.specials(d, r.num("sId", 0), 1, r.str("ctCode"))));

        // The store's daily specials (difference 0) or one flash-sale session (difference 1, time: its hour) for
        // the car type, grouped by kind of goods; a session's list ends with timeZones, the hours of all sessions.
        s.routes.put("/api2/dailyspecial/getAll", r -> {
            JsonObject me = r.user();
            int diff = r.num("difference", 0), hour = r.num("time", -1);
            List<JsonObject> rows = Home.specials(d, r.num("sId", 0), diff, r.str("ctCode"));
            JsonObject out = new JsonObject();
            for (JsonObject x : rows) {
                if (diff == 1 && hour(x) != hour) continue;
                String kind = str(x, "localType");
                if (!out.has(kind)) out.add(kind, new JsonArray());
                out.getAsJsonArray(kind).add(Home.special(d, x, me));
            }
            if (diff == 1) out.add("timeZones", hours(rows));
            return out;
        });

        // A reminder for a flash-sale item of a session that has not started yet (state 1), or its cancelling (state 0).
        s.routes.put("/api2/store/seckillnotify/add", r -> {
            JsonObject me = r.user();
            JsonObject item = d.find("dailySpecials", "id", r.need("dId"));
            if (item == null || num(item, "difference") != 1 || num(item, "sId") != r.num("sId", 0)) {
                throw new Fail(StubServer.ERROR, "秒杀商品不存在");
            }
            boolean set = r.num("state", 1) == 1;
            List<JsonObject> mine = d.where("seckillNotifies", n -> num(n, "dId") == num(item, "id") && num(n, "userid") == num(me, "userid"));
            JsonObject row = mine.isEmpty() ? null : mine.get(0);
            if (set) {
                if (str(item, "time").compareTo(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))) <= 0) {
                    throw new Fail(StubServer.ERROR, "本场秒杀已开始");
                }
            } else if (row == null || num(row, "state") != 1) {
                throw new Fail(StubServer.ERROR, "您还没有设置该秒杀提醒");
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userid", num(me, "userid"));
                row.addProperty("sId", num(item, "sId"));
                row.addProperty("dId", num(item, "id"));
                d.insert("seckillNotifies", "id", row);
            }
            for (String f : new String[]{"code", "goodsType", "carQRCode", "phone", "time"}) row.addProperty(f, r.str(f));
            row.addProperty("remindTime", LocalDate.now() + " " + str(item, "time"));
            row.addProperty("state", set ? 1 : 0);
            row.addProperty("createtime", LocalDateTime.now().format(Home.TIME));
            return null;
        });
    }

    /** The store id in the named parameter, of a store that exists. */
    private static int store(StubServer.Data d, Req r, String param) throws Fail {
        if (d.find("stores", "id", r.need(param)) == null) throw new Fail(StubServer.ERROR, "门店不存在");
        return r.num(param, 0);
    }

    /** The hour at which a flash-sale session starts ("HH:mm"). */
    private static int hour(JsonObject special) {
        return Integer.parseInt(str(special, "time").split(":")[0]);
    }

    private static JsonArray hours(List<JsonObject> specials) {
        TreeSet<Integer> set = new TreeSet<>();
        for (JsonObject x : specials) set.add(hour(x));
        JsonArray out = new JsonArray();
        for (int h : set) out.add(h);
        return out;
    }
}
