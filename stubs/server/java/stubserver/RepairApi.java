/* Part of the stand-in server: the routes of repair, accident, rescue and insurance-renewal bookings (faults, rescue
 * services, insurers and cover items, delivery addresses, advisers, bookable times) and the totals of their orders,
 * computed from the data. */
package stubserver;

import static stubserver.Home.dbl;
import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class RepairApi {
    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // Faults by part, the parts' faults next to each other (the screen groups neighbours of one name).
        s.routes.put("/api2/fault/getlist", r -> {
            List<JsonObject> list = d.where("faults", f -> true);
            list.sort(Comparator.comparing((JsonObject f) -> str(f, "name")).thenComparingInt(f -> num(f, "id")));
            return list;
        });

        // The store's rescue services: type (1 jump start, 2 towing, 3 tyre change), radius (km), base price, price per km beyond.
        s.routes.put("/api2/store/emergency/getlist", r -> {
            int sId = r.num("sId", 0);
            return d.where("emergencies", e -> num(e, "sId") == sId);
        });

        // The insurers that the store sells, paged.
        s.routes.put("/api2/store/insurance/getlist", r -> {
            int sId = r.num("sId", 0);
            return r.page(d.where("insurances", i -> num(i, "sId") == sId));
        });

        // Cover items of a renewal, the store's own and the general ones (sId 0); type 0 items come chosen.
        s.routes.put("/api2/insurance/detail/getlist", r -> {
            int sId = r.num("sId", 0);
            return r.page(d.where("insuranceDetails", i -> num(i, "sId") == 0 || num(i, "sId") == sId));
        });

        // The adviser for a new order of a type: the one of the caller's last such order for the car at the store,
        // else the car's bound adviser who serves that type, else the store's first employee serving it.
        s.routes.put("/api2/employee/getLastEmployeeByOType", r -> {
            JsonObject user = r.user();
            int sId = r.num("sId", 0), oType = r.num("oType", 0);
            String car = r.str("carQRCode");
            // voucher orders (oType 6 to 9: voucher type + 5) are kept apart, in couponOrders
            JsonObject last = (oType > 5 && oType < 10
                    ? d.where("couponOrders", o -> num(o, "userid") == num(user, "userid") && num(o, "sId") == sId && num(o, "type") == oType - 5)
                    : d.where("orders", o -> num(o, "userid") == num(user, "userid") && num(o, "sId") == sId
                            && num(o, "oType") == oType && (car.isEmpty() || car.equals(str(o, "carQRCode")))))
                    .stream().filter(o -> num(o, "eId") > 0).max(Comparator.comparingInt(o -> num(o, "id"))).orElse(null);
            if (last != null) return d.find("employees", "id", String.valueOf(num(last, "eId")));
            List<JsonObject> staff = d.where("employees", e -> num(e, "sId") == sId && num(e, "type") == oType);
            // no adviser of that type (vouchers): the service advisers
            if (staff.isEmpty()) staff = d.where("employees", e -> num(e, "sId") == sId && num(e, "rId") == 1);
            if (staff.isEmpty()) throw new Fail(StubServer.ERROR, "该门店暂无此项服务的顾问");
            for (JsonObject e : staff) {
                if (!d.where("kefuBindings", b -> num(b, "userid") == num(user, "userid") && num(b, "sId") == sId
                        && num(b, "eId") == num(e, "id") && (car.isEmpty() || car.equals(str(b, "carQRCode")))).isEmpty()) return e;
            }
            return staff.get(0);
        });

        // Repair: priced at the store on its settlement (0 until then); the booked time must be one of the store's with room.
        Orders.TOTALS.put(1, (data, o) -> {
            BookingApi.slot(data, o);
            return 0;
        });

        // Accident: priced on the settlement after the claim (0 until then).
        Orders.TOTALS.put(2, (data, o) -> 0);

        // Renewal: the chosen cover items at their prices (an item with levels at the chosen level's), with the store's insurer.
        Orders.TOTALS.put(3, (data, o) -> {
            int sId = num(o, "sId");
            if (data.where("insurances", i -> num(i, "id") == num(o, "insuranceId") && num(i, "sId") == sId).isEmpty()) {
                throw new Fail(StubServer.ERROR, "请先选择投保的保险公司");
            }
            try {
                LocalDate.parse(str(o, "insuranceTime"));
            } catch (RuntimeException e) {
                throw new Fail(StubServer.ERROR, "请先选择保险到期时间");
            }
            if (num(o, "sendType") == 1 && !object(str(o, "address")).has("detail")) throw new Fail(StubServer.ERROR, "请先选择保单寄送地址");
            JsonElement items = object(str(o, "content")).get("insuranceDetailList");
            double total = 0;
            int chosen = 0;
            for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (!item.has("select") || !item.get("select").getAsBoolean()) continue;
                JsonObject known = data.find("insuranceDetails", "id", String.valueOf(num(item, "id")));
                if (known == null || (num(known, "sId") != 0 && num(known, "sId") != sId)) throw new Fail(StubServer.ERROR, "险种不存在");
                total += price(known, item);
                chosen++;
            }
            if (chosen == 0) throw new Fail(StubServer.ERROR, "请至少选择一项险种");
            return total;
        });

        // Rescue: the store's price for the service within its radius, plus each km beyond it along the route (distance in m).
        Orders.TOTALS.put(13, (data, o) -> {
            JsonObject content = object(str(o, "content"));
            int type = num(content, "emergencyType"), sId = num(o, "sId");
            JsonObject service = data.where("emergencies", e -> num(e, "sId") == sId && num(e, "type") == type).stream().findFirst().orElse(null);
            if (service == null) throw new Fail(StubServer.ERROR, "该门店暂无此救援服务");
            double beyond = Math.max(0, num(content, "distance") - dbl(service, "serverRadius") * 1000);
            return Math.round((dbl(service, "price") + beyond * dbl(service, "calculationPrice") / 1000) * 100) / 100.0;
        });
    }

    /** A cover item's price: of the level chosen in the order's copy when the item has priced levels, else its own. */
    static double price(JsonObject known, JsonObject chosen) {
        JsonArray levels = known.has("content") && known.get("content").isJsonArray() ? known.getAsJsonArray("content") : new JsonArray();
        JsonArray picked = chosen.has("content") && chosen.get("content").isJsonArray() ? chosen.getAsJsonArray("content") : new JsonArray();
        for (JsonElement p : picked) {
            JsonObject level = p.getAsJsonObject();
            if (!level.has("select") || !level.get("select").getAsBoolean()) continue;
            for (JsonElement l : levels) {
                if (str(l.getAsJsonObject(), "name").equals(str(level, "name"))) return dbl(l.getAsJsonObject(), "price");
            }
        }
        return dbl(known, "price");
    }

    /** A JSON object sent as text, or an empty one. */
    private static JsonObject object(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The caller if userid and userguid name a logged-in user, else null. */
    private static JsonObject caller(Req r) {
        try {
            return r.str("userguid").isEmpty() ? null : r.user();
        } catch (Fail f) {
            return null;
        }
    }
}
