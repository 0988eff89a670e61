/*
 * Stand-in server area for the permission data the work tab loads with the UUAS token (after the
 * command-centre roles of ReportArea): the tags (/newsbdzh/api/manuscripts/tags/All), the report
 * libraries under the ones a role grants (usermng/permissions/childPermission), the public codes and
 * limits (repthes/code/{codeType}), and the newspaper-title menus of the user (/api/admin/user/front/info).
 * The caller is the user the token (with or without "Bearer ", or the token parameter) names.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Set;

class PermissionArea implements Api.Area {

    private static final String B = "/newsbdzh/api/", TOPIC_MENU = "/system/bigData/dispatch/";
    /** report libraries: id, path (parent path + "/" + id), name */
    private static final String[][] LIBS = {{"lib-yw", "lib-yw", "要闻部报题库"}, {"lib-sz", "lib-yw/lib-sz", "时政报题库"},
            {"lib-ms", "lib-yw/lib-ms", "民生报题库"}};
    /** tagKey, tagName, tagType (1 theme, 3 manuscript) */
    private static final String[][] TAGS = {{"T01", "时政", "1"}, {"T02", "民生", "1"}, {"T03", "经济", "1"}, {"M01", "原创", "3"},
            {"M02", "独家", "3"}};
    /** code type, then code, value pairs */
    private static final String[][] CODES = {{"PLATFORM_TYPE", "1", "报纸", "2", "网站", "3", "客户端", "4", "微博", "5", "微信"},
            {"PLATFORM_TYPE_SUM", "1", "日报", "2", "晚报", "3", "周刊"}, {"DOC_PICTRUE_NUM", "1", "3"}, {"GALLERY_PHOTO_SIZE", "1", "10"},
            {"PHOTO_MAX_FILE_SIZE", "1", "10"}, {"FILE_NUM", "1", "9"}, {"FILE_SIZE_PER", "1", "50"}, {"MATERIAL_FILE_SIZE_PER", "1", "100"},
            {"TIME_LIMIT_DOC", "1", "18:00"}, {"TIME_LIMIT_DOC_END", "1", "22:00"}};
    /** the newspaper-title menus of the editor-in-chief; the others only collect titles */
    private static final String[] EDITOR_MENUS = {"topicCollect~", "topicCheck~", "topicFIling~", "topicApproval~", "topicVerify~",
            "impTopicabout~", "impTopiccheck~"}, OTHER_MENUS = {"topicCollect~"};
    private final Store store;

    PermissionArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String p = r.path;
        if (!p.equals("/api/admin/user/front/info") && !p.equals(B + "manuscripts/tags/All")
                && !p.equals(B + "usermng/permissions/childPermission") && !p.startsWith(B + "repthes/code/")) return null;
        Store.User u = caller(r.params.containsKey("token") ? r.param("token") : r.headers.getOrDefault("authorization", ""));
        if (u == null) {
            Api.Resp resp = Api.json(Api.obj("code", 401, "msg", "未授权", "message", "未授权"));
            resp.status = 401;
            return resp;
        }
        if (p.equals("/api/admin/user/front/info")) {
            JsonArray menus = new JsonArray();
            for (String m : "主编".equals(u.pos) ? EDITOR_MENUS : OTHER_MENUS) menus.add(Api.obj("code", TOPIC_MENU + m));
            return Api.json(Api.obj("id", adminId(u), "menus", menus));
        }
        if (p.endsWith("/tags/All")) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < TAGS.length; i++) {
                a.add(Api.obj("id", i + 1, "createTime", "2026-01-01 00:00:00", "tagKey", TAGS[i][0], "tagName", TAGS[i][1], "tagType", TAGS[i][2]));
            }
            return bd(a);
        }
        if (p.endsWith("/childPermission")) {
            // the libraries at or under each path asked for
            JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            Set<String> ids = new LinkedHashSet<>();
            for (JsonElement e : body.getAsJsonArray("libPathList")) {
                for (String[] lib : LIBS) if (lib[1].equals(e.getAsString()) || lib[1].startsWith(e.getAsString() + "/")) ids.add(lib[0]);
            }
            JsonArray a = new JsonArray();
            for (String id : ids) a.add(id);
            return bd(a);
        }
        String type = p.substring((B + "repthes/code/").length());
        for (String[] c : CODES) {
            if (!c[0].equals(type)) continue;
            JsonArray list = new JsonArray();
            for (int i = 1; i < c.length; i += 2) {
                list.add(Api.obj("id", i / 2 + 1, "code", c[i], "value", c[i + 1], "dataClassify", type, "dataId", type + "-" + c[i],
                        "displayOrder", String.valueOf(i / 2 + 1), "delFlag", "0"));
            }
            return bd(Api.obj("codeMasterList", list));
        }
        return Api.json(Api.obj("code", 500, "status", 1, "msg", "代码类型不存在"));
    }

    /** The user's number in the title system (getTreeNew parses it as an int): the digits of the user id. */
    static String adminId(Store.User u) {
        return u.id.replaceAll("\\D", "");
    }

    /** The name of the tag with this key, or the key itself. */
    static String tagName(String key) {
        for (String[] t : TAGS) if (t[0].equals(key)) return t[1];
        return key;
    }

    private Store.User caller(String token) {
        String[] jwt = token.replaceFirst("^Bearer ", "").split("\\.");
        if (jwt.length != 3) return null;
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return store.byLogin(claims.get("user_name").getAsString());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Api.Resp bd(JsonElement data) {
        JsonObject o = Api.obj("code", 200, "status", 0, "msg", "");
        o.add("data", data);
        return Api.json(o);
    }
}
