/*
 * Stand-in server area for the newsroom's workflow actions (the editor's "more" sheet): the action codes
 * a story's state allows its viewer, and the calls of each action. They work on NewsroomArea's stories:
 * submit to a group (and undo, deny), approval, pass on to a person or group (and undo), check in to a
 * library (and undo), fetch, ratify to channels, re-ratify/republish/publish, copy/link to app columns,
 * retract, WeChat preview, newspaper proofs, retouch and convert to topic; each changes the story's state,
 * place, holder or channel and adds to its trail. Groups, libraries, channels and their columns and pages
 * are this area's own data; users and departments are the Store's.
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

class WorkflowArea implements Api.Area {

    private static final String OG = "/ogcs/api/v1/", WF = OG + "workflows/", PUB = OG + "publish/";
    /** workspace groups (folders): id -> name and the members' user ids */
    private static final String[][] GROUPS = {{"f-news", "编辑中心", "u1,u2,u3,u4"}, {"f-paper", "要闻部", "u2,u4"}};
    /** libraries: id, name, then folder id, name pairs */
    private static final String[][] LIBRARIES = {{"lib-yw", "要闻稿库", "yw-gn", "国内", "yw-gj", "国际"}, {"lib-ty", "体育稿库", "ty-zq", "足球"}};
    /** channels: id, name, type, site; then column id, name pairs */
    private static final String[][] CHANNELS = {{"web1", "网站", "WEBSITE", "website", "c-sz", "时政", "c-sh", "社会"},
            {"app1", "客户端", "NEWSAPP", "news-app", "a-tt", "头条", "a-bd", "本地"},
            {"wx1", "微信公众号", "WECHAT", "wechat", "w-zx", "资讯"},
            {"paper1", "日报", "NEWSPAPER", "newspaper", "p-yw", "要闻版", "p-ty", "体育版"}};
    /** pages of the newspaper: uuid, name, code, column */
    private static final String[][] PAGES = {{"pg-1", "A01 要闻", "A01", "p-yw"}, {"pg-2", "A02 要闻", "A02", "p-yw"}, {"pg-8", "B01 体育", "B01", "p-ty"}};

    private final NewsroomArea newsroom;
    private final Store store;
    /** user id -> the groups / users they sent to lately, newest last */
    private final Map<String, Set<String>> favoriteGroups = new HashMap<>(), favoriteUsers = new HashMap<>();
    /** use records of fetched stories, newest first */
    private final List<JsonObject> useRecords = new ArrayList<>();

    WorkflowArea(NewsroomArea newsroom, Store store) {
        this.newsroom = newsroom;
        this.store = store;
        // stories released before: on a channel they carry its columns, on the newspaper their page too
        for (JsonObject s : newsroom.stories().values()) {
            if (str(s, "channelId") != null && !s.has("columns")) release(s, channel(str(s, "channelId")), 4, null);
        }
        JsonObject paper = Api.obj("storyId", Store.id(), "library", "release", "folder", "", "storyType", "TEXT", "title",
                "头版导读", "status", 3, "statusName", "已签发", "owner", "u2", "createdByName", "李四", "updated", now(),
                "wordCount", "12", "htmlContent", "<p>头版导读</p>", "trashed", false);
        release(paper, channel("paper1"), 4, PAGES[0]);
        newsroom.stories().put(str(paper, "storyId"), paper);
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String p = r.path;
        boolean mine = p.startsWith(WF) && !p.matches(".*/(object-lock/.*|story-create.*|story-update/save|story-hold|story-remove"
                + "|story-restore|story-destory|object-unlock|story-disable.*)") || p.startsWith(PUB) || p.equals(OG + "libraries")
                || p.matches(OG + "libraries/[^/]+/folders|" + OG + "libraries/(workspace/group-folders|release/channel-folders)")
                || p.equals(OG + "private/favorite/groups") || p.equals(OG + "private/favorite/users") || p.equals(OG + "workflow/actors")
                || p.equals(OG + "uuas/users") || p.equals("/uuas/api/v1/role-scopes/groups") || p.equals(OG + "codelists/channel_type")
                || p.startsWith(OG + "sxzm/workspace/stories/") || p.startsWith("/dams/api/v1/workflow-story-publish/");
        if (!mine) return null;
        Store.User u = newsroom.user(r);
        if (u == null) return status(401, Api.obj("error", "invalid_token"));
        try {
            Api.Resp resp = route(r, p, u);
            return resp != null ? resp : status(404, Api.obj("code", 404, "message", "no such call: " + p));
        } catch (IllegalStateException e) {
            return fail(e.getMessage());
        } catch (RuntimeException e) {
            return fail("请求参数错误");
        }
    }

    private Api.Resp route(StubServer.Req r, String p, Store.User u) {
        switch (p) {
            case WF + "story-actions":
                return data(actions(find(r), u));
            // the places a story goes to
            case OG + "private/favorite/groups": {
                JsonArray a = new JsonArray();
                for (String g : favorites(favoriteGroups, u, "f-news")) a.add(Api.obj("id", g, "libraryId", "workspace", "displayName", group(g)[1]));
                return data(a);
            }
            case OG + "libraries/workspace/group-folders": {
                JsonArray groups = new JsonArray();
                for (String[] g : GROUPS) groups.add(node("id", g[0], g[1], new JsonArray()));
                return data(arr(node("id", "workspace", "采编中心", groups)));
            }
            case OG + "workflow/actors": {
                JsonArray a = new JsonArray();
                String[] g = group(r.param("groupId").isEmpty() ? "f-news" : r.param("groupId"));
                for (String id : g[2].split(",")) a.add(Api.obj("uuid", id, "name", store.users.get(id).name));
                return data(a);
            }
            case OG + "private/favorite/users": {
                JsonArray a = new JsonArray();
                for (String id : favorites(favoriteUsers, u, null)) a.add(Api.obj("uuid", id, "name", store.users.get(id).name));
                return data(a);
            }
            case "/uuas/api/v1/role-scopes/groups":
                return data(arr(dept("d1")));
            case OG + "uuas/users": {
                JsonArray a = new JsonArray();
                for (Store.User m : store.members(r.param("groupId"))) {
                    a.add(Api.obj("uuid", m.id, "name", m.name, "wechatId", "wx_" + m.login));
                }
                if ("true".equals(r.param("subRead"))) return data(a);
                return data(Api.obj("content", a, "number", 0, "totalPages", 1, "totalElements", a.size()));
            }
            case OG + "libraries": {
                JsonArray a = new JsonArray();
                for (String[] l : LIBRARIES) a.add(Api.obj("id", l[0], "name", l[1]));
                return data(a);
            }
            // submit to a group, undo, deny
            case WF + "story-submit/check": {
                JsonObject s = find(r);
                group(r.param("targetGroup"));
                return data(Api.obj("check", str(s, "title") == null || str(s, "title").isEmpty() || "0".equals(str(s, "wordCount"))
                        && String.valueOf(str(s, "htmlContent")).isEmpty()));
            }
            case WF + "story-submit": {
                JsonObject s = free(find(r));
                String[] g = group(r.param("targetGroup"));
                String to = r.param("targetUuid");
                if (!to.isEmpty() && !Arrays.asList(g[2].split(",")).contains(to)) return fail("该用户不在所选稿件组");
                JsonObject moved = "copy".equals(r.param("mode")) ? copy(s) : s;
                moved.addProperty("fromLibrary", str(s, "library"));
                moved.addProperty("fromFolder", str(s, "folder"));
                moved.addProperty("library", "workspace");
                moved.addProperty("folder", g[0]);
                moved.addProperty("submitted", true);
                moved.addProperty("submitter", u.id);
                if (!to.isEmpty()) moved.addProperty("holder", to);
                state(moved, 2, "已提交");
                favorites(favoriteGroups, u, "f-news").add(g[0]);
                return trail(moved, u, "提交", str(moved, "fromLibrary"), g[1], r.param("comment"));
            }
            case WF + "story-submit/undo":
            case WF + "story-submit/deny": {
                JsonObject s = find(r);
                boolean undo = p.endsWith("undo");
                if (!flag(s, "submitted")) return fail("稿件未提交");
                if (undo != u.id.equals(str(s, "submitter"))) return fail(undo ? "只有提交人可以撤回" : "不能驳回自己提交的稿件");
                String at = group(str(s, "folder"))[1];
                s.remove("submitted");
                s.remove("holder");
                if (!undo) s.addProperty("holder", str(s, "submitter"));
                back(s);
                state(s, 1, undo ? "草稿" : "被驳回");
                return trail(s, u, undo ? "撤回提交" : "驳回", at, str(s, "library"), r.param("comment"));
            }
            // approval
            case WF + "story-approve/submit":
                if (r.method.equals("GET")) {
                    find(r);
                    return data(arr(Api.obj("approverRole", "f-paper", "processId", "ap-1", "seqNo", 1)));
                } else {
                    JsonObject s = free(find(r));
                    JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                    s.addProperty("approving", true);
                    s.addProperty("applicant", u.id);
                    state(s, 6, "审批中");
                    return trail(s, u, "申请审批", str(s, "library"), str(s, "library"), body.has("comment") ? body.get("comment").getAsString() : "");
                }
            case WF + "story-approve/submit/undo": {
                JsonObject s = find(r);
                if (!flag(s, "approving") || !u.id.equals(str(s, "applicant"))) return fail("稿件不在您申请的审批中");
                s.remove("approving");
                state(s, 1, "草稿");
                return trail(s, u, "撤回审批", str(s, "library"), str(s, "library"), "");
            }
            // pass on to a person or a group
            case WF + "story-deliver-user":
            case WF + "story-deliver-group": {
                JsonObject s = free(find(r));
                boolean toUser = p.endsWith("user");
                String target = r.param("targetUuid"), person = r.param("targetUserId");
                String where;
                if (toUser) {
                    Store.User t = store.users.get(person.isEmpty() ? target : person);
                    if (t == null || t.id.equals(u.id)) return fail("请选择用户");
                    person = t.id;
                    where = t.name;
                } else {
                    String[] g = group(target);
                    if (!person.isEmpty() && !Arrays.asList(g[2].split(",")).contains(person)) return fail("该用户不在所选稿件组");
                    where = g[1];
                }
                JsonObject moved = "copy".equals(r.param("mode")) ? copy(s) : s;
                moved.addProperty("fromLibrary", str(s, "library"));
                moved.addProperty("fromFolder", str(s, "folder"));
                if (!toUser) {
                    moved.addProperty("library", "workspace");
                    moved.addProperty("folder", target);
                }
                if (!person.isEmpty()) moved.addProperty("holder", person);
                moved.addProperty("delivered", true);
                moved.addProperty("deliverer", u.id);
                state(moved, 5, "已传稿");
                if (toUser) favorites(favoriteUsers, u, null).add(person);
                return trail(moved, u, "传稿", str(moved, "fromLibrary"), where, r.param("comment"));
            }
            case WF + "story-deliver-group/undo": {
                JsonObject s = find(r);
                if (!flag(s, "delivered") || !u.id.equals(str(s, "deliverer"))) return fail("只有传稿人可以撤回");
                s.remove("delivered");
                s.remove("holder");
                back(s);
                state(s, 1, "草稿");
                return trail(s, u, "撤回传稿", "", str(s, "library"), "");
            }
            // check in to a library, fetch from it
            case WF + "story-checkin": {
                JsonObject s = free(find(r));
                String[] l = library(r.param("targetLibrary"));
                String folder = r.param("targetFolder");
                if (!Arrays.asList(l).subList(2, l.length).contains(folder)) return fail("请选择稿库目录");
                s.addProperty("fromLibrary", str(s, "library"));
                s.addProperty("fromFolder", str(s, "folder"));
                s.addProperty("library", l[0]);
                s.addProperty("folder", folder);
                s.addProperty("checkinUser", u.id);
                state(s, 4, "已签入");
                return trail(s, u, "签入", str(s, "fromLibrary"), l[1], r.param("comment"));
            }
            case WF + "story-checkin/undo": {
                JsonObject s = find(r);
                if (!u.id.equals(str(s, "checkinUser"))) return fail("只有签入人可以撤回");
                String at = library(str(s, "library"))[1];
                s.remove("checkinUser");
                back(s);
                state(s, 1, "草稿");
                return trail(s, u, "撤回签入", at, str(s, "library"), "");
            }
            case WF + "story-use-record": {
                String id = r.param("storyId");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject o : useRecords) if (id.equals(str(o, "sourceStoryId"))) hits.add(o);
                return page(r, hits);
            }
            case WF + "story-fetch": {
                JsonObject s = find(r);
                if (str(s, "checkinUser") == null) return fail("稿件不在稿库中");
                boolean toUser = !"group".equals(r.param("targetType"));
                JsonObject c = copy(s);
                c.addProperty("owner", u.id);
                c.addProperty("createdByName", u.name);
                c.remove("checkinUser");
                c.addProperty("library", "workspace");
                c.addProperty("folder", toUser ? "" : group(r.param("targetUuid"))[0]);
                c.addProperty("fetched", true);
                state(c, 1, "已选用");
                String from = library(str(s, "library"))[1], to = toUser ? u.name : group(r.param("targetUuid"))[1];
                useRecords.add(0, Api.obj("uuid", Store.id(), "sourceStoryId", str(s, "storyId"), "actorId", u.id, "actorName", u.name,
                        "actionTime", now(), "locationFrom", from, "locationTo", to, "targetLibraryId", "workspace",
                        "targetStoryId", str(c, "storyId"), "storyTitle", str(c, "title"), "targetStoryStatus", "1", "targetStoryStatusName", "已选用"));
                trail(s, u, "选用", from, to, "");
                return data(c);
            }
            // retract from channels
            case WF + "story-retract/check": {
                JsonObject s = find(r);
                JsonArray a = new JsonArray();
                if (str(s, "channelId") != null) {
                    for (JsonElement c : s.getAsJsonArray("columns")) {
                        a.add(Api.obj("title", str(s, "title"), "originalStoryId", str(s, "storyId"), "channelName",
                                channel(str(s, "channelId"))[1], "columnName", str(c.getAsJsonObject(), "name"), "canPerform", true));
                    }
                }
                return data(a);
            }
            case WF + "story-retract/batch": {
                JsonArray out = new JsonArray();
                for (JsonElement e : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    JsonObject s = newsroom.stories().get(str(e.getAsJsonObject(), "originalStoryId"));
                    boolean ok = s != null && str(s, "channelId") != null;
                    if (ok) {
                        String from = channel(str(s, "channelId"))[1];
                        unrelease(s);
                        state(s, 8, "已撤稿");
                        trail(s, u, "撤稿", from, str(s, "library"), str(e.getAsJsonObject(), "mark"));
                    }
                    out.add(Api.obj("title", str(e.getAsJsonObject(), "title"), "message", ok ? "撤稿成功" : "稿件未发布", "result", ok));
                }
                return data(out);
            }
            // topic and WeChat preview
            case WF + "story-convert-topic": {
                JsonObject s = find(r);
                JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                if (str(body, "beginDate") == null || str(body, "endDate") == null) return fail("请选择起止日期");
                s.addProperty("topic", true);
                trail(s, u, "转报题", str(s, "library"), "报题", str(body, "scene"));
                return Api.json(Api.obj("code", 200, "message", "转报题成功"));
            }
            case WF + "story-wechat-preview/wechat": {
                JsonObject s = find(r);
                JsonElement body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
                List<String> names = new ArrayList<>();
                collectUsers(body, names);
                if (names.isEmpty()) return fail("请选择预览用户");
                trail(s, u, "微信预览", str(s, "library"), String.join("、", names), "");
                return data(null);
            }
        }
        if (p.matches(OG + "libraries/[^/]+/folders")) {
            String[] l = library(p.split("/")[5]);
            JsonArray folders = new JsonArray();
            for (int i = 2; i < l.length; i += 2) folders.add(node("id", l[i], l[i + 1], new JsonArray()));
            return data(folders);
        }
        return null;
    }

    /** The action codes and names the story's state allows the user. */
    private JsonArray actions(JsonObject s, Store.User u) {
        List<String> c = new ArrayList<>();
        if (flag(s, "trashed")) {
            c.addAll(Arrays.asList("story-restore", "恢复", "story-destroy", "彻底删除"));
        } else {
            String lock = str(s, "lockUser");
            c.addAll(Arrays.asList("story-edit", "编辑", "story-hold", "取稿", "story-delete", "删除"));
            c.addAll(flag(s, "disabled") ? Arrays.asList("story-disable-undo", "启用") : Arrays.asList("story-disable", "禁用"));
            if (lock != null && !lock.equals(u.name)) c.addAll(Arrays.asList("object-unlock", "解锁"));
            if (flag(s, "submitted")) {
                c.addAll(u.id.equals(str(s, "submitter")) ? Arrays.asList("story-submit-undo", "撤回提交") : Arrays.asList("story-submit-deny", "驳回"));
            }
            if (flag(s, "delivered") && u.id.equals(str(s, "deliverer"))) c.addAll(Arrays.asList("story-deliver-undo", "撤回传稿"));
            if (str(s, "checkinUser") != null) {
                c.addAll(u.id.equals(str(s, "checkinUser")) ? Arrays.asList("story-checkin-undo", "撤回签入") : Arrays.asList("story-fetch", "选用"));
            }
            if (flag(s, "approving") && u.id.equals(str(s, "applicant"))) c.addAll(Arrays.asList("story-submit-approve-undo", "撤回审批"));
            if (isFree(s)) {
                c.addAll(Arrays.asList("story-submit", "提交", "story-submit-approve", "申请审批", "story-deliver-user", "传给人",
                        "story-deliver-group", "传给组", "story-checkin", "签入", "story-ratify", "签发"));
            }
            if (s.get("status").getAsInt() != 0 && !s.has("page")) c.addAll(Arrays.asList("story-preview", "预览"));
            if (str(s, "channelId") != null && !s.has("page")) {
                c.addAll(Arrays.asList("story-modify-ratify", "修改后签发", "story-republish", "重新发布", "story-publish", "发布",
                        "story-copy", "复制到栏目", "story-link-to", "关联到栏目", "story-retract", "撤稿", "story-wechat-preview", "微信预览"));
            }
            if (s.has("page")) {
                c.addAll(Arrays.asList("sample-release", "小样签发", "sample-copy", "小样转版", "sample-change-page", "小样换版",
                        "sample-retract", "撤回小样"));
                c.addAll(flag(s, "retouching") ? Arrays.asList("image-retract-retouch", "撤回精修") : Arrays.asList("image-retouch", "图片精修"));
            }
            c.addAll(Arrays.asList("story-convert-topic", "转报题"));
        }
        JsonArray a = new JsonArray();
        for (int i = 0; i < c.size(); i += 2) a.add(Api.obj("code", c.get(i), "name", c.get(i + 1)));
        return a;
    }

    /** Not on its way anywhere: no pending submission, pass-on, check-in or approval, not released. */
    private static boolean isFree(JsonObject s) {
        return s.get("status").getAsInt() != 0 && !flag(s, "submitted") && !flag(s, "delivered") && str(s, "checkinUser") == null
                && !flag(s, "approving") && str(s, "channelId") == null && !s.has("page");
    }

    private static JsonObject free(JsonObject s) {
        if (!isFree(s)) throw new IllegalStateException("稿件正在流转中");
        return s;
    }

    /** Back where it came from before it was submitted, passed on or checked in. */
    private static void back(JsonObject s) {
        if (s.has("fromLibrary")) s.add("library", s.remove("fromLibrary"));
        if (s.has("fromFolder")) s.add("folder", s.remove("fromFolder"));
    }

    private JsonObject copy(JsonObject s) {
        JsonObject c = s.deepCopy();
        c.addProperty("storyId", Store.id());
        c.remove("lockUser");
        newsroom.stories().put(str(c, "storyId"), c);
        return c;
    }

    /** On the channel (columns from index i of its row), with the newspaper page when one is given. */
    private static void release(JsonObject s, String[] ch, int i, String[] page) {
        JsonArray columns = new JsonArray();
        if (page != null) {
            for (int k = 4; k < ch.length; k += 2) if (ch[k].equals(page[3])) i = k;
        }
        columns.add(Api.obj("uuid", ch[i], "name", ch[i + 1], "fullName", ch[1] + "/" + ch[i + 1], "code", ch[i], "main", true));
        s.addProperty("channelId", ch[0]);
        s.addProperty("columnId", ch[i]);
        s.add("columns", columns);
        if (page != null) {
            s.add("page", Api.obj("uuid", page[0], "name", page[1], "code", page[2], "issueDate", today() + "T00:00:00.000Z"));
            s.addProperty("pageId", page[0]);
            s.addProperty("pageName", page[1]);
        }
        s.addProperty("issued", now());
    }

    private static void unrelease(JsonObject s) {
        for (String k : new String[]{"channelId", "columnId", "columns", "page", "pageId", "pageName", "issued", "retouching"}) s.remove(k);
    }

    private static void state(JsonObject s, int status, String name) {
        s.addProperty("status", status);
        s.addProperty("statusName", name);
    }

    /** Records the action in the story's trail and the user's history; answers the story. */
    private Api.Resp trail(JsonObject s, Store.User u, String action, String from, String to, String comment) {
        s.addProperty("by" + u.id, true);
        s.addProperty("updated", now());
        s.remove("lockUser"); // the action is done: its lock goes
        newsroom.history().add(0, Api.obj("objectId", str(s, "storyId"), "objectTitle", str(s, "title"), "action", Api.obj("name", action),
                "actor", Api.obj("name", u.name), "actionTime", now(), "locationFrom", String.valueOf(from), "locationTo", String.valueOf(to),
                "comment", comment == null ? "" : comment));
        return data(s);
    }

    private Set<String> favorites(Map<String, Set<String>> all, Store.User u, String first) {
        return all.computeIfAbsent(u.id, k -> {
            Set<String> set = new LinkedHashSet<>();
            if (first != null) set.add(first);
            else for (Store.User m : store.members(u.deptId)) if (!m.id.equals(u.id)) set.add(m.id);
            return set;
        });
    }

    private JsonObject dept(String id) {
        JsonArray children = new JsonArray();
        for (String c : store.children(id)) children.add(dept(c));
        return Api.obj("uuid", id, "name", store.depts.get(id)[0], "value", id, "hasChildren", children.size() > 0, "children", children);
    }

    private void collectUsers(JsonElement e, List<String> names) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectUsers(x, names);
        if (e.isJsonPrimitive() && store.users.containsKey(e.getAsString())) names.add(store.users.get(e.getAsString()).name);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) collectUsers(x.getValue(), names);
    }

    private static JsonObject node(String idKey, String id, String name, JsonArray children) {
        return Api.obj(idKey, id, "name", name, "displayName", name, "value", id, "children", children);
    }

    private static String[] group(String id) {
        for (String[] g : GROUPS) if (g[0].equals(id)) return g;
        throw new IllegalArgumentException("no group " + id);
    }

    private static String[] library(String id) {
        for (String[] l : LIBRARIES) if (l[0].equals(id)) return l;
        throw new IllegalArgumentException("no library " + id);
    }

    static String[] channel(String id) {
        for (String[] c : CHANNELS) if (c[0].equals(id)) return c;
        throw new IllegalArgumentException("no channel " + id);
    }

    private JsonObject find(StubServer.Req r) {
        JsonObject s = newsroom.stories().get(r.param("storyId").isEmpty() ? r.param("objectId") : r.param("storyId"));
        if (s == null || flag(s, "trashed") && !r.path.endsWith("story-actions")) throw new IllegalArgumentException("no story");
        return s;
    }

    private static boolean flag(JsonObject s, String k) {
        return s.has(k) && s.get(k).getAsBoolean();
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static JsonArray arr(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    private static Api.Resp page(StubServer.Req r, List<JsonObject> hits) {
        int page = r.param("page").isEmpty() ? 0 : Integer.parseInt(r.param("page"));
        int size = r.param("size").isEmpty() ? 20 : Integer.parseInt(r.param("size"));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) content.add(hits.get(i));
        return data(Api.obj("content", content, "number", page, "totalPages", (hits.size() + size - 1) / size, "totalElements", hits.size()));
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static Api.Resp data(JsonElement d) {
        JsonObject o = Api.obj("code", 0, "message", "", "msg", "");
        if (d != null) o.add("data", d);
        return Api.json(o);
    }

    static Api.Resp fail(String message) {
        return Api.json(Api.obj("code", 1, "message", message, "msg", message));
    }

    private static Api.Resp status(int code, JsonObject body) {
        Api.Resp resp = Api.json(body);
        resp.status = code;
        return resp;
    }
}
