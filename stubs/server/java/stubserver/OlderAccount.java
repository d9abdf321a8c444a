/* Part of the stand-in server: the older API's account calls (a new phone, the security questions) and the wallet
 * (cash, bean and cumulative discount records, each row opening its order), computed from the data that the newer API serves. */
package stubserver;

import static stubserver.Home.dbl;
import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;

/**
 * The caller is the user of the token (OlderApi.user); the wallet is the one at the user's store (users.sId).
 * Records and orders are the newer API's: cashRecords, beanRecords and discountRecords (orderId: the order that
 * made them), accounts, carDiscounts, redPapers, securityQuestions, orders.
 */
class OlderAccount {
    /** The older order types (1 保养, 2 维修, 3 事故, 4 续保) of the newer oTypes. */
    private static final Map<Integer, Integer> TYPES = Map.of(0, 1, 1, 2, 2, 3, 3, 4, 10, 2, 11, 1, 12, 1, 13, 3);

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // ---- a new phone ----

        // The caller's new phone, with the code sent to it; answers a new token (the old one stops working).
        s.older.put("users/changeMobile.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            if (!r.str("mobile_old").equals(str(user, "phone"))) throw new Fail(StubServer.ERROR, "原手机号不正确");
            String mobile = r.str("mobile_new");
            if (!mobile.matches("1\\d{10}")) throw new Fail(StubServer.ERROR, "手机号码格式不正确");
            if (mobile.equals(str(user, "phone"))) throw new Fail(StubServer.ERROR, "新手机号不能与原手机号相同");
            if (d.find("users", "phone", mobile) != null) throw new Fail(StubServer.ERROR, "该手机号已被注册");
            String code = r.str("secode_new");
            if (code.isEmpty() || !code.equals(s.codes.get(mobile))) throw new Fail(StubServer.ERROR, "验证码错误");
            s.codes.remove(mobile);
            user.addProperty("phone", mobile);
            JsonObject out = new JsonObject();
            out.addProperty("token", OlderApi.token(s, user));
            return out;
        });

        // ---- security questions ----

        // The three lists to choose from: the example questions split in three, in their order.
        for (int n = 1; n <= 3; n++) {
            int list = n;
            s.older.put("admin/getQuestionList" + n + ".jsp", r -> {
                List<JsonObject> examples = d.table("securityQuestionExamples");
                JsonArray out = new JsonArray();
                for (int i = 0; i < examples.size(); i++) {
                    if (i * 3 / examples.size() == list - 1) out.add(str(examples.get(i), "content"));
                }
                JsonObject reply = new JsonObject();
                reply.add("question_list", out);
                return reply;
            });
        }

        // The caller's three questions without the answers (empty ones when none are set).
        s.older.put("users/getSafeQuestions.jsp", r -> {
            JsonObject row = d.find("securityQuestions", "userid", str(OlderApi.user(s, r), "userid"));
            JsonObject out = new JsonObject();
            for (int i = 1; i <= 3; i++) out.addProperty("question" + i, row == null ? "" : str(row, "question" + i));
            return out;
        });

        // Three different questions with their answers, kept as the newer API keeps them.
        s.older.put("users/setSafeQuestionSetting.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            Set<String> questions = new LinkedHashSet<>();
            for (int i = 1; i <= 3; i++) {
                questions.add(r.need("question" + i));
                r.need("answer" + i);
            }
            if (questions.size() < 3) throw new Fail(StubServer.ERROR, "三个安全问题不能相同");
            JsonObject row = d.find("securityQuestions", "userid", str(user, "userid"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userid", num(user, "userid"));
                d.insert("securityQuestions", "id", row);
            }
            for (int i = 1; i <= 3; i++) {
                row.addProperty("question" + i, r.str("question" + i));
                row.addProperty("answer" + i, r.str("answer" + i));
            }
            return new JsonObject();
        });

        // The caller's phone and the answers to its three questions, before a new phone without the old one.
        s.older.put("users/checkSafeQuestionSettings.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            if (!r.str("mobile_old").equals(str(user, "phone"))) throw new Fail(StubServer.ERROR, "原手机号不正确");
            JsonObject row = d.find("securityQuestions", "userid", str(user, "userid"));
            if (row == null) throw new Fail(StubServer.ERROR, "未设置安全问题");
            for (int i = 1; i <= 3; i++) {
                if (!str(row, "question" + i).equals(r.str("question" + i)) || !str(row, "answer" + i).equals(r.str("answer" + i))) {
                    throw new Fail(StubServer.ERROR, "安全问题答案不正确");
                }
            }
            return new JsonObject();
        });

        // ---- the caller and the wallet ----

        // The caller as the member tab shows it (and hands on to the settings and the wallet): with its default address.
        s.older.put("users/getMyInfo.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject address = d.where("addresses", a -> num(a, "userid") == num(user, "userid") && num(a, "isDefault") == 1)
                    .stream().findFirst().orElse(new JsonObject());
            JsonObject out = new JsonObject();
            out.addProperty("id", num(user, "userid"));
            out.addProperty("realname", str(user, "name"));
            out.addProperty("mobile", str(user, "phone"));
            out.addProperty("icon", str(user, "avatar"));
            out.addProperty("address", str(address, "province") + str(address, "city") + str(address, "district") + str(address, "detail"));
            return out;
        });

        // What the caller holds at its store: cash, vouchers, unused red packets, the default car's cumulative discount, beans.
        s.older.put("users/getwalletinfo.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            int userid = num(user, "userid"), sId = num(user, "sId");
            JsonObject account = d.where("accounts", a -> num(a, "userid") == userid && num(a, "sId") == sId).stream().findFirst().orElse(new JsonObject());
            String today = LocalDate.now().toString();
            JsonObject car = Home.defaultCar(d, user);
            JsonObject discount = car == null ? null
                    : d.where("carDiscounts", c -> num(c, "sId") == sId && str(c, "carQRCode").equals(str(car, "carQRCode"))).stream().findFirst().orElse(null);
            JsonObject out = new JsonObject();
            out.addProperty("cash", dbl(account, "money"));
            out.addProperty("daijinquan", dbl(account, "coupon"));
            out.addProperty("hongbao", d.where("redPapers", p -> num(p, "userid") == userid && num(p, "sId") == sId && num(p, "state") == 0
                    && str(p, "endtime").compareTo(today) >= 0).stream().mapToDouble(p -> dbl(p, "price")).sum());
            out.addProperty("leijizhe", discount == null ? 0 : dbl(discount, "cumulativeDiscount"));
            out.addProperty("meidou", num(account, "bean"));
            return out;
        });

        // The caller's cash records at its store: those of orders (returns and payments) and the others (gifts).
        s.older.put("users/getcashlist.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonArray ofOrders = new JsonArray(), others = new JsonArray();
            for (JsonObject x : records(d, "cashRecords", user)) (num(x, "orderId") > 0 ? ofOrders : others).add(cash(d, x, "money"));
            JsonObject out = new JsonObject();
            out.add("cash_list", ofOrders);
            out.add("list_ketixian", others);
            return out;
        });

        // The caller's bean records at its store.
        s.older.put("users/getmeidoulist.jsp", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject x : records(d, "beanRecords", OlderApi.user(s, r))) list.add(cash(d, x, "bean"));
            JsonObject out = new JsonObject();
            out.add("meidou_list", list);
            return out;
        });

        // The cumulative discount records of the caller's cars at its store, with each car's plate and the record's end.
        s.older.put("users/getleijizhelist.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            int sId = num(user, "sId");
            JsonArray list = new JsonArray();
            for (JsonObject car : d.where("userCars", c -> num(c, "userid") == num(user, "userid"))) {
                for (JsonObject x : d.where("discountRecords", x -> num(x, "sId") == sId && str(x, "carQRCode").equals(str(car, "carQRCode")))) {
                    JsonObject order = d.find("orders", "id", str(x, "orderId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("type", order == null ? 0 : TYPES.getOrDefault(num(order, "oType"), 0));
                    o.addProperty("value", dbl(x, "discount"));
                    o.addProperty("chepai", str(car, "carCode"));
                    o.addProperty("order_id", num(x, "orderId"));
                    o.addProperty("order_bianhao", order == null ? "" : str(order, "code"));
                    o.addProperty("valid_time", str(x, "endtime"));
                    list.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("leijizhe_list", list);
            return out;
        });

        // The member policy that the wallet's lists explain (说明): the store's page, as the newer member policy.
        s.routes.put("/Car/mobilepages/huiyuanlexiang/", r -> new StubServer.Page(WalletApi.policy(d.find("stores", "id", r.str("fours_id")))));
    }

    /** The user's records of a table at the user's store, newest first. */
    private static List<JsonObject> records(StubServer.Data d, String table, JsonObject user) {
        List<JsonObject> list = d.where(table, x -> num(x, "userid") == num(user, "userid") && num(x, "sId") == num(user, "sId"));
        list.sort(Comparator.comparing((JsonObject x) -> str(x, "createtime")).reversed());
        return list;
    }

    /** A record as the older lists read it (CashInfo): its amount, what it was for, and its order. */
    private static JsonObject cash(StubServer.Data d, JsonObject x, String amount) {
        JsonObject order = d.find("orders", "id", str(x, "orderId"));
        JsonObject o = new JsonObject();
        o.addProperty("type", order == null ? 0 : TYPES.getOrDefault(num(order, "oType"), 0));
        o.addProperty("value", dbl(x, amount));
        o.addProperty("action", str(x, "content"));
        o.addProperty("order_id", num(x, "orderId"));
        o.addProperty("order_bianhao", order == null ? "" : str(order, "code"));
        o.addProperty("time", str(x, "createtime"));
        return o;
    }
}
