/*
 * Stand-in server area for the featured products (mobile/featureproduct/list|getProductDetail) and the
 * professional branches (mobile/branch/pro_bank_info/list|getSingleBranch): a small catalogue of products by
 * category (type), each with its contact colleague and its own page (更多: mobile/featureproduct/page/{productId}, opened
 * with the user's app token as urlToken), and branches with their address and map point; ten a page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ProductArea implements Api.Area {

    private static final String PAGE = "https://main.example/co/mobile/featureproduct/page/";
    private final List<JsonObject> products = new ArrayList<>(), branches = new ArrayList<>();

    ProductArea(Store store) {
        String[][] p = {{"1", "融媒体内容套餐", "u4"}, {"1", "专题策划服务", "u1"}, {"2", "数据新闻工具", "u3"}, {"3", "短视频制作", "u2"},
                {"4", "直播服务", "u3"}, {"5", "舆情监测", "u4"}, {"6", "版权保护", "u1"}, {"7", "活动策划", "u2"}};
        for (int i = 0; i < p.length; i++) {
            Store.User c = store.users.get(p[i][2]);
            products.add(Api.obj("productId", "fp" + (i + 1), "type", p[i][0], "name", p[i][1], "imgPath", "",
                    "contactName", c.name, "contactId", c.id, "telephone", c.mobile, "introduce", p[i][1] + "：面向机构客户的专业服务。", "url", PAGE + "fp" + (i + 1)));
        }
        String[][] b = {{"城东专业支行", "服务科技企业", "城东大道1号", "116.46", "39.92"}, {"城西专业支行", "服务文化传媒企业", "城西路8号", "116.30", "39.91"}};
        for (int i = 0; i < b.length; i++) {
            branches.add(Api.obj("id", "b" + (i + 1), "brhName", b[i][0], "simIntroduce", b[i][1], "introduce", b[i][0] + "，" + b[i][1] + "。",
                    "phone", "010-8000000" + (i + 1), "adress", b[i][2], "brhImgPath", "", "brhUrl", "",
                    "longitude", Double.parseDouble(b[i][3]), "latitude", Double.parseDouble(b[i][4])));
        }
    }

    private static int page(StubServer.Req r) {
        return Math.max(1, Integer.parseInt(r.param("page").isEmpty() ? "1" : r.param("page")));
    }

    private static JsonArray page(List<JsonObject> all, int page, String... keys) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.add(k, all.get(i).get(k));
            data.add(o);
        }
        return data;
    }

    /** A product's page, for the holder of a user's app token (the web view has no session). */
    private Api.Resp productPage(StubServer.Req r) {
        String token = r.param("urlToken"), user = token.substring(0, Math.max(0, token.indexOf('x')));
        if (user.isEmpty() || !token.equals(LabelArea.token(user))) return Api.json(Api.obj("code", "1", "msg", "令牌无效"));
        for (JsonObject o : products) {
            if (!r.path.endsWith("/" + o.get("productId").getAsString())) continue;
            Api.Resp resp = new Api.Resp();
            resp.type = "text/html;charset=UTF-8";
            resp.body = ("<html><head><meta charset=\"UTF-8\"><title>" + o.get("name").getAsString() + "</title></head><body><h3>"
                    + o.get("name").getAsString() + "</h3><p>" + o.get("introduce").getAsString() + "</p><p>联系人：" + o.get("contactName").getAsString()
                    + " " + o.get("telephone").getAsString() + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return resp;
        }
        return null;
    }

    private static Api.Resp one(List<JsonObject> all, String key, String id) {
        for (JsonObject o : all) if (o.get(key).getAsString().equals(id)) return Api.json(Api.ok("data", o));
        return Api.json(Api.obj("code", "1", "msg", "不存在"));
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (r.path.startsWith("/co/mobile/featureproduct/page/")) return productPage(r);
        if (me == null) return null;
        switch (r.path) {
            case "/co/mobile/featureproduct/list": {
                List<JsonObject> ofType = new ArrayList<>();
                for (JsonObject o : products) if (o.get("type").getAsString().equals(r.param("type"))) ofType.add(o);
                return Api.json(Api.ok("data", page(ofType, page(r), "name", "productId", "imgPath")));
            }
            case "/co/mobile/featureproduct/getProductDetail":
                return one(products, "productId", r.param("id"));
            case "/co/mobile/branch/pro_bank_info/list":
                return Api.json(Api.ok("data", page(branches, page(r), "id", "brhName", "simIntroduce")));
            case "/co/mobile/branch/pro_bank_info/getSingleBranch":
                return one(branches, "id", r.param("id"));
        }
        return null;
    }
}
