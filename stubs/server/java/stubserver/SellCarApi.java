/* Part of the stand-in server: cars for sale (types by year, a type with its parts, comparisons, car comments with
 * replies and likes, reservations) and the calls their screens share with other areas, computed from the data.
 * Tables: sellCarTypes (a type for sale: carType, logo), sellCars (its offers at a store: ctId = the sellCarTypes id,
 * year, group, labels, recPrice and storePrice in 万, reserve gift in yuan, buyNum), cartypeRatios (a user's compare
 * list: scId = the sellCars id), carParts (a type's parts, ctId 0 for every type; isDefault = chosen at first);
 * car comments are rows of comments with ctId (and sId 0), their replies rows of commentReplies. */
package stubserver;

import static stubserver.Home.dbl;
import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

class SellCarApi {
    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // The types a store offers, with guide and store price ranges over its offers and how many bought them.
        s.routes.put("/api2/store/cartype/getlist", r -> {
            int sId = r.num("sId", 0);
            JsonArray out = new JsonArray();
            for (JsonObject type : d.table("sellCarTypes")) {
                List<JsonObject> offers = offers(d, num(type, "id"), sId);
                if (!offers.isEmpty()) out.add(type(type, offers));
            }
            return out;
        });

        // The model years of a type, newest first, as "2019款".
        s.routes.put("/api2/store/cartype/getYear", r -> {
            JsonObject type = typeNamed(d, r.need("cartype"));
            JsonArray out = new JsonArray();
            d.where("sellCars", c -> num(c, "ctId") == num(type, "id")).stream().map(c -> str(c, "year")).distinct()
                    .sorted(Comparator.reverseOrder()).forEach(y -> out.add(y + "款"));
            return out;
        });

        // The largest reduction (万) and reservation gift (yuan) among a store's offers of a type.
        s.routes.put("/api2/store/cartype/getFirstPageCartype", r -> {
            List<JsonObject> offers = storeOffers(d, typeNamed(d, r.need("cartype")), r.num("sId", 0));
            JsonObject out = new JsonObject();
            out.addProperty("downPrice", offers.stream().mapToDouble(SellCarApi::down).max().orElse(0));
            out.addProperty("reserve", offers.stream().mapToDouble(c -> dbl(c, "reserve")).max().orElse(0));
            return out;
        });

        // A store's offers of a type in one year, grouped by engine: [{group: [offers], downPrice}], each offer with
        // state 1 when it is in the caller's compare list.
        s.routes.put("/api2/store/cartype/getListByYear", r -> {
            String year = r.need("year").replace("款", "");
            List<JsonObject> offers = storeOffers(d, typeNamed(d, r.need("cartype")), r.num("sId", 0));
            offers.removeIf(c -> !str(c, "year").equals(year));
            offers.sort(Comparator.comparing((JsonObject c) -> str(c, "group")).thenComparingDouble(c -> dbl(c, "storePrice")));
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            Map<String, Double> downs = new LinkedHashMap<>();
            for (JsonObject c : offers) {
                groups.computeIfAbsent(str(c, "group"), g -> new JsonArray()).add(offer(d, c, r.num("userid", 0)));
                downs.merge(str(c, "group"), down(c), Math::max);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject o = new JsonObject();
                o.add(g.getKey(), g.getValue());
                o.addProperty("downPrice", downs.get(g.getKey()));
                out.add(o);
            }
            return out;
        });

        // One type as a store offers it (cId: the sellCarTypes id), with its parts and their prices.
        s.routes.put("/api2/store/cartype/getCarType", r -> {
            JsonObject type = d.find("sellCarTypes", "id", r.need("cId"));
            if (type == null) throw new Fail(StubServer.ERROR, "车型不存在");
            JsonObject out = type(type, storeOffers(d, type, r.num("sId", 0)));
            JsonArray parts = new JsonArray();
            for (JsonObject p : d.where("carParts", p -> num(p, "ctId") == 0 || num(p, "ctId") == num(type, "id"))) {
                JsonObject g = p.deepCopy();
                g.addProperty("select", num(p, "isDefault") == 1);
                parts.add(g);
            }
            out.add("parts", parts);
            return out;
        });

        // The offers in a user's compare list (only userid is sent).
        s.routes.put("/api2/cartypeRatio/getlist", r -> {
            JsonObject user = d.find("users", "userid", r.need("userid"));
            if (user == null) throw new Fail(StubServer.NOT_LOGGED_IN, "请先登录");
            JsonArray out = new JsonArray();
            for (JsonObject ratio : d.where("cartypeRatios", x -> num(x, "userid") == num(user, "userid"))) {
                JsonObject c = d.find("sellCars", "id", str(ratio, "scId"));
                if (c != null) out.add(offer(d, c, num(user, "userid")));
            }
            return out;
        });

        // With cId, the comments on a car type, newest first after lastId; otherwise the store's order comments.
        Route storeComments = s.routes.get("/api2/order/comment/getlist");
        s.routes.put("/api2/order/comment/getlist", r -> {
            if (r.str("cId").isEmpty()) return storeComments.handle(r);
            int ctId = r.num("cId", 0);
            List<JsonObject> list = d.where("comments", c -> num(c, "ctId") == ctId && ctId > 0);
            list.sort(Comparator.comparingInt((JsonObject c) -> num(c, "id")).reversed());
            JsonObject me = caller(r);
            JsonArray out = new JsonArray();
            for (JsonElement c : r.page(list)) out.add(Home.comment(d, c.getAsJsonObject(), me));
            return out;
        });

        // With cId, a comment on a car type (points, texts, photos); otherwise an order's comment.
        Route orderComment = s.routes.get("/api2/order/comment/add");
        s.routes.put("/api2/order/comment/add", r -> {
            if (r.str("cId").isEmpty()) {
                if (orderComment == null) throw new Fail(StubServer.ERROR, "订单不存在");
                return orderComment.handle(r);
            }
            JsonObject user = r.user();
            JsonObject type = d.find("sellCarTypes", "id", r.str("cId"));
            if (type == null) throw new Fail(StubServer.ERROR, "车型不存在");
            if (r.str("content").isEmpty()) throw new Fail(StubServer.ERROR, "请填写整体印象");
            JsonObject c = new JsonObject();
            c.addProperty("ctId", num(type, "id"));
            c.addProperty("sId", 0);
            c.addProperty("userid", num(user, "userid"));
            c.addProperty("orderId", 0);
            c.addProperty("title", str(type, "carType"));
            for (String f : new String[]{"content", "zuixihuan", "zuibushuang", "liyou", "imgs", "pointDetail"}) {
                c.addProperty(f, r.str(f));
            }
            c.addProperty("isRecommend", r.num("isRecommend", 0));
            c.addProperty("price", r.dbl("price", 0));
            c.addProperty("youhao", r.dbl("youhao", 0));
            c.addProperty("viewNum", 0);
            c.addProperty("createtime", LocalDateTime.now().format(Home.TIME));
            return num(d.insert("comments", "id", c), "id");
        });
    }

    /**
     * What a car reservation's parts cost (the add-ons of its content: the parts chosen in the price quotes, with buyNum):
     * each at the price its row shows, the discount price unless it is normal-price (diff 2) or has none, per piece.
     */
    static double parts(StubServer.Data d, JsonArray adds) {
        double total = 0;
        for (JsonElement e : adds) {
            JsonObject p = d.find("carParts", "id", str(e.getAsJsonObject(), "id"));
            if (p == null) continue;
            double price = num(p, "diff") != 2 && dbl(p, "discountPrice") > 0 ? dbl(p, "discountPrice") : dbl(p, "nowPrice");
            total += price * Math.max(num(e.getAsJsonObject(), "buyNum"), 1);
        }
        return total;
    }

    /** A type with its price ranges (万) and buyers over the offers given. */
    private static JsonObject type(JsonObject type, List<JsonObject> offers) {
        JsonObject o = type.deepCopy();
        o.addProperty("minPrice", wan(offers.stream().mapToDouble(c -> dbl(c, "recPrice")).min().orElse(0)));
        o.addProperty("maxPrice", wan(offers.stream().mapToDouble(c -> dbl(c, "recPrice")).max().orElse(0)));
        o.addProperty("storeMinPrice", wan(offers.stream().mapToDouble(c -> dbl(c, "storePrice")).min().orElse(0)));
        o.addProperty("storeMaxPrice", wan(offers.stream().mapToDouble(c -> dbl(c, "storePrice")).max().orElse(0)));
        o.addProperty("count", offers.stream().mapToInt(c -> num(c, "buyNum")).sum());
        return o;
    }

    /** An offer as the app reads it (CarTypeIndex), with state 1 when it is in the user's compare list. */
    private static JsonObject offer(StubServer.Data d, JsonObject c, int userid) {
        JsonObject o = c.deepCopy();
        o.addProperty("state", d.where("cartypeRatios", x -> num(x, "userid") == userid && num(x, "scId") == num(c, "id")).isEmpty() ? 0 : 1);
        return o;
    }

    private static JsonObject typeNamed(StubServer.Data d, String name) throws Fail {
        JsonObject type = d.find("sellCarTypes", "carType", name);
        if (type == null) throw new Fail(StubServer.ERROR, "车型不存在");
        return type;
    }

    private static List<JsonObject> offers(StubServer.Data d, int ctId, int sId) {
        return d.where("sellCars", c -> num(c, "ctId") == ctId && num(c, "sId") == sId);
    }

    private static List<JsonObject> storeOffers(StubServer.Data d, JsonObject type, int sId) throws Fail {
        List<JsonObject> offers = offers(d, num(type, "id"), sId);
        if (offers.isEmpty()) throw new Fail(StubServer.ERROR, "该门店暂无此车型");
        return offers;
    }

    /** The reduction of an offer in 万: guide price less store price, to the cent of a 万 price. */
    static double down(JsonObject c) {
        return Math.max(BigDecimal.valueOf(dbl(c, "recPrice")).subtract(BigDecimal.valueOf(dbl(c, "storePrice"))).doubleValue(), 0);
    }

    private static String wan(double price) {
        return BigDecimal.valueOf(price).stripTrailingZeros().toPlainString() + "万";
    }

    /** The caller if userid and userguid name a logged-in user, else null (for what anyone may read). */
    private static JsonObject caller(Req r) {
        try {
            return r.str("userguid").isEmpty() ? null : r.user();
        } catch (Fail f) {
            return null;
        }
    }
}
