/* Part of the stand-in server: the orders that the booking screens add and the order screens read, computed from the data. */
package stubserver;

import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class Orders {
    /** The form fields of order/add that the orders keep as they are sent (a renewal's owner: carInfoName ... isCompany). */
    private static final String[] FIELDS = {"name", "phone", "carCode", "carQRCode", "content", "detail", "address",
            "aTime", "insuranceTime", "paint", "tireOthers", "goods", "fullSub", "lastTime", "carInfoName", "ppCode", "fdCode", "idCode"};
    private static final String[] NUMBERS = {"latitude", "longitude", "sendType", "distance", "lastDistance", "insuranceId", "isCompany"};

    /**
     * Totals by order type (oType): each booking area computes what its order costs from the data and the
     * order's content. Without one, the order costs what the screen sent as price.
     */
    static final Map<Integer, Total> TOTALS = new HashMap<>();

    interface Total {
        double of(StubServer.Data d, JsonObject order) throws Fail;
    }

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // A new order of the caller at a store: unpaid, not yet at the store (state 0).
        s.routes.put("/api2/order/add", r -> {
            JsonObject user = r.user();
            JsonObject o = new JsonObject();
            o.addProperty("userid", num(user, "userid"));
            o.addProperty("sId", r.num("sId", num(user, "sId")));
            o.addProperty("oType", r.num("oType", 0));
            o.addProperty("state", 0);
            for (String f : FIELDS) if (!r.str(f).isEmpty()) o.addProperty(f, r.str(f));
            for (String f : NUMBERS) if (!r.str(f).isEmpty()) o.addProperty(f, r.dbl(f, 0));
            // an accident is reported without content; its detail screen reads the photos from it
            if (num(o, "oType") == 2 && !o.has("content")) o.addProperty("content", "{\"pics\":[]}");
            o.addProperty("ctId", r.num("ctId", 0));
            o.addProperty("eId", r.num("eId", 0));
            o.addProperty("createtime", LocalDateTime.now().format(Home.TIME));
            Total total = TOTALS.get(num(o, "oType"));
            double price = total == null ? r.dbl("price", 0) : total.of(d, o);
            o.addProperty("price", price);
            // the whole total takes discounts until the adviser sets a part that doesn't
            o.addProperty("noDiscountPrice", 0);
            d.insert("orders", "id", o);
            o.addProperty("code", String.format("DD%s%04d", LocalDateTime.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE), num(o, "id")));
            return num(o, "id");
        });

        // The caller's orders, newest first; state -1 (or none) for all.
        s.routes.put("/api2/order/getlist", r -> {
            JsonObject user = r.user();
            int state = r.num("state", -1);
            List<JsonObject> list = d.where("orders", o -> num(o, "userid") == num(user, "userid") && (state < 0 || num(o, "state") == state));
            list.sort(Comparator.comparingInt((JsonObject o) -> num(o, "id")).reversed());
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement o : r.page(list)) out.add(order(d, o.getAsJsonObject()));
            return out;
        });

        s.routes.put("/api2/order/getinfo", r -> order(d, mine(d, r, r.need("orderId"))));

        // The caller's last order of a type for a car at a store, as a one-item list (empty without one).
        s.routes.put("/api2/order/getlast", r -> {
            JsonObject user = r.user();
            JsonArray out = new JsonArray();
            d.where("orders", o -> num(o, "userid") == num(user, "userid") && num(o, "oType") == r.num("oType", 0)
                            && num(o, "sId") == r.num("sId", 0) && str(o, "carQRCode").equals(r.str("carQRCode")))
                    .stream().max(Comparator.comparingInt(o -> num(o, "id"))).ifPresent(o -> out.add(order(d, o)));
            return out;
        });
    }

    /** The caller's order by id, or an error reply. */
    static JsonObject mine(StubServer.Data d, Req r, String id) throws Fail {
        JsonObject user = r.user();
        JsonObject o = d.find("orders", "id", id);
        if (o == null || num(o, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "订单不存在");
        return o;
    }

    /**
     * An order as the app reads it: with its car type (from ctId), its employee, the red packet paid with (rpId),
     * and a renewal's insurer and new policy's start.
     */
    static JsonObject order(StubServer.Data d, JsonObject row) {
        JsonObject o = Home.car(d, row);
        o.add("employee", d.find("employees", "id", str(row, "eId")));
        o.add("redPaper", d.find("redPapers", "id", str(row, "rpId")));
        o.add("insurance", d.find("insurances", "id", String.valueOf(num(row, "insuranceId"))));
        if (!str(row, "insuranceTime").isEmpty()) o.addProperty("insuranceNewTime", java.time.LocalDate.parse(str(row, "insuranceTime")).plusDays(1).toString());
        return o;
    }
}
