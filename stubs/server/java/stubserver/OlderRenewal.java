/* Part of the stand-in server: the older API's insurance renewal (insurers, cover items, the renewal order), the user's
 * cars (list, detail, add, update and the model picker) and the advisers (a store's staff by type, the caller's adviser
 * of a type, an adviser's comments), computed from the tables that the newer API shares. */
package stubserver;

import static stubserver.Home.dbl;
import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * The older screens name things otherwise than the newer data: an adviser's waiter_type, an order's type and its
 * status are OlderOrders' (waiterType, type, status), staff ids OlderApi's (staffId), and dates are
 * "yyyy-MM-dd HH:mm:ss" with 1971-01-01 00:00:00 for none.
 */
class OlderRenewal {
    static final String UNSET = "1971-01-01 00:00:00";

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // ---- renewal ----

        // The insurers that the store sells, by their short names.
        s.older.put("admin/getbaoxiangongsi_list.jsp", r -> {
            int sId = r.num("fours_id", 0);
            JsonArray list = new JsonArray();
            for (JsonObject i : d.where("insurances", i -> num(i, "sId") == sId)) {
                JsonObject o = new JsonObject();
                o.addProperty("jianchen", str(i, "simpleName"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("company_list", list);
            return out;
        });

        // The cover items of an insurer: the general ones and those of the stores that sell it. Items of type 0
        // come ticked (must); an item with levels offers them (values), the level chosen by default recommended.
        s.older.put("orders/getBaoxianList.jsp", r -> {
            String name = r.need("baoxiangongsi");
            Set<Integer> stores = new LinkedHashSet<>();
            for (JsonObject i : d.where("insurances", i -> str(i, "simpleName").equals(name))) stores.add(num(i, "sId"));
            if (stores.isEmpty()) throw new Fail(StubServer.ERROR, "保险公司不存在");
            JsonArray list = new JsonArray();
            for (JsonObject item : d.where("insuranceDetails", i -> num(i, "sId") == 0 || stores.contains(num(i, "sId")))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(item, "id"));
                o.addProperty("name", str(item, "name"));
                o.addProperty("price", dbl(item, "price"));
                o.addProperty("must", num(item, "type") == 0);
                JsonArray values = new JsonArray();
                for (JsonElement l : levels(item)) {
                    values.add(str(l.getAsJsonObject(), "name"));
                    if (l.getAsJsonObject().has("select") && l.getAsJsonObject().get("select").getAsBoolean()) {
                        o.addProperty("tuijian", "推荐" + str(l.getAsJsonObject(), "name"));
                    }
                }
                if (values.size() > 0) o.add("values", values);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("baoxian_list", list);
            return out;
        });

        // ---- the user's cars ----

        s.older.put("cars/getMyCars.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            List<JsonObject> cars = d.where("userCars", c -> num(c, "userid") == num(user, "userid"));
            cars.sort(Comparator.comparingInt(c -> num(c, "id")));
            JsonArray list = new JsonArray();
            for (JsonObject c : cars) {
                JsonObject info = carInfo(d, c), o = new JsonObject();
                for (String f : new String[]{"id", "pinpai", "chepai", "style", "sub_style"}) if (info.has(f)) o.add(f, info.get(f));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("car_list", list);
            return out;
        });

        s.older.put("cars/getMyCarDetail.jsp", r -> carInfo(d, myCar(d, OlderApi.user(s, r), r.str("id"))));

        // A new car of the caller; a car that the stores know (by its VIN, without an owner) becomes the caller's.
        s.older.put("cars/addCar.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            String vin = r.str("chejiahao").toUpperCase();
            JsonObject known = d.find("userCars", "carQRCode", vin);
            if (known != null && num(known, "userid") == num(user, "userid")) throw new Fail(StubServer.ERROR, "该车辆已在您的车库中");
            if (known != null && num(known, "userid") != 0) throw new Fail(StubServer.ERROR, "该车辆已被其他用户认证");
            JsonObject car = known == null ? new JsonObject() : known;
            carFields(d, r, user, car);
            car.addProperty("isDefault", d.where("userCars", c -> num(c, "userid") == num(user, "userid") && num(c, "isDefault") == 1).isEmpty() ? 1 : 0);
            car.addProperty("userid", num(user, "userid"));
            if (known == null) d.insert("userCars", "id", car);
            JsonObject out = new JsonObject();
            out.addProperty("id", num(car, "id"));
            return out;
        });

        s.older.put("cars/updateCar.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject car = myCar(d, user, r.str("id"));
            JsonObject other = d.find("userCars", "carQRCode", r.str("chejiahao").toUpperCase());
            if (other != null && other != car) throw new Fail(StubServer.ERROR, "该车架号已被其他车辆使用");
            carFields(d, r, user, car);
            return new JsonObject();
        });

        // The model picker: brands, a brand's series, a series' models.
        s.older.put("cars/get_carpinpailist.jsp", r -> {
            List<JsonObject> brands = d.where("carBrands", b -> true);
            brands.sort(Comparator.comparing(b -> str(b, "pinyin")));
            JsonArray list = new JsonArray();
            for (JsonObject b : brands) list.add(str(b, "name"));
            JsonObject out = new JsonObject();
            out.add("pinpai_list", list);
            return out;
        });

        s.older.put("cars/get_carstylelistbypipai.jsp", r -> {
            String brand = r.need("pinpai");
            Set<String> styles = new LinkedHashSet<>();
            for (JsonObject t : d.where("carTypes", t -> brand.equals(brandName(d, t)))) styles.add(str(t, "carType"));
            JsonArray list = new JsonArray();
            for (String style : styles) {
                JsonObject o = new JsonObject();
                o.addProperty("brand", brand);
                o.addProperty("style", style);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("style_list", list);
            return out;
        });

        s.older.put("cars/get_carlistbystyle.jsp", r -> {
            String brand = r.need("pinpai"), style = r.need("style");
            JsonArray list = new JsonArray();
            for (JsonObject t : d.where("carTypes", t -> brand.equals(brandName(d, t)) && style.equals(str(t, "carType")))) {
                JsonObject o = new JsonObject();
                o.addProperty("pinpai", brand);
                o.addProperty("icon", str(t, "logo"));
                o.addProperty("year", num(t, "year"));
                o.addProperty("style", style);
                o.addProperty("sub_style", subStyle(t));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("car_list", list);
            return out;
        });

        // ---- advisers ----

        // A store's staff of a waiter_type.
        s.older.put("users/getwaitersbytype.jsp", r -> {
            int sId = r.num("fours_id", 0), type = r.num("waiter_type", -1);
            JsonArray list = new JsonArray();
            for (JsonObject e : d.where("employees", e -> num(e, "sId") == sId && OlderOrders.waiterType(e) == type)) list.add(waiter(d, e));
            JsonObject out = new JsonObject();
            out.add("waiter_list", list);
            return out;
        });

        // Makes one of the store's staff of a waiter_type the caller's adviser of that type, for each of their cars
        // bound so far to one of that type, else for their default car (bound by the employee's role).
        s.older.put("users/setdefaultwaiter.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            int sId = r.num("fours_id", 0), type = r.num("waiter_type", -1);
            JsonObject e = OlderApi.employee(d, r.num("waiter_id", 0));
            if (e == null || num(e, "sId") != sId) throw new Fail(StubServer.ERROR, "该客服不在本门店");
            if (OlderOrders.waiterType(e) != type) throw new Fail(StubServer.ERROR, "该客服不负责此项服务");
            List<JsonObject> bound = d.where("kefuBindings", b -> num(b, "userid") == num(user, "userid") && num(b, "sId") == sId
                    && OlderOrders.waiterType(d.find("employees", "id", str(b, "eId"))) == type);
            for (JsonObject b : bound) b.addProperty("eId", num(e, "id"));
            if (bound.isEmpty()) {
                JsonObject car = Home.defaultCar(d, user);
                JsonObject b = new JsonObject();
                b.addProperty("userid", num(user, "userid"));
                b.addProperty("sId", sId);
                b.addProperty("carQRCode", car == null ? "" : str(car, "carQRCode"));
                b.addProperty("carCode", car == null ? "" : str(car, "carCode"));
                b.addProperty("rId", num(e, "rId"));
                b.addProperty("eId", num(e, "id"));
                d.insert("kefuBindings", "id", b);
            }
            return new JsonObject();
        });

        // A member of staff by id.
        s.older.put("users/getUserInfo.jsp", r -> {
            JsonObject e = OlderApi.employee(d, r.num("user_id", 0));
            if (e == null) throw new Fail(StubServer.ERROR, "用户不存在");
            return waiter(d, e);
        });

        // The comments on an adviser's orders, newest first (status 2, published: every stored comment is).
        s.older.put("comments/getCommentsSales.jsp", r -> {
            JsonObject e = OlderApi.employee(d, r.num("waiter_id", 0));
            List<JsonObject> comments = d.where("comments", c -> e != null && num(c, "eId") == num(e, "id"));
            comments.sort(Comparator.comparing((JsonObject c) -> str(c, "createtime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : comments) list.add(comment(d, c));
            JsonObject out = new JsonObject();
            out.add("comment_list", list);
            return out;
        });
    }

    /**
     * orders/createOrder.jsp of a renewal (type 4; OlderOrders takes the call): the caller's order at their store, the
     * ticked cover items at the levels chosen, priced as the newer renewal is, with the store's insurer, the adviser
     * and the car; placed (state 0) until the store has checked the quote.
     */
    static JsonObject renewalOrder(StubServer s, Req r) throws Fail {
        StubServer.Data d = s.data;
        JsonObject user = OlderApi.user(s, r);
        int sId = num(user, "sId");
        JsonObject waiter = OlderApi.employee(d, r.num("waiter_id", 0));
        if (waiter == null || num(waiter, "sId") != sId || OlderOrders.waiterType(waiter) != 4) {
            throw new Fail(StubServer.ERROR, "请选择续保专员");
        }
        JsonObject car = myCar(d, user, r.str("car_id"));
        if (r.str("contact").isEmpty() || r.str("mobile").isEmpty()) throw new Fail(StubServer.ERROR, "请填写联系人和手机号");
        JsonObject insurer = d.where("insurances", i -> num(i, "sId") == sId && str(i, "simpleName").equals(r.str("baoxiangongsi")))
                .stream().findFirst().orElse(null);
        JsonArray chosen = new JsonArray();
        for (JsonElement e : OlderOrders.array(r.str("baoxian_content"))) {
            JsonObject item = e.getAsJsonObject();
            JsonObject known = d.find("insuranceDetails", "id", str(item, "item_id"));
            if (known == null) throw new Fail(StubServer.ERROR, "险种不存在");
            JsonObject c = known.deepCopy();
            c.addProperty("select", true);
            for (JsonElement l : levels(c)) l.getAsJsonObject().addProperty("select", str(l.getAsJsonObject(), "name").equals(str(item, "desc")));
            chosen.add(c);
        }
        JsonObject content = new JsonObject();
        content.add("insuranceDetailList", chosen);

        JsonObject o = new JsonObject();
        o.addProperty("userid", num(user, "userid"));
        o.addProperty("sId", sId);
        o.addProperty("oType", 3);
        o.addProperty("state", 0);
        o.addProperty("name", r.str("contact"));
        o.addProperty("phone", r.str("mobile"));
        o.addProperty("carCode", str(car, "carCode"));
        o.addProperty("carQRCode", str(car, "carQRCode"));
        o.addProperty("ctId", num(car, "ctId"));
        o.addProperty("eId", num(waiter, "id"));
        o.addProperty("insuranceId", insurer == null ? 0 : num(insurer, "id"));
        o.addProperty("insuranceTime", newer(r.str("jiaoqiang")));
        // baodan_type 1: collected at the store; 2: sent to baodan_address
        o.addProperty("sendType", r.num("baodan_type", 1) == 2 ? 1 : 0);
        if (r.num("baodan_type", 1) == 2) {
            JsonObject address = new JsonObject();
            address.addProperty("detail", r.str("baodan_address"));
            o.addProperty("address", address.toString());
        }
        o.addProperty("content", content.toString());
        o.addProperty("detail", "");
        // what the older screens send and the newer rows don't keep
        for (String f : new String[]{"title", "car_desc", "yuyuetime", "shangye", "baodan_address"}) {
            if (!r.str(f).isEmpty()) o.addProperty(f, r.str(f));
        }
        o.addProperty("car_id", num(car, "id"));
        o.addProperty("price", Orders.TOTALS.get(3).of(d, o));
        o.addProperty("noDiscountPrice", 0);
        o.addProperty("createtime", LocalDateTime.now().format(Home.TIME));
        d.insert("orders", "id", o);
        o.addProperty("code", String.format("DD%s%04d", LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE), num(o, "id")));
        JsonObject out = new JsonObject();
        out.addProperty("order_id", num(o, "id"));
        return out;
    }

    /** The cover items chosen in an order's content, as order_item: each at its level and priced as the newer renewal. */
    static String covers(StubServer.Data d, JsonObject content) {
        JsonArray items = new JsonArray();
        JsonElement list = content.get("insuranceDetailList");
        for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (!item.has("select") || !item.get("select").getAsBoolean()) continue;
            JsonObject known = d.find("insuranceDetails", "id", str(item, "id"));
            double price = known == null ? dbl(item, "price") : RepairApi.price(known, item);
            JsonObject x = new JsonObject();
            x.addProperty("item_id", num(item, "id"));
            x.addProperty("title", str(item, "name"));
            String level = "";
            for (JsonElement l : levels(item)) if (l.getAsJsonObject().has("select") && l.getAsJsonObject().get("select").getAsBoolean()) level = str(l.getAsJsonObject(), "name");
            x.addProperty("desc", level);
            x.addProperty("price_ori", price);
            x.addProperty("price_now", price);
            x.addProperty("gongshi", 0);
            items.add(x);
        }
        return items.toString();
    }

    /** A car as the older CarInfo. */
    static JsonObject carInfo(StubServer.Data d, JsonObject c) {
        JsonObject type = d.find("carTypes", "id", str(c, "ctId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", num(c, "id"));
        if (type != null) {
            o.addProperty("pinpai", brandName(d, type));
            o.addProperty("year", num(type, "year"));
            o.addProperty("style", str(type, "carType"));
            o.addProperty("sub_style", subStyle(type));
        }
        o.addProperty("icon", str(c, "logo"));
        o.addProperty("chepai", str(c, "carCode"));
        o.addProperty("owner_name", str(c, "name"));
        o.addProperty("idcode", str(c, "idCode"));
        o.addProperty("enginecode", str(c, "fdCode"));
        o.addProperty("chejiahao", str(c, "carQRCode"));
        o.addProperty("register_time", older(str(c, "registTime")));
        o.addProperty("nianjian", older(str(c, "checkRecTime")));
        if (!str(c, "baoxiangongsi").isEmpty()) o.addProperty("baoxiangongsi", str(c, "baoxiangongsi"));
        o.addProperty("jiaoqiang_time", older(str(c, "insRecTime")));
        o.addProperty("baoxian_content", str(c, "baoxianContent"));
        o.addProperty("last_miles", num(c, "lastMiles"));
        o.addProperty("last_baoyang", older(str(c, "lastBaoyang")));
        return o;
    }

    /** The fields of addCar.jsp and updateCar.jsp into a car row, checked as the newer car screens are. */
    private static void carFields(StubServer.Data d, Req r, JsonObject user, JsonObject car) throws Fail {
        String plate = r.str("chepai").toUpperCase(), vin = r.str("chejiahao").toUpperCase();
        if (!plate.matches(AccountApi.CAR_CODE)) throw new Fail(StubServer.ERROR, "车牌号格式不正确");
        if (!d.where("userCars", c -> c != car && num(c, "userid") == num(user, "userid") && str(c, "carCode").equalsIgnoreCase(plate)).isEmpty()) {
            throw new Fail(StubServer.ERROR, "同一手机下有相同车牌号存在");
        }
        if (!AccountApi.isVin(vin)) throw new Fail(StubServer.ERROR, "车架号格式不正确");
        if (newer(r.str("register_time")).isEmpty()) throw new Fail(StubServer.ERROR, "请选择注册日期");
        JsonObject type = d.where("carTypes", t -> r.str("pinpai").equals(brandName(d, t)) && r.str("style").equals(str(t, "carType"))
                && r.num("year", 0) == num(t, "year") && r.str("sub_style").equals(subStyle(t))).stream().findFirst().orElse(null);
        if (type == null) throw new Fail(StubServer.ERROR, "请选择车型");
        JsonObject brand = d.find("carBrands", "id", str(type, "bId"));
        car.addProperty("ctId", num(type, "id"));
        car.addProperty("logo", brand == null ? "" : str(brand, "logo"));
        car.addProperty("carCode", plate);
        car.addProperty("carQRCode", vin);
        car.addProperty("name", r.str("owner_name"));
        car.addProperty("idCode", r.str("idcode").toUpperCase());
        car.addProperty("fdCode", r.str("enginecode").toUpperCase());
        car.addProperty("registTime", newer(r.str("register_time")));
        car.addProperty("checkRecTime", newer(r.str("nianjian")));
        car.addProperty("insRecTime", newer(r.str("jiaoqiang_time")));
        if (!car.has("isCompany")) car.addProperty("isCompany", 0);
        car.addProperty("baoxiangongsi", r.str("baoxiangongsi"));
        car.addProperty("baoxianContent", r.str("baoxian_content"));
        car.addProperty("lastMiles", r.num("last_miles", 0));
        car.addProperty("lastBaoyang", newer(r.str("last_baoyang")));
    }

    /** A member of staff as the older CarShopWaiter, with the summary of the comments on their orders. */
    static JsonObject waiter(StubServer.Data d, JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("id", OlderApi.staffId(num(e, "id")));
        o.addProperty("realname", str(e, "name"));
        if (!str(e, "avatarUrl").isEmpty()) o.addProperty("icon", str(e, "avatarUrl"));
        o.addProperty("mobile", str(e, "phone"));
        o.addProperty("desc", str(e, "content"));
        o.addProperty("waiter_type", OlderOrders.waiterType(e));
        o.addProperty("sub_type", OlderOrders.waiterType(e));
        List<JsonObject> comments = d.where("comments", c -> num(c, "eId") == num(e, "id"));
        if (!comments.isEmpty()) {
            JsonObject info = new JsonObject();
            info.addProperty("count", comments.size());
            info.addProperty("tuijianlv", comments.stream().filter(c -> num(c, "isRecommend") == 1).count() / (double) comments.size());
            // the points of a comment: facilities, process, attitude, time, price, quality, ability, manners
            info.addProperty("nengli", comments.stream().mapToDouble(c -> points(c)[6]).average().orElse(0));
            info.addProperty("liyi", comments.stream().mapToDouble(c -> points(c)[7]).average().orElse(0));
            o.add("comment_info", info);
        }
        return o;
    }

    /** A comment as the older Comment: its order's type, plate and number, its mean point, reads and likes. */
    private static JsonObject comment(StubServer.Data d, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(c, "id"));
        o.addProperty("order_type", OlderOrders.type(num(c, "type")));
        o.addProperty("status", 2);
        o.addProperty("post_time", str(c, "createtime"));
        o.addProperty("content", str(c, "content"));
        double[] points = points(c);
        double sum = 0;
        for (double p : points) sum += p;
        o.addProperty("fenzhi", Math.round(sum / points.length * 10) / 10.0);
        o.addProperty("read_times", num(c, "viewNum"));
        o.addProperty("zan_times", d.where("commentOperates", x -> num(x, "cId") == num(c, "id") && num(x, "type") == 0).size());
        o.addProperty("car_desc", str(c, "title"));
        JsonObject order = d.find("orders", "id", str(c, "orderId"));
        if (order != null) {
            o.addProperty("order_chepai", str(order, "carCode"));
            o.addProperty("order_bianhao", str(order, "code"));
        }
        return o;
    }

    private static double[] points(JsonObject c) {
        String[] parts = str(c, "pointDetail").split(",");
        double[] out = new double[8];
        for (int i = 0; i < out.length && i < parts.length; i++) {
            try {
                out[i] = Double.parseDouble(parts[i].trim());
            } catch (NumberFormatException e) {
                out[i] = 0;
            }
        }
        return out;
    }

    /** The caller's car by id, or a refusal. */
    private static JsonObject myCar(StubServer.Data d, JsonObject user, String id) throws Fail {
        JsonObject car = d.find("userCars", "id", id);
        if (car == null || num(car, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "车辆不存在");
        return car;
    }

    private static String brandName(StubServer.Data d, JsonObject type) {
        JsonObject brand = d.find("carBrands", "id", str(type, "bId"));
        return brand == null ? "" : str(brand, "name");
    }

    /** A model within its series and year, as the picker names it after the year: 2.0T 184马力 L4. */
    static String subStyle(JsonObject type) {
        return str(type, "engineName") + " " + str(type, "engineDesc");
    }

    /** A newer date (yyyy-MM-dd, or MM-dd of a yearly reminder: this year's) as an older one. */
    static String older(String date) {
        if (date.matches("\\d{4}-\\d{2}-\\d{2}.*")) return date.substring(0, 10) + " 00:00:00";
        if (date.matches("\\d{2}-\\d{2}")) return LocalDate.now().getYear() + "-" + date + " 00:00:00";
        return UNSET;
    }

    /** An older date as a newer one: yyyy-MM-dd, empty for none. */
    static String newer(String date) {
        return date.length() < 10 || date.startsWith(UNSET.substring(0, 10)) ? "" : date.substring(0, 10);
    }

    private static JsonArray levels(JsonObject item) {
        return item.has("content") && item.get("content").isJsonArray() ? item.getAsJsonArray("content") : new JsonArray();
    }
}
