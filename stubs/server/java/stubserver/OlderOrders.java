/* Part of the stand-in server: the older API's orders (maintenance, repair, accident, renewal and car purchase, kept in the
 * orders table that the newer API reads too, and read back), the maintenance items and free booking times, the default
 * adviser by type, and the stores with their web pages, computed from the data. */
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
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Page;
import stubserver.StubServer.Req;

/**
 * The older API numbers what the newer one keeps in the orders table its own way, and every older route names it so
 * (type, status, waiterType). Type: 1 maintenance, 2 repair, 3 accident, 4 renewal, 5 car purchase (oType 0, 1, 2, 3
 * and 5; 0 for the newer kinds). Status: 1 placed, 2 in service, 3 to pay, 5 paid, 6 to review, 8 reviewed,
 * 7 cancelled (states 0 to 6). An adviser's waiter_type: 1 service, 2 sales, 3 accident, 4 insurance, 5 rescue
 * (employees serving oType 0 or 1, 5, 2, 3 and 13).
 */
class OlderOrders {
    private static final int[] O_TYPE = {-1, 0, 1, 2, 3, 5};
    private static final int[] STATUS = {1, 2, 3, 5, 6, 8, 7};
    private static final String[] TYPE_NAMES = {"", "保养", "维修", "事故", "续保", "购车"};
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // A new order of the caller at the caller's store, placed (state 0). Each type checks what it needs; the total is
        // computed from the data: a maintenance's items with their labour, a car purchase's car and package; the others
        // are priced at the store later (0 until then).
        s.older.put("orders/createOrder.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            int type = r.num("type", 0);
            if (type == 4) return OlderRenewal.renewalOrder(s, r);
            if (type < 1 || type > 5) throw new Fail(StubServer.ERROR, "订单类型错误");
            String contact = r.str("contact"), mobile = r.str("mobile");
            if (contact.isEmpty() || mobile.isEmpty()) throw new Fail(StubServer.ERROR, "请填写联系人和手机号码");
            if (!mobile.matches("1\\d{10}")) throw new Fail(StubServer.ERROR, "手机号码格式不正确");
            int sId = num(user, "sId");
            if (d.find("stores", "id", String.valueOf(sId)) == null) throw new Fail(StubServer.ERROR, "请先选择门店");
            JsonObject employee = OlderApi.employee(d, r.num("waiter_id", 0));
            if (employee == null || num(employee, "sId") != sId || waiterType(employee) != WAITER_OF[type]) {
                throw new Fail(StubServer.ERROR, "请选择" + TYPE_NAMES[type] + "顾问");
            }
            JsonObject o = new JsonObject();
            o.addProperty("userid", num(user, "userid"));
            o.addProperty("sId", sId);
            o.addProperty("oType", O_TYPE[type]);
            o.addProperty("state", 0);
            o.addProperty("name", contact);
            o.addProperty("phone", mobile);
            o.addProperty("eId", num(employee, "id"));
            for (String f : new String[]{"title", "car_desc", "special_req", "yuyuetime"}) o.addProperty(f, r.str(f));
            o.addProperty("special_req_type", r.num("special_req_type", 0));
            String created = now();
            o.addProperty("createtime", created);
            if (type != 5) {
                JsonObject car = d.find("userCars", "id", r.str("car_id"));
                if (car == null || num(car, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "请选择您的车辆");
                o.addProperty("car_id", num(car, "id"));
                o.addProperty("carCode", str(car, "carCode"));
                o.addProperty("carQRCode", str(car, "carQRCode"));
                o.addProperty("ctId", num(car, "ctId"));
            }
            double price = 0;
            JsonObject content = new JsonObject();
            if (type == 1 || type == 2) {
                // the booking time is one of the store's free times (orders/getBaoyang_freelist.jsp)
                try {
                    o.addProperty("aTime", LocalDateTime.parse(r.str("yuyuetime"), Home.TIME).format(MINUTE));
                } catch (RuntimeException e) {
                    throw new Fail(StubServer.ERROR, "请选择预约时间");
                }
                BookingApi.slot(d, o);
                o.addProperty("distance", r.num("cur_miles", 0));
            }
            if (type == 1) {
                o.addProperty("lastDistance", r.num("last_miles", 0));
                o.addProperty("lastTime", r.str("last_time"));
                JsonArray items = array(r.str("baoyang_content"));
                if (items.size() == 0) throw new Fail(StubServer.ERROR, "请至少选择一项保养项目");
                JsonArray sent = new JsonArray(), goods = new JsonArray();
                String ctCode = ctCode(d, o);
                for (JsonElement e : items) {
                    JsonObject g = d.find("maintenanceGoods", "id", str(e.getAsJsonObject(), "item_id"));
                    if (g == null || !fits(g, ctCode)) throw new Fail(StubServer.ERROR, "保养项目不存在");
                    JsonObject item = maintain(d, g);
                    int quantity = Math.max(num(e.getAsJsonObject(), "quantity"), 1);
                    price += (dbl(item, "price_now") + dbl(item, "gongshi")) * quantity;
                    JsonObject kept = new JsonObject();
                    kept.addProperty("item_id", num(g, "id"));
                    for (String f : new String[]{"title", "sum", "desc", "level", "price_ori", "price_now", "gongshi", "bianhao", "period_miles", "period_time"}) {
                        kept.add(f, item.get(f));
                    }
                    kept.addProperty("quantity", quantity);
                    sent.add(kept);
                    JsonObject line = new JsonObject();
                    for (String f : new String[]{"id", "code", "name", "type", "nowPrice", "totalWorkHours", "singleWorkHours", "workHoursDiscount"}) line.add(f, g.get(f));
                    line.addProperty("discountPrice", dbl(g, "nowPrice"));
                    line.addProperty("diff", 2);
                    line.addProperty("buyNum", quantity);
                    line.addProperty("select", true);
                    goods.add(line);
                }
                o.addProperty("baoyang_content", sent.toString());
                content.add("goods", goods);
            } else if (type == 2) {
                JsonObject desc = object(r.str("guzhang_desc"));
                JsonArray faults = new JsonArray();
                for (Map.Entry<String, JsonElement> e : desc.entrySet()) {
                    if (!e.getValue().isJsonArray()) continue;
                    for (JsonElement x : e.getValue().getAsJsonArray()) {
                        JsonObject f = new JsonObject();
                        f.addProperty("name", e.getKey());
                        f.addProperty("content", x.getAsString());
                        faults.add(f);
                    }
                }
                if (faults.size() == 0 && str(desc, "desc").isEmpty()) throw new Fail(StubServer.ERROR, "请描述车辆故障");
                o.addProperty("guzhang_desc", desc.toString());
                JsonObject question = new JsonObject();
                question.add("faults", faults);
                question.addProperty("detail", str(desc, "desc"));
                content.add("question", question);
                content.add("pics", new JsonArray());
            } else if (type == 3) {
                JsonObject location = object(r.str("location"));
                if (str(location, "address").isEmpty()) throw new Fail(StubServer.ERROR, "请选择事故地点");
                o.addProperty("location", location.toString());
                o.addProperty("address", str(location, "address"));
                for (String f : new String[]{"latitude", "longitude"}) if (location.has(f)) o.addProperty(f, dbl(location, f));
                o.addProperty("detail", r.str("special_req"));
                content.add("pics", new JsonArray());
            } else {
                for (String f : new String[]{"carcolor", "carpinpai", "carstyle", "maiche_content", "zhihuaninfo"}) o.addProperty(f, r.str(f));
                o.addProperty("buymethod", r.num("buymethod", 0));
                o.addProperty("chexi_id", r.num("chexi_id", 0));
                o.addProperty("chexing_id", r.num("chexing_id", 0));
                String day = date(r.str("yuyuetime"));
                if (day.isEmpty() || LocalDate.parse(day).isBefore(LocalDate.now())) throw new Fail(StubServer.ERROR, "请选择购车时间");
                price = OlderCarBuy.total(d, o);
                o.addProperty("luochejia", OlderCarBuy.landed(d, o));
            }
            o.addProperty("content", content.toString());
            o.addProperty("price", price);
            o.addProperty("noDiscountPrice", 0);
            d.insert("orders", "id", o);
            o.addProperty("code", String.format("DD%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), num(o, "id")));
            JsonObject out = new JsonObject();
            out.addProperty("order_id", num(o, "id"));
            return out;
        });

        // Cancels the caller's order while it is only placed (not yet at the store).
        s.older.put("orders/cancelOrder.jsp", r -> {
            JsonObject o = mine(s, r);
            if (num(o, "state") != 0) throw new Fail(StubServer.ERROR, "该订单已不能取消");
            o.addProperty("state", OrderApi.CANCELLED);
            o.addProperty("cancelTime", now());
            return new JsonObject();
        });

        // One of the caller's orders (of any type) as the older order screens read it.
        s.older.put("orders/getOrderDetailbyId.jsp", r -> info(d, order(s, r)));

        // What happened to an order and when, newest first.
        s.older.put("orders/getOrderProgress.jsp", r -> {
            JsonObject o = mine(s, r);
            List<String[]> steps = new ArrayList<>();
            step(steps, "提交订单", str(o, "createtime"));
            step(steps, "已到店，开始服务", str(o, "startTime"));
            step(steps, "服务完成，等待结算", str(o, "endTime"));
            step(steps, "已付款", str(o, "payTime"));
            for (JsonObject c : d.where("comments", c -> num(c, "orderId") == num(o, "id"))) step(steps, "已点评", str(c, "createtime"));
            step(steps, "订单已取消", str(o, "cancelTime"));
            // newest first; of steps at the same time, the later one first
            for (int i = 0; i < steps.size(); i++) steps.get(i)[2] = String.valueOf(i);
            steps.sort(Comparator.comparing((String[] x) -> x[1]).thenComparingInt(x -> Integer.parseInt(x[2])).reversed());
            JsonArray list = new JsonArray();
            for (String[] x : steps) {
                JsonObject p = new JsonObject();
                p.addProperty("content", x[0]);
                p.addProperty("time", x[1]);
                list.add(p);
            }
            JsonObject out = new JsonObject();
            out.add("progresses", list);
            return out;
        });

        // The caller's orders at other stores, newest first; aftime and bftime bound when they were placed, type (0 or
        // more) their type.
        s.older.put("orders/getMyOrdersinOtherShop.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            String after = r.str("aftime"), before = r.str("bftime");
            return orders(d, user, o -> num(o, "sId") != num(user, "sId") && type(num(o, "oType")) > 0
                    && (r.num("type", -1) < 0 || type(num(o, "oType")) == r.num("type", -1))
                    && (after.isEmpty() || str(o, "createtime").compareTo(after) >= 0)
                    && (before.isEmpty() || str(o, "createtime").compareTo(before) <= 0));
        });

        // The maintenance items for one of the caller's cars: per kind of goods the first that fits the car, chosen
        // when due by its cycles since the last maintenance (km from last_miles to cur_miles, months since time_last);
        // gongshi and total_price are the labour and the total of those chosen.
        s.older.put("orders/getBaoyang_items.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject car = d.find("userCars", "id", r.str("car_id"));
            if (car == null || num(car, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "请选择您的车辆");
            String ctCode = ctCode(d, car);
            int km = r.num("cur_miles", 0) - r.num("last_miles", 0);
            long months = 0;
            String last = date(r.str("time_last"));
            if (!last.isEmpty()) months = ChronoUnit.MONTHS.between(LocalDate.parse(last), LocalDate.now());
            Map<String, JsonObject> byKind = new LinkedHashMap<>();
            for (JsonObject g : d.table("maintenanceGoods")) {
                if (!fits(g, ctCode) || "基础工时".equals(str(g, "type"))) continue;
                JsonObject item = byKind.get(str(g, "type"));
                if (item == null) {
                    item = maintain(d, g);
                    item.addProperty("quantity", 1);
                    item.addProperty("item_num", 0);
                    item.addProperty("defautcheck", num(g, "mileageCycle") > 0 && km >= num(g, "mileageCycle")
                            || num(g, "timeCycle") > 0 && !last.isEmpty() && months >= num(g, "timeCycle"));
                    byKind.put(str(g, "type"), item);
                }
                item.addProperty("item_num", num(item, "item_num") + 1);
            }
            double labour = 0, total = 0;
            JsonArray items = new JsonArray();
            for (JsonObject item : byKind.values()) {
                if (item.get("defautcheck").getAsBoolean()) {
                    labour += dbl(item, "gongshi");
                    total += dbl(item, "price_now") + dbl(item, "gongshi");
                }
                items.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("baoyang_items", items);
            out.addProperty("gongshi", labour);
            out.addProperty("total_price", total);
            return out;
        });

        // The goods of one kind (title) that fit the car of a VIN (chejiahao), to choose another in its place.
        s.older.put("orders/getBaoyangsubitems.jsp", r -> {
            OlderApi.user(s, r);
            JsonObject car = d.find("userCars", "carQRCode", r.str("chejiahao"));
            String ctCode = car == null ? "" : ctCode(d, car);
            JsonArray list = new JsonArray();
            for (JsonObject g : d.where("maintenanceGoods", g -> str(g, "type").equals(r.str("title")) && fits(g, ctCode))) {
                JsonObject item = maintain(d, g);
                item.addProperty("quantity", 1);
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("item_list", list);
            return out;
        });

        // The free times of a day at a store ("yyyy-MM-dd HH:mm:ss" -> places left, "0" when full), in its booking window
        // and still ahead; a day outside the window has none.
        s.older.put("orders/getBaoyang_freelist.jsp", r -> {
            OlderApi.user(s, r);
            JsonObject a = d.find("appointments", "sId", r.str("fours_id"));
            if (a == null) throw new Fail(StubServer.ERROR, "该门店暂不接受预约");
            String day = date(r.str("date"));
            if (day.isEmpty()) throw new Fail(StubServer.ERROR, "请选择日期");
            JsonObject out = new JsonObject();
            for (String time : a.getAsJsonObject("slots").keySet()) {
                JsonObject probe = new JsonObject();
                probe.addProperty("sId", num(a, "sId"));
                probe.addProperty("aTime", day + " " + time);
                int left;
                try {
                    BookingApi.slot(d, probe);
                    left = a.getAsJsonObject("slots").get(time).getAsInt()
                            - d.where("orders", o -> num(o, "sId") == num(a, "sId") && str(probe, "aTime").equals(str(o, "aTime"))
                            && num(o, "state") != OrderApi.CANCELLED).size();
                } catch (Fail f) {
                    left = 0;
                }
                out.addProperty(day + " " + time + ":00", String.valueOf(Math.max(left, 0)));
            }
            return out;
        });

        // The caller's adviser of a type at a store: the one bound to the caller there, else the store's first of that type.
        s.older.put("users/getdefaultwaiterbytype.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            int sId = r.num("fours_id", 0), type = r.num("waiter_type", 0);
            List<JsonObject> staff = d.where("employees", e -> num(e, "sId") == sId && waiterType(e) == type);
            if (staff.isEmpty()) throw new Fail(StubServer.ERROR, "该门店暂无此类顾问");
            for (JsonObject b : d.table("kefuBindings")) {
                if (num(b, "userid") != num(user, "userid") || num(b, "sId") != sId) continue;
                for (JsonObject e : staff) if (num(e, "id") == num(b, "eId")) return OlderRenewal.waiter(d, e);
            }
            return OlderRenewal.waiter(d, staff.get(0));
        });

        // The stores of a city (every store without one), open ones.
        s.older.put("admin/get_shoplist.jsp", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject st : d.where("stores", st -> r.str("city").isEmpty() || str(st, "city").equals(r.str("city")))) {
                JsonObject store = Home.store(d, st.deepCopy());
                JsonObject shop = new JsonObject();
                shop.addProperty("id", num(st, "id"));
                shop.addProperty("name", str(st, "name"));
                // a path on the shop server, which the list puts after its address
                shop.addProperty("icon", str(st, "logo").replaceFirst("^/", ""));
                shop.addProperty("city", str(st, "city"));
                shop.addProperty("address", str(st, "address"));
                shop.addProperty("zhuangtai", "正常");
                shop.addProperty("comments_num", num(store, "cNum"));
                shop.addProperty("recommend_num", num(store, "rNum"));
                list.add(shop);
            }
            JsonObject out = new JsonObject();
            out.add("shop_list", list);
            return out;
        });

        // Makes a store the caller's store.
        s.older.put("users/setFoursId.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject st = d.find("stores", "id", r.need("fours_id"));
            if (st == null) throw new Fail(StubServer.ERROR, "门店不存在");
            user.addProperty("sId", num(st, "id"));
            return new JsonObject();
        });

        // The store's pages: its facilities, its technicians, its honours and its introduction.
        s.routes.put("/Car/website/mobile_sheshi.jsp", r -> {
            JsonObject st = store(d, r);
            StringBuilder b = new StringBuilder();
            for (JsonObject x : d.where("storeServices", x -> num(x, "sId") == num(st, "id"))) {
                b.append("<p><img src=\"").append(str(x, "url")).append("\" width=\"100%\"/><br/>").append(esc(str(x, "name"))).append("</p>");
            }
            return page(str(st, "name") + " 服务设施", b);
        });
        s.routes.put("/Car/website/mobile_jishu.jsp", r -> pics(d, store(d, r), 0, "技术力量"));
        s.routes.put("/Car/website/mobile_rongyu.jsp", r -> pics(d, store(d, r), 1, "历史荣誉"));
        s.routes.put("/Car/website/mobile_jianjie.jsp", r -> {
            JsonObject st = store(d, r);
            return page(str(st, "name") + " 门店简介", new StringBuilder("<p>").append(esc(str(st, "content"))).append("</p><p>地址：")
                    .append(esc(str(st, "address"))).append("</p><p>电话：").append(esc(str(st, "phone"))).append("</p>"));
        });
    }

    /** The waiter_type each order type takes its adviser of. */
    private static final int[] WAITER_OF = {0, 1, 1, 3, 4, 2};

    /** An employee's waiter_type, from the orders they serve (0 for none the older API knows, or no employee). */
    static int waiterType(JsonObject e) {
        switch (e == null ? -1 : num(e, "type")) {
            case 0:
            case 1:
                return 1;
            case 5:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 13:
                return 5;
            default:
                return 0;
        }
    }

    /** The older type of an oType (0 for kinds the older API doesn't know). */
    static int type(int oType) {
        for (int t = 1; t < O_TYPE.length; t++) if (O_TYPE[t] == oType) return t;
        return 0;
    }

    /** The older status of an order (0 for a state the older API doesn't know). */
    static int status(JsonObject o) {
        int state = num(o, "state");
        return state >= 0 && state < STATUS.length ? STATUS[state] : 0;
    }

    /** The caller's order by id (of any type), or a refusal. */
    static JsonObject order(StubServer s, Req r) throws Fail {
        JsonObject user = OlderApi.user(s, r);
        JsonObject o = s.data.find("orders", "id", r.need("id"));
        if (o == null || num(o, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "订单不存在");
        return o;
    }

    /** The caller's order of a type that the older API knows, or a refusal. */
    private static JsonObject mine(StubServer s, Req r) throws Fail {
        JsonObject o = order(s, r);
        if (type(num(o, "oType")) == 0) throw new Fail(StubServer.ERROR, "订单不存在");
        return o;
    }

    /** The caller's orders that pass the filter, as list rows, newest first. */
    static JsonObject orders(StubServer.Data d, JsonObject user, Predicate<JsonObject> which) {
        List<JsonObject> list = d.where("orders", o -> num(o, "userid") == num(user, "userid") && which.test(o));
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "createtime")).thenComparingInt(o -> num(o, "id")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject o : list) {
            JsonObject row = new JsonObject();
            JsonObject st = d.find("stores", "id", str(o, "sId"));
            JsonObject e = d.find("employees", "id", str(o, "eId"));
            row.addProperty("id", num(o, "id"));
            row.addProperty("bianhao", str(o, "code"));
            row.addProperty("type", type(num(o, "oType")));
            row.addProperty("status", status(o));
            row.addProperty("chepai", str(o, "carCode"));
            row.addProperty("fours_name", st == null ? "" : str(st, "name"));
            row.addProperty("waiter_name", e == null ? "" : str(e, "name"));
            row.addProperty("price", dbl(o, "price"));
            row.addProperty("meidou", num(o, "bean"));
            row.addProperty("time", str(o, "createtime"));
            row.addProperty("starttime", str(o, "startTime"));
            row.addProperty("comment_id", commentId(d, o));
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("order", rows);
        return out;
    }

    private static int commentId(StubServer.Data d, JsonObject o) {
        return d.where("comments", c -> num(c, "orderId") == num(o, "id")).stream().mapToInt(c -> num(c, "id")).findFirst().orElse(0);
    }

    /** An order as orders/getOrderDetailbyId.jsp answers it: the older fields, from the newer ones where it has none. */
    static JsonObject info(StubServer.Data d, JsonObject o) {
        JsonObject content = object(str(o, "content"));
        JsonObject car = o.has("car_id") ? d.find("userCars", "id", str(o, "car_id")) : d.find("userCars", "carQRCode", str(o, "carQRCode"));
        JsonObject ct = d.find("carTypes", "id", str(o, "ctId"));
        int type = type(num(o, "oType"));
        JsonObject i = new JsonObject();
        i.addProperty("id", num(o, "id"));
        i.addProperty("bianhao", str(o, "code"));
        i.addProperty("type", type);
        i.addProperty("status", status(o));
        i.addProperty("title", o.has("title") ? str(o, "title") : TYPE_NAMES[type]);
        i.addProperty("waiter_id", OlderApi.staffId(num(o, "eId")));
        i.addProperty("car_id", car == null ? 0 : num(car, "id"));
        i.addProperty("car_desc", o.has("car_desc") ? str(o, "car_desc") : ct == null ? "" : OlderRenewal.subStyle(ct));
        i.addProperty("chepai", str(o, "carCode"));
        i.addProperty("contact", str(o, "name"));
        i.addProperty("mobile", str(o, "phone"));
        i.addProperty("yuyuetime", !str(o, "yuyuetime").isEmpty() ? str(o, "yuyuetime") : str(o, "aTime").isEmpty() ? OlderRenewal.UNSET : str(o, "aTime") + ":00");
        i.addProperty("special_req", o.has("special_req") ? str(o, "special_req") : str(o, "detail"));
        i.addProperty("special_req_type", num(o, "special_req_type"));
        i.addProperty("cur_miles", num(o, "distance"));
        i.addProperty("last_miles", num(o, "lastDistance"));
        i.addProperty("last_time", str(o, "lastTime"));
        if (type == 1) i.addProperty("baoyang_content", o.has("baoyang_content") ? str(o, "baoyang_content") : goods(d, content));
        if (type == 2) i.addProperty("guzhang_desc", o.has("guzhang_desc") ? str(o, "guzhang_desc") : faults(content));
        if (type == 2 || type == 3) i.addProperty("pics", pics(content));
        if (type == 3) {
            JsonObject location = new JsonObject();
            location.addProperty("name", str(o, "address"));
            location.addProperty("address", str(o, "address"));
            location.addProperty("latitude", dbl(o, "latitude"));
            location.addProperty("longitude", dbl(o, "longitude"));
            i.addProperty("location", o.has("location") ? str(o, "location") : location.toString());
            i.addProperty("help", str(o, "detail"));
        }
        if (type == 4) {
            JsonObject insurer = d.find("insurances", "id", str(o, "insuranceId"));
            i.addProperty("jiaoqiang", OlderRenewal.older(str(o, "insuranceTime")));
            i.addProperty("shangye", str(o, "shangye").isEmpty() ? OlderRenewal.UNSET : str(o, "shangye"));
            i.addProperty("baodan_type", num(o, "sendType") == 1 ? 2 : 1);
            i.addProperty("baodan_address", o.has("baodan_address") ? str(o, "baodan_address") : str(object(str(o, "address")), "detail"));
            i.addProperty("baoxiangongsi", insurer == null ? "" : str(insurer, "simpleName"));
            i.addProperty("order_item", OlderRenewal.covers(d, content));
        }
        if (type == 5) {
            i.addProperty("carcolor", str(o, "carcolor"));
            i.addProperty("buymethod", num(o, "buymethod"));
            // what the order was placed with, the car itself first (item -2, as the package screens show it)
            JsonObject bought = object(str(o, "maiche_content"));
            JsonArray items = new JsonArray();
            JsonObject whole = new JsonObject();
            whole.addProperty("item_id", -2);
            whole.addProperty("item_name", str(o, "carpinpai"));
            whole.addProperty("item_catlog", "整车");
            whole.addProperty("item_price", dbl(o, "luochejia"));
            whole.addProperty("item_price_ori", dbl(o, "luochejia"));
            items.add(whole);
            if (bought.has("item_list")) items.addAll(bought.getAsJsonArray("item_list"));
            bought.add("item_list", items);
            i.addProperty("order_item", bought.toString());
        }
        i.addProperty("price", dbl(o, "price"));
        i.addProperty("comment_id", commentId(d, o));
        i.addProperty("create_time", str(o, "createtime"));
        i.addProperty("starttime", str(o, "startTime"));
        String latest = str(o, "createtime");
        for (String f : new String[]{"startTime", "endTime", "payTime", "confirmPayTime", "cancelTime"}) if (str(o, f).compareTo(latest) > 0) latest = str(o, f);
        for (JsonObject c : d.where("comments", c -> num(c, "orderId") == num(o, "id"))) if (str(c, "createtime").compareTo(latest) > 0) latest = str(c, "createtime");
        i.addProperty("latesttime", latest);
        i.addProperty("cur_time", now());
        return i;
    }

    /** A maintenance goods as a maintenance item: its kind, name and price, its labour (with the oil's base labour). */
    static JsonObject maintain(StubServer.Data d, JsonObject g) {
        JsonObject m = new JsonObject();
        m.addProperty("id", num(g, "id"));
        m.addProperty("bianhao", str(g, "code"));
        m.addProperty("title", str(g, "type"));
        m.addProperty("level", str(g, "type"));
        m.addProperty("sum", str(g, "name"));
        m.addProperty("desc", str(g, "content"));
        m.addProperty("price_now", dbl(g, "nowPrice"));
        m.addProperty("price_ori", dbl(g, "nowPrice"));
        double labour = dbl(g, "totalWorkHours") + dbl(g, "singleWorkHours");
        if ("机油".equals(str(g, "type"))) {
            for (JsonObject base : d.where("maintenanceGoods", x -> "基础工时".equals(str(x, "type")))) labour += dbl(base, "nowPrice");
        }
        m.addProperty("gongshi", labour);
        JsonArray imgs = new JsonArray();
        for (String p : str(g, "pics").split(",")) if (!p.isEmpty()) imgs.add(p);
        m.addProperty("imgs", imgs.toString());
        m.addProperty("period_miles", num(g, "mileageCycle"));
        m.addProperty("period_time", num(g, "timeCycle"));
        StringBuilder qa = new StringBuilder();
        for (JsonObject q : d.where("goodsQAs", q -> str(q, "gType").equals(str(g, "type")))) {
            qa.append("<p><b>问：").append(esc(str(q, "question"))).append("</b><br/>答：").append(esc(str(q, "answer").isEmpty() ? "暂无回答" : str(q, "answer"))).append("</p>");
        }
        if (qa.length() > 0) m.addProperty("qa", qa.toString());
        m.addProperty("xiangqing", str(g, "detail"));
        return m;
    }

    /** The maintenance items of a newer order's goods, as baoyang_content. */
    private static String goods(StubServer.Data d, JsonObject content) {
        JsonArray out = new JsonArray();
        for (JsonElement e : content.has("goods") && content.get("goods").isJsonArray() ? content.getAsJsonArray("goods") : new JsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (g.has("select") && !g.get("select").getAsBoolean()) continue;
            JsonObject item = new JsonObject();
            item.addProperty("item_id", num(g, "id"));
            item.addProperty("title", str(g, "type"));
            item.addProperty("sum", str(g, "name"));
            item.addProperty("level", str(g, "type"));
            item.addProperty("price_ori", dbl(g, "nowPrice"));
            item.addProperty("price_now", g.has("discountPrice") ? dbl(g, "discountPrice") : dbl(g, "nowPrice"));
            item.addProperty("gongshi", dbl(g, "totalWorkHours") + dbl(g, "singleWorkHours"));
            item.addProperty("bianhao", str(g, "code"));
            item.addProperty("quantity", Math.max(num(g, "buyNum"), 1));
            out.add(item);
        }
        return out.toString();
    }

    /** The faults of a newer repair order, as guzhang_desc: the details per part, and the text. */
    private static String faults(JsonObject content) {
        JsonObject question = content.has("question") && content.get("question").isJsonObject() ? content.getAsJsonObject("question") : new JsonObject();
        JsonObject out = new JsonObject();
        for (JsonElement e : question.has("faults") && question.get("faults").isJsonArray() ? question.getAsJsonArray("faults") : new JsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (!out.has(str(f, "name"))) out.add(str(f, "name"), new JsonArray());
            out.getAsJsonArray(str(f, "name")).add(str(f, "content"));
        }
        out.addProperty("desc", str(question, "detail"));
        return out.toString();
    }

    /** The photos of an order, as pics: objects with their url. */
    private static String pics(JsonObject content) {
        JsonArray out = new JsonArray();
        for (JsonElement e : content.has("pics") && content.get("pics").isJsonArray() ? content.getAsJsonArray("pics") : new JsonArray()) {
            JsonObject p = new JsonObject();
            p.addProperty("url", e.isJsonObject() ? str(e.getAsJsonObject(), e.getAsJsonObject().has("url") ? "url" : "src") : e.getAsString());
            out.add(p);
        }
        return out.toString();
    }

    private static void step(List<String[]> steps, String what, String time) {
        if (!time.isEmpty()) steps.add(new String[]{what, time, ""});
    }

    private static String ctCode(StubServer.Data d, JsonObject withCtId) {
        JsonObject ct = d.find("carTypes", "id", str(withCtId, "ctId"));
        return ct == null ? "" : str(ct, "code");
    }

    private static boolean fits(JsonObject row, String ctCode) {
        return str(row, "ctCodes").isEmpty() || ("," + str(row, "ctCodes") + ",").contains("," + ctCode + ",");
    }

    private static JsonObject store(StubServer.Data d, Req r) throws Fail {
        JsonObject st = d.find("stores", "id", r.str("id"));
        if (st == null) throw new Fail(StubServer.ERROR, "门店不存在");
        return st;
    }

    private static Page pics(StubServer.Data d, JsonObject st, int type, String title) {
        StringBuilder b = new StringBuilder();
        for (JsonObject p : d.where("storePics", p -> num(p, "sId") == num(st, "id") && num(p, "type") == type)) {
            b.append("<p><img src=\"").append(str(p, "url")).append("\" width=\"100%\"/></p>");
        }
        return page(str(st, "name") + " " + title, b);
    }

    static Page page(String title, CharSequence body) {
        return new Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The date part ("yyyy-MM-dd") of a date or time, or "" for none. */
    static String date(String text) {
        try {
            return LocalDate.parse(text.length() >= 10 ? text.substring(0, 10) : text).toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    static JsonObject object(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static JsonArray array(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String now() {
        return LocalDateTime.now().format(Home.TIME);
    }
}
