/* Part of the stand-in server: the routes that the four tabs (home, articles, advisers, center) call, computed from the data. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class Home {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // Banners of a kind (bType 0 home, 1 articles): with sId the store's own first, then the general ones (sId 0).
        s.routes.put("/api2/banner/getlist", r -> {
            String bType = r.need("bType");
            int sId = r.num("sId", 0);
            List<JsonObject> list = d.where("banners", b -> str(b, "bType").equals(bType) && (num(b, "sId") == 0 || num(b, "sId") == sId));
            list.sort(Comparator.comparingInt((JsonObject b) -> num(b, "sId") == 0 ? 1 : 0).thenComparingInt(b -> num(b, "sort")));
            return list;
        });

        // Articles, newest first, paged by pageNum (home tab) or lastId (articles tab); collect for a logged-in caller.
        s.routes.put("/api2/article/getlist", r -> {
            JsonObject me = caller(r);
            List<JsonObject> list = d.where("articles", a -> true);
            list.sort(Comparator.comparing((JsonObject a) -> str(a, "createtime")).thenComparingInt(a -> num(a, "id")).reversed());
            JsonArray out = new JsonArray();
            for (JsonElement e : r.page(list)) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("collect", me != null && !d.where("collects", c -> num(c, "aId") == num(a, "id") && num(c, "userid") == num(me, "userid")).isEmpty());
                out.add(a);
            }
            return out;
        });

        // The store's daily specials (difference 0) or the flash sale now running (difference 1: the latest session
        // that has started today), for goods that fit the car type; sold and stock from the counts, state = a reminder set.
        s.routes.put("/api2/dailyspecial/getlist", r -> {
            JsonObject me = r.user();
            int sId = r.num("sId", 0), diff = r.num("difference", 0);
            String ctCode = r.str("ctCode");
            List<JsonObject> rows = specials(d, sId, diff, ctCode);
            if (diff == 1) {
                String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
                String session = rows.stream().map(x -> str(x, "time")).filter(t -> t.compareTo(now) <= 0).max(Comparator.naturalOrder()).orElse("");
                rows.removeIf(x -> !str(x, "time").equals(session));
            }
            JsonArray out = new JsonArray();
            for (JsonObject x : rows) out.add(special(d, x, me));
            return out;
        });

        // Comments of a store, newest first after lastId: all of them, an employee's (eId), or the caller's own (userguid sent).
        s.routes.put("/api2/order/comment/getlist", r -> {
            int sId = r.num("sId", 0);
            String eId = r.str("eId");
            JsonObject mine = r.str("userguid").isEmpty() ? null : r.user();
            List<JsonObject> list = d.where("comments", c -> num(c, "sId") == sId && (eId.isEmpty() || eId.equals(str(c, "eId")))
                    && (mine == null || num(c, "userid") == num(mine, "userid")));
            list.sort(Comparator.comparingInt((JsonObject c) -> num(c, "id")).reversed());
            JsonObject me = caller(r);
            JsonArray out = new JsonArray();
            for (JsonElement e : r.page(list)) out.add(comment(d, e.getAsJsonObject(), me));
            return out;
        });

        // Reasons for leaving a store: the store's own and the general ones (sId 0).
        s.routes.put("/api2/store/exchange/getlist", r -> {
            int sId = r.num("sId", 0);
            return d.where("exchangeReasons", x -> num(x, "sId") == 0 || num(x, "sId") == sId);
        });

        // Leaving the store: stores the request; a reason that needs review (or isNeedCheck) leaves it pending,
        // otherwise the user is unbound at once (sId -1). One pending request at a time.
        s.routes.put("/api2/store/exchange/add", r -> {
            JsonObject user = d.find("users", "userid", r.need("userId"));
            if (user == null) throw new Fail(StubServer.NOT_LOGGED_IN, "请先登录");
            JsonArray reasons;
            try {
                reasons = JsonParser.parseString(r.need("content")).getAsJsonObject().getAsJsonArray("userSet");
            } catch (RuntimeException e) {
                reasons = null;
            }
            if (reasons == null || reasons.isEmpty()) throw new Fail(StubServer.ERROR, "请先选择解绑原因");
            boolean check = "1".equals(r.str("isNeedCheck"));
            for (JsonElement reason : reasons) {
                JsonObject known = d.find("exchangeReasons", "content", reason.getAsString());
                if (known != null && num(known, "isCheck") == 1) check = true;
            }
            if (!d.where("exchanges", x -> num(x, "userid") == num(user, "userid") && num(x, "state") == 0).isEmpty()) {
                throw new Fail(StubServer.ERROR, "您已提交过申请，请耐心等待审核");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userid", num(user, "userid"));
            row.addProperty("sId", r.num("sId", num(user, "sId")));
            row.add("reasons", reasons);
            row.addProperty("isNeedCheck", check ? 1 : 0);
            row.addProperty("state", check ? 0 : 1);
            row.addProperty("createtime", LocalDateTime.now().format(TIME));
            d.insert("exchanges", "id", row);
            if (!check) user.addProperty("sId", -1);
            return null;
        });

        // The newcomer red packets a store gives.
        s.routes.put("/api2/store/redPaperRecord/getlist", r -> {
            int sId = r.num("sId", 0);
            return d.where("newcomerRedPapers", x -> num(x, "sId") == sId);
        });

        // 0 may claim the store's newcomer red packets, 1 claimed already, 2 an old customer (has orders there).
        s.routes.put("/api2/user/getRedPaper", r -> newcomerState(d, r.user(), r.num("sId", 0)));

        // Claims the newcomer red packets once: one red packet per gift, valid for its days; needs an adviser bound.
        s.routes.put("/api2/redPaper/add", r -> {
            JsonObject user = r.user();
            int sId = r.num("sId", 0), userid = num(user, "userid");
            switch (newcomerState(d, user, sId)) {
                case 1: throw new Fail(StubServer.ERROR, "您已领取过新人红包");
                case 2: throw new Fail(StubServer.ERROR, "您已是老用户，不能领取新人红包");
                default: break;
            }
            if (d.where("kefuBindings", b -> num(b, "userid") == userid && num(b, "sId") == sId).isEmpty()) {
                throw new Fail(StubServer.ERROR, "请绑定客服后再领取红包");
            }
            for (JsonObject gift : d.where("newcomerRedPapers", x -> num(x, "sId") == sId)) {
                JsonObject rp = new JsonObject();
                rp.addProperty("userid", userid);
                rp.addProperty("sId", sId);
                rp.addProperty("carQRCode", r.str("carQRCode"));
                rp.addProperty("name", str(gift, "name"));
                rp.addProperty("price", gift.get("price").getAsDouble());
                rp.addProperty("reachPrice", gift.get("reachPrice").getAsDouble());
                rp.addProperty("source", "newcomer");
                rp.addProperty("state", 0);
                rp.addProperty("createtime", LocalDateTime.now().format(TIME));
                rp.addProperty("endtime", LocalDate.now().plusDays(num(gift, "days")).toString());
                d.insert("redPapers", "id", rp);
            }
            return 1;
        });

        // The caller's advisers at a store: per role the employee bound for the car (null if none).
        s.routes.put("/api2/employee/getMyEmployee", r -> {
            JsonObject user = r.user();
            int sId = r.num("sId", 0);
            String car = r.str("carQRCode");
            List<JsonObject> staff = d.where("employees", e -> num(e, "sId") == sId);
            JsonArray out = new JsonArray();
            for (JsonObject role : d.table("roles")) {
                int rId = num(role, "id");
                if (staff.stream().noneMatch(e -> num(e, "rId") == rId)) continue;
                JsonObject bound = binding(d, user, sId, car, rId);
                JsonObject k = new JsonObject();
                k.addProperty("rId", rId);
                k.addProperty("roleName", str(role, "name"));
                k.add("employee", bound == null ? null : d.find("employees", "id", str(bound, "eId")));
                out.add(k);
            }
            return out;
        });

        // The caller's account at a store: balance, beans and coupons from the account, the unused red packets for the car summed,
        // the car's cumulative discount, and the store's discount settings.
        s.routes.put("/api2/cash/getinfo", r -> {
            JsonObject user = r.user();
            int sId = r.num("sId", 0), userid = num(user, "userid");
            JsonObject store = d.find("stores", "id", String.valueOf(sId));
            if (store == null) throw new Fail(StubServer.ERROR, "门店不存在");
            List<JsonObject> accounts = d.where("accounts", a -> num(a, "userid") == userid && num(a, "sId") == sId);
            JsonObject acc = accounts.isEmpty() ? new JsonObject() : accounts.get(0);
            String today = LocalDate.now().toString(), car = r.str("carQRCode");
            List<JsonObject> papers = d.where("redPapers", p -> num(p, "userid") == userid && num(p, "sId") == sId
                    && num(p, "state") == 0 && str(p, "endtime").compareTo(today) >= 0 && forCar(p, car));
            List<JsonObject> discounts = d.where("carDiscounts", c -> num(c, "sId") == sId && !car.isEmpty() && car.equals(str(c, "carQRCode")));
            JsonObject cash = new JsonObject();
            cash.addProperty("id", num(acc, "id"));
            cash.addProperty("money", dbl(acc, "money"));
            cash.addProperty("bean", num(acc, "bean"));
            cash.addProperty("coupon", dbl(acc, "coupon"));
            cash.addProperty("couponNum", dbl(acc, "couponNum"));
            cash.addProperty("redPaper", papers.stream().mapToDouble(p -> dbl(p, "price")).sum());
            cash.addProperty("redPaperNum", papers.size());
            cash.addProperty("cumulativeDiscount", discounts.isEmpty() ? 0 : dbl(discounts.get(0), "cumulativeDiscount"));
            cash.addProperty("max_discount", dbl(store, "maxDiscount"));
            JsonObject bean = new JsonObject();
            bean.addProperty("discount", dbl(store, "beanDiscount"));
            cash.add("storeBean", bean);
            cash.add("storeDiscount", store.get("storeDiscount"));
            return cash;
        });

        // Unread notices of the caller: business reminders (nCount) and system messages (type 2, sysCount).
        s.routes.put("/api2/notify/getUnReadCount", r -> {
            JsonObject user = r.user();
            int n = 0, sys = 0;
            for (JsonObject x : d.where("notices", x -> num(x, "userid") == num(user, "userid") && num(x, "isRead") == 0)) {
                if (num(x, "type") == 2) sys++;
                else n++;
            }
            JsonObject out = new JsonObject();
            out.addProperty("nCount", n);
            out.addProperty("sysCount", sys);
            return out;
        });
    }

    /** A store with what follows from the data: isExist (it gives newcomer red packets), cNum and rNum (its comments). */
    static JsonObject store(StubServer.Data d, JsonObject st) {
        int id = num(st, "id");
        List<JsonObject> comments = d.where("comments", c -> num(c, "sId") == id);
        st.addProperty("isExist", d.where("newcomerRedPapers", x -> num(x, "sId") == id).isEmpty() ? 0 : 1);
        st.addProperty("cNum", comments.size());
        st.addProperty("rNum", comments.stream().filter(c -> num(c, "isRecommend") == 1).count());
        return st;
    }

    /** The store's daily specials (difference 0) or flash-sale items (1) that fit the car type (ctCodes empty: every car). */
    static List<JsonObject> specials(StubServer.Data d, int sId, int diff, String ctCode) {
        return d.where("dailySpecials", x -> num(x, "sId") == sId && num(x, "difference") == diff
                && (str(x, "ctCodes").isEmpty() || ("," + str(x, "ctCodes") + ",").contains("," + ctCode + ",")));
    }

    /** A special as the app reads it: sold (a fraction) and stock from the counts, state = the caller set a reminder. */
    static JsonObject special(StubServer.Data d, JsonObject x, JsonObject me) {
        JsonObject o = x.deepCopy();
        int all = num(x, "allNum"), left = Math.max(all - num(x, "soldNum"), 0);
        o.addProperty("sold", all == 0 ? 1 : Math.round((all - left) * 100.0 / all) / 100.0);
        o.addProperty("surplusAllNum", left);
        o.addProperty("surplusOneNum", Math.min(num(x, "oneNum"), left));
        o.addProperty("state", d.where("seckillNotifies", n -> num(n, "dId") == num(x, "id") && num(n, "userid") == num(me, "userid") && num(n, "state") == 1).isEmpty() ? 0 : 1);
        return o;
    }

    /** The user's default car, with its car type, brand and firm; null without one. */
    static JsonObject defaultCar(StubServer.Data d, JsonObject user) {
        List<JsonObject> cars = d.where("userCars", c -> num(c, "userid") == num(user, "userid") && num(c, "isDefault") == 1);
        return cars.isEmpty() ? null : car(d, cars.get(0));
    }

    static JsonObject car(StubServer.Data d, JsonObject row) {
        JsonObject car = row.deepCopy();
        JsonObject type = d.find("carTypes", "id", str(row, "ctId"));
        if (type != null) {
            type = type.deepCopy();
            type.add("carBrand", d.find("carBrands", "id", str(type, "bId")));
            type.add("carFirm", d.find("carFirms", "id", str(type, "fId")));
        }
        car.add("carType", type);
        return car;
    }

    /** A comment with its writer, its likes (operates of type 0) and whether the caller liked it. */
    static JsonObject comment(StubServer.Data d, JsonObject c, JsonObject me) {
        JsonObject o = c.deepCopy();
        List<JsonObject> likes = d.where("commentOperates", x -> num(x, "cId") == num(c, "id") && num(x, "type") == 0);
        o.addProperty("zanNum", likes.size());
        o.addProperty("zan", me != null && likes.stream().anyMatch(x -> num(x, "userid") == num(me, "userid")));
        o.add("user", writer(d, str(c, "userid")));
        return o;
    }

    /** The writer of a comment or reply as others see it; null if unknown. */
    static JsonObject writer(StubServer.Data d, String userid) {
        JsonObject writer = d.find("users", "userid", userid);
        if (writer == null) return null;
        JsonObject u = new JsonObject();
        for (String f : new String[]{"userid", "name", "nickname", "sex", "avatar"}) {
            if (writer.has(f)) u.add(f, writer.get(f));
        }
        return u;
    }

    private static int newcomerState(StubServer.Data d, JsonObject user, int sId) throws Fail {
        int userid = num(user, "userid");
        if (d.where("newcomerRedPapers", x -> num(x, "sId") == sId).isEmpty()) throw new Fail(StubServer.ERROR, "该门店暂无新人红包");
        if (!d.where("redPapers", p -> num(p, "userid") == userid && num(p, "sId") == sId && "newcomer".equals(str(p, "source"))).isEmpty()) return 1;
        if (!d.where("orders", o -> num(o, "userid") == userid && num(o, "sId") == sId).isEmpty()) return 2;
        return 0;
    }

    static JsonObject binding(StubServer.Data d, JsonObject user, int sId, String car, int rId) {
        for (JsonObject b : d.table("kefuBindings")) {
            if (num(b, "userid") == num(user, "userid") && num(b, "sId") == sId && num(b, "rId") == rId
                    && (car.isEmpty() || car.equals(str(b, "carQRCode")))) return b;
        }
        return null;
    }

    /** The caller if userid and userguid name a logged-in user, else null (for lists anyone may read). */
    static JsonObject caller(Req r) {
        try {
            return r.str("userguid").isEmpty() ? null : r.user();
        } catch (Fail f) {
            return null;
        }
    }

    static int num(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsInt() : 0;
    }

    static double dbl(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsDouble() : 0;
    }

    /** A red packet that the car (its carQRCode) may use: one for that car or for any car; with no car given, any. */
    static boolean forCar(JsonObject paper, String car) {
        return car.isEmpty() || str(paper, "carQRCode").isEmpty() || car.equals(str(paper, "carQRCode"));
    }

    static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
    }
}
