/* Part of the stand-in server: the older API's store comments (/Car/comments/...jsp) and their photos (file/upload_image.jsp),
 * on the same comments, likes and orders as the newer API. */
package stubserver;

import static stubserver.Home.dbl;
import static stubserver.Home.num;
import static stubserver.Home.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * The older screens see a store comment as flat fields (order_type, fenzhi, level, pics as a JSON string of
 * [{"url":...}] ...); the data is the newer API's: a row of 'comments' (pointDetail: sheshi, liucheng, taidu, shixiao,
 * jiage, zhiliang, nengli, liyi; isRecommend; imgs as a comma list) and its likes in 'commentOperates' (type 0).
 */
class OlderComments {
    /** The eight points of a comment, in the order of the newer pointDetail. */
    static final String[] POINTS = {"sheshi", "liucheng", "taidu", "shixiao", "jiage", "zhiliang", "nengli", "liyi"};
    /** The older screens' words for a comment that recommends the store, or does not. */
    static final String RECOMMEND = "推荐", NOT_RECOMMEND = "不推荐";

    static void register(StubServer s) {
        StubServer.Data d = s.data;

        // A picture sent as the multipart part 'pic': kept and served at the URL it answers.
        s.older.put("file/upload_image.jsp", r -> {
            byte[] image = part(r, "pic");
            if (image == null || image.length == 0) throw new Fail(StubServer.ERROR, "请选择图片");
            boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
            boolean png = image.length > 4 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
            if (!jpeg && !png) throw new Fail(StubServer.ERROR, "只能上传图片");
            String path = "/upload/" + LocalDate.now().toString().replace("-", "") + "/" + (s.uploads.size() + 1) + (png ? ".png" : ".jpg");
            s.uploads.put(path, image);
            JsonObject out = new JsonObject();
            out.addProperty("url", path);
            return out;
        });

        // The caller's comment on an order waiting for one: eight points of 1 to 5, recommended or not, text and up
        // to nine uploaded photos. The order is then commented and the beans it earned go to the caller's account.
        s.older.put("comments/postComment.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject o = d.find("orders", "id", r.need("order_id"));
            if (o == null || num(o, "userid") != num(user, "userid")) throw new Fail(StubServer.ERROR, "订单不存在");
            if (num(o, "state") == OrderApi.COMMENTED) throw new Fail(StubServer.ERROR, "该订单已点评");
            if (num(o, "state") != OrderApi.TO_COMMENT) throw new Fail(StubServer.ERROR, "该订单暂不能点评");
            String[] points = new String[POINTS.length];
            for (int i = 0; i < POINTS.length; i++) {
                double p = r.dbl(POINTS[i], 0);
                if (p < 1 || p > 5) throw new Fail(StubServer.ERROR, "请为每一项评分");
                points[i] = String.valueOf(Math.round(p));
            }
            List<String> imgs = new ArrayList<>();
            try {
                for (JsonElement e : r.str("pics").isEmpty() ? new JsonArray() : JsonParser.parseString(r.str("pics")).getAsJsonArray()) {
                    String url = str(e.getAsJsonObject(), "url");
                    // kept as the server's own path, served from wherever the server runs
                    imgs.add(url.startsWith(s.url() + "/") ? url.substring(s.url().length()) : url);
                }
            } catch (RuntimeException e) {
                throw new Fail(StubServer.ERROR, "图片信息不正确");
            }
            if (imgs.size() > 9) throw new Fail(StubServer.ERROR, "最多上传9张图片");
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
            c.addProperty("pointDetail", String.join(",", points));
            c.addProperty("isRecommend", RECOMMEND.equals(r.str("level")) ? 1 : 0);
            c.addProperty("price", dbl(o, "price"));
            c.addProperty("sheng", Math.round((dbl(o, "price") - dbl(o, "cash") - dbl(o, "finalPrice") + dbl(o, "fanxian")) * 100) / 100.0);
            c.addProperty("viewNum", 0);
            c.addProperty("createtime", LocalDateTime.now().format(Home.TIME));
            d.insert("comments", "id", c);
            o.addProperty("state", OrderApi.COMMENTED);
            for (JsonObject a : d.where("accounts", a -> num(a, "userid") == num(user, "userid") && num(a, "sId") == num(o, "sId"))) {
                a.addProperty("bean", num(a, "bean") + num(o, "bean"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("comment_id", num(c, "id"));
            return out;
        });

        // One comment with its order, points, photos and likes.
        s.older.put("comments/getCommentbyId.jsp", r -> comment(d, found(d, r)));

        // A comment read once more.
        s.older.put("comments/readComment.jsp", r -> {
            JsonObject c = found(d, r);
            c.addProperty("viewNum", num(c, "viewNum") + 1);
            return new JsonObject();
        });

        // Whether the caller likes the comment; liking it (once) and taking the like back.
        s.older.put("comments/isZanComment.jsp", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("isZan", !likes(d, OlderApi.user(s, r), found(d, r)).isEmpty());
            return out;
        });
        s.older.put("comments/zanComment.jsp", r -> {
            JsonObject user = OlderApi.user(s, r);
            JsonObject c = found(d, r);
            if (!likes(d, user, c).isEmpty()) throw new Fail(StubServer.ERROR, "您已经赞过了");
            JsonObject op = new JsonObject();
            op.addProperty("cId", num(c, "id"));
            op.addProperty("userid", num(user, "userid"));
            op.addProperty("type", 0);
            d.insert("commentOperates", "id", op);
            return new JsonObject();
        });
        s.older.put("comments/cancelZanComment.jsp", r -> {
            List<JsonObject> mine = likes(d, OlderApi.user(s, r), found(d, r));
            if (mine.isEmpty()) throw new Fail(StubServer.ERROR, "您还没有赞过");
            d.table("commentOperates").removeAll(mine);
            return new JsonObject();
        });

        // A store's comments, with a summary of its sales (buying a car) and after-sales comments: how many, their
        // average score and the share that recommends the store.
        s.older.put("comments/getShopCommentsForNormalUser.jsp", r -> {
            int sId = r.num("fours_id", -1);
            if (d.find("stores", "id", String.valueOf(sId)) == null) throw new Fail(StubServer.ERROR, "门店不存在");
            List<JsonObject> all = d.where("comments", c -> num(c, "sId") == sId && !c.has("ctId"));
            all.sort(Comparator.comparing((JsonObject c) -> str(c, "createtime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject c : all) list.add(comment(d, c));
            JsonArray summary = new JsonArray();
            summary.add(summary("xiaoshou", list, true));
            summary.add(summary("shouhou", list, false));
            JsonObject out = new JsonObject();
            out.add("summary", summary);
            out.add("comment_list", list);
            return out;
        });
    }

    /** A comment as the older screens read it. */
    static JsonObject comment(StubServer.Data d, JsonObject c) {
        JsonObject order = d.find("orders", "id", str(c, "orderId"));
        String[] points = str(c, "pointDetail").split(",");
        double sum = 0;
        JsonObject out = new JsonObject();
        out.addProperty("id", num(c, "id"));
        out.addProperty("order_type", OlderOrders.type(num(c, "type")));
        out.addProperty("status", num(c, "isRecommend") == 1 ? 1 : 2);
        out.addProperty("post_time", str(c, "createtime"));
        out.addProperty("content", str(c, "content"));
        out.addProperty("level", num(c, "isRecommend") == 1 ? RECOMMEND : NOT_RECOMMEND);
        for (int i = 0; i < POINTS.length; i++) {
            double p = i < points.length && !points[i].isEmpty() ? Double.parseDouble(points[i]) : 0;
            out.addProperty(POINTS[i], p);
            sum += p;
        }
        out.addProperty("fenzhi", Math.round(sum / POINTS.length * 100) / 100.0);
        out.addProperty("read_times", num(c, "viewNum"));
        out.addProperty("zan_times", d.where("commentOperates", x -> num(x, "cId") == num(c, "id") && num(x, "type") == 0).size());
        out.addProperty("car_desc", str(c, "title"));
        out.addProperty("order_chepai", order == null ? "" : str(order, "carCode"));
        out.addProperty("order_bianhao", order == null ? "" : str(order, "code"));
        JsonArray pics = new JsonArray();
        for (String img : str(c, "imgs").split(",")) {
            if (img.isEmpty()) continue;
            JsonObject pic = new JsonObject();
            pic.addProperty("url", img);
            pics.add(pic);
        }
        // a JSON string, as the screens parse it; its paths stay relative to the server
        out.addProperty("pics", pics.size() == 0 ? "" : pics.toString());
        out.addProperty("fours_id", num(c, "sId"));
        out.addProperty("waiter_id", OlderApi.staffId(num(c, "eId")));
        out.addProperty("order_id", num(c, "orderId"));
        out.addProperty("poster_id", num(c, "userid"));
        return out;
    }

    /** One summary row: the comments on buying a car (sales) or on the other orders (after-sales). */
    private static JsonObject summary(String type, JsonArray list, boolean sales) {
        int count = 0, recommended = 0;
        double sum = 0;
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            if ((num(c, "order_type") == 5) != sales) continue;
            count++;
            sum += dbl(c, "fenzhi");
            if (num(c, "status") == 1) recommended++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        out.addProperty("count", count);
        out.addProperty("fenzhi_avg", count == 0 ? 0 : Math.round(sum / count * 100) / 100.0);
        out.addProperty("tuijian", count == 0 ? 0 : Math.round(recommended * 1000.0 / count) / 1000.0);
        return out;
    }

    private static JsonObject found(StubServer.Data d, Req r) throws Fail {
        JsonObject c = d.find("comments", "id", r.need("comment_id"));
        if (c == null) throw new Fail(StubServer.ERROR, "点评不存在");
        return c;
    }

    private static List<JsonObject> likes(StubServer.Data d, JsonObject user, JsonObject c) {
        return d.where("commentOperates", op -> num(op, "cId") == num(c, "id") && num(op, "type") == 0 && num(op, "userid") == num(user, "userid"));
    }

    /** The content of a part of a multipart/form-data body, by its name; null if there is none. */
    static byte[] part(Req r, String name) {
        if (r.contentType == null || !r.contentType.startsWith("multipart/form-data") || !r.contentType.contains("boundary=")) return null;
        String boundary = r.contentType.substring(r.contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = new byte[r.body.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(r.body, 0, body, 2, r.body.length);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) return null;
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head >= 0 && head < next) {
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                if (headers.matches("(?is).*content-disposition:[^\\r\\n]*;\\s*name=\"" + name + "\".*")) {
                    return Arrays.copyOfRange(body, head + 4, next);
                }
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
