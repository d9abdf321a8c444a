/* Part of the stand-in server: the wallet (cash, bean and cumulative discount records, red packets, the member
 * policy page) and the vouchers (the user's coupons, the store's coupons for sale, voucher orders), computed from the data. */
package stubserver;

import static stubserver.Home.dbl;
import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class WalletApi {
    /** Voucher order states, as the order screens name them. */
    static final int WAITING = 0, CONFIRMED = 1, CANCELLED = 2, UNSUBSCRIBING = 3, UNSUBSCRIBED = 4;
    private static final String[] STATES = {"未确认", "已确认", "已取消", "正在退订", "已退订"};

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // The caller's cash (gold coin) records at a store, newest first.
        s.routes.put("/api2/cash/record/getlist", r -> newestFirst(r, d.where("cashRecords", mine(r))));

        // The caller's bean records at a store, newest first.
        s.routes.put("/api2/beanRecord/getlist", r -> newestFirst(r, d.where("beanRecords", mine(r))));

        // The cumulative discount records of one of the caller's cars at a store, newest first.
        s.routes.put("/api2/cumulativeDiscount/getlist", r -> {
            JsonObject user = r.user();
            String car = r.need("carQRCode");
            int sId = r.num("sId", 0);
            if (d.where("userCars", c -> num(c, "userid") == num(user, "userid") && car.equals(str(c, "carQRCode"))).isEmpty()) {
                throw new Fail(StubServer.ERROR, "车辆不存在");
            }
            return newestFirst(r, d.where("discountRecords", x -> num(x, "sId") == sId && car.equals(str(x, "carQRCode"))));
        });

        // The member policy of a store, a plain page made from its discount settings.
        s.routes.put("/manager/memberpolicy/index.html", r -> new StubServer.Page(policy(d.find("stores", "id", r.str("sId")))));

        // The caller's vouchers at a store, newest first: each with its face value (money) and what is left (num).
        s.routes.put("/api2/coupon/getlist", r -> {
            List<JsonObject> list = d.where("coupons", mine(r));
            list.sort(Comparator.comparing((JsonObject c) -> str(c, "createTime")).reversed());
            return r.page(list);
        });

        // What is left of the caller's vouchers of one type at a store.
        s.routes.put("/api2/coupon/getReleaseByType", r -> {
            int type = r.num("type", 0);
            JsonObject out = new JsonObject();
            out.addProperty("type", type);
            out.addProperty("num", d.where("coupons", mine(r)).stream().filter(c -> num(c, "type") == type).mapToDouble(c -> dbl(c, "num")).sum());
            return out;
        });

        // The vouchers a store sells that are still in stock, by type; the discount is the price over the face value.
        s.routes.put("/api2/store/coupon/getlist", r -> {
            int sId = r.num("sId", 0);
            List<JsonObject> list = d.where("storeCoupons", c -> num(c, "sId") == sId && left(d, c) > 0);
            list.sort(Comparator.comparingInt((JsonObject c) -> num(c, "type")).thenComparingInt(c -> num(c, "id")));
            JsonArray out = new JsonArray();
            for (JsonElement e : r.page(list)) out.add(storeCoupon(e.getAsJsonObject()));
            return out;
        });
        // Buys a store's voucher: the order is stored unpaid, waiting for the store to confirm the payment (state 0).
        s.routes.put("/api2/coupon/order/add", r -> {
            JsonObject user = r.user();
            int sId = r.num("sId", 0);
            JsonObject sc = d.find("storeCoupons", "id", r.need("scId"));
            if (sc == null || num(sc, "sId") != sId) throw new Fail(StubServer.ERROR, "代金券不存在");
            if (left(d, sc) <= 0) throw new Fail(StubServer.ERROR, "该代金券已售罄");
            JsonObject e = d.find("employees", "id", r.str("eId"));
            if (e == null || num(e, "sId") != sId) throw new Fail(StubServer.ERROR, "请先设置专属客服");
            String now = LocalDateTime.now().format(Home.TIME);
            JsonObject o = new JsonObject();
            o.addProperty("userid", num(user, "userid"));
            o.addProperty("sId", sId);
            o.addProperty("scId", num(sc, "id"));
            o.addProperty("type", num(sc, "type"));
            o.addProperty("money", dbl(sc, "money"));
            o.addProperty("price", dbl(sc, "price"));
            o.addProperty("discount", discount(sc));
            o.addProperty("content", str(sc, "content"));
            o.addProperty("state", WAITING);
            o.addProperty("cName", r.need("cName"));
            o.addProperty("cPhone", r.need("cPhone"));
            o.addProperty("eId", num(e, "id"));
            o.addProperty("createTime", now);
            d.insert("couponOrders", "id", o);
            o.addProperty("code", String.format("DJ%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), num(o, "id")));
            step(o, "提交订单");
            return num(o, "id");
        });

        // The caller's voucher orders at a store, newest first.
        s.routes.put("/api2/coupon/order/getlist", r -> {
            List<JsonObject> list = d.where("couponOrders", mine(r));
            list.sort(Comparator.comparingInt((JsonObject o) -> num(o, "id")).reversed());
            JsonArray out = new JsonArray();
            for (JsonElement o : r.page(list)) out.add(couponOrder(d, o.getAsJsonObject()));
            return out;
        });

        // One voucher order by its id (the screen sends coId alone).
        s.routes.put("/api2/coupon/order/getinfo", r -> {
            JsonObject o = d.find("couponOrders", "id", r.need("coId"));
            if (o == null) throw new Fail(StubServer.ERROR, "订单不存在");
            return couponOrder(d, o);
        });

        // Moves of a voucher order: cancel one not yet confirmed, ask to unsubscribe (a refund) a confirmed one,
        // withdraw that request while the store hasn't answered it.
        s.routes.put("/api2/coupon/order/cancel", r -> move(d, r, WAITING, CANCELLED, "取消订单", "取消"));
        s.routes.put("/api2/coupon/order/unsubscribe", r -> move(d, r, CONFIRMED, UNSUBSCRIBING, "申请退订", "退订"));
        s.routes.put("/api2/coupon/order/unsubscribeCancel", r -> move(d, r, UNSUBSCRIBING, CONFIRMED, "取消退订", "取消退订"));
    }

    /** Moves the caller's voucher order from one state to the next, with a step in its progress; refuses any other move. */
    private static Object move(StubServer.Data d, Req r, int from, int to, String step, String verb) throws Fail {
        JsonObject user = r.user();
        JsonObject o = d.find("couponOrders", "id", r.need("coId"));
        if (o == null || num(o, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "订单不存在");
        int state = num(o, "state");
        if (state != from) throw new Fail(StubServer.ERROR, "订单" + STATES[state] + "，不能" + verb);
        o.addProperty("state", to);
        step(o, step);
        return 1;
    }

    /** Adds a step (what was done, and when) to an order's progress, kept as a JSON text as the app reads it. */
    private static void step(JsonObject o, String content) {
        JsonArray steps = str(o, "timeContent").isEmpty() ? new JsonArray() : JsonParser.parseString(str(o, "timeContent")).getAsJsonArray();
        JsonObject st = new JsonObject();
        st.addProperty("content", content);
        st.addProperty("time", LocalDateTime.now().format(Home.TIME));
        steps.add(st);
        o.addProperty("timeContent", steps.toString());
    }

    /** A voucher order as the app reads it: with its adviser. */
    private static JsonObject couponOrder(StubServer.Data d, JsonObject row) {
        JsonObject o = row.deepCopy();
        o.add("employee", d.find("employees", "id", str(row, "eId")));
        return o;
    }

    private static JsonObject storeCoupon(JsonObject row) {
        JsonObject c = row.deepCopy();
        c.addProperty("discount", discount(row));
        return c;
    }

    private static double discount(JsonObject sc) {
        return dbl(sc, "money") == 0 ? 1 : Math.round(dbl(sc, "price") / dbl(sc, "money") * 10000) / 10000.0;
    }

    /** What is left of a store's voucher: its stock less the orders that hold one (neither cancelled nor unsubscribed). */
    private static int left(StubServer.Data d, JsonObject sc) {
        return num(sc, "stock") - d.where("couponOrders", o -> num(o, "scId") == num(sc, "id")
                && num(o, "state") != CANCELLED && num(o, "state") != UNSUBSCRIBED).size();
    }

    /** Rows of the caller (userid) at the store (sId); a caller not logged in is refused. */
    private static Predicate<JsonObject> mine(Req r) throws Fail {
        int userid = num(r.user(), "userid"), sId = r.num("sId", 0);
        return x -> num(x, "userid") == userid && num(x, "sId") == sId;
    }

    private static JsonArray newestFirst(Req r, List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject x) -> str(x, "createtime")).thenComparingInt(x -> num(x, "id")).reversed());
        return r.page(list);
    }

    /** The member policy page of a store: how the cumulative discount grows and pays back, and what beans are worth. */
    static String policy(JsonObject store) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>会员乐享</title></head><body>");
        if (store == null) return b.append("<p>门店不存在</p></body></html>").toString();
        b.append("<h2>").append(str(store, "name")).append(" 会员乐享</h2>");
        JsonObject sd = store.has("storeDiscount") && store.get("storeDiscount").isJsonObject() ? store.getAsJsonObject("storeDiscount") : null;
        b.append("<h3>累积折</h3><ul>");
        if (sd != null) {
            b.append("<li>单笔订单满").append(money(dbl(sd, "minPrice"))).append("元，本车累积折增加").append(percent(dbl(sd, "discount"))).append("</li>");
            b.append("<li>每笔订单按累积折×实付金额×").append(percent(dbl(sd, "bili"))).append("返现为金币</li>");
        } else {
            b.append("<li>本店暂未开通累积折</li>");
        }
        b.append("<li>累积折最高").append(percent(dbl(store, "maxDiscount"))).append("，达到后封顶</li></ul>");
        b.append("<h3>美豆</h3><ul><li>实付每100元得").append(money(Math.round(dbl(store, "beanDiscount") * 10000) / 100.0)).append("美豆</li></ul>");
        b.append("<h3>金币、代金券与红包</h3><ul><li>金币、代金券和红包仅限本店使用，支付时可抵扣订单金额</li></ul>");
        return b.append("</body></html>").toString();
    }

    private static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String percent(double rate) {
        return money(Math.round(rate * 10000) / 100.0) + "%";
    }
}
