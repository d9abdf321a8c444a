/* Part of the stand-in server: the bookings of maintenance (oType 0), body paint (10), tires (11) and a battery (12): their goods
 * with the store's specials, the booking window and time slots, the adviser, and each order's total, computed from the data. */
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
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class BookingApi {
    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // Maintenance goods for the car: per type the first that fits it, or the one of the code sent (with its buyNum);
        // recommended and chosen when due by its cycles since the car last had that type in a maintenance order.
        s.routes.put("/api2/store/goods/getByList", r -> {
            JsonObject car = d.find("userCars", "carQRCode", r.str("carQRCode"));
            Map<String, JsonObject> byType = new LinkedHashMap<>();
            for (JsonObject g : offer(d, fits(d, "maintenanceGoods", r.str("ctCode")), r, "nowPrice")) {
                if (byType.containsKey(str(g, "type")) && !bool(g, "select")) continue;
                boolean due = due(d, car, g, r.num("distance", 0));
                g.addProperty("commend", due);
                if (due) g.addProperty("select", true);
                byType.put(str(g, "type"), g);
            }
            return byType.values();
        });

        // The goods of one type that fit the car, to choose another in its place.
        s.routes.put("/api2/store/goods/getNameList", r -> {
            String type = r.need("type");
            return offer(d, d.where("maintenanceGoods", g -> type.equals(str(g, "type")) && fits(g, r.str("ctCode"))), r, "nowPrice");
        });

        s.routes.put("/api2/store/goods/getinfo", r -> info(d, r, "maintenanceGoods", "nowPrice"));

        // The store's full-reduction tiers, smallest first (the screen takes the last one the total passes).
        s.routes.put("/api2/store/goods/getReducition", r -> reducitions(d, r.num("sId", 0)));

        // Questions and answers about a type of goods, paged.
        s.routes.put("/api2/goods/QA/getlist", r -> r.page(d.where("goodsQAs", q -> str(q, "gType").equals(r.str("gType")))));

        // Body parts to paint for the car, at their price (a running special's price in its place); the code sent comes chosen.
        s.routes.put("/api2/store/paint/getlist", r -> {
            List<JsonObject> list = offer(d, fits(d, "paints", r.str("ctCode")), r, "price");
            for (JsonObject p : list) p.addProperty("price", dbl(p, "discountPrice"));
            return list;
        });

        // The tire sizes of a car type.
        s.routes.put("/api2/store/tire/getTireSize", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : d.where("tireSizes", t -> str(t, "ctCode").equals(r.str("ctCode")))) out.add(str(t, "tireSize"));
            return out;
        });

        s.routes.put("/api2/store/tire/getListByTireSize", r -> offer(d, d.where("tires", t -> str(t, "tireSize").equals(r.str("tireSize"))), r, "price"));

        // The store's services that go with new tires (wheel alignment, balancing), at their price now.
        s.routes.put("/api2/store/tire/getTireOthers", r -> {
            List<JsonObject> list = offer(d, d.where("tireOthers", t -> num(t, "sId") == r.num("sId", 0)), r, "price");
            for (JsonObject t : list) t.addProperty("price", dbl(t, "discountPrice"));
            return list;
        });

        s.routes.put("/api2/store/tire/getinfo", r -> info(d, r, "tires", "price"));
        s.routes.put("/api2/store/battery/getList", r -> offer(d, fits(d, "batteries", r.str("ctCode")), r, "price"));
        s.routes.put("/api2/store/battery/getinfo", r -> info(d, r, "batteries", "price"));

        // The store's booking window in days from today: from minTime up to (not including) maxTime.
        s.routes.put("/api2/store/getADate", r -> {
            JsonObject a = d.find("appointments", "sId", r.str("sId"));
            if (a == null) throw new Fail(StubServer.ERROR, "该门店暂不接受预约");
            JsonObject out = new JsonObject();
            out.addProperty("minTime", num(a, "minTime"));
            out.addProperty("maxTime", num(a, "maxTime"));
            return out;
        });

        // The time slots of a day at the store that are still ahead and have places (num: how many), in the store's order.
        s.routes.put("/api2/appointment/getANum", r -> {
            JsonObject a = d.find("appointments", "sId", r.str("storeId"));
            String day = r.need("dayNum");
            JsonArray out = new JsonArray();
            for (String time : a == null ? List.<String>of() : a.getAsJsonObject("slots").keySet()) {
                JsonObject slot = new JsonObject();
                slot.addProperty("time", time);
                slot.addProperty("num", left(d, a, day, time));
                if (num(slot, "num") > 0 && (day + " " + time).compareTo(now()) > 0) out.add(slot);
            }
            return out;
        });

        // Totals of new orders, as the goods screens count them, from the stored goods and what the content chose.
        Orders.TOTALS.put(0, (dd, o) -> {
            slot(dd, o);
            List<JsonObject> goods = lines(dd, o, "goods", "maintenanceGoods", "nowPrice");
            chosen(goods);
            JsonObject base = goods.stream().filter(g -> "基础工时".equals(str(g, "type"))).findFirst().orElse(null);
            double basePrice = base == null ? 0 : dbl(base, num(base, "diff") == 2 ? "nowPrice" : "discountPrice");
            double total = 0, labour = 0, commended = 0;
            boolean oil = false, commendedOil = false;
            for (JsonObject g : goods) {
                if (g == base) continue;
                double[] l = line(g, "nowPrice", num(g, "buyNum"));
                boolean isOil = "机油".equals(str(g, "type"));
                if (bool(g, "select")) {
                    total += l[0];
                    labour += l[1] + (isOil && !oil ? basePrice : 0);
                    oil |= isOil;
                }
                // The reduction tier follows the recommended goods, chosen or not.
                if (bool(g, "commend")) {
                    commended += l[0] + l[1] + (isOil && !commendedOil ? basePrice : 0);
                    commendedOil |= isOil;
                }
            }
            total += labour;
            JsonObject tier = null;
            for (JsonObject t : reducitions(dd, num(o, "sId"))) if (commended > dbl(t, "fullPrice")) tier = t;
            return tier != null && total >= dbl(tier, "fullPrice") ? total - dbl(tier, "reducitionPrice") : total;
        });
        // Each part painted (type 0) or beaten out and painted (type 1), with its labour.
        Orders.TOTALS.put(10, (dd, o) -> {
            slot(dd, o);
            double total = 0;
            for (JsonObject p : chosen(lines(dd, o, "paint", "paints", "price", "type"))) {
                total += num(p, "type") == 0 ? dbl(p, "discountPrice") + dbl(p, "workHours") : dbl(p, "metalPrice") + dbl(p, "metalWorkHours");
            }
            return total;
        });
        // The tires chosen, then wheel alignment once and balancing per tire when chosen.
        Orders.TOTALS.put(11, (dd, o) -> {
            slot(dd, o);
            JsonObject tire = chosen(lines(dd, o, "tire", "tires", "price")).get(0);
            double[] l = line(tire, "price", num(tire, "buyNum"));
            double total = l[0] + l[1];
            for (JsonObject x : lines(dd, o, "tireOthers", "tireOthers", "price")) {
                if (bool(x, "select")) total += dbl(x, "discountPrice") * ("四轮定位".equals(str(x, "type")) ? 1 : num(tire, "buyNum"));
            }
            return total;
        });
        // (a car reservation, CarReserveActivity, is sent as oType 12 too: its time is checked, and it costs the parts
        // chosen in the price quotes, sent as add-ons with no battery, if any)
        Orders.TOTALS.put(12, (dd, o) -> {
            slot(dd, o);
            if (str(o, "content").isEmpty()) return 0;
            JsonElement adds = JsonParser.parseString(str(o, "content")).getAsJsonObject().get("adds");
            if (adds != null) return SellCarApi.parts(dd, adds.getAsJsonArray());
            JsonObject battery = chosen(lines(dd, o, "battery", "batteries", "price")).get(0);
            double[] l = line(battery, "price", num(battery, "buyNum"));
            return l[0] + l[1];
        });
    }

    /**
     * Refuses a booking time (aTime "yyyy-MM-dd HH:mm") that is not a slot of the store in its booking window still
     * ahead, or whose slot is full.
     */
    static void slot(StubServer.Data d, JsonObject order) throws Fail {
        JsonObject a = d.find("appointments", "sId", str(order, "sId"));
        String[] at = str(order, "aTime").split(" ");
        long days;
        try {
            days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(at[0]));
        } catch (RuntimeException e) {
            throw new Fail(StubServer.ERROR, "请先设置预约时间");
        }
        if (a == null || at.length != 2 || days < num(a, "minTime") || days >= num(a, "maxTime") || !a.getAsJsonObject("slots").has(at[1])
                || str(order, "aTime").compareTo(now()) <= 0) {
            throw new Fail(StubServer.ERROR, "该时间不可预约，请重新选择");
        }
        if (left(d, a, at[0], at[1]) <= 0) throw new Fail(StubServer.ERROR, "该时段已约满，请选择其他时间");
    }

    private static String now() {
        return LocalDateTime.now().format(Home.TIME);
    }

    /** Places left in a slot of a day: its places less the store's orders booked at that time that are not cancelled (state 6). */
    private static int left(StubServer.Data d, JsonObject a, String day, String time) {
        String at = day + " " + time;
        return a.getAsJsonObject("slots").get(time).getAsInt()
                - d.where("orders", o -> num(o, "sId") == num(a, "sId") && at.equals(str(o, "aTime")) && num(o, "state") != 6).size();
    }

    /**
     * A goods row priced at a store for a car type: with the store's running special for it that has stock left (a daily
     * special, or a flash sale of the session now running, as the home tab lists them), diff 0 or 1, its price as
     * discountPrice and its stock as surplusAllNum and surplusOneNum; otherwise diff 2 at the normal price.
     */
    private static JsonObject priced(StubServer.Data d, JsonObject row, int sId, String ctCode, String normal) {
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        List<JsonObject> specials = d.where("dailySpecials", x -> num(x, "sId") == sId && fits(x, ctCode));
        String session = specials.stream().filter(x -> num(x, "difference") == 1).map(x -> str(x, "time"))
                .filter(t -> t.compareTo(now) <= 0).max(Comparator.naturalOrder()).orElse("");
        JsonObject x = specials.stream().filter(sp -> num(sp, "gId") == num(row, "id") && num(sp, "allNum") > num(sp, "soldNum")
                && (num(sp, "difference") == 0 || str(sp, "time").equals(session))).findFirst().orElse(null);
        JsonObject o = row.deepCopy();
        int left = x == null ? 0 : num(x, "allNum") - num(x, "soldNum");
        o.addProperty("diff", x == null ? 2 : num(x, "difference"));
        o.addProperty("discountPrice", x == null ? dbl(row, normal) : dbl(x, "nowPrice"));
        o.addProperty("surplusAllNum", left);
        o.addProperty("surplusOneNum", x == null ? 0 : Math.min(num(x, "oneNum"), left));
        return o;
    }

    /** Rows priced at the caller's store; the one whose code was sent comes chosen with the buyNum sent, the others one each. */
    private static List<JsonObject> offer(StubServer.Data d, List<JsonObject> rows, Req r, String normal) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject o = priced(d, row, r.num("sId", 0), r.str("ctCode"), normal);
            boolean chosen = !r.str("code").isEmpty() && r.str("code").equals(str(row, "code"));
            o.addProperty("buyNum", chosen ? Math.max(r.num("buyNum", 1), 1) : 1);
            o.addProperty("select", chosen);
            out.add(o);
        }
        return out;
    }

    private static JsonObject info(StubServer.Data d, Req r, String table, String normal) throws Fail {
        JsonObject row = d.find(table, "id", r.need("id"));
        if (row == null) throw new Fail(StubServer.ERROR, "商品不存在");
        return priced(d, row, r.num("sId", 0), r.str("ctCode"), normal);
    }

    /**
     * What a line costs, {goods, labour}, as the goods screens count it: the special price and discounted labour for up to
     * min(surplusOneNum, surplusAllNum) items and the rest at the normal price with full labour; at least one item's price.
     */
    static double[] line(JsonObject g, String normal, int buyNum) {
        double price = dbl(g, normal), all = dbl(g, "totalWorkHours"), each = dbl(g, "singleWorkHours");
        if (num(g, "diff") == 2) return new double[]{price * Math.max(buyNum, 1), all + each * buyNum};
        int n = Math.min(Math.min(num(g, "surplusOneNum"), num(g, "surplusAllNum")), buyNum);
        return new double[]{dbl(g, "discountPrice") * n + price * (buyNum - n),
                (all + each * n) * dbl(g, "workHoursDiscount") + each * (buyNum - n)};
    }

    /**
     * The lines of an order's content under key, each the stored row of its id (in table) priced at the order's store
     * for its car type, with the select, buyNum and commend that the content sent (and the fields named).
     */
    private static List<JsonObject> lines(StubServer.Data d, JsonObject order, String key, String table, String normal, String... sent) {
        JsonObject type = d.find("carTypes", "id", str(order, "ctId"));
        JsonArray items;
        try {
            items = JsonParser.parseString(str(order, "content")).getAsJsonObject().getAsJsonArray(key);
        } catch (RuntimeException e) {
            items = null;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items == null ? new JsonArray() : items) {
            JsonObject row = e.isJsonObject() ? d.find(table, "id", str(e.getAsJsonObject(), "id")) : null;
            if (row == null) continue;
            JsonObject g = priced(d, row, num(order, "sId"), type == null ? "" : str(type, "code"), normal);
            for (String f : List.of("select", "buyNum", "commend")) if (e.getAsJsonObject().has(f)) g.add(f, e.getAsJsonObject().get(f));
            for (String f : sent) if (e.getAsJsonObject().has(f)) g.add(f, e.getAsJsonObject().get(f));
            out.add(g);
        }
        return out;
    }

    /** The chosen lines; an order without one is refused. */
    private static List<JsonObject> chosen(List<JsonObject> lines) throws Fail {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : lines) if (bool(g, "select")) out.add(g);
        if (out.isEmpty()) throw new Fail(StubServer.ERROR, "请至少选择一项商品");
        return out;
    }

    /**
     * Whether a maintenance goods is due: the km (from the order's distance) or the months (from its booking time) since the
     * car's last maintenance order that chose its type, or since 0 km and the car's registration, reach its cycles.
     */
    private static boolean due(StubServer.Data d, JsonObject car, JsonObject g, int distance) {
        if (car == null) return false;
        JsonObject last = d.where("orders", o -> num(o, "oType") == 0 && num(o, "state") != 6 && str(o, "carQRCode").equals(str(car, "carQRCode"))
                && lines(d, o, "goods", "maintenanceGoods", "nowPrice").stream().anyMatch(x -> bool(x, "select") && str(x, "type").equals(str(g, "type"))))
                .stream().max(Comparator.comparingInt(o -> num(o, "id"))).orElse(null);
        String since = last == null ? str(car, "registTime") : str(last, "aTime");
        long months = since.length() < 10 ? 0 : ChronoUnit.MONTHS.between(LocalDate.parse(since.substring(0, 10)), LocalDate.now());
        int km = distance - (last == null ? 0 : num(last, "distance"));
        return num(g, "mileageCycle") > 0 && km >= num(g, "mileageCycle") || num(g, "timeCycle") > 0 && months >= num(g, "timeCycle");
    }

    private static List<JsonObject> reducitions(StubServer.Data d, int sId) {
        List<JsonObject> list = d.where("reducitions", t -> num(t, "sId") == sId);
        list.sort(Comparator.comparingDouble(t -> dbl(t, "fullPrice")));
        return list;
    }

    /** Rows of a table that fit a car type: those without ctCodes, or with the type's code among them. */
    private static List<JsonObject> fits(StubServer.Data d, String table, String ctCode) {
        return d.where(table, row -> fits(row, ctCode));
    }

    private static boolean fits(JsonObject row, String ctCode) {
        return str(row, "ctCodes").isEmpty() || ("," + str(row, "ctCodes") + ",").contains("," + ctCode + ",");
    }

    private static boolean bool(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() && o.get(f).getAsBoolean();
    }
}
