/* Part of the stand-in server: buying a car through the older API (a store's car series on sale with their models,
 * purchase packages, the cost of a model with taxes, insurance and instalments, the series' comments and web pages),
 * computed from the cars for sale that the newer API serves. */
package stubserver;

import static stubserver.Home.dbl;
import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Fail;

/**
 * A series (chexi, carstyle) is a row of sellCarTypes, its models (chexing) the store's rows of sellCars (prices in
 * 万元 there, in 元 here). The purchase packages of a series are the older-only carPackages (the ids of the carParts
 * they hold and what they take off), the instalment plans of a store the older-only carLoans.
 */
class OlderCarBuy {
    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // The series on sale at the caller's store, with their price range and how many were bought.
        s.older.put("orders/getcarstylesinsale.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonArray list = new JsonArray();
            for (JsonObject type : d.table("sellCarTypes")) {
                List<JsonObject> models = models(d, num(user, "sId"), num(type, "id"));
                if (models.isEmpty()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", num(type, "id"));
                o.addProperty("icon", str(type, "logo"));
                o.addProperty("style", str(type, "carType"));
                o.addProperty("min_price", yuan(models.get(0), "storePrice"));
                o.addProperty("max_price", models.stream().mapToDouble(m -> yuan(m, "storePrice")).max().orElse(0));
                o.addProperty("saled_num", models.stream().mapToInt(m -> num(m, "buyNum")).sum());
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("carstyle_list", list);
            return out;
        });

        // A series at the caller's store: its price and guide price ranges, the largest reduction, and its models
        // (chexi_list, cheapest first, as a JSON string).
        s.older.put("orders/getcarstyledetail.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject type = series(d, r.str("carstyle_id"));
            List<JsonObject> models = models(d, num(user, "sId"), num(type, "id"));
            if (models.isEmpty()) throw new Fail(StubServer.ERROR, "该车系本店暂无在售车型");
            JsonObject o = new JsonObject();
            o.addProperty("id", num(type, "id"));
            o.addProperty("carstyle", str(type, "carType"));
            o.addProperty("caricon", str(type, "logo"));
            o.addProperty("min_price", yuan(models.get(0), "storePrice"));
            o.addProperty("max_price", models.stream().mapToDouble(m -> yuan(m, "storePrice")).max().orElse(0));
            o.addProperty("min_zhidaojia", models.stream().mapToDouble(m -> yuan(m, "recPrice")).min().orElse(0));
            o.addProperty("max_zhidaojia", models.stream().mapToDouble(m -> yuan(m, "recPrice")).max().orElse(0));
            o.addProperty("max_youhui", models.stream().mapToDouble(m -> yuan(m, "recPrice") - yuan(m, "storePrice")).max().orElse(0));
            o.addProperty("saled_num", models.stream().mapToInt(m -> num(m, "buyNum")).sum());
            o.addProperty("tedian_url", "/Car/website/files/chexingtedianMobile/tedian.jsp?id=" + num(type, "id"));
            JsonArray list = new JsonArray();
            StringBuilder ids = new StringBuilder();
            for (JsonObject m : models) {
                JsonObject x = new JsonObject();
                x.addProperty("chexi_id", num(m, "id"));
                x.addProperty("chexi_name", str(m, "leftTop"));
                x.addProperty("chexi_luochejia", yuan(m, "storePrice"));
                x.addProperty("chexi_zhidaojia", yuan(m, "recPrice"));
                list.add(x);
                ids.append(ids.length() == 0 ? "" : ",").append(num(m, "id"));
            }
            o.addProperty("duibi_url", "/Car/website/files/chexingcanshuMobile/canshu.jsp?id=[" + ids + "]");
            o.addProperty("chexi_list", list.toString());
            return o;
        });

        // The sale offer of a series: the landed price of its cheapest model, its packages and the items to choose
        // (JSON strings).
        s.older.put("orders/getchexisaleinfo.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject type = series(d, r.str("chexi_id"));
            List<JsonObject> models = models(d, num(user, "sId"), num(type, "id"));
            if (models.isEmpty()) throw new Fail(StubServer.ERROR, "该车系本店暂无在售车型");
            JsonObject o = new JsonObject();
            o.addProperty("id", num(type, "id"));
            o.addProperty("luoche_price", yuan(models.get(0), "storePrice"));
            JsonArray packages = new JsonArray();
            for (JsonObject p : d.where("carPackages", p -> num(p, "ctId") == num(type, "id"))) {
                JsonObject x = new JsonObject();
                x.addProperty("taocan_id", num(p, "id"));
                x.addProperty("taocan_name", str(p, "name"));
                x.addProperty("comment", str(p, "comment"));
                x.addProperty("taocan_youhui", dbl(p, "youhui"));
                x.add("taocan_items", p.get("items"));
                packages.add(x);
            }
            o.addProperty("taocan", packages.toString());
            JsonArray items = new JsonArray();
            for (JsonObject part : parts(d, num(type, "id"))) {
                JsonObject x = new JsonObject();
                x.addProperty("item_id", num(part, "id"));
                x.addProperty("item_name", str(part, "name"));
                x.addProperty("item_catlog", str(part, "type"));
                x.addProperty("item_price", dbl(part, "discountPrice"));
                x.addProperty("item_price_ori", dbl(part, "nowPrice"));
                items.add(x);
            }
            o.addProperty("taocan_item_list", items.toString());
            return o;
        });

        // The cost of buying a model at the caller's store: its landed price, the purchase tax (10% of the price before
        // VAT), the compulsory insurance, the vehicle tax by displacement, the plate service, and the store's
        // instalment plans (fenqiinfo, a JSON string).
        s.older.put("orders/maichejisuan.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject m = d.find("sellCars", "id", r.str("chexi_id"));
            if (m == null || num(m, "sId") != num(user, "sId")) throw new Fail(StubServer.ERROR, "车型不存在");
            double price = yuan(m, "storePrice");
            JsonObject o = new JsonObject();
            o.addProperty("luoche_price", price);
            o.addProperty("gouzhishui", Math.round(price / 1.13 * 0.1));
            o.addProperty("jiaoqiangxian", d.where("insuranceDetails", x -> str(x, "name").contains("交通事故责任强制保险"))
                    .stream().mapToDouble(x -> dbl(x, "price")).findFirst().orElse(0));
            o.addProperty("chechuanshui", vehicleTax(str(m, "group")));
            o.addProperty("shangpaifei", d.where("carParts", x -> "CAR-PLATE".equals(str(x, "code")))
                    .stream().mapToDouble(x -> dbl(x, "discountPrice")).findFirst().orElse(0));
            JsonArray plans = new JsonArray();
            for (JsonObject l : d.where("carLoans", l -> num(l, "sId") == num(user, "sId"))) {
                JsonObject x = new JsonObject();
                x.addProperty("qishu", num(l, "qishu"));
                x.addProperty("shoufu", dbl(l, "shoufu"));
                x.addProperty("lilv", dbl(l, "lilv"));
                plans.add(x);
            }
            o.addProperty("fenqiinfo", plans.toString());
            return o;
        });

        // The comments on a series (chexing_id), newest first, with their points, reads and likes.
        s.older.put("comments/getChexiComments.jsp", r -> {
            int ctId = r.num("chexing_id", 0);
            List<JsonObject> comments = d.where("comments", c -> ctId > 0 && num(c, "ctId") == ctId);
            comments.sort(Comparator.comparing((JsonObject c) -> str(c, "createtime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : comments) {
                JsonObject x = new JsonObject();
                x.addProperty("id", num(c, "id"));
                x.addProperty("chexi_name", str(c, "title"));
                // the model bought, known by the price paid
                x.addProperty("chexing_name", d.where("sellCars", m -> num(m, "ctId") == ctId && dbl(m, "storePrice") == dbl(c, "price"))
                        .stream().map(m -> str(m, "leftTop")).findFirst().orElse(""));
                x.addProperty("content", str(c, "content"));
                x.addProperty("fenzhi", points(c));
                x.addProperty("post_time", str(c, "createtime"));
                x.addProperty("read_times", num(c, "viewNum"));
                x.addProperty("zan_times", d.where("commentOperates", o -> num(o, "cId") == num(c, "id") && num(o, "type") == 0).size());
                list.add(x);
            }
            JsonObject out = new JsonObject();
            out.add("comment_list", list);
            return out;
        });

        // The features page of a series: its models as the stores offer them.
        s.routes.put("/Car/website/files/chexingtedianMobile/tedian.jsp", r -> {
            JsonObject type = series(d, r.str("id"));
            StringBuilder b = new StringBuilder("<p><img src=\"").append(str(type, "logo")).append("\" width=\"100%\"/></p>");
            for (JsonObject m : d.where("sellCars", m -> num(m, "ctId") == num(type, "id"))) {
                b.append("<p><b>").append(OlderOrders.esc(str(m, "leftTop"))).append("</b><br/>").append(OlderOrders.esc(str(m, "group")))
                        .append("，").append(OlderOrders.esc(str(m, "leftDown"))).append("，").append(OlderOrders.esc(str(m, "rightDown"))).append("</p>");
            }
            return OlderOrders.page(str(type, "carType") + " 车型特点", b);
        });

        // The parameters of models side by side (id: their ids, "[1,2]").
        s.routes.put("/Car/website/files/chexingcanshuMobile/canshu.jsp", r -> {
            String[][] rows = {{"车型", "leftTop"}, {"年款", "year"}, {"动力", "group"}, {"变速箱", "leftDown"}, {"驱动与车身", "rightDown"},
                    {"指导价（万元）", "recPrice"}, {"本店价（万元）", "storePrice"}};
            StringBuilder b = new StringBuilder("<table border=\"1\" cellspacing=\"0\">");
            Matcher ids = Pattern.compile("\\d+").matcher(r.str("id"));
            JsonArray models = new JsonArray();
            while (ids.find()) {
                JsonObject m = d.find("sellCars", "id", ids.group());
                if (m != null) models.add(m);
            }
            for (String[] row : rows) {
                b.append("<tr><th>").append(row[0]).append("</th>");
                for (JsonElement m : models) b.append("<td>").append(OlderOrders.esc(str(m.getAsJsonObject(), row[1]))).append("</td>");
                b.append("</tr>");
            }
            return OlderOrders.page("参数对比", b.append("</table>"));
        });
    }

    /**
     * The total of a car purchase order: the landed price of the model (chexing_id, of the series chexi_id at the
     * order's store), the items chosen (maiche_content) at their prices, less the package's reduction when all of the
     * package's items are taken.
     */
    static double total(StubServer.Data d, JsonObject order) throws Fail {
        double total = landed(d, order);
        JsonObject content = OlderOrders.object(str(order, "maiche_content"));
        JsonObject taocan = content.has("taocan") && content.get("taocan").isJsonObject() ? content.getAsJsonObject("taocan") : new JsonObject();
        Set<Integer> taken = new HashSet<>();
        for (JsonArray items : new JsonArray[]{list(taocan, "taocan_item_list"), list(content, "item_list")}) {
            for (JsonElement e : items) {
                int id = num(e.getAsJsonObject(), "item_id");
                JsonObject part = parts(d, num(order, "chexi_id")).stream().filter(p -> num(p, "id") == id).findFirst().orElse(null);
                if (part == null) throw new Fail(StubServer.ERROR, "套餐项目不存在");
                if (taken.add(id)) total += dbl(part, "discountPrice");
            }
        }
        if (taocan.has("taocan_id")) {
            JsonObject p = d.find("carPackages", "id", str(taocan, "taocan_id"));
            if (p == null || num(p, "ctId") != num(order, "chexi_id")) throw new Fail(StubServer.ERROR, "套餐不存在");
            boolean whole = true;
            for (JsonElement id : p.getAsJsonArray("items")) whole &= taken.contains(id.getAsInt());
            if (whole) total -= dbl(p, "youhui");
        }
        return total;
    }

    /** The landed price of an order's model, which must be of its series and on sale at its store. */
    static double landed(StubServer.Data d, JsonObject order) throws Fail {
        JsonObject m = d.find("sellCars", "id", str(order, "chexing_id"));
        if (m == null || num(m, "ctId") != num(order, "chexi_id") || num(m, "sId") != num(order, "sId")) {
            throw new Fail(StubServer.ERROR, "该车型本店暂无在售");
        }
        return yuan(m, "storePrice");
    }

    private static JsonObject series(StubServer.Data d, String id) throws Fail {
        JsonObject type = d.find("sellCarTypes", "id", id);
        if (type == null) throw new Fail(StubServer.ERROR, "车系不存在");
        return type;
    }

    /** A store's models of a series, cheapest first. */
    private static List<JsonObject> models(StubServer.Data d, int sId, int ctId) {
        List<JsonObject> list = d.where("sellCars", m -> num(m, "sId") == sId && num(m, "ctId") == ctId);
        list.sort(Comparator.comparingDouble(m -> dbl(m, "storePrice")));
        return list;
    }

    /** The parts and services to choose with a series (those of every series too). */
    private static List<JsonObject> parts(StubServer.Data d, int ctId) {
        return d.where("carParts", p -> num(p, "ctId") == ctId || num(p, "ctId") == 0);
    }

    private static double yuan(JsonObject m, String field) {
        return Math.round(dbl(m, field) * 10000);
    }

    /** The yearly vehicle tax of a passenger car by its displacement (the first number of its engine, in litres). */
    private static int vehicleTax(String engine) {
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(engine);
        double litres = m.find() ? Double.parseDouble(m.group()) : 0;
        double[] upTo = {1.0, 1.6, 2.0, 2.5, 3.0, 4.0};
        int[] tax = {300, 420, 480, 900, 1920, 3480};
        for (int i = 0; i < upTo.length; i++) if (litres <= upTo[i]) return tax[i];
        return 5280;
    }

    /** The average of a comment's points. */
    private static double points(JsonObject c) {
        String[] p = str(c, "pointDetail").split(",");
        double sum = 0;
        int n = 0;
        for (String x : p) {
            if (x.isEmpty()) continue;
            sum += Double.parseDouble(x);
            n++;
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    private static JsonArray list(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }
}
