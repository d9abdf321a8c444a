/* Part of the stand-in server: what the order screens do with an order (cancel, pay with the wallet, comment) and the
 * comments' replies and likes, computed from the data. */
package stubserver;

import static stubserver.Home.dbl;
import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class OrderApi {
    /** Order states: 0 not at the store yet, 1 in service, 2 to pay, 3 paid (the store confirms), 4 to comment, 5 commented, 6 cancelled. */
    static final int UNPAID = 2, PAID = 3, TO_COMMENT = 4, COMMENTED = 5, CANCELLED = 6;
    /** The kinds of orders by oType, as the wallet's records name them. */
    private static final Map<Integer, String> KINDS = Map.of(0, "保养", 1, "维修", 2, "事故", 3, "续保", 5, "购车", 10, "钣喷",
            11, "轮胎", 12, "电瓶", 13, "救援");

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // Cancels the caller's order while it has not reached the store (state 0).
        s.routes.put("/api2/order/cancel", r -> {
            JsonObject o = Orders.mine(d, r, r.need("orderId"));
            if (num(o, "state") != 0) throw new Fail(StubServer.ERROR, "该订单已不能取消");
            o.addProperty("state", CANCELLED);
            o.addProperty("cancelTime", now());
            return null;
        });

        // The wallet for paying one of the caller's orders: the account at the order's store, for the order's car.
        s.routes.put("/api2/cash/getinfoNum", r -> {
            JsonObject o = Orders.mine(d, r, r.need("orderid"));
            Map<String, String> params = new HashMap<>(r.params);
            params.put("sId", str(o, "sId"));
            params.put("carQRCode", str(o, "carQRCode"));
            return s.routes.get("/api2/cash/getinfo").handle(s.new Req(r.path, params, r.body, r.contentType));
        });

        // The caller's unused red packets at a store that have not expired, soonest to expire first; with carQRCode
        // those for that car (or for any car), with reachPrice those that an amount of that much reaches.
        s.routes.put("/api2/redPaper/getlist", r -> {
            JsonObject user = r.user();
            int sId = r.num("sId", 0);
            String car = r.str("carQRCode");
            double reach = r.dbl("reachPrice", Double.MAX_VALUE);
            String today = LocalDate.now().toString();
            List<JsonObject> list = d.where("redPapers", p -> num(p, "userid") == num(user, "userid") && num(p, "sId") == sId
                    && num(p, "state") == 0 && str(p, "endtime").compareTo(today) >= 0
                    && Home.forCar(p, car)
                    && dbl(p, "reachPrice") <= reach);
            list.sort(Comparator.comparing((JsonObject p) -> str(p, "endtime")).thenComparingInt(p -> num(p, "id")));
            return r.page(list);
        });

        // Pays an order that is waiting for payment (state 2) with a red packet, the balance and coupons (pay). The amounts
        // must be the order's as the adviser set them.
        s.routes.put("/api2/order/pay", r -> {
            JsonObject user = r.user();
            JsonObject o = Orders.mine(d, r, r.need("orderid"));
            if (r.dbl("totalPrice", -1) != dbl(o, "price") || r.dbl("noDiscountPrice", -1) != dbl(o, "noDiscountPrice")) {
                throw new Fail(StubServer.ERROR, "支付信息已被顾问修改，请确认！");
            }
            pay(d, user, o, r.str("rpId"), r.dbl("cash", 0), r.dbl("cPrice", 0));
            return null;
        });

        // An image sent as a data URI (data:image/jpeg;base64,...): kept and served at the path it answers as src.
        s.routes.put("/upload/upload2", r -> {
            String data = r.need("data");
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                throw new Fail(StubServer.ERROR, "图片上传失败");
            }
            boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
            boolean png = image.length > 4 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
            if (!data.startsWith("data:image/") || !(jpeg || png)) throw new Fail(StubServer.ERROR, "只能上传图片");
            String path = "/upload/" + LocalDate.now().toString().replace("-", "") + "/" + (s.uploads.size() + 1) + (png ? ".png" : ".jpg");
            s.uploads.put(path, image);
            JsonObject out = new JsonObject();
            out.addProperty("src", path);
            return out;
        });

        // The caller's comment on an order waiting for one (state 4): eight points of 1 to 5, text and up to nine
        // uploaded photos. The order is then commented (state 5) and the beans it earned go to the caller's account.
        s.routes.put("/api2/order/comment/add", r -> {
            JsonObject user = r.user();
            JsonObject o = Orders.mine(d, r, r.need("orderId"));
            if (num(o, "state") == COMMENTED) throw new Fail(StubServer.ERROR, "该订单已点评");
            if (num(o, "state") != TO_COMMENT) throw new Fail(StubServer.ERROR, "该订单暂不能点评");
            if (!r.str("pointDetail").matches("[1-5](,[1-5]){7}")) throw new Fail(StubServer.ERROR, "请为每一项评分");
            String[] imgs = r.str("imgs").isEmpty() ? new String[0] : r.str("imgs").split(",");
            if (imgs.length > 9) throw new Fail(StubServer.ERROR, "最多上传9张图片");
            for (int i = 0; i < imgs.length; i++) {
                // kept as the server's own path, served from wherever the server runs
                if (imgs[i].startsWith(s.url() + "/")) imgs[i] = imgs[i].substring(s.url().length());
            }
            JsonObject type = d.find("carTypes", "id", str(o, "ctId"));
            JsonObject c = new JsonObject();
            c.addProperty("sId", num(o, "sId"));
            c.addProperty("eId", num(o, "eId"));
            c.addProperty("userid", num(user, "userid"));
            c.addProperty("orderId", num(o, "id"));
            c.addProperty("type", num(o, "oType"));
            c.addProperty("title", type == null ? str(o, "carCode") : str(type, "carType") + " " + str(type, "year") + "款");
            c.addProperty("content", r.str("content"));
            c.addProperty("imgs", String.join(",", imgs));
            c.addProperty("pointDetail", r.str("pointDetail"));
            c.addProperty("isRecommend", r.num("isRecommend", 0));
            c.addProperty("price", dbl(o, "price"));
            // saved: what the red packet, the coupons and the cashback took off (the balance is the user's own money)
            c.addProperty("sheng", round2(dbl(o, "price") - dbl(o, "cash") - dbl(o, "finalPrice") + dbl(o, "fanxian")));
            c.addProperty("viewNum", 0);
            c.addProperty("createtime", now());
            d.insert("comments", "id", c);
            o.addProperty("state", COMMENTED);
            for (JsonObject a : d.where("accounts", a -> num(a, "userid") == num(user, "userid") && num(a, "sId") == num(o, "sId"))) {
                a.addProperty("bean", num(a, "bean") + num(o, "bean"));
            }
            return num(c, "id");
        });

        // One comment, by its id or by its order's id, counted as viewed once more.
        s.routes.put("/api2/order/comment/getinfo", r -> {
            JsonObject c = r.str("id").isEmpty() ? d.find("comments", "orderId", r.need("orderId")) : d.find("comments", "id", r.str("id"));
            if (c == null) throw new Fail(StubServer.ERROR, "点评不存在");
            c.addProperty("viewNum", num(c, "viewNum") + 1);
            return Home.comment(d, c, Home.caller(r));
        });

        // The replies to a comment, newest first after lastId, with their likes (operates of type 1).
        s.routes.put("/api2/order/comment/reply/getlist", r -> {
            int cId = r.num("cId", 0);
            List<JsonObject> list = d.where("commentReplies", x -> num(x, "cId") == cId);
            list.sort(Comparator.comparingInt((JsonObject x) -> num(x, "id")).reversed());
            JsonObject me = Home.caller(r);
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : r.page(list)) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                List<JsonObject> likes = d.where("commentOperates", op -> num(op, "cId") == num(x, "id") && num(op, "type") == 1);
                x.addProperty("zanNum", likes.size());
                x.addProperty("zan", me != null && likes.stream().anyMatch(op -> num(op, "userid") == num(me, "userid")));
                x.add("user", Home.writer(d, str(x, "userid")));
                out.add(x);
            }
            return out;
        });

        // The caller's reply to a comment.
        s.routes.put("/api2/order/comment/reply/add", r -> {
            JsonObject user = r.user();
            if (d.find("comments", "id", r.need("cId")) == null) throw new Fail(StubServer.ERROR, "点评不存在");
            if (r.str("content").isEmpty()) throw new Fail(StubServer.ERROR, "请输入回复内容");
            JsonObject x = new JsonObject();
            x.addProperty("cId", r.num("cId", 0));
            x.addProperty("userid", num(user, "userid"));
            x.addProperty("content", r.str("content"));
            x.addProperty("createtime", now());
            d.insert("commentReplies", "id", x);
            return num(x, "id");
        });

        // The caller likes a comment (type 0) or a reply (type 1), once; delete takes the like back.
        s.routes.put("/api2/order/comment/operate/add", r -> {
            JsonObject user = r.user();
            int type = r.num("type", 0);
            String cId = r.need("cId");
            if (d.find(type == 1 ? "commentReplies" : "comments", "id", cId) == null) throw new Fail(StubServer.ERROR, "点评不存在");
            if (!likes(d, user, cId, type).isEmpty()) throw new Fail(StubServer.ERROR, "您已经赞过了");
            JsonObject op = new JsonObject();
            op.addProperty("cId", Integer.parseInt(cId));
            op.addProperty("userid", num(user, "userid"));
            op.addProperty("type", type);
            d.insert("commentOperates", "id", op);
            return null;
        });
        s.routes.put("/api2/order/comment/operate/delete", r -> {
            List<JsonObject> mine = likes(d, r.user(), r.need("cId"), r.num("type", 0));
            if (mine.isEmpty()) throw new Fail(StubServer.ERROR, "您还没有赞过");
            d.table("commentOperates").removeAll(mine);
            return null;
        });
    }

    /**
     * What is left to pay of an order: the red packet comes off the discountable part (price less the part that takes
     * no discount) but not below 0, then the balance and the coupons used, which must fit in what is left of it.
     */
    static double due(double price, double noDiscount, double redPaper, double cash, double coupon) throws Fail {
        double rest = Math.max(price - noDiscount - redPaper, 0);
        if (cash + coupon > rest + 0.001) throw new Fail(StubServer.ERROR, "抵扣金额超过订单可优惠金额");
        return round2(rest - cash - coupon + noDiscount);
    }

    /**
     * What is left to pay of the caller's order waiting for payment (state 2) with a red packet (rpId, or none), the
     * balance and coupons, each checked: the red packet the caller's, unused, for the order's store and car, and reached
     * by the order; the balance and coupons the caller's at the order's store.
     */
    static double check(StubServer.Data d, JsonObject user, JsonObject o, String rpId, double cash, double coupon) throws Fail {
        if (num(o, "state") != UNPAID) throw new Fail(StubServer.ERROR, "该订单当前不能买单");
        double price = dbl(o, "price"), noDiscount = dbl(o, "noDiscountPrice");
        if (cash < 0 || coupon < 0) throw new Fail(StubServer.ERROR, "金额不正确");
        int userid = num(user, "userid"), sId = num(o, "sId");
        JsonObject paper = null;
        if (!rpId.isEmpty()) {
            paper = d.find("redPapers", "id", rpId);
            if (paper == null || num(paper, "userid") != userid || num(paper, "sId") != sId || num(paper, "state") != 0
                    || str(paper, "endtime").compareTo(LocalDate.now().toString()) < 0
                    || !(str(paper, "carQRCode").isEmpty() || str(paper, "carQRCode").equals(str(o, "carQRCode")))) {
                throw new Fail(StubServer.ERROR, "该红包不可用");
            }
            if (dbl(paper, "reachPrice") > price - noDiscount) throw new Fail(StubServer.ERROR, "订单金额未达到红包使用条件");
        }
        JsonObject account = account(d, user, sId);
        if (cash > dbl(account, "money")) throw new Fail(StubServer.ERROR, "现金余额不足");
        if (coupon > dbl(account, "coupon")) throw new Fail(StubServer.ERROR, "代金券额度不足");
        return due(price, noDiscount, paper == null ? 0 : dbl(paper, "price"), cash, coupon);
    }

    /**
     * Pays the caller's order with a red packet, the balance and coupons as checked (check) and spent (spend); what is
     * left is due at the store, which then confirms it (state 3). The order keeps what paid it, its cashback and beans.
     */
    static void pay(StubServer.Data d, JsonObject user, JsonObject o, String rpId, double cash, double coupon) throws Fail {
        double due = check(d, user, o, rpId, cash, coupon), price = dbl(o, "price");
        int sId = num(o, "sId");
        spend(d, o, user, rpId.isEmpty() ? null : d.find("redPapers", "id", rpId), cash, coupon);
        JsonObject store = d.find("stores", "id", String.valueOf(sId));
        JsonObject storeDiscount = store == null || !store.has("storeDiscount") || store.get("storeDiscount").isJsonNull()
                ? null : store.getAsJsonObject("storeDiscount");
        List<JsonObject> cars = d.where("carDiscounts", c -> num(c, "sId") == sId && str(c, "carQRCode").equals(str(o, "carQRCode")));
        double fanxian = storeDiscount == null || cars.isEmpty() ? 0 : round2(dbl(cars.get(0), "cumulativeDiscount") * due * dbl(storeDiscount, "bili"));
        o.addProperty("state", PAID);
        o.addProperty("payTime", now());
        o.addProperty("cash", cash);
        o.addProperty("cPrice", coupon);
        o.addProperty("finalPrice", due);
        o.addProperty("giveDiscount", storeDiscount != null && dbl(storeDiscount, "minPrice") <= price ? dbl(storeDiscount, "discount") : 0);
        o.addProperty("fanxian", fanxian);
        o.addProperty("bean", storeDiscount == null ? 0 : (int) (dbl(store, "beanDiscount") * (due - fanxian)));
    }

    /** The caller's account at a store (an empty one without). */
    static JsonObject account(StubServer.Data d, JsonObject user, int sId) {
        List<JsonObject> accounts = d.where("accounts", a -> num(a, "userid") == num(user, "userid") && num(a, "sId") == sId);
        return accounts.isEmpty() ? new JsonObject() : accounts.get(0);
    }

    /**
     * Takes what pays an order from the caller's account at its store: the red packet (or null) is used, the balance
     * used comes off the money with a cash record, and the coupons used come off the coupon sum and the coupons, those
     * of the order's kind first (1 维保, 2 续保 oType 3, 3 新车 oType 5, 4 美装 oType 10), then the oldest, each with a
     * record of what the order took of it (couponFlows).
     */
    static void spend(StubServer.Data d, JsonObject o, JsonObject user, JsonObject paper, double cash, double coupon) {
        int sId = num(o, "sId"), oType = num(o, "oType");
        JsonObject account = account(d, user, sId);
        account.addProperty("money", round2(dbl(account, "money") - cash));
        account.addProperty("coupon", round2(dbl(account, "coupon") - coupon));
        if (paper != null) {
            paper.addProperty("state", 1);
            paper.addProperty("usetime", now());
            o.addProperty("rpId", num(paper, "id"));
        }
        if (cash > 0) {
            JsonObject record = new JsonObject();
            record.addProperty("userid", num(user, "userid"));
            record.addProperty("sId", sId);
            record.addProperty("money", -cash);
            record.addProperty("content", KINDS.getOrDefault(oType, "") + "订单抵扣");
            record.addProperty("createtime", now());
            record.addProperty("orderId", num(o, "id"));
            d.insert("cashRecords", "id", record);
        }
        int kind = oType == 3 ? 2 : oType == 5 ? 3 : oType == 10 ? 4 : 1;
        List<JsonObject> coupons = d.where("coupons", c -> num(c, "userid") == num(user, "userid") && num(c, "sId") == sId && dbl(c, "num") > 0);
        coupons.sort(Comparator.comparing((JsonObject c) -> num(c, "type") != kind).thenComparing(c -> str(c, "createTime")));
        for (JsonObject c : coupons) {
            double take = round2(Math.min(coupon, dbl(c, "num")));
            if (take <= 0) break;
            c.addProperty("num", round2(dbl(c, "num") - take));
            coupon = round2(coupon - take);
            JsonObject flow = new JsonObject();
            flow.addProperty("cId", num(c, "id"));
            flow.addProperty("orderId", num(o, "id"));
            flow.addProperty("money", take);
            flow.addProperty("createtime", now());
            d.insert("couponFlows", "id", flow);
        }
        account.addProperty("couponNum", coupons.stream().filter(c -> dbl(c, "num") > 0).count());
    }

    private static List<JsonObject> likes(StubServer.Data d, JsonObject user, String cId, int type) {
        return d.where("commentOperates", op -> str(op, "cId").equals(cId) && num(op, "type") == type && num(op, "userid") == num(user, "userid"));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String now() {
        return LocalDateTime.now().format(Home.TIME);
    }
}
