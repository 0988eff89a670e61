/*
 * Stand-in server area for the material bank (DAMS) beyond its uploads: its lists, narrowed by the search and filter, a resource's detail
 * and its use history, the mark sheet, categories and option lists of the filters, the action codes a
 * resource's state allows and their calls (favourite, edit one or many, delete, enable, disable), taking
 * a resource into the newsroom (选稿, a new manuscript in NewsroomArea's stories), the material manager's
 * libraries and the user's own material, and the copy of picked material into the editing library.
 * The material itself is NewsroomArea's (uploads add to it).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class ResourceArea implements Api.Area {

    private static final String D = "/dams/api/v1/";
    /** the folder of each user's own material (the app adds it to the libraries it is given) */
    private static final String PERSONAL = "5faf2472230a0426fbd69ff9";
    /** fields of a resource only the server sets; an edit keeps every other field it sends */
    private static final List<String> SERVER_SET = Arrays.asList("storyId", "library", "folderId", "type", "owner", "created",
            "updated", "disabled", "refInfo", "favoredBy", "images", "videos", "audios");
    /** the material libraries: id, name, then folder id, name pairs */
    private static final String[][] LIBS = {{"personal", "个人素材库", PERSONAL, "我的素材库"}, {"resource", "资源库", "res-photo", "图片库"}};

    private final NewsroomArea newsroom;

    ResourceArea(NewsroomArea newsroom) {
        this.newsroom = newsroom;
        material("u1", "resource", "res-photo", "PHOTO", "城市夜景", "a1b2c3").addProperty("organization", "新华社");
        material("u1", "resource", "res-photo", "VIDEO", "发布会视频", "d4e5f6");
        material("u2", "resource", "res-photo", "AUDIO", "专访录音", "0a0b0c");
        material("u1", "personal", PERSONAL, "PHOTO", "我的照片", "112233");
        material("u1", "personal", PERSONAL, "PHOTO", "旧照片", "778899");
        material("u1", "personal", PERSONAL, "VIDEO", "我的视频", "445566");
    }

    /** A resource with its one medium (files under /dams/files/{md5}); photos and videos have a default cover. */
    private JsonObject material(String owner, String lib, String folder, String type, String title, String md5) {
        String path = "/dams/files/" + md5;
        JsonObject media = Api.obj("id", Store.id(), "fileName", title + (type.equals("PHOTO") ? ".jpg" : type.equals("VIDEO") ? ".mp4" : ".mp3"),
                "md5Value", md5, "size", 1024, "sourceUrl", path, "previewUrl", path + "/preview", "thumbnailUrl", path + "/thumb",
                "width", "800", "height", "600");
        if (!type.equals("PHOTO")) {
            media.addProperty("m3u8Url", path + "/index.m3u8");
            media.addProperty("m3u8ed", "1"); // transcoded
        }
        JsonObject m = Api.obj("storyId", Store.id(), "library", lib, "folderId", folder, "title", title, "type", type, "status", "1",
                "owner", owner, "wordCount", 0, "created", now(), "updated", now(), "disabled", false,
                "comment", "", "organization", "", "refInfo", new JsonArray());
        m.add(type.equals("PHOTO") ? "images" : type.toLowerCase() + "s", arr(media));
        if (!type.equals("AUDIO")) m.add("defaultCover", Api.obj("url", path + "/thumb"));
        if (type.equals("VIDEO")) m.add("covers", arr(Api.obj("url", path + "/thumb")));
        newsroom.materials().put(WorkflowArea.str(m, "storyId"), m);
        return m;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String p = r.path;
        boolean mine = p.matches(D + "(stories/[^/]*|stories/mystories/[A-Z]+|stories/[^/]+/[^/]+|properties/list|categories/tree"
                + "|codelists/[^/]+/option|story-actions|workflow-story-(favorite|edit/.+|delete/.+|enabled/.+|disabled/.+|select/select/.+)"
                + "|option-permission/listoption/withpermission|libraries/listoption|story-copy)");
        if (!mine) return null;
        Store.User u = newsroom.user(r);
        if (u == null) {
            Api.Resp resp = Api.json(Api.obj("error", "invalid_token"));
            resp.status = 401;
            return resp;
        }
        try {
            Api.Resp resp = route(r, p, u);
            return resp != null ? resp : WorkflowArea.fail("no such call");
        } catch (IllegalStateException e) {
            return WorkflowArea.fail(e.getMessage());
        } catch (RuntimeException e) {
            return WorkflowArea.fail("请求参数错误");
        }
    }

    private Api.Resp route(StubServer.Req r, String p, Store.User u) {
        String[] seg = p.split("/");
        Map<String, JsonObject> all = newsroom.materials();
        switch (p) {
            case D + "stories/": // every library the user may read
                return page(r, m -> true);
            case D + "properties/list":
                return WorkflowArea.data(arr(mark("comment", "描述", "textarea"), mark("keywords", "关键词", "input"),
                        mark("recordTitle", "拍摄主题", "input"), mark("recordAddress", "拍摄地点", "input")));
            case D + "categories/tree":
                return WorkflowArea.data(arr(node("news", "新闻", arr(node("news-sz", "时政", null), node("news-sh", "社会", null))),
                        node("sport", "体育", null)));
            case D + "story-actions":
                return WorkflowArea.data(actions(find(r.param("libraryId"), r.param("storyId")), u));
            case D + "workflow-story-favorite": {
                JsonObject b = body(r).getAsJsonObject(), m = find(b.get("libraryId").getAsString(), b.get("storyId").getAsString());
                JsonArray by = m.has("favoredBy") ? m.getAsJsonArray("favoredBy") : new JsonArray();
                for (JsonElement e : by) if (e.getAsString().equals(u.id)) throw new IllegalStateException("已收藏");
                by.add(u.id);
                m.add("favoredBy", by);
                return WorkflowArea.data(null);
            }
            case D + "option-permission/listoption/withpermission": {
                JsonArray a = new JsonArray();
                for (String[] l : LIBS) {
                    if (l[0].equals("personal")) continue; // the app adds the personal library itself
                    JsonArray children = new JsonArray();
                    for (int i = 2; i < l.length; i += 2) {
                        children.add(Api.obj("value", l[i], "label", l[i + 1], "displayOrder", String.valueOf(i / 2),
                                "permissions", strings("story-view", "story-upload", "story-delete")));
                    }
                    a.add(Api.obj("value", l[0], "label", l[1], "children", children));
                }
                return WorkflowArea.data(a);
            }
            case D + "libraries/listoption": {
                JsonArray a = new JsonArray();
                for (String[] l : LIBS) {
                    JsonArray children = new JsonArray();
                    for (int i = 2; i < l.length; i += 2) children.add(Api.obj("value", l[i], "label", l[i + 1], "children", new JsonArray()));
                    a.add(Api.obj("value", l[0], "label", l[1], "children", children));
                }
                return WorkflowArea.data(a);
            }
            case D + "story-copy": {
                JsonArray made = new JsonArray();
                for (JsonElement e : body(r).getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject(), m = find(c.get("sourceLib").getAsString(), c.get("storyId").getAsString());
                    JsonObject copy = m.deepCopy();
                    copy.addProperty("storyId", Store.id());
                    copy.addProperty("library", c.get("targetLib").getAsString());
                    copy.addProperty("folderId", c.get("targetFolder").getAsString());
                    copy.addProperty("owner", u.id);
                    copy.add("refInfo", new JsonArray());
                    copy.remove("favoredBy");
                    all.put(WorkflowArea.str(copy, "storyId"), copy);
                    JsonObject picked = copy.deepCopy(); // answered as the pick it was made for: the text editor inserts only checked ones
                    picked.addProperty("check", true);
                    made.add(picked);
                }
                return WorkflowArea.data(made);
            }
        }
        if (p.startsWith(D + "stories/mystories/")) return page(r, m -> u.id.equals(WorkflowArea.str(m, "owner")) && seg[6].equals(WorkflowArea.str(m, "type")));
        if (p.startsWith(D + "stories/") && seg.length == 6) { // a library's; the personal library holds the user's own material
            return page(r, m -> seg[5].equals(WorkflowArea.str(m, "library")) && (!seg[5].equals("personal") || u.id.equals(WorkflowArea.str(m, "owner"))));
        }
        if (p.startsWith(D + "stories/")) return WorkflowArea.data(find(seg[5], seg[6]));
        if (p.startsWith(D + "codelists/")) return codelist(seg[5].equals("codelist") ? r.param("id") : seg[5]);
        if (p.startsWith(D + "workflow-story-edit/list/")) {
            for (JsonElement e : body(r).getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                edit(find(b.get("library").getAsString(), b.get("storyId").getAsString()), b, seg[6]);
            }
            return WorkflowArea.data(null);
        }
        if (p.startsWith(D + "workflow-story-edit/")) {
            edit(find(r.param("libraryId"), seg[6]), body(r).getAsJsonObject(), seg[5]);
            return WorkflowArea.data(null);
        }
        if (p.startsWith(D + "workflow-story-delete/")) {
            JsonObject m = find(seg[5], seg[6]);
            if (!u.id.equals(WorkflowArea.str(m, "owner"))) throw new IllegalStateException("只能删除自己的素材");
            if (m.has("refInfo") && m.getAsJsonArray("refInfo").size() > 0) throw new IllegalStateException("素材已被选用，不可删除");
            all.remove(seg[6]);
            return WorkflowArea.data(null);
        }
        if (p.startsWith(D + "workflow-story-enabled/") || p.startsWith(D + "workflow-story-disabled/")) {
            JsonObject m = find(seg[5], seg[6]);
            boolean disable = seg[4].endsWith("disabled");
            if (flag(m, "disabled") == disable) throw new IllegalStateException(disable ? "素材已禁用" : "素材已启用");
            m.addProperty("disabled", disable);
            m.addProperty("updated", now());
            return WorkflowArea.data(null);
        }
        if (p.startsWith(D + "workflow-story-select/select/")) return select(r, find(seg[6], seg[7]), u);
        return null;
    }

    /** The action codes the resource's state allows the user: its owner edits, deletes and switches it on or off. */
    private static JsonArray actions(JsonObject m, Store.User u) {
        List<String> c = new ArrayList<>(Arrays.asList("story-favorite", "收藏"));
        boolean disabled = flag(m, "disabled");
        if (!disabled) c.addAll(Arrays.asList("story-select", "选稿"));
        if (u.id.equals(WorkflowArea.str(m, "owner"))) {
            c.addAll(Arrays.asList("story-edit", "编辑", "story-delete", "删除"));
            c.addAll(disabled ? Arrays.asList("story-enabled", "启用") : Arrays.asList("story-disabled", "禁用"));
        }
        c.addAll(Arrays.asList("story-convert", "转报题", "story-download", "下载"));
        JsonArray a = new JsonArray();
        for (int i = 0; i < c.size(); i += 2) a.add(Api.obj("code", c.get(i), "name", c.get(i + 1)));
        return a;
    }

    /** 选稿: a new manuscript of the resource in the newsroom library and folder asked for (the user's own library without one). */
    private Api.Resp select(StubServer.Req r, JsonObject m, Store.User u) {
        if (flag(m, "disabled")) throw new IllegalStateException("素材已禁用");
        boolean own = r.param("ogcsFolder").isEmpty();
        String lib = own ? "private" : r.param("ogcsLibrary"), folder = own ? "" : r.param("ogcsFolder");
        String type = WorkflowArea.str(m, "type");
        JsonObject s = Api.obj("storyId", Store.id(), "library", lib, "folder", folder, "storyType", type.equals("COMPO") ? "COMPO" : type,
                "title", WorkflowArea.str(m, "title"), "status", 1, "statusName", "草稿", "owner", u.id, "createdByName", u.name,
                "updated", now(), "wordCount", String.valueOf(m.get("wordCount").getAsString()), "htmlContent",
                m.has("htmlContent") ? WorkflowArea.str(m, "htmlContent") : "", "trashed", false, "sourceId", WorkflowArea.str(m, "storyId"));
        for (String k : new String[]{"images", "videos", "audios"}) if (m.has(k)) s.add(k, m.get(k).deepCopy());
        newsroom.stories().put(WorkflowArea.str(s, "storyId"), s);
        if (!m.has("refInfo")) m.add("refInfo", new JsonArray());
        m.getAsJsonArray("refInfo").add(Api.obj("userName", u.name, "fromLocation", WorkflowArea.str(m, "library"),
                "toLocation", r.param("toLocation"), "created", now()));
        newsroom.history().add(0, Api.obj("objectId", WorkflowArea.str(s, "storyId"), "objectTitle", WorkflowArea.str(s, "title"),
                "action", Api.obj("name", "选稿"), "actor", Api.obj("name", u.name), "actionTime", now(),
                "locationFrom", WorkflowArea.str(m, "library"), "locationTo", r.param("toLocation")));
        return WorkflowArea.data(Api.obj("libraryId", lib, "storyId", WorkflowArea.str(s, "storyId")));
    }

    /** Takes the fields an edit sends onto the resource; the type in the path must be the resource's. */
    private static void edit(JsonObject m, JsonObject b, String type) {
        if (!type.equalsIgnoreCase(WorkflowArea.str(m, "type"))) throw new IllegalStateException("素材类型不符");
        for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!SERVER_SET.contains(e.getKey())) m.add(e.getKey(), e.getValue());
        m.addProperty("updated", now());
    }

    /** Option lists by id: a folder's story types, the quick date filter and the material sources. */
    private static Api.Resp codelist(String id) {
        String[] vn;
        switch (id) {
            case "fastFilterDateMobile":
                vn = new String[]{"today", "今天", "week", "最近一周", "month", "最近一月"};
                break;
            case "organization":
                vn = new String[]{"xinhua", "新华社", "own", "本报"};
                break;
            default:
                boolean known = false;
                for (String[] l : LIBS) for (int i = 2; i < l.length; i += 2) known |= l[i].equals(id);
                if (!known) throw new IllegalStateException("没有该代码表");
                vn = new String[]{"PHOTO", "图片", "VIDEO", "视频", "AUDIO", "音频", "COMPO", "图文"};
        }
        JsonArray a = new JsonArray();
        for (int i = 0; i < vn.length; i += 2) a.add(Api.obj("uuid", id + "-" + vn[i], "index", i / 2, "value", vn[i], "name", vn[i + 1]));
        return WorkflowArea.data(a);
    }

    private JsonObject find(String lib, String id) {
        JsonObject m = newsroom.materials().get(id);
        if (m == null || !lib.equals(WorkflowArea.str(m, "library"))) throw new IllegalStateException("素材不存在");
        return m;
    }

    /** A page of the materials kept, of the types asked for ("types"), matching the title and the full-text word, the source,
     *  key words, tags and category, used (hasRef) or not, original or not, and made in the quick date's span. */
    private Api.Resp page(StubServer.Req r, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> hits = new ArrayList<>();
        String types = r.param("types"), category = r.param("category");
        for (JsonObject m : newsroom.materials().values()) {
            if (keep.test(m) && (types.isEmpty() || Arrays.asList(types.split(",")).contains(WorkflowArea.str(m, "type")))
                    && has(m, "title", r.param("title")) && holds(m, r.param("fulltext"))
                    && has(m, "organization", r.param("organization")) && has(m, "keywords", r.param("keywords")) && has(m, "tags", r.param("tags"))
                    // "parent,child" or ",child": the last one chosen (a child's value begins with its parent's)
                    && has(m, "category", category.substring(category.lastIndexOf(',') + 1))
                    && (r.param("hasRef").isEmpty() || m.has("refInfo") && m.getAsJsonArray("refInfo").size() > 0)
                    && (r.param("isOriginal").isEmpty() || r.param("isOriginal").equals(String.valueOf(m.has("isOriginal") && m.get("isOriginal").getAsBoolean())))
                    && NewsroomArea.within(WorkflowArea.str(m, "created"), r.param("fastFilterDate"))) hits.add(m);
        }
        int page = r.param("page").isEmpty() ? 0 : Integer.parseInt(r.param("page"));
        int size = r.param("size").isEmpty() ? 20 : Integer.parseInt(r.param("size"));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) content.add(hits.get(i));
        return WorkflowArea.data(Api.obj("content", content, "number", page, "totalPages", (hits.size() + size - 1) / size,
                "totalElements", hits.size()));
    }

    /** Full-text search: the word occurs in one of the resource's texts (none asked for: every resource). */
    static boolean holds(JsonObject m, String word) {
        for (String k : new String[]{"title", "content", "comment", "keywords", "tags", "organization", "recordTitle", "recordAddress"}) {
            if (word.isEmpty() || m.has(k) && (m.get(k).isJsonPrimitive() ? m.get(k).getAsString() : m.get(k).toString()).contains(word)) return true;
        }
        return false;
    }

    /** Whether the resource's field holds the word (none asked for: every resource). */
    private static boolean has(JsonObject m, String k, String word) {
        return word.isEmpty() || m.has(k) && (m.get(k).isJsonPrimitive() ? m.get(k).getAsString() : m.get(k).toString()).contains(word);
    }

    private static JsonElement body(StubServer.Req r) {
        return JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
    }

    private static JsonObject mark(String key, String label, String input) {
        return Api.obj("key", key, "label", label, "inputtype", input, "value", "", "required", false, "display", true,
                "maxLength", 200, "optionsList", new JsonArray());
    }

    private static JsonObject node(String value, String label, JsonArray children) {
        return Api.obj("value", value, "label", label, "children", children == null ? new JsonArray() : children);
    }

    private static boolean flag(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    private static JsonArray strings(String... items) {
        JsonArray a = new JsonArray();
        for (String o : items) a.add(o);
        return a;
    }

    private static String now() {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return f.format(new java.util.Date());
    }

    private static JsonArray arr(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }
}
