/*
 * Stand-in server area for the newsroom (OGCS) and material bank (DAMS) calls: the UUAS token the app
 * trades for its session, menus, code lists, manuscripts kept in memory that the create, save, lock,
 * hold, delete, restore and destroy calls change and the list calls page through, and the chunked upload
 * of material (checked against its MD5) that adds to the library.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NewsroomArea implements Api.Area {

    private static final String OG = "/ogcs/api/v1/", WF = OG + "workflows/", FOLDER = "f-news";
    private static final Pattern OWN = Pattern.compile("/ogcs/api/v1/(portal/menus|codelists/entire\\.json|private/.+|libraries/.+"
            + "|workflows/(story-create(/cancel)?|object-lock/auto-(un)?lock|story-update/save|story-hold|story-remove"
            + "|story-restore|story-destory|object-unlock|story-disable(/undo)?))|/uuas/api/v1/portal/navi/business|/dams/api/v1/(user-menus|stories/[^/]+|upload-storys/.+)");
    private final Store store;
    /** code or token -> user id */
    private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, JsonObject> stories = new LinkedHashMap<>(), materials = new LinkedHashMap<>();
    private final List<JsonObject> history = new ArrayList<>();
    /** md5 -> the chunks of a file received so far, by index */
    private final Map<String, Map<Integer, byte[]>> uploads = new HashMap<>();

    NewsroomArea(Store store) {
        this.store = store;
        story("u4", "workspace", FOLDER, "COMPO", "市政府发布会通稿", 3, "已签发").addProperty("channelId", "web1");
    }

    private JsonObject story(String owner, String lib, String folder, String type, String title, int status, String name) {
        JsonObject s = Api.obj("storyId", Store.id(), "library", lib, "folder", folder, "storyType", type, "title", title,
                "status", status, "statusName", name, "owner", owner, "createdByName", store.users.get(owner).name,
                "updated", now(), "wordCount", "0", "htmlContent", "", "trashed", false);
        s.addProperty("coverStyle", "9"); // no cover image (9) until one is set: the preview and ratify screens switch on it
        stories.put(s.get("storyId").getAsString(), s);
        return s;
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String p = r.path;
        if (p.equals("/co/mobile/uuas/code")) {
            if (me == null) return Api.json(Api.obj("errcode", "1", "errmsg", "未登录"));
            String code = Store.id();
            codes.put(code, me.id);
            return Api.json(Api.obj("errcode", "0", "code", code));
        }
        if (p.equals("/uuas/oauth/token")) {
            String uid = codes.remove(r.param("code"));
            if (uid == null || !"snap_code".equals(r.param("auth_type"))) return status(400, Api.obj("error", "invalid_grant"));
            String token = jwt(uid);
            tokens.put(token, uid);
            return Api.json(Api.obj("access_token", token, "token_type", "bearer"));
        }
        if (!OWN.matcher(p).matches()) return null;
        multipart(r);
        String auth = r.headers.getOrDefault("authorization", "");
        Store.User u = store.users.get(tokens.get(auth.startsWith("Bearer ") ? auth.substring(7) : ""));
        if (u == null) return status(401, Api.obj("error", "invalid_token"));
        try {
            return route(r, p, u);
        } catch (RuntimeException e) {
            return Api.json(Api.obj("code", 1, "message", "请求参数错误"));
        }
    }

    private Api.Resp route(StubServer.Req r, String p, Store.User u) {
        String[] seg = p.split("/");
        switch (p) {
            case OG + "portal/menus":
                return data(Api.obj("workspaceMenus", arr(menu(FOLDER, "编辑中心", "workspace", "/workspace/folders/" + FOLDER, FOLDER)),
                        "libraryMenus", new JsonArray(), "releaseMenus",
                        arr(menu("r1", "网站", "release", "/release/WEBSITE/web1", "web1")), "privateMenus", new JsonArray()));
            case "/uuas/api/v1/portal/navi/business":
                return data(arr(Api.obj("name", "workspace", "title", "编辑中心"), Api.obj("name", "release", "title", "发布中心"),
                        Api.obj("name", "library", "title", "资源中心")));
            case OG + "codelists/entire.json":
                return data(Api.obj("story_type", codeList("story_type", "COMPO", "图文", "TEXT", "文本", "VIDEO", "视频"),
                        "workflow_status", codeList("workflow_status", "1", "草稿", "2", "已提交", "3", "已签发"),
                        "channel_type", codeList("channel_type", "WEBSITE", "网站", "NEWSAPP", "客户端", "WECHAT", "微信", "NEWSPAPER", "报纸"),
                        "dute_channels", codeList("dute_channels", "app1", "客户端"), "preview_share_channels", codeList("preview_share_channels", "app1", "客户端")));
            case OG + "private/stories":
                return page(r, stories.values(), s -> mine(s, u) && !flag(s, "trashed") && s.get("status").getAsInt() != 0);
            case OG + "private/todo-edit/stories":
                return page(r, stories.values(), s -> u.id.equals(str(s, "holder")) && !flag(s, "trashed"));
            case OG + "private/processed/stories":
                return page(r, stories.values(), s -> s.has("by" + u.id));
            case OG + "private/trashbin/stories":
                return page(r, stories.values(), s -> mine(s, u) && flag(s, "trashed"));
            case OG + "private/workflow-histories":
                return page(r, history, h -> u.name.equals(h.getAsJsonObject("actor").get("name").getAsString()));
            case OG + "libraries/workspace/workflow-stories":
                return page(r, stories.values(), s -> r.param("folderId").equals(str(s, "folder")) && !flag(s, "trashed")
                        && s.get("status").getAsInt() != 0);
            case OG + "libraries/release/workflow-stories":
                return page(r, stories.values(), s -> r.param("channelId").equals(str(s, "channelId")));
            case WF + "story-create": {
                JsonObject s = story(u.id, r.param("libraryId"), r.param("folderId"), r.param("storyType"), "", 0, "新建");
                return data(s);
            }
            case WF + "object-lock/auto-lock": {
                JsonObject s = find(r);
                String lock = str(s, "lockUser");
                if (lock != null && !lock.equals(u.name)) return Api.json(Api.obj("code", 1, "message", "稿件已被" + lock + "锁定"));
                s.addProperty("lockUser", u.name);
                return data(null);
            }
            case WF + "object-lock/auto-unlock":
                if (u.name.equals(str(find(r), "lockUser"))) find(r).remove("lockUser");
                return data(null);
            case WF + "object-unlock":
                find(r).remove("lockUser");
                return data(null);
            case WF + "story-disable":
            case WF + "story-disable/undo": {
                JsonObject s = find(r);
                if (!u.name.equals(str(s, "lockUser"))) return Api.json(Api.obj("code", 1, "message", "请先锁定稿件"));
                s.addProperty("disabled", !p.endsWith("undo"));
                return act(s, u, p.endsWith("undo") ? "启用" : "禁用");
            }
            case WF + "story-create/cancel":
                if (find(r).get("status").getAsInt() != 0) return Api.json(Api.obj("code", 1, "message", "稿件已保存"));
                stories.remove(r.param("storyId"));
                return data(null);
            case WF + "story-update/save": {
                JsonObject s = find(r), body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (String k : new String[]{"title", "htmlContent", "content", "wordCount", "properties"}) {
                    if (body.has(k)) s.add(k, body.get(k));
                }
                if (s.get("status").getAsInt() == 0) {
                    s.addProperty("status", 1);
                    s.addProperty("statusName", "草稿");
                }
                return act(s, u, "保存");
            }
            case WF + "story-hold": {
                JsonObject s = find(r);
                s.addProperty("holder", u.id);
                return act(s, u, "取稿");
            }
            case WF + "story-remove":
                return trash(find(r), u, true, "删除");
            case WF + "story-restore":
                return trash(find(r), u, false, "恢复");
            case WF + "story-destory": {
                JsonObject s = find(r);
                if (!flag(s, "trashed")) return Api.json(Api.obj("code", 1, "message", "稿件不在回收站"));
                stories.remove(str(s, "storyId"));
                return act(s, u, "彻底删除");
            }
            case "/dams/api/v1/upload-storys/chunk":
                return chunk(r);
            case "/dams/api/v1/user-menus":
                return data(arr(Api.obj("uuid", "res-photo", "name", "photo", "title", "图片库", "parent", "resource",
                        "type", "PHOTO", "children", new JsonArray())));
        }
        if (p.startsWith(OG + "libraries/") && p.endsWith("/processes")) {
            JsonArray a = new JsonArray();
            for (JsonObject h : history) if (h.get("objectId").getAsString().equals(seg[seg.length - 2])) a.add(h);
            return data(a);
        }
        if (p.startsWith(OG + "libraries/workspace/folders/") && p.endsWith("/by-actioncode")) return data(new com.google.gson.JsonPrimitive(true));
        if (p.startsWith(OG + "libraries/") && seg.length == 7 && seg[6].equals("workflow-stories")) {
            return page(r, stories.values(), s -> seg[5].equals(str(s, "library")) && !flag(s, "trashed"));
        }
        if (p.startsWith(OG + "libraries/") && seg.length == 8 && seg[6].equals("stories")) {
            JsonObject s = stories.get(seg[7]);
            return s == null ? Api.json(Api.obj("code", 1, "message", "稿件不存在")) : data(s);
        }
        if (p.startsWith("/dams/api/v1/upload-storys/") && seg.length == 7) {
            JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray files = body.getAsJsonArray(seg[5].equals("photo") ? "images" : "videos"), made = new JsonArray();
            for (JsonElement e : files) {
                JsonObject f = e.getAsJsonObject();
                if (!uploads.containsKey(f.get("md5Value").getAsString())) return Api.json(Api.obj("code", 1, "message", "文件未上传"));
                uploads.remove(f.get("md5Value").getAsString());
                JsonObject m = Api.obj("storyId", Store.id(), "library", seg[6], "folderId", r.param("folderId"), "title",
                        f.get("fileName").getAsString(), "type", seg[5].toUpperCase(), "status", "1", "wordCount", 0, "created", now(),
                        "updated", now(), "size", f.get("size").getAsString(), "sourceUrl", f.get("sourceUrl").getAsString());
                materials.put(m.get("storyId").getAsString(), m);
                made.add(m);
            }
            Api.Resp resp = new Api.Resp();
            resp.body = made.toString().getBytes(StandardCharsets.UTF_8);
            return resp;
        }
        if (p.startsWith("/dams/api/v1/stories/") && seg.length == 6) {
            return page(r, materials.values(), m -> seg[5].equals(str(m, "library")));
        }
        return null;
    }

    /** One chunk of a file; after the last one the file is checked against its MD5 and gets its URLs. */
    private Api.Resp chunk(StubServer.Req r) {
        String md5 = r.param("md5value");
        int n = Integer.parseInt(r.param("chunk")), all = Integer.parseInt(r.param("chunks"));
        Map<Integer, byte[]> parts = uploads.computeIfAbsent(md5, k -> new HashMap<>());
        parts.put(n, r.param("file").getBytes(StandardCharsets.ISO_8859_1));
        JsonObject o = Api.obj("chunk", String.valueOf(n), "chunks", String.valueOf(all), "md5Value", md5, "id", r.param("id"),
                "fileName", r.param("name"), "mobileId", r.param("mobileId"));
        if (parts.size() == all) {
            try {
                java.security.MessageDigest d = java.security.MessageDigest.getInstance("MD5");
                long size = 0;
                for (int i = 0; i < all; i++) {
                    d.update(parts.get(i));
                    size += parts.get(i).length;
                }
                StringBuilder hex = new StringBuilder();
                for (byte b : d.digest()) hex.append(String.format("%02x", b));
                if (!hex.toString().equalsIgnoreCase(md5)) return status(400, Api.obj("code", 400, "msg", "文件校验失败"));
                o.addProperty("size", size);
                o.addProperty("sourceUrl", "https://edit.material.example/files/" + md5);
                o.addProperty("thumbnailUrl", "https://edit.material.example/files/" + md5 + "/thumb");
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return Api.json(o);
    }

    /** The text fields of a multipart/form-data body (the app's form posts and deletes) into r.params. */
    private static void multipart(StubServer.Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.headers.getOrDefault("content-type", ""));
        if (!b.find()) return;
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(b.group(1)))) {
            Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:[^\r\n]*)\r\n(?:[^\r\n]+\r\n)*?\r\n(.*)\r\n$", Pattern.DOTALL).matcher(part);
            if (m.find()) r.params.put(m.group(1), part.contains("filename=") ? m.group(2)
                    : new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private String jwt(String uid) {
        Base64.Encoder e = Base64.getUrlEncoder().withoutPadding();
        JsonArray scope = new JsonArray();
        scope.add("ogcs");
        scope.add("dams");
        String payload = Api.obj("user_name", store.users.get(uid).login, "scope", scope, "jti", Store.id()).toString();
        return e.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + e.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** For WorkflowArea: the user of the request's bearer token (null without a valid one), the stories and the trail. */
    Store.User user(StubServer.Req r) {
        multipart(r);
        String auth = r.headers.getOrDefault("authorization", "");
        return store.users.get(tokens.get(auth.startsWith("Bearer ") ? auth.substring(7) : ""));
    }

    Map<String, JsonObject> stories() {
        return stories;
    }

    List<JsonObject> history() {
        return history;
    }

    private JsonObject find(StubServer.Req r) {
        JsonObject s = stories.get(r.param("storyId").isEmpty() ? r.param("objectId") : r.param("storyId"));
        if (s == null) throw new IllegalArgumentException();
        return s;
    }

    private Api.Resp trash(JsonObject s, Store.User u, boolean trashed, String action) {
        if (flag(s, "trashed") == trashed) return Api.json(Api.obj("code", 1, "message", trashed ? "稿件已删除" : "稿件不在回收站"));
        s.addProperty("trashed", trashed);
        return act(s, u, action);
    }

    /** Records the action in the story's process trail and the user's history. */
    private Api.Resp act(JsonObject s, Store.User u, String action) {
        s.addProperty("by" + u.id, true);
        s.addProperty("updated", now());
        history.add(0, Api.obj("objectId", str(s, "storyId"), "objectTitle", str(s, "title"), "action", Api.obj("name", action),
                "actor", Api.obj("name", u.name), "actionTime", now(), "locationFrom", str(s, "library"), "locationTo", str(s, "library")));
        return data(s);
    }

    private static boolean mine(JsonObject s, Store.User u) {
        return u.id.equals(str(s, "owner"));
    }

    private static boolean flag(JsonObject s, String k) {
        return s.has(k) && s.get(k).getAsBoolean();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static JsonObject menu(String uuid, String title, String permission, String path, String name) {
        return Api.obj("uuid", uuid, "title", title, "name", name, "permission", permission, "path", path,
                "children", new JsonArray(), "properties", Api.obj("defaultOrderBy", "updated,desc"));
    }

    private static JsonObject codeList(String id, String... vn) {
        JsonArray o = new JsonArray();
        for (int i = 0; i < vn.length; i += 2) o.add(Api.obj("index", i / 2, "value", vn[i], "name", vn[i + 1]));
        return Api.obj("id", id, "name", id, "comment", "", "option", o);
    }

    private static JsonArray arr(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    /** A page {content, number, totalPages, totalElements} of the matching items, page and size from the query. */
    private static Api.Resp page(StubServer.Req r, Iterable<JsonObject> all, Predicate<JsonObject> keep) {
        List<JsonObject> hits = new ArrayList<>();
        String title = r.param("title");
        for (JsonObject o : all) {
            if (keep.test(o) && (title.isEmpty() || String.valueOf(str(o, "title")).contains(title))) hits.add(o);
        }
        int page = r.param("page").isEmpty() ? 0 : Integer.parseInt(r.param("page"));
        int size = r.param("size").isEmpty() ? 20 : Integer.parseInt(r.param("size"));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) content.add(hits.get(i));
        return data(Api.obj("content", content, "number", page, "totalPages", (hits.size() + size - 1) / size,
                "totalElements", hits.size()));
    }

    private static Api.Resp data(JsonElement d) {
        JsonObject o = Api.obj("code", 0, "message", "");
        if (d != null) o.add("data", d);
        return Api.json(o);
    }

    private static Api.Resp status(int code, JsonObject body) {
        Api.Resp resp = Api.json(body);
        resp.status = code;
        return resp;
    }
}
