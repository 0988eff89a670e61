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
import java.util.Arrays;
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

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class NewsroomArea implements Api.Area {

    private static final String OG = "/ogcs/api/v1/", WF = OG + "workflows/", FOLDER = "f-news";
    /** the code list user_position: code, the position the Store's users hold */
    static final String[][] POSITIONS = {{"chief-editor", "主编"}, {"reporter", "记者"}, {"engineer", "工程师"}, {"manager", "总经理"}};
    private static final Pattern OWN = Pattern.compile("/ogcs/api/v1/(portal/menus|codelists/entire\\.json|private/.+|libraries/.+|story-properties-config/.+"
            + "|uuas/authors|textual/analysis/extract-(summary|keywords)"
            + "|workflows/(story-create(/cancel)?|object-lock/auto-(un)?lock|story-update/save|story-hold|story-remove"
            + "|story-restore|story-destory|object-unlock|story-disable(/undo)?))|/uuas/api/v1/portal/navi/business|/dams/api/v1/(user-menus|upload-storys/.+)"
            + "|/newsroom/api/aliyunLive/(liveinfo|replayurl|liveurl)/[^/]+");
    /** Fields of a story that only the server sets; a save keeps every other field the editor sends. */
    private static final java.util.Set<String> SERVER_SET = new java.util.HashSet<>(java.util.Arrays.asList("storyId", "library",
            "folder", "storyType", "status", "statusName", "owner", "createdByName", "updated", "trashed", "holder", "lockUser", "disabled"));
    /** the key the tokens are signed with */
    private static final byte[] KEY = Store.id().getBytes(StandardCharsets.UTF_8);
    private final Store store;
    /** code or token -> user id */
    private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, JsonObject> stories = new LinkedHashMap<>(), materials = new LinkedHashMap<>();
    private final List<JsonObject> history = new ArrayList<>();
    /** live room (story id) -> the stream key issued when its push address was asked for */
    private final Map<String, String> liveStreams = new HashMap<>();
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
        s.add("page", new JsonObject()); // its newspaper page, empty until it is put on one: the newspaper ratify screens read it unchecked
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
                        arr(menu("r1", "网站", "release", "/release/WEBSITE/web1", "web1"),
                                menu("r2", "日报", "release", "/release/NEWSPAPER/paper1", "paper1")), "privateMenus", arr(privateMenu())));
            case "/uuas/api/v1/portal/navi/business":
                return data(arr(Api.obj("name", "workspace", "title", "编辑中心"), Api.obj("name", "release", "title", "发布中心"),
                        Api.obj("name", "library", "title", "资源中心")));
            case OG + "codelists/entire.json":
                return data(codeLists());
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
            case OG + "libraries/release/workflow-stories": // the channel's, in the column, states and issue span the filter chose
                return page(r, stories.values(), s -> r.param("channelId").equals(str(s, "channelId"))
                        && (r.param("column").isEmpty() || String.valueOf(s.get("columns")).contains("\"uuid\":\"" + r.param("column") + "\""))
                        && (r.param("status").isEmpty() || Arrays.asList(r.param("status").split(",")).contains(str(s, "status")))
                        && within(str(s, "issued"), r.param("quickDate")));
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
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (!SERVER_SET.contains(e.getKey())) s.add(e.getKey(), e.getValue());
                }
                // a story without covers has no cover list (the lists show the first cover of a list)
                if (s.has("coverImages") && s.get("coverImages").isJsonArray() && s.getAsJsonArray("coverImages").size() == 0) {
                    s.remove("coverImages");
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
            case "/dams/api/v1/upload-storys/base64image/editing":
                return base64Image(r);
            case OG + "uuas/authors": { // the people a story may name as its authors, found by name or login
                List<JsonObject> found = new ArrayList<>();
                String word = r.param("keyword");
                for (Store.User m : store.users.values()) {
                    if (!m.id.equals(AiArea.ROBOT) && (m.name.contains(word) || m.login.contains(word))) found.add(Api.obj("uuid", m.id, "name", m.name));
                }
                return page(r, found, m -> true);
            }
            case OG + "textual/analysis/extract-summary": { // the text's first sentence, as the JSON text {abs} the label sheet parses
                String text = r.param("content").trim();
                if (text.isEmpty()) return Api.json(Api.obj("code", 1, "message", "请输入正文"));
                Matcher first = Pattern.compile("^[^。！？!?]*[。！？!?]?").matcher(text);
                first.find();
                String abs = first.group().length() > 200 ? first.group().substring(0, 200) : first.group();
                return data(new com.google.gson.JsonPrimitive(Api.obj("abs", abs).toString()));
            }
            case OG + "textual/analysis/extract-keywords": { // the terms the text repeats
                String text = r.param("content").trim();
                if (text.isEmpty()) return Api.json(Api.obj("code", 1, "message", "请输入正文"));
                return data(keywords(text));
            }
            case "/dams/api/v1/user-menus":
                return data(arr(Api.obj("uuid", "res-photo", "name", "photo", "title", "图片库", "parent", "resource",
                        "type", "PHOTO", "children", new JsonArray())));
        }
        if (p.startsWith("/newsroom/api/aliyunLive/")) return live(seg[4], seg[5]);
        if (p.startsWith(OG + "story-properties-config/") && seg.length == 10) return data(labelSheet(seg[8]));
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
                        "updated", now(), "size", f.get("size").getAsString(), "sourceUrl", f.get("sourceUrl").getAsString(), "owner", u.id);
                String path = "/dams/files/" + f.get("md5Value").getAsString();
                JsonObject media = Api.obj("id", Store.id(), "fileName", f.get("fileName").getAsString(), "md5Value",
                        f.get("md5Value").getAsString(), "size", f.get("size").getAsLong(), "sourceUrl", path, "previewUrl", path + "/preview",
                        "thumbnailUrl", path + "/thumb");
                if (seg[5].equals("video")) {
                    media.addProperty("m3u8Url", path + "/index.m3u8");
                    m.add("defaultCover", Api.obj("url", path + "/thumb"));
                    m.add("covers", arr(Api.obj("url", path + "/thumb")));
                }
                m.add(seg[5].equals("photo") ? "images" : seg[5] + "s", arr(media));
                materials.put(m.get("storyId").getAsString(), m);
                made.add(m);
            }
            Api.Resp resp = new Api.Resp();
            resp.body = made.toString().getBytes(StandardCharsets.UTF_8);
            return resp;
        }
        return null;
    }

    private static JsonObject codeLists() {
        String[] statuses = {"1", "草稿", "2", "已提交", "3", "已签发"};
        return Api.obj("story_type", codeList("story_type", "COMPO", "图文", "TEXT", "文本", "PHOTO", "图片", "GALLERY", "图集",
                        "VIDEO", "视频", "AUDIO", "音频", "HREF", "链接", "LIVE", "直播"),
                "workflow_status", codeList("workflow_status", statuses),
                "workflow_status_filter", codeList("workflow_status_filter", statuses),
                "workflow_status_filter_workspace", codeList("workflow_status_filter_workspace", statuses),
                "workflow_status_filter_resource", codeList("workflow_status_filter_resource", statuses),
                "workflow_status_filter_release_web", codeList("workflow_status_filter_release_web", "3", "已签发"),
                "workflow_status_filter_release_paper", codeList("workflow_status_filter_release_paper", "3", "已签发"),
                "story_type_websiteornewsapp", codeList("story_type_websiteornewsapp", "COMPO", "图文", "GALLERY", "图集", "VIDEO", "视频", "LIVE", "直播"),
                "story_type_paper", codeList("story_type_paper", "TEXT", "文本", "PHOTO", "图片"),
                "story_content_type", codeList("story_content_type", "NEWS", "新闻", "LINK", "外链"),
                "story_source", codeList("story_source", "ORIGINAL", "原创", "REPRINT", "转载"),
                "fast_filter_date_mobile", codeList("fast_filter_date_mobile", "today", "今天", "week", "最近一周", "month", "最近一月"),
                "channel_type", codeList("channel_type", "WEBSITE", "网站", "NEWSAPP", "客户端", "WECHAT", "微信", "NEWSPAPER", "报纸"),
                "dute_channels", codeList("dute_channels", "app1", "客户端"), "preview_share_channels", codeList("preview_share_channels", "app1", "客户端"),
                "cover_style", codeList("cover_style", "0", "普通", "1", "大图", "3", "三图", "5", "纯图", "9", "无图"),
                "story_priority", codeList("story_priority", "1", "普通", "2", "紧急", "3", "特急"),
                "user_position", codeList("user_position", Arrays.stream(POSITIONS).flatMap(Arrays::stream).toArray(String[]::new)));
    }

    /** Up to five terms that occur at least twice in the text, longest first: the longest repeated runs (2 to 6 characters) of its
     *  Chinese, each Latin word as a whole; a term inside a longer one already taken is left out. */
    private static JsonArray keywords(String text) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String run : text.split("[^\\p{L}\\p{N}]+")) {
            if (run.matches("[A-Za-z0-9]{2,}")) counts.merge(run, 1, Integer::sum);
            else for (int i = 0; i < run.length(); i++) {
                for (int n = 2; n <= 6 && i + n <= run.length(); n++) counts.merge(run.substring(i, i + n), 1, Integer::sum);
            }
        }
        List<String> terms = new ArrayList<>();
        counts.entrySet().stream().filter(e -> e.getValue() > 1).map(Map.Entry::getKey)
                .sorted((x, y) -> y.length() - x.length()).forEach(t -> {
                    if (terms.size() < 5 && terms.stream().noneMatch(k -> k.contains(t))) terms.add(t);
                });
        JsonArray a = new JsonArray();
        terms.forEach(a::add);
        return a;
    }

    /** The label sheet (稿签) of a story type: the fields the editor shows; a PHOTO page has its own lead-in and subtitle. */
    private static JsonArray labelSheet(String type) {
        JsonArray a = arr(mark("author", "作者", "personSelect", "String", false, 0),
                mark("summary", "【摘要】", "summaryGroup", "String", false, 500), // 【…】: the editor offers to extract it from the text
                mark("keywords", "【关键词】", "keywordsGroup", "String", false, 100),
                mark("priority", "优先级", "singleSelect", "Integer", false, 0));
        if (!"PHOTO".equals(type)) {
            a.add(mark("leadinLine", "引题", "text", "String", false, 255));
            a.add(mark("subtitle", "副题", "text", "String", false, 255));
        }
        return a;
    }

    private static JsonObject mark(String name, String label, String input, String dataType, boolean required, int max) {
        return Api.obj("name", name, "label", label, "inputType", input, "dataType", dataType, "value", "", "required", required,
                "maxLength", max, "isfixed", false, "optionsList", new JsonArray(), "childList", new JsonArray());
    }

    /** The live-stream addresses of a LIVE story (its id is the room): push/pull, the play address, and the replay once streamed. */
    private Api.Resp live(String kind, String room) {
        JsonObject s = stories.get(room);
        if (s == null || !"LIVE".equals(str(s, "storyType"))) return Api.json(Api.obj("code", 1, "message", "直播间不存在"));
        switch (kind) {
            case "liveinfo": {
                String key = liveStreams.computeIfAbsent(room, k -> Store.id());
                return data(Api.obj("pushUrl", "rtmp://push.live.example/live/" + room + "?auth_key=" + key,
                        "pullUrl", "rtmp://pull.live.example/live/" + room));
            }
            case "replayurl":
                return data(liveStreams.containsKey(room)
                        ? Api.obj("state", "SUCCESS", "replayUrl", "https://replay.live.example/live/" + room + ".m3u8")
                        : Api.obj("state", "NOT_FOUND"));
            default:
                return data(Api.obj("liveUrl", "https://play.live.example/live/" + room + ".m3u8"));
        }
    }

    /** A picture posted as a data URL (a cover) or by address (an outside image in a body) becomes a material photo. */
    private Api.Resp base64Image(StubServer.Req r) {
        String b64 = r.param("base64"), url = r.param("url");
        byte[] bytes;
        String name;
        if (!b64.isEmpty()) {
            Matcher m = Pattern.compile("data:image/([a-z-]+);base64,(.+)", Pattern.DOTALL).matcher(b64);
            if (!m.matches()) return Api.json(Api.obj("code", 1, "message", "图片格式错误"));
            bytes = Base64.getMimeDecoder().decode(m.group(2));
            name = "cover." + m.group(1);
        } else if (!url.isEmpty()) {
            bytes = url.getBytes(StandardCharsets.UTF_8);
            name = url.substring(url.lastIndexOf('/') + 1);
        } else {
            return Api.json(Api.obj("code", 1, "message", "请求参数错误"));
        }
        if (bytes.length == 0) return Api.json(Api.obj("code", 1, "message", "图片为空"));
        String md5 = md5(bytes), path = "/dams/files/" + md5;
        JsonObject props = new JsonObject();
        if (!r.param("index").isEmpty()) props.addProperty("index", r.param("index"));
        JsonObject image = Api.obj("id", Store.id(), "fileName", name, "md5Value", md5, "size", bytes.length, "sourceUrl", path,
                "previewUrl", path + "/preview", "thumbnailUrl", path + "/thumb", "width", "0", "height", "0", "properties", props);
        JsonObject m = Api.obj("storyId", Store.id(), "library", "editing", "folderId", r.param("folder"), "title", name, "type", "PHOTO",
                "status", "1", "wordCount", 0, "created", now(), "updated", now(), "size", String.valueOf(bytes.length),
                "sourceUrl", path, "images", arr(image));
        materials.put(str(m, "storyId"), m);
        return data(m);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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

    /** header.payload.signature (HS256 with the server's key); the scope names the systems the user may use. */
    private String jwt(String uid) {
        Base64.Encoder e = Base64.getUrlEncoder().withoutPadding();
        JsonArray scope = new JsonArray();
        scope.add("ogcs");
        scope.add("dams");
        scope.add("bdzh");
        String payload = Api.obj("user_name", store.users.get(uid).login, "scope", scope, "jti", Store.id()).toString();
        String signed = e.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + e.encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return signed + "." + e.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException x) {
            throw new IllegalStateException(x);
        }
    }

    /** The manuscripts the user holds to work on (the private todo list), for the workbench badge. */
    int todoCount(String uid) {
        int n = 0;
        for (JsonObject s : stories.values()) if (uid.equals(str(s, "holder")) && !flag(s, "trashed")) n++;
        return n;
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

    /** For ResourceArea: the material bank's resources. */
    Map<String, JsonObject> materials() {
        return materials;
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

    /** 个人中心 and its lists, each child's permission naming the list (as the work tab's apps do) */
    private static JsonObject privateMenu() {
        JsonObject m = menu("private", "个人中心", "private", "/private", "private");
        String[] lists = {"draft", "我的稿库", "todo", "待处理", "done", "已处理", "processed", "操作履历", "trashbin", "废稿箱"};
        for (int i = 0; i < lists.length; i += 2) {
            m.getAsJsonArray("children").add(menu("private-" + lists[i], lists[i + 1], lists[i], "/private/" + lists[i], lists[i]));
        }
        return m;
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
        String title = r.param("title"), words = r.param("keywords"), types = r.param("storyTypes");
        for (JsonObject o : all) {
            if (keep.test(o) && (title.isEmpty() || String.valueOf(str(o, "title")).contains(title))
                    && (words.isEmpty() || String.valueOf(str(o, "title")).contains(words) || String.valueOf(str(o, "content")).contains(words))
                    && (types.isEmpty() || java.util.Arrays.asList(types.split(",")).contains(str(o, "storyType")))) hits.add(o);
        }
        int page = r.param("page").isEmpty() ? 0 : Integer.parseInt(r.param("page"));
        int size = r.param("size").isEmpty() ? 20 : Integer.parseInt(r.param("size"));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) content.add(hits.get(i));
        return data(Api.obj("content", content, "number", page, "totalPages", (hits.size() + size - 1) / size,
                "totalElements", hits.size()));
    }

    /** Whether the time (ISO, UTC) falls in the quick date's span: today, the last week or the last month (none: any time). */
    static boolean within(String iso, String quick) {
        java.time.LocalDate day = java.time.LocalDate.now();
        java.time.LocalDate from = quick.equals("today") ? day : quick.equals("week") ? day.minusWeeks(1) : day.minusMonths(1);
        return quick.isEmpty() || iso != null && !java.time.Instant.parse(iso).isBefore(from.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant());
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
