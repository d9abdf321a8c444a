/* Part of the stand-in server: articles (reading, collecting, the share page), banner pages, notices and advisers, computed from the data. */
package stubserver;

import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Page;
import stubserver.StubServer.Req;

class ContentApi {

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // One article, read once more (viewNum), with collect for a logged-in caller.
        s.routes.put("/api2/article/getinfo", r -> {
            JsonObject a = d.find("articles", "id", r.need("id"));
            if (a == null) throw new Fail(StubServer.ERROR, "文章不存在");
            a.addProperty("viewNum", num(a, "viewNum") + 1);
            return article(d, a, Home.caller(r));
        });

        // Collecting an article (article_id) and taking it back; each article once per user.
        s.routes.put("/api2/operate/add", r -> {
            JsonObject user = r.user();
            JsonObject a = d.find("articles", "id", r.need("article_id"));
            if (a == null) throw new Fail(StubServer.ERROR, "文章不存在");
            if (!collects(d, user, num(a, "id")).isEmpty()) throw new Fail(StubServer.ERROR, "您已收藏过该文章");
            JsonObject c = new JsonObject();
            c.addProperty("userid", num(user, "userid"));
            c.addProperty("aId", num(a, "id"));
            c.addProperty("createtime", LocalDateTime.now().format(Home.TIME));
            d.insert("collects", "id", c);
            return null;
        });

        s.routes.put("/api2/operate/delete", r -> {
            JsonObject user = r.user();
            r.need("article_id");
            List<JsonObject> mine = collects(d, user, r.num("article_id", -1));
            if (mine.isEmpty()) throw new Fail(StubServer.ERROR, "您还未收藏该文章");
            d.table("collects").removeAll(mine);
            return null;
        });

        // The caller's collected articles, the latest collected first, paged by pageNum.
        s.routes.put("/api2/operate/getlist", r -> {
            JsonObject user = r.user();
            List<JsonObject> mine = collects(d, user, 0);
            mine.sort(Comparator.comparingInt((JsonObject c) -> num(c, "id")).reversed());
            JsonArray out = new JsonArray();
            for (JsonElement c : r.page(mine)) {
                JsonObject a = d.find("articles", "id", str(c.getAsJsonObject(), "aId"));
                if (a != null) out.add(article(d, a, user));
            }
            return out;
        });

        // The page that a shared article links to: its title, time, picture and text.
        s.routes.put("/manager/share_news/index.html", r -> {
            JsonObject a = d.find("articles", "id", r.str("id"));
            if (a == null) return page("文章不存在", "<p>文章不存在或已删除</p>");
            return page(str(a, "title"), "<h3>" + esc(str(a, "title")) + "</h3><p>" + esc(str(a, "createtime"))
                    + " 浏览 " + num(a, "viewNum") + "</p>" + (str(a, "logo").isEmpty() ? "" : "<img src=\"" + esc(str(a, "logo")) + "\" width=\"100%\">")
                    + "<p>" + esc(str(a, "content")) + "</p>");
        });

        // The pages that banners of link type 1 open: the banner's own picture at its /web/ address.
        for (JsonObject b : d.table("banners")) {
            String link = str(b, "linkUrl");
            if (!link.startsWith("/web/")) continue;
            String id = str(b, "id");
            s.routes.put(link, r -> {
                JsonObject banner = d.find("banners", "id", id);
                if (banner == null) return page("活动详情", "<p>活动已结束</p>");
                return page("活动详情", "<img src=\"" + esc(str(banner, "url")) + "\" width=\"100%\">");
            });
        }

        // The caller's notices of a kind, newest first: type 2 system messages, otherwise business reminders
        // (types 0 and 1), as notify/getUnReadCount counts them.
        s.routes.put("/api2/notify/getlist", r -> {
            JsonObject user = r.user();
            boolean sys = r.num("type", 0) == 2;
            List<JsonObject> list = d.where("notices", x -> num(x, "userid") == num(user, "userid") && (num(x, "type") == 2) == sys);
            list.sort(Comparator.comparing((JsonObject x) -> str(x, "createtime")).thenComparingInt(x -> num(x, "id")).reversed());
            return r.page(list);
        });

        // One of the caller's notices; reading it marks it read.
        s.routes.put("/api2/notify/getinfo", r -> {
            JsonObject user = r.user();
            JsonObject x = d.find("notices", "id", r.need("id"));
            if (x == null || num(x, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "通知不存在");
            x.addProperty("isRead", 1);
            return x;
        });

        // A store's employees of a role (rId, or type as the accident screen sends it), each selected when the
        // caller has them bound for the car.
        s.routes.put("/api2/employee/getlist", r -> employees(d, r, e -> num(e, "rId") == r.num("rId", r.num("type", 0))));

        // A store's employees who serve an order type (the employee's type is the oType that they serve).
        s.routes.put("/api2/employee/getEmployeeByOType", r -> employees(d, r, e -> num(e, "type") == r.num("oType", -1)));

        // Binds one of the store's employees as the caller's adviser for a role (rId, else the employee's own) and
        // car, in place of the one bound before.
        s.routes.put("/api2/employee/bind", r -> {
            JsonObject user = r.user();
            int sId = r.num("sId", 0);
            JsonObject e = d.find("employees", "id", r.need("eId"));
            if (e == null || num(e, "sId") != sId) throw new Fail(StubServer.ERROR, "该客服不在本门店");
            int rId = r.str("rId").isEmpty() ? num(e, "rId") : r.num("rId", 0);
            if (rId != num(e, "rId")) throw new Fail(StubServer.ERROR, "该客服不负责此项服务");
            String car = r.str("carQRCode");
            JsonObject b = Home.binding(d, user, sId, car, rId);
            if (b == null || !car.equals(str(b, "carQRCode"))) {
                b = new JsonObject();
                b.addProperty("userid", num(user, "userid"));
                b.addProperty("sId", sId);
                b.addProperty("carQRCode", car);
                b.addProperty("carCode", r.str("carCode"));
                b.addProperty("rId", rId);
                b.addProperty("eId", num(e, "id"));
                d.insert("kefuBindings", "id", b);
            } else {
                b.addProperty("eId", num(e, "id"));
            }
            return null;
        });
    }

    /** An article as the app reads it, with collect for the user (false without one). */
    private static JsonObject article(StubServer.Data d, JsonObject a, JsonObject user) {
        JsonObject o = a.deepCopy();
        o.addProperty("collect", user != null && !collects(d, user, num(a, "id")).isEmpty());
        return o;
    }

    /** The user's collects of an article (aId 0: of every article). */
    private static List<JsonObject> collects(StubServer.Data d, JsonObject user, int aId) {
        return d.where("collects", c -> num(c, "userid") == num(user, "userid") && (aId == 0 || num(c, "aId") == aId));
    }

    private static JsonArray employees(StubServer.Data d, Req r, Predicate<JsonObject> which) {
        int sId = r.num("sId", 0);
        JsonObject me = Home.caller(r);
        String car = r.str("carQRCode");
        JsonArray out = new JsonArray();
        for (JsonObject e : d.where("employees", x -> num(x, "sId") == sId && which.test(x))) {
            JsonObject bound = me == null ? null : Home.binding(d, me, sId, car, num(e, "rId"));
            JsonObject o = e.deepCopy();
            o.addProperty("selected", bound != null && num(bound, "eId") == num(e, "id"));
            out.add(o);
        }
        return out;
    }

    private static Page page(String title, String body) {
        return new Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
