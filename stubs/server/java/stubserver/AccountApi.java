/* Part of the stand-in server: the center tab's account (profile, avatar upload, addresses, phone, security
 * questions, feedback, FAQ, the agreement and member-policy pages) and the user's cars (certification, the
 * car catalogue by brand, series and year), computed from the data. */
package stubserver;

import static stubserver.Home.dbl;
import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class AccountApi {
    private static final String[] CAR_FIELDS = {"carCode", "carQRCode", "name", "ppCode", "fdCode", "idCode", "registTime",
            "checkRecTime", "insRecTime"};
    private static final String[] ADDRESS_FIELDS = {"name", "phone", "province", "city", "district", "detail"};
    static final String CAR_CODE = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$";

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // ---- profile ----

        // Name, sex and avatar of the caller; an avatar of this server is kept as its path.
        s.routes.put("/api2/user/update", r -> {
            JsonObject user = r.user();
            String name = r.str("name"), sex = r.str("sex");
            if (name.isEmpty()) throw new Fail(StubServer.ERROR, "请输入姓名");
            if (!sex.isEmpty() && !sex.equals("男") && !sex.equals("女")) throw new Fail(StubServer.ERROR, "性别只能是男或女");
            user.addProperty("name", name);
            if (!sex.isEmpty()) user.addProperty("sex", sex);
            if (r.params.containsKey("avatar")) user.addProperty("avatar", r.str("avatar").replaceFirst("^https?://[^/]+(?=/(upload|img)/)", ""));
            return null;
        });

        // ---- addresses: the caller's, default first ----

        s.routes.put("/api2/address/getlist", r -> {
            JsonObject user = r.user();
            List<JsonObject> list = d.where("addresses", a -> num(a, "userid") == num(user, "userid"));
            list.sort(Comparator.comparingInt((JsonObject a) -> -num(a, "isDefault")).thenComparingInt(a -> num(a, "id")));
            return r.page(list);
        });
        s.routes.put("/api2/address/getinfo", r -> mine(d, r, "addresses", "地址不存在"));

        // A new address; set as default (or the caller's first one) it replaces the old default.
        s.routes.put("/api2/address/add", r -> {
            JsonObject user = r.user();
            JsonObject a = new JsonObject();
            a.addProperty("userid", num(user, "userid"));
            address(r, a);
            boolean first = d.where("addresses", x -> num(x, "userid") == num(user, "userid")).isEmpty();
            a.addProperty("isDefault", first || r.num("isDefault", 0) == 1 ? 1 : 0);
            if (num(a, "isDefault") == 1) clearDefault(d, "addresses", user);
            return num(d.insert("addresses", "id", a), "id");
        });
        s.routes.put("/api2/address/update", r -> {
            JsonObject a = mine(d, r, "addresses", "地址不存在");
            address(r, a);
            if (r.num("isDefault", 0) == 1) {
                clearDefault(d, "addresses", r.user());
                a.addProperty("isDefault", 1);
            } else {
                a.addProperty("isDefault", 0);
            }
            return null;
        });
        s.routes.put("/api2/address/setDefault", r -> {
            JsonObject a = mine(d, r, "addresses", "地址不存在");
            clearDefault(d, "addresses", r.user());
            a.addProperty("isDefault", 1);
            return null;
        });
        // Deleting the default address makes the caller's earliest remaining one the default.
        s.routes.put("/api2/address/delete", r -> {
            remove(d, "addresses", mine(d, r, "addresses", "地址不存在"), r.user());
            return null;
        });

        // ---- phone and security questions ----

        // A new phone: the code sent to the current phone (oldVerify) and the one sent to the new phone (newVerify).
        s.routes.put("/api2/user/updatePhone", r -> {
            JsonObject user = r.user();
            String phone = newPhone(d, r, user);
            checkCode(s, str(user, "phone"), r.str("oldVerify"), "原手机号验证码错误");
            checkCode(s, phone, r.str("newVerify"), "新手机号验证码错误");
            s.codes.remove(str(user, "phone"));
            s.codes.remove(phone);
            user.addProperty("phone", phone);
            return null;
        });

        s.routes.put("/api2/security/question/example/getlist", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : d.table("securityQuestionExamples")) out.add(str(q, "content"));
            return out;
        });

        // Three different questions with their answers, confirmed by a code sent to the caller's phone.
        s.routes.put("/api2/security/question/setMyQuestion", r -> {
            JsonObject user = r.user();
            Set<String> questions = new LinkedHashSet<>();
            for (int i = 1; i <= 3; i++) {
                questions.add(r.need("question" + i));
                r.need("answer" + i);
            }
            if (questions.size() < 3) throw new Fail(StubServer.ERROR, "三个安全问题不能相同");
            checkCode(s, str(user, "phone"), r.str("verify"), "验证码错误");
            s.codes.remove(str(user, "phone"));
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
            return null;
        });

        // The caller's three questions, without the answers.
        s.routes.put("/api2/security/question/getMyQuestion", r -> {
            JsonObject row = questions(d, r.user());
            JsonObject out = new JsonObject();
            for (int i = 1; i <= 3; i++) out.addProperty("question" + i, str(row, "question" + i));
            return out;
        });

        // A new phone without the old one: the three answers and a code sent to the new phone.
        s.routes.put("/api2/user/updatePhoneByQuestion", r -> {
            JsonObject user = r.user();
            JsonObject row = questions(d, user);
            for (int i = 1; i <= 3; i++) {
                if (!str(row, "answer" + i).equals(r.str("answer" + i))) throw new Fail(StubServer.ERROR, "安全问题答案不正确");
            }
            String phone = newPhone(d, r, user);
            checkCode(s, phone, r.str("verify"), "验证码错误");
            s.codes.remove(phone);
            user.addProperty("phone", phone);
            return null;
        });

        // ---- feedback and FAQ ----

        // Feedback of a type (0 to 4, as the screen's choices); an empty text is refused.
        s.routes.put("/api2/feedback/add", r -> {
            JsonObject user = r.user();
            String content = r.str("content");
            if (content.isEmpty()) throw new Fail(StubServer.ERROR, "请填写反馈内容");
            if (content.length() > 500) throw new Fail(StubServer.ERROR, "反馈内容不能超过500字");
            int type = r.num("type", -1);
            if (type < 0 || type > 4) throw new Fail(StubServer.ERROR, "反馈类型不正确");
            JsonObject f = new JsonObject();
            f.addProperty("userid", num(user, "userid"));
            f.addProperty("type", type);
            f.addProperty("content", content);
            f.addProperty("createtime", LocalDateTime.now().format(Home.TIME));
            return num(d.insert("feedbacks", "id", f), "id");
        });

        // Questions of a type, paged.
        s.routes.put("/api2/question/getlist", r -> {
            int type = r.num("type", 0);
            List<JsonObject> list = d.where("questions", q -> num(q, "type") == type);
            list.sort(Comparator.comparingInt(q -> num(q, "id")));
            return r.page(list);
        });

        // ---- web pages ----

        // The agreement and privacy texts, one page per row of the pages table.
        for (JsonObject p : d.table("pages")) {
            s.routes.put(str(p, "path"), r -> {
                StringBuilder body = new StringBuilder("<h3>" + str(p, "title") + "</h3>");
                for (JsonElement para : p.getAsJsonArray("paragraphs")) body.append("<p>").append(para.getAsString()).append("</p>");
                return new StubServer.Page(html(str(p, "title"), body.toString()));
            });
        }

        // ---- the user's cars ----

        s.routes.put("/api2/car/user/getlist", r -> {
            JsonObject user = r.user();
            List<JsonObject> list = d.where("userCars", c -> num(c, "userid") == num(user, "userid"));
            list.sort(Comparator.comparingInt(c -> num(c, "id")));
            JsonArray out = new JsonArray();
            for (JsonElement c : r.page(list)) out.add(Home.car(d, c.getAsJsonObject()));
            return out;
        });
        s.routes.put("/api2/car/user/getinfo", r -> Home.car(d, mine(d, r, "userCars", "车辆不存在")));

        // Certification by the car's QR code (its VIN): a car the stores know answers its data when the owner's
        // name (and sex, if sent) match; an unknown one answers a new car to fill in. A car already bound is refused.
        s.routes.put("/api2/car/user/getinfoByCarQRCode", r -> {
            JsonObject user = r.user();
            String code = r.str("carQRCode").toUpperCase();
            if (r.str("name").isEmpty()) throw new Fail(StubServer.ERROR, "请输入车主姓名");
            if (!isVin(code)) throw new Fail(StubServer.ERROR, "车架号格式不正确");
            JsonObject known = d.find("userCars", "carQRCode", code);
            JsonObject car = new JsonObject();
            if (known != null) {
                bindable(known, user);
                if (!str(known, "name").equals(r.str("name"))) throw new Fail(StubServer.ERROR, "车主姓名与登记信息不符");
                if (!r.str("sex").isEmpty() && !str(known, "sex").isEmpty() && !str(known, "sex").equals(r.str("sex"))) {
                    throw new Fail(StubServer.ERROR, "车主性别与登记信息不符");
                }
                car = Home.car(d, known);
                for (String f : new String[]{"id", "userid", "isDefault", "sex"}) car.remove(f);
            } else {
                car.addProperty("name", r.str("name"));
                car.addProperty("isCompany", 0);
            }
            car.addProperty("carQRCode", code);
            return car;
        });

        // Saves a certified car: a car the stores know is bound to the caller, otherwise a new one is added;
        // the caller's first car becomes the default.
        s.routes.put("/api2/car/user/add", r -> {
            JsonObject user = r.user();
            String code = r.str("carQRCode").toUpperCase();
            JsonObject car = d.find("userCars", "carQRCode", code);
            if (car != null) bindable(car, user);
            JsonObject row = car == null ? new JsonObject() : car;
            carFields(d, r, row);
            row.addProperty("isDefault", d.where("userCars", c -> num(c, "userid") == num(user, "userid") && num(c, "isDefault") == 1).isEmpty() ? 1 : 0);
            row.addProperty("userid", num(user, "userid"));
            if (car == null) d.insert("userCars", "id", row);
            return num(row, "id");
        });
        s.routes.put("/api2/car/user/update", r -> {
            JsonObject car = mine(d, r, "userCars", "车辆不存在");
            JsonObject other = d.find("userCars", "carQRCode", r.str("carQRCode").toUpperCase());
            if (other != null && other != car) throw new Fail(StubServer.ERROR, "该车架号已被其他车辆使用");
            carFields(d, r, car);
            return null;
        });
        s.routes.put("/api2/car/user/setDefault", r -> {
            JsonObject car = mine(d, r, "userCars", "车辆不存在");
            clearDefault(d, "userCars", r.user());
            car.addProperty("isDefault", 1);
            return null;
        });
        // Deleting a car unbinds it: the stores keep its record, without a user, so certifying its VIN again finds it.
        // Deleting the default car makes the caller's earliest remaining car the default.
        s.routes.put("/api2/car/user/delete", r -> {
            remove(d, "userCars", mine(d, r, "userCars", "车辆不存在"), r.user());
            return null;
        });

        // ---- the car catalogue: brands, their series, a series' years, the types of a year ----

        s.routes.put("/api2/car/brand/getlist", r -> {
            List<JsonObject> list = d.where("carBrands", b -> true);
            list.sort(Comparator.comparing((JsonObject b) -> str(b, "pinyin")));
            return r.page(list);
        });

        // One type per series (carType name within a firm) of the brand, with its brand and firm.
        s.routes.put("/api2/car/type/stylelist", r -> {
            int bId = r.num("bId", 0);
            Set<String> seen = new LinkedHashSet<>();
            JsonArray out = new JsonArray();
            for (JsonObject t : d.where("carTypes", t -> num(t, "bId") == bId)) {
                if (seen.add(num(t, "fId") + "/" + str(t, "carType"))) out.add(type(d, t));
            }
            return out;
        });

        // The years of a series, newest first.
        s.routes.put("/api2/car/type/getYears", r -> {
            Set<String> years = new TreeSet<>(Comparator.reverseOrder());
            for (JsonObject t : series(d, r)) years.add(str(t, "year"));
            JsonArray out = new JsonArray();
            years.forEach(out::add);
            return out;
        });

        s.routes.put("/api2/car/type/getlist", r -> {
            String year = r.str("year");
            JsonArray out = new JsonArray();
            for (JsonObject t : series(d, r)) if (year.isEmpty() || year.equals(str(t, "year"))) out.add(type(d, t));
            return out;
        });
    }

    /** The caller's row of a table by the request's id, or an error reply. */
    private static JsonObject mine(StubServer.Data d, Req r, String table, String notFound) throws Fail {
        JsonObject user = r.user();
        JsonObject row = d.find(table, "id", r.str("id"));
        if (row == null || num(row, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, notFound);
        return row;
    }

    private static void clearDefault(StubServer.Data d, String table, JsonObject user) {
        for (JsonObject x : d.where(table, x -> num(x, "userid") == num(user, "userid"))) x.addProperty("isDefault", 0);
    }

    /**
     * Removes a row (a car is unbound instead: no user, not default); if it was the default, the caller's earliest
     * remaining row becomes the default.
     */
    private static void remove(StubServer.Data d, String table, JsonObject row, JsonObject user) {
        if (table.equals("userCars")) row.addProperty("userid", 0);
        else d.table(table).remove(row);
        if (num(row, "isDefault") != 1) return;
        row.addProperty("isDefault", 0);
        d.where(table, x -> num(x, "userid") == num(user, "userid")).stream().min(Comparator.comparingInt(x -> num(x, "id")))
                .ifPresent(x -> x.addProperty("isDefault", 1));
    }

    private static void address(Req r, JsonObject a) throws Fail {
        if (r.str("name").isEmpty()) throw new Fail(StubServer.ERROR, "请输入收件人姓名");
        if (!r.str("phone").matches("1\\d{10}")) throw new Fail(StubServer.ERROR, "手机号格式不正确");
        if (r.str("province").isEmpty() || r.str("city").isEmpty() || r.str("district").isEmpty()) {
            throw new Fail(StubServer.ERROR, "请选择城市");
        }
        if (r.str("detail").isEmpty()) throw new Fail(StubServer.ERROR, "请输入详细地址");
        for (String f : ADDRESS_FIELDS) a.addProperty(f, r.str(f));
    }

    /** The new phone of a change: well formed, another than the caller's, and no one else's. */
    private static String newPhone(StubServer.Data d, Req r, JsonObject user) throws Fail {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(StubServer.ERROR, "手机号格式不正确");
        if (phone.equals(str(user, "phone"))) throw new Fail(StubServer.ERROR, "新手机号不能与原手机号相同");
        if (d.find("users", "phone", phone) != null) throw new Fail(StubServer.ERROR, "该手机号已被注册");
        return phone;
    }

    private static void checkCode(StubServer s, String phone, String code, String message) throws Fail {
        if (code.isEmpty() || !code.equals(s.codes.get(phone))) throw new Fail(StubServer.ERROR, message);
    }

    private static JsonObject questions(StubServer.Data d, JsonObject user) throws Fail {
        JsonObject row = d.find("securityQuestions", "userid", str(user, "userid"));
        if (row == null) throw new Fail(StubServer.ERROR, "未设置安全问题");
        return row;
    }

    /** A known car may be bound by the caller unless it is someone's already. */
    private static void bindable(JsonObject car, JsonObject user) throws Fail {
        if (num(car, "userid") == num(user, "userid")) throw new Fail(StubServer.ERROR, "该车辆已在您的车库中");
        if (num(car, "userid") != 0) throw new Fail(StubServer.ERROR, "该车辆已被其他用户认证");
    }

    /** The fields of a car as the edit screen sends them, checked as the screen checks them. */
    private static void carFields(StubServer.Data d, Req r, JsonObject car) throws Fail {
        if (!r.str("carCode").matches(CAR_CODE)) throw new Fail(StubServer.ERROR, "车牌号格式不正确");
        if (!isVin(r.str("carQRCode").toUpperCase())) throw new Fail(StubServer.ERROR, "车架号格式不正确");
        if (r.str("registTime").isEmpty()) throw new Fail(StubServer.ERROR, "请选择注册日期");
        JsonObject type = d.find("carTypes", "id", r.str("ctId"));
        if (type == null) throw new Fail(StubServer.ERROR, "请选择车型");
        for (String f : CAR_FIELDS) {
            if (r.params.containsKey(f)) car.addProperty(f, r.str(f));
        }
        car.addProperty("carQRCode", r.str("carQRCode").toUpperCase());
        car.addProperty("ctId", num(type, "id"));
        car.addProperty("isCompany", r.num("isCompany", 0) == 1 ? 1 : 0);
        JsonObject brand = d.find("carBrands", "id", str(type, "bId"));
        car.addProperty("logo", brand == null ? "" : str(brand, "logo"));
    }

    /** ISO 3779: 17 characters without I, O and Q, the 9th a check digit. */
    static boolean isVin(String vin) {
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) return false;
        int[] weights = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = vin.charAt(i);
            sum += (Character.isDigit(c) ? c - '0' : "0123456789.ABCDEFGH..JKLMN.P.R..STUVWXYZ".indexOf(c) % 10) * weights[i];
        }
        int check = sum % 11;
        return vin.charAt(8) == (check == 10 ? 'X' : (char) ('0' + check));
    }

    /** The types of the request's series (bId, fId, carType). */
    private static List<JsonObject> series(StubServer.Data d, Req r) {
        int bId = r.num("bId", 0), fId = r.num("fId", 0);
        String name = r.str("carType");
        return d.where("carTypes", t -> num(t, "bId") == bId && num(t, "fId") == fId && str(t, "carType").equals(name));
    }

    /**
     * A type with its brand and firm. The data keeps guide prices in 万元, as the car-sales screens show them;
     * the catalogue answers them in 元, which the type list divides by 10000.
     */
    private static JsonObject type(StubServer.Data d, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.add("carBrand", d.find("carBrands", "id", str(t, "bId")));
        o.add("carFirm", d.find("carFirms", "id", str(t, "fId")));
        o.addProperty("recPrice", Math.round(dbl(t, "recPrice") * 10000));
        return o;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }
}
