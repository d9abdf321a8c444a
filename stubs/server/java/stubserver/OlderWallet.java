/* Part of the stand-in server: the older API's wallet side (the user's vouchers and their records, vouchers on sale and
 * voucher (top-up) orders, an order's red packets, settling an order), the user's orders and car comments as the older
 * lists read them, the messages with the store's staff and the store's activity notices, computed from the shared data. */
package stubserver;

import static stubserver.Home.dbl;
import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * The older screens name things their own way; these routes read the newer tables and answer the older names:
 * - vouchers: coupons (the user's) and storeCoupons (on sale), whose types are 1 维保, 2 续保, 3 新车, 4 美装, while the
 *   older ones are 1 维保, 2 美装, 3 续保, 4 买车; a voucher's uses are the older-only couponFlows;
 * - voucher orders (older-only chongzhiOrders): 0 待支付, 1 待确认 (paid at the store's cashier, the store to confirm),
 *   2 已确认, 6 已取消; an order holds one of the store's vouchers in stock until it is cancelled;
 * - orders: the newer orders, with OlderOrders' type and status codes;
 * - red packets: redPapers; messages: the older-only messages between a user and the store's employees (named by
 *   their older staff ids, OlderApi.staffId).
 */
class OlderWallet {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Older voucher type -> newer coupon type, and back. */
    private static final int[] TO_NEWER = {0, 1, 4, 2, 3}, TO_OLDER = {0, 1, 3, 4, 2};
    /** The red packet type that comes with a voucher of an older type: 保养, 美装, 续保, 买车. */
    private static final int[] GIFT_TYPE = {0, 1, 6, 4, 5};
    /** Gift red packets are valid this many days from the voucher order. */
    private static final int GIFT_DAYS = 30;
    /** Voucher order statuses. */
    static final int UNPAID = 0, TO_CONFIRM = 1, CONFIRMED = 2, CANCELLED = 6;

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // The caller's vouchers at the store they chose: what is left (value) of what was bought (begin_value), and the
        // share of the face value paid (zhekoulv) for the store's voucher of that type.
        s.older.put("users/getdaijinquanlist.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonArray list = new JsonArray();
            for (JsonObject c : d.where("coupons", c -> num(c, "userid") == num(user, "userid") && num(c, "sId") == num(user, "sId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(c, "id"));
                o.addProperty("value", dbl(c, "num"));
                o.addProperty("begin_value", dbl(c, "money"));
                o.addProperty("zhekoulv", d.where("storeCoupons", sc -> num(sc, "sId") == num(c, "sId") && num(sc, "type") == num(c, "type"))
                        .stream().mapToDouble(OlderWallet::discount).findFirst().orElse(1));
                o.addProperty("fours_id", num(c, "sId"));
                o.addProperty("owner_id", num(c, "userid"));
                o.addProperty("type", olderType(num(c, "type")));
                o.addProperty("chongzhitime", str(c, "createTime"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("daijinquan_list", list);
            return out;
        });

        // The records of one of the caller's vouchers, newest first: its top-up, then what each order took of it.
        s.older.put("users/getdaijinquanflow.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject c = d.find("coupons", "id", r.need("djq_id"));
            if (c == null || num(c, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "代金券不存在");
            List<JsonObject> flow = new ArrayList<>();
            JsonObject top = new JsonObject();
            top.addProperty("type", 7);
            top.addProperty("value", dbl(c, "money"));
            top.addProperty("action", "充值");
            top.addProperty("order_id", 0);
            top.addProperty("order_bianhao", "");
            top.addProperty("time", str(c, "createTime"));
            flow.add(top);
            for (JsonObject f : d.where("couponFlows", f -> num(f, "cId") == num(c, "id"))) {
                JsonObject order = d.find("orders", "id", str(f, "orderId"));
                JsonObject o = new JsonObject();
                o.addProperty("type", order == null ? 0 : OlderOrders.type(num(order, "oType")));
                o.addProperty("value", -dbl(f, "money"));
                o.addProperty("action", "消费");
                o.addProperty("order_id", num(f, "orderId"));
                o.addProperty("order_bianhao", order == null ? "" : str(order, "code"));
                o.addProperty("time", str(f, "createtime"));
                flow.add(o);
            }
            flow.sort(Comparator.comparing((JsonObject o) -> str(o, "time")).reversed());
            JsonArray list = new JsonArray();
            flow.forEach(list::add);
            JsonObject out = new JsonObject();
            out.add("daijinquan_flow", list);
            return out;
        });

        // A store's vouchers of one (older) type, cheapest first: face value, the share of it paid (zhekoulv), the red
        // packets that come with it (zengsong, as a JSON text) and whether it is still in stock (insale).
        s.older.put("market/getdaijinquan_insale.jsp", r -> {
            int sId = r.num("fours_id", -1), type = r.num("type", 0);
            JsonArray list = new JsonArray();
            if (type >= 1 && type <= 4) {
                for (JsonObject sc : d.where("storeCoupons", c -> num(c, "sId") == sId && num(c, "type") == TO_NEWER[type])) {
                    JsonObject o = new JsonObject();
                    o.addProperty("fours_id", sId);
                    o.addProperty("type", type);
                    o.addProperty("value", dbl(sc, "money"));
                    o.addProperty("zhekoulv", discount(sc));
                    o.addProperty("insale", left(d, sc) > 0 ? 1 : 0);
                    o.addProperty("zengsong", zengsong(sc, type));
                    list.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("daijinquan_list", list);
            return out;
        });

        // Orders one of the caller's store's vouchers, as the screen sends it: its type, its value with the gifts, its
        // zhekoulv and gifts. Stored unpaid; with Alipay (pay_type 2) the reply carries the order string to pay with.
        s.older.put("orders/createchongzhiorder.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            int type = r.num("daijinquan_type", 0), payType = r.num("pay_type", 0);
            if (payType < 1 || payType > 3) throw new Fail(StubServer.ERROR, "请选择支付方式");
            JsonObject sc = null;
            if (type >= 1 && type <= 4) {
                for (JsonObject c : d.where("storeCoupons", c -> num(c, "sId") == num(user, "sId") && num(c, "type") == TO_NEWER[type])) {
                    if (Math.abs(withGifts(c) - r.dbl("daijinquan_value", -1)) < 0.001
                            && Math.abs(discount(c) - r.dbl("zhekoulv", -1)) < 0.0001) sc = c;
                }
            }
            if (sc == null) throw new Fail(StubServer.ERROR, "该代金券已下架");
            if (left(d, sc) <= 0) throw new Fail(StubServer.ERROR, "该代金券已售罄");
            JsonObject adviser = adviser(d, user);
            JsonObject o = new JsonObject();
            o.addProperty("userid", num(user, "userid"));
            o.addProperty("fours_id", num(user, "sId"));
            o.addProperty("scId", num(sc, "id"));
            o.addProperty("status", UNPAID);
            o.addProperty("time", LocalDateTime.now().format(Home.TIME));
            o.addProperty("pay_type", payType);
            o.addProperty("name", adviser == null ? "" : str(adviser, "name"));
            o.addProperty("mobile", adviser == null ? "" : str(adviser, "phone"));
            o.addProperty("daijinquan_type", type);
            o.addProperty("daijinquan_value", withGifts(sc));
            o.addProperty("zhekoulv", discount(sc));
            o.addProperty("zengsong", zengsong(sc, type));
            o.addProperty("fapiaoinfo", r.str("fapiaoinfo"));
            d.insert("chongzhiOrders", "id", o);
            o.addProperty("bianhao", String.format("CZ%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), num(o, "id")));
            JsonObject out = new JsonObject();
            out.addProperty("order_id", num(o, "id"));
            if (payType == 2) {
                out.addProperty("pay_content", "out_trade_no=" + str(o, "bianhao") + "&subject=代金券&total_amount="
                        + String.format("%.2f", dbl(sc, "price")));
            }
            return out;
        });

        // The caller tells that an unpaid order was paid: at the cashier (pay_type 1) it waits for the store to confirm
        // the payment (1 待确认); an online payment has to be reported by its payment service, which never happens here.
        s.older.put("orders/okpayChongzhiOrder.jsp", r -> {
            JsonObject o = chongzhiOrder(s, r);
            if (num(o, "status") != UNPAID) throw new Fail(StubServer.ERROR, "订单已支付或已取消");
            if (num(o, "pay_type") != 1) throw new Fail(StubServer.ERROR, "未收到支付结果");
            o.addProperty("status", TO_CONFIRM);
            return new JsonObject();
        });

        // Cancels an unpaid order of the caller; its voucher goes back in stock.
        s.older.put("orders/cancelchongzhiOrder.jsp", r -> {
            JsonObject o = chongzhiOrder(s, r);
            if (num(o, "status") != UNPAID) throw new Fail(StubServer.ERROR, "订单已支付，不能取消");
            o.addProperty("status", CANCELLED);
            return new JsonObject();
        });

        // The caller's voucher orders.
        s.older.put("orders/getMyChongzhiOrders.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonArray list = new JsonArray();
            for (JsonObject o : d.where("chongzhiOrders", o -> num(o, "userid") == num(user, "userid"))) list.add(o);
            JsonObject out = new JsonObject();
            out.add("order_list", list);
            return out;
        });

        // The caller's unused, unexpired red packets at an order's store for the car that the part of the order's price
        // that takes discounts reaches, as the payment checks them (OrderApi.check).
        s.older.put("orders/gethongbaolist.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject order = d.find("orders", "id", r.need("order_id"));
            if (order == null || num(order, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "订单不存在");
            // the car by its VIN, else the order's own car
            String car = r.str("chejiahao").isEmpty() ? str(order, "carQRCode") : r.str("chejiahao"), today = LocalDate.now().format(DAY);
            double price = dbl(order, "price") - dbl(order, "noDiscountPrice");
            int type = hongbaoType(r.num("order_type", 0));
            JsonArray list = new JsonArray();
            for (JsonObject p : d.where("redPapers", p -> num(p, "userid") == num(user, "userid") && num(p, "sId") == num(order, "sId")
                    && num(p, "state") == 0 && str(p, "endtime").compareTo(today) >= 0 && dbl(p, "reachPrice") <= price
                    && (str(p, "carQRCode").isEmpty() || str(p, "carQRCode").equals(car)))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(p, "id"));
                o.addProperty("type", type);
                o.addProperty("value", (int) Math.round(dbl(p, "price")));
                o.addProperty("condition", (int) Math.round(dbl(p, "reachPrice")));
                o.addProperty("get_time", str(p, "createtime"));
                o.addProperty("valid_time", str(p, "endtime"));
                o.addProperty("days", days(str(p, "createtime"), str(p, "endtime")));
                o.addProperty("fours_id", num(p, "sId"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("hongbao_list", list);
            return out;
        });

        // Settling one of the caller's orders (CarOrderCashActivity). The balance at the order's store (cash) and the part
        // of the order that it and a red packet may pay (cash_dikou: the part of the price that takes discounts).
        s.older.put("orders/getOrderDefaultDikou.jsp", r -> {
            JsonObject o = OlderOrders.order(s, r);
            JsonObject out = new JsonObject();
            out.addProperty("cash", dbl(OrderApi.account(d, OlderApi.user(s, r), num(o, "sId")), "money"));
            out.addProperty("cash_dikou", dbl(o, "price") - dbl(o, "noDiscountPrice"));
            return out;
        });

        // Pays an order waiting for payment with what dikou_info names (the balance used, cash, and the red packet,
        // hongbao_id or 0), checked as the newer order/pay checks them; pay_type 1: the rest at the store's cashier, 2: with
        // Alipay. When the wallet pays it all, or the rest is paid at the cashier, they are spent and the order is paid
        // (the store confirms the rest); else nothing is spent and the reply carries the order string Alipay pays with.
        s.older.put("orders/payOrder.jsp", r -> {
            JsonObject user = OlderApi.user(s, r), o = OlderOrders.order(s, r), dikou = OlderOrders.object(r.str("dikou_info"));
            int payType = r.num("pay_type", 0);
            if (payType != 1 && payType != 2) throw new Fail(StubServer.ERROR, "请选择支付方式");
            String rpId = num(dikou, "hongbao_id") > 0 ? str(dikou, "hongbao_id") : "";
            double due = OrderApi.check(d, user, o, rpId, dbl(dikou, "cash"), 0);
            JsonObject out = new JsonObject();
            if (payType == 2 && due > 0) {
                out.addProperty("pay_content", "out_trade_no=" + str(o, "code") + "&subject=订单&total_amount=" + String.format("%.2f", due));
                return out;
            }
            OrderApi.pay(d, user, o, rpId, dbl(dikou, "cash"), 0);
            o.addProperty("payType", payType);
            return out;
        });

        // The caller tells that an order was paid: so it is once payOrder.jsp has paid it; a payment with Alipay has to be
        // reported by its payment service, which never happens here.
        s.older.put("orders/okpayOrder.jsp", r -> {
            if (str(OlderOrders.order(s, r), "payTime").isEmpty()) throw new Fail(StubServer.ERROR, "未收到支付结果");
            return new JsonObject();
        });

        // What paying an order earned: its beans.
        s.older.put("orders/getzengsonginfo.jsp", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("meidou", num(OlderOrders.order(s, r), "bean"));
            return out;
        });

        // How an order was paid: its price, what the red packet and the balance took off, the rest and how and when it
        // was paid (pay_type 1 at the store, 2 Alipay).
        s.older.put("orders/getpayInfo.jsp", r -> {
            JsonObject o = OlderOrders.order(s, r);
            if (str(o, "payTime").isEmpty()) throw new Fail(StubServer.ERROR, "订单未支付");
            JsonObject out = new JsonObject();
            out.addProperty("price_total", dbl(o, "price"));
            out.addProperty("hongbao_dikou", Math.round((dbl(o, "price") - dbl(o, "cash") - dbl(o, "cPrice") - dbl(o, "finalPrice")) * 100) / 100.0);
            out.addProperty("cash_dikou", dbl(o, "cash"));
            out.addProperty("real_pay", dbl(o, "finalPrice"));
            out.addProperty("pay_type", o.has("payType") ? num(o, "payType") : 1);
            out.addProperty("pay_time", str(o, "payTime"));
            return out;
        });

        // The caller's orders, newest first; with type, those of that (older) type.
        s.older.put("orders/getMyOrders.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            int type = r.num("type", -1);
            return OlderOrders.orders(d, user, o -> type < 0 || OlderOrders.type(num(o, "oType")) == type);
        });

        // The caller's cars to review or reviewed: one per for-sale type (sellCarTypes) of their cars' models, with their
        // comment on it (-1: none yet) and the beans that their car orders of that type earned; a car whose model isn't
        // for sale has none.
        s.older.put("comments/getMyChexiComments.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject store = d.find("stores", "id", str(user, "sId"));
            JsonArray list = new JsonArray();
            Set<Integer> types = new HashSet<>();
            for (JsonObject car : d.where("userCars", c -> num(c, "userid") == num(user, "userid"))) {
                JsonObject carType = d.find("carTypes", "id", str(car, "ctId"));
                JsonObject forSale = carType == null ? null : d.find("sellCarTypes", "carType", str(carType, "carType"));
                if (forSale == null || !types.add(num(forSale, "id"))) continue;
                List<JsonObject> mine = d.where("comments", c -> num(c, "ctId") == num(forSale, "id") && num(c, "userid") == num(user, "userid"));
                JsonObject o = new JsonObject();
                o.addProperty("comment_id", mine.isEmpty() ? -1 : num(mine.get(0), "id"));
                o.addProperty("chexi_id", num(forSale, "id"));
                o.addProperty("chexi_name", str(forSale, "carType"));
                o.addProperty("chepai", str(car, "carCode"));
                o.addProperty("fours_name", store == null ? "" : str(store, "name"));
                o.addProperty("meidou", d.where("orders", x -> num(x, "userid") == num(user, "userid") && num(x, "oType") == 5
                        && num(x, "chexi_id") == num(o, "chexi_id")).stream().mapToInt(x -> num(x, "bean")).sum());
                if (!mine.isEmpty()) o.addProperty("post_time", str(mine.get(0), "createtime"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("comment_list", list);
            return out;
        });

        // The caller's unread messages (from_id: one sender), by sender: the store employee's name and icon with the
        // messages.
        s.older.put("messages/getMessages.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            int from = r.num("from_id", 0);
            JsonArray list = new JsonArray();
            List<Integer> senders = new ArrayList<>();
            List<JsonObject> unread = d.where("messages", m -> num(m, "userid") == num(user, "userid") && num(m, "toUser") == 1
                    && num(m, "isRead") == 0 && (from <= 0 || OlderApi.staffId(num(m, "eId")) == from));
            for (JsonObject m : unread) if (!senders.contains(num(m, "eId"))) senders.add(num(m, "eId"));
            for (int eId : senders) {
                JsonObject e = d.find("employees", "id", String.valueOf(eId));
                JsonObject c = new JsonObject();
                c.addProperty("from_id", OlderApi.staffId(eId));
                c.addProperty("to_id", num(user, "userid"));
                c.addProperty("name", e == null ? "" : str(e, "name"));
                c.addProperty("icon", e == null ? "" : str(e, "avatarUrl"));
                JsonArray items = new JsonArray();
                for (JsonObject m : unread) {
                    if (num(m, "eId") != eId) continue;
                    JsonObject i = new JsonObject();
                    i.addProperty("id", num(m, "id"));
                    i.addProperty("content", str(m, "content"));
                    i.addProperty("sendtime", str(m, "sendtime"));
                    i.addProperty("read", false);
                    items.add(i);
                }
                c.add("message_list", items);
                list.add(c);
            }
            JsonObject out = new JsonObject();
            out.add("message", list);
            return out;
        });

        // Marks messages to the caller as read; ids is a JSON array of {"msg_id":...}.
        s.older.put("messages/readMessages.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonArray ids;
            try {
                ids = JsonParser.parseString(r.need("ids")).getAsJsonArray();
            } catch (JsonParseException | IllegalStateException e) {
                throw new Fail(StubServer.ERROR, "参数错误");
            }
            List<JsonObject> read = new ArrayList<>();
            for (JsonElement id : ids) {
                JsonObject m = id.isJsonObject() ? d.find("messages", "id", str(id.getAsJsonObject(), "msg_id")) : null;
                if (m == null || num(m, "userid") != num(user, "userid") || num(m, "toUser") != 1) throw new Fail(StubServer.ERROR, "消息不存在");
                read.add(m);
            }
            for (JsonObject m : read) m.addProperty("isRead", 1);
            return new JsonObject();
        });

        // A message from the caller to members of staff: sendto is a JSON array of {"toid":<staff id>}.
        s.older.put("messages/sendMessage.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            String content = r.need("content");
            List<JsonObject> to = new ArrayList<>();
            for (JsonElement x : OlderOrders.array(r.str("sendto"))) {
                JsonObject e = x.isJsonObject() ? OlderApi.employee(d, num(x.getAsJsonObject(), "toid")) : null;
                if (e == null) throw new Fail(StubServer.ERROR, "收信人不存在");
                to.add(e);
            }
            if (to.isEmpty()) throw new Fail(StubServer.ERROR, "请选择收信人");
            for (JsonObject e : to) {
                JsonObject m = new JsonObject();
                m.addProperty("userid", num(user, "userid"));
                m.addProperty("eId", num(e, "id"));
                m.addProperty("toUser", 0);
                m.addProperty("content", content);
                m.addProperty("sendtime", LocalDateTime.now().format(Home.TIME));
                m.addProperty("isRead", 0);
                d.insert("messages", "id", m);
            }
            return new JsonObject();
        });

        // A store's activities, newest first, as notices: the title (zhuti) and the text (summary).
        s.older.put("admin/getHuodongHeadpics.jsp", r -> {
            int sId = r.num("fours_id", -1);
            List<JsonObject> rows = d.where("storeActivities", a -> num(a, "sId") == sId);
            rows.sort(Comparator.comparing((JsonObject a) -> str(a, "createtime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject a : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("zhuti", str(a, "title"));
                o.addProperty("summary", str(a, "content").replaceAll("<[^>]*>", ""));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });

    }

    /** One of the caller's voucher orders by id, or a refusal. */
    private static JsonObject chongzhiOrder(StubServer s, Req r) throws Fail {
        JsonObject user = OlderApi.user(s, r);
        JsonObject o = s.data.find("chongzhiOrders", "id", r.need("id"));
        if (o == null || num(o, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "订单不存在");
        return o;
    }

    /** The user's service adviser at their store, else the store's first one. */
    private static JsonObject adviser(StubServer.Data d, JsonObject user) {
        int sId = num(user, "sId");
        for (JsonObject b : d.where("kefuBindings", b -> num(b, "userid") == num(user, "userid") && num(b, "sId") == sId)) {
            JsonObject e = d.find("employees", "id", str(b, "eId"));
            if (OlderOrders.waiterType(e) == 1) return e;
        }
        return d.where("employees", e -> num(e, "sId") == sId && OlderOrders.waiterType(e) == 1).stream().findFirst().orElse(null);
    }

    private static int olderType(int newer) {
        return newer >= 1 && newer <= 4 ? TO_OLDER[newer] : 0;
    }

    /** The red packet type shown for an order's type: 保养 for maintenance and repair, 事故, 续保, 买车. */
    private static int hongbaoType(int orderType) {
        switch (orderType) {
            case 3:
                return 2;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 1;
        }
    }

    private static long days(String from, String to) {
        try {
            return ChronoUnit.DAYS.between(LocalDate.parse(from.substring(0, 10)), LocalDate.parse(to.substring(0, 10)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The red packets that come with a store's voucher, as the older zengsong text: condition, days, type, value. */
    private static String zengsong(JsonObject sc, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement g : gifts(sc)) {
            JsonObject o = new JsonObject();
            o.addProperty("condition", "0");
            o.addProperty("days", String.valueOf(GIFT_DAYS));
            o.addProperty("type", String.valueOf(GIFT_TYPE[type]));
            o.addProperty("value", String.valueOf(Math.round(dbl(g.getAsJsonObject(), "price"))));
            out.add(o);
        }
        return out.size() == 0 ? "" : out.toString();
    }

    private static JsonArray gifts(JsonObject sc) {
        String content = str(sc, "content");
        return content.isEmpty() ? new JsonArray() : JsonParser.parseString(content).getAsJsonArray();
    }

    /** A voucher's value with its gifts, as the older screens count it. */
    private static double withGifts(JsonObject sc) {
        double v = dbl(sc, "money");
        for (JsonElement g : gifts(sc)) v += Math.round(dbl(g.getAsJsonObject(), "price"));
        return v;
    }

    /** The share of the face value that is paid for a store's voucher. */
    private static double discount(JsonObject sc) {
        return dbl(sc, "money") == 0 ? 1 : Math.round(dbl(sc, "price") / dbl(sc, "money") * 10000) / 10000.0;
    }

    /** What is left of a store's voucher: its stock less the newer orders and the older ones that hold one. */
    private static int left(StubServer.Data d, JsonObject sc) {
        int id = num(sc, "id");
        return num(sc, "stock")
                - d.where("couponOrders", o -> num(o, "scId") == id && num(o, "state") != WalletApi.CANCELLED && num(o, "state") != WalletApi.UNSUBSCRIBED).size()
                - d.where("chongzhiOrders", o -> num(o, "scId") == id && num(o, "status") != CANCELLED).size();
    }
}
