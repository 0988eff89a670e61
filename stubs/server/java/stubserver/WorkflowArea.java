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
    /** each library's approval steps in order: library id, then the position (user_position code) approving each step */
    private static final String[][] APPROVALS = {{"workspace", "chief-editor"}, {"lib-yw", "chief-editor", "manager"}, {"lib-ty", "chief-editor"}};
    /** pages of the newspaper: uuid, name, code, column */
    private static final String[][] PAGES = {{"pg-1", "A01 要闻", "A01", "p-yw"}, {"pg-2", "A02 要闻", "A02", "p-yw"}, {"pg-8", "B01 体育", "B01", "p-ty"}};

    private final NewsroomArea newsroom;
    private final Store store;
    /** the newspaper titles, where 转报题 puts its title (set once both areas exist) */
    TitleArea titles;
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
                "wordCount", "12", "htmlContent", "<p>头版导读</p>", "trashed", false, "coverStyle", "9");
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
                || p.startsWith(OG + "sxzm/workspace/stories/") || p.startsWith("/dams/api/v1/workflow-story-publish/")
                || p.matches("/dams/api/vi/topic/[^/]+/[^/]+");
        if (!mine) return null;
        Store.User u = newsroom.user(r);
        if (u == null) return status(401, Api.obj("error", "invalid_token"));
        try {
            return route(r, p, u); // null: not one of these calls, another area's or none (404)
        } catch (IllegalStateException e) {
            return fail(e.getMessage());
        } catch (RuntimeException e) {
            return fail("请求参数错误");
        }
    }

    private Api.Resp route(StubServer.Req r, String p, Store.User u) {
        if (p.startsWith("/dams/api/vi/topic/")) {
            // the resource centre's 转报题: a resource of the library the path names (libraryId/storyId)
            String[] seg = p.split("/");
            JsonObject m = newsroom.materials().get(seg[6]);
            // the centre takes any answer but HTTP 200 as a failure
            String missing = m == null || !seg[5].equals(str(m, "library")) ? "素材不存在"
                    : convert(m, JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject(), u);
            return missing != null ? status(400, Api.obj("code", 400, "message", missing, "msg", missing)) : Api.json(Api.obj("code", 200, "message", "转报题成功"));
        }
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
                if (!r.param("approverRole").isEmpty()) { // an approval step: the people holding its position
                    String position = null;
                    for (String[] pos : NewsroomArea.POSITIONS) if (pos[0].equals(r.param("approverRole"))) position = pos[1];
                    if (position == null) return fail("没有该审批角色");
                    for (Store.User m : store.users.values()) if (position.equals(m.pos)) a.add(Api.obj("uuid", m.id, "name", m.name));
                    return data(a);
                }
                // the submit and pass-on person lists name the chosen group as folderId
                String[] g = group(r.param("folderId").isEmpty() ? "f-news" : r.param("folderId"));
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
                // a department's people matching the keyword: a page to the pickers that ask for one (page, size), else all of them
                List<JsonObject> found = new ArrayList<>();
                for (Store.User m : store.members(r.param("groupId"))) {
                    if (m.name.contains(r.param("keyword"))) found.add(Api.obj("uuid", m.id, "name", m.name, "wechatId", "wx_" + m.login));
                }
                if (!r.param("page").isEmpty() || !r.param("size").isEmpty()) return page(r, found);
                JsonArray a = new JsonArray();
                found.forEach(a::add);
                return data(a);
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
                    String library = str(find(r), "library");
                    for (String[] l : APPROVALS) {
                        if (!l[0].equals(library)) continue;
                        JsonArray steps = new JsonArray();
                        for (int i = 1; i < l.length; i++) steps.add(Api.obj("approverRole", l[i], "processId", "ap-" + library + "-" + i, "seqNo", i));
                        return data(steps);
                    }
                    return fail("该稿库没有审批流程");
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
                String target = r.param("targetUuid"), person = r.param("targetUserId"), library = "workspace";
                String where;
                if (!toUser && !r.param("targetLibraryId").isEmpty()) { // to a folder of a library (the screen's central library)
                    String[] l = library(r.param("targetLibraryId"));
                    if (!Arrays.asList(l).subList(2, l.length).contains(target)) return fail("请选择稿库目录");
                    library = l[0];
                    where = l[1];
                } else if (toUser) {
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
                    moved.addProperty("library", library);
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
                // the story's own release and the copies and links made of it
                JsonObject s = find(r);
                JsonArray a = new JsonArray();
                for (JsonObject o : newsroom.stories().values()) {
                    boolean of = o == s || str(s, "storyId").equals(str(o, "copyOf")) || str(s, "storyId").equals(str(o, "linkOf"));
                    if (of && str(o, "channelId") != null && !flag(o, "trashed")) {
                        a.add(Api.obj("title", str(o, "title"), "originalStoryId", str(o, "storyId"), "channelName",
                                channel(str(o, "channelId"))[1], "columnName", str(o.getAsJsonArray("columns").get(0).getAsJsonObject(), "name"),
                                "canPerform", true));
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
                String missing = convert(s, body, u);
                if (missing != null) return fail(missing);
                s.addProperty("topic", true);
                trail(s, u, "转报题", str(s, "library"), "报题", str(body, "scene"));
                return Api.json(Api.obj("code", 200, "message", "转报题成功"));
            }
            case WF + "story-wechat-preview/wechat": {
                JsonObject s = find(r);
                // the body is the chosen users' WeChat ids; each gets the preview, answered as "wechatId:result"
                JsonElement body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
                List<String> names = new ArrayList<>();
                JsonArray sent = new JsonArray();
                for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
                    for (Store.User m : store.users.values()) {
                        if (("wx_" + m.login).equals(e.getAsString())) {
                            names.add(m.name);
                            sent.add(e.getAsString() + ":预览已发送");
                        }
                    }
                }
                if (names.isEmpty()) return fail("请选择预览用户");
                trail(s, u, "微信预览", str(s, "library"), String.join("、", names), "");
                return data(sent);
            }
        }
        Api.Resp pub = publish(r, p, u);
        if (pub != null) return pub;
        if (p.matches(OG + "libraries/[^/]+/folders")) {
            String[] l = library(p.split("/")[5]);
            JsonArray folders = new JsonArray();
            for (int i = 2; i < l.length; i += 2) folders.add(node("id", l[i], l[i + 1], new JsonArray()));
            return data(folders);
        }
        return null;
    }

    /** Channels, columns, pages, and the calls that put a story on them or take it off. */
    private Api.Resp publish(StubServer.Req r, String p, Store.User u) {
        String[] seg = p.split("/");
        switch (p) {
            case PUB + "channels/type": {
                JsonObject types = new JsonObject();
                for (String[] c : CHANNELS) types.addProperty(c[2], true);
                return data(types);
            }
            case OG + "libraries/release/channel-folders": {
                JsonArray a = new JsonArray();
                String type = r.param("type").replace("news-app", "NEWSAPP").toUpperCase();
                for (String[] c : CHANNELS) {
                    if (c[2].equals(type)) a.add(Api.obj("name", c[0], "displayName", c[1], "dayBeginTime", "00:00",
                            "paperLayout", "NEWSPAPER".equals(c[2]), "publishCms", false));
                }
                return data(a);
            }
            case PUB + "news-paper/user/columns":
                return data(columns(channel("paper1")));
            case PUB + "news-paper/stack/liststack":
                return data(arr(Api.obj("uuid", "st-a", "name", "A叠", "type", "A", "check", false),
                        Api.obj("uuid", "st-b", "name", "B叠", "type", "B", "check", false)));
            case PUB + "news-paper/user/pages": {
                JsonArray a = new JsonArray();
                String column = r.param("columnId");
                for (String[] pg : PAGES) {
                    if (column.isEmpty() || column.equals(pg[3])) a.add(Api.obj("uuid", pg[0], "name", pg[1], "code", pg[2],
                            "stack", Api.obj("uuid", pg[2].startsWith("A") ? "st-a" : "st-b", "name", pg[2].substring(0, 1) + "叠"),
                            "defaultStyle", "常规"));
                }
                return data(a);
            }
            case PUB + "news-paper/retouch-users": {
                JsonArray a = new JsonArray();
                for (String id : group("f-paper")[2].split(",")) {
                    a.add(Api.obj("uuid", id, "userId", id, "name", store.users.get(id).name));
                }
                return data(a);
            }
            case WF + "story-ratify/story-check":
                return data(Api.obj("code", 0, "message", "", "type", 0));
            case WF + "story-ratify/check":
            case WF + "story-publish/check-media-publish":
                find(r);
                return data(Api.obj("directRatify", true, "mediaSourceForm", new JsonArray()));
            case WF + "sample-copy":
            case WF + "story-ratify":
                if (r.method.equals("GET")) {
                    // ratify: the ratifications still waiting for review (none wait here: a ratify is done at once);
                    // sample-copy: where the proof is now
                    JsonArray a = new JsonArray();
                    JsonObject s = find(r);
                    if (p.endsWith("sample-copy") && str(s, "channelId") != null) {
                        JsonObject form = Api.obj("channelId", str(s, "channelId"), "columnId", str(s, "columnId"));
                        a.add(Api.obj("storyPublishForm", form, "channelId", str(s, "channelId"), "columnId", str(s, "columnId"),
                                "page", String.valueOf(str(s, "pageId")), "pageDate", today(), "retouch", flag(s, "retouching")));
                    }
                    return data(a);
                }
                // fall through: a POST puts the story on the channel
            case WF + "story-publish/redo":
            case WF + "story-publish/retry":
            case WF + "story-publish":
            case WF + "sample-release":
            case WF + "sample-change-page":
            case WF + "image-retouch":
            case WF + "image-retract-retouch":
            case WF + "sample-retract":
            case WF + "story-copy-to":
            case WF + "story-link-to":
                return ratify(r, p.substring(WF.length()), u);
        }
        if (p.matches(PUB + "[^/]+/channels")) {
            JsonArray a = new JsonArray();
            for (String[] c : CHANNELS) {
                if (c[3].equals(seg[5])) {
                    a.add(Api.obj("uuid", c[0], "name", c[1], "displayName", c[1], "value", c[0], "type", c[2], "url", "https://" + c[0] + ".example"));
                }
            }
            return data(a);
        }
        if (p.matches(PUB + "channels/[^/]+")) {
            String[] c = channel(seg[6]);
            return data(Api.obj("uuid", c[0], "name", c[1], "type", "WEBSITE".equals(c[2]) ? "WEBSIE" : c[2]));
        }
        if (p.matches(PUB + "[^/]+/channels/[^/]+/columns")) {
            String[] c = channel(seg[7]);
            if ("wechat".equals(seg[5]) || "weibo".equals(seg[5])) {
                JsonArray a = new JsonArray();
                for (int i = 4; i < c.length; i += 2) {
                    a.add(Api.obj("uuid", c[i], "name", c[i + 1], "fullName", c[1] + "/" + c[i + 1], "code", c[i],
                            "url", "https://" + c[0] + ".example/" + c[i], "share", true, "statu", 1));
                }
                return data(a);
            }
            return data(columns(c));
        }
        if (p.matches(PUB + "website/channels/[^/]+/columns/[^/]+")) {
            String[] c = channel(seg[7]);
            JsonObject col = columns(c).get(0).getAsJsonObject();
            for (JsonElement e : columns(c)) if (str(e.getAsJsonObject(), "uuid").equals(seg[9])) col = e.getAsJsonObject();
            col.add("blocks", arr(Api.obj("columnId", seg[9], "name", "头条区", "orderTag", "top", "check", false)));
            return data(col);
        }
        if (p.matches(PUB + "website/channels/[^/]+/columns/[^/]+/template-files")) {
            channel(seg[7]);
            JsonArray a = new JsonArray();
            a.add("article.html");
            a.add("gallery.html");
            return data(a);
        }
        if (p.equals(WF + "story-publish/preview") || p.startsWith(OG + "sxzm/workspace/stories/")) {
            JsonObject s = p.equals(WF + "story-publish/preview") ? find(r) : newsroom.stories().get(seg[7]);
            JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject form = body.has("storyPublishForm") ? body.getAsJsonObject("storyPublishForm") : new JsonObject();
            String[] c = channel(str(form, "channelId") == null ? seg[seg.length - 2] : str(form, "channelId"));
            String url = "https://" + c[0] + ".example/preview/" + str(s, "storyId") + ".html";
            trail(s, u, "预览", str(s, "library"), c[1], "");
            return p.startsWith(WF) ? data(new com.google.gson.JsonPrimitive("url=" + url + "&expires=3600"))
                    : data(Api.obj("data", Api.obj("mobileUrl", url + "?share=1")));
        }
        if (p.startsWith("/dams/api/v1/workflow-story-publish/")) return data(null);
        return null;
    }

    /** The ratify, publish, proof, retouch, copy and link calls: each changes where and how the story is released. */
    private Api.Resp ratify(StubServer.Req r, String call, Store.User u) {
        JsonObject s = find(r);
        JsonObject body = r.body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject form = body.has("storyPublishForm") ? body.getAsJsonObject("storyPublishForm") : new JsonObject();
        JsonObject retouch = body.has("imageRetouchForm") && body.get("imageRetouchForm").isJsonObject() ? body.getAsJsonObject("imageRetouchForm") : null;
        boolean onPage = onPage(s);
        switch (call) {
            case "story-ratify":
            case "sample-release": {
                String[] c = channel(str(form, "channelId"));
                if (call.equals("story-ratify") && !isFree(s) && !flag(s, "submitted") && str(s, "checkinUser") == null) {
                    throw new IllegalStateException("稿件正在流转中");
                }
                if (call.equals("sample-release") && !onPage) throw new IllegalStateException("稿件不在版面上");
                put(s, c, form);
                for (String k : new String[]{"submitted", "delivered", "approving", "checkinUser", "holder"}) s.remove(k);
                if (retouch != null && flag(retouch, "retouch")) s.addProperty("retouching", true);
                state(s, 3, call.equals("story-ratify") ? "已签发" : "小样已签发");
                return trail(s, u, call.equals("story-ratify") ? "签发" : "小样签发", str(s, "library"), c[1], str(form, "comment"));
            }
            case "story-publish/redo":
            case "story-publish/retry":
            case "story-publish": {
                if (str(s, "channelId") == null) throw new IllegalStateException("稿件未签发");
                String[] c = channel(str(form, "channelId") == null ? str(s, "channelId") : str(form, "channelId"));
                if (form.has("columns") || form.has("columnId")) put(s, c, form);
                String what = call.endsWith("redo") ? "修改后签发" : call.endsWith("retry") ? "重新发布" : "发布";
                state(s, 3, call.endsWith("redo") ? "已签发" : "已发布");
                issue(s);
                return trail(s, u, what, c[1], c[1], str(form, "comment"));
            }
            case "sample-change-page": {
                if (!onPage) throw new IllegalStateException("稿件不在版面上");
                String from = str(s, "pageName");
                put(s, channel(str(s, "channelId")), form);
                return trail(s, u, "小样换版", from, str(s, "pageName"), "");
            }
            case "sample-copy": {
                if (!onPage) throw new IllegalStateException("稿件不在版面上");
                JsonObject c = copy(s);
                c.addProperty("copyOf", str(s, "storyId"));
                put(c, channel(str(form, "channelId") == null ? str(s, "channelId") : str(form, "channelId")), form);
                trail(c, u, "小样转版", str(s, "pageName"), str(c, "pageName"), "");
                trail(s, u, "小样转版", str(s, "pageName"), str(c, "pageName"), ""); // the proof's own trail shows it too, and its lock goes
                return data(c);
            }
            case "sample-retract": {
                if (!onPage) throw new IllegalStateException("稿件不在版面上");
                String from = str(s, "pageName");
                unrelease(s);
                state(s, 8, "小样已撤回");
                return trail(s, u, "撤回小样", from, str(s, "library"), "");
            }
            case "image-retouch":
                if (!onPage) throw new IllegalStateException("稿件不在版面上");
                if (retouch == null || str(retouch, "processor") == null) return fail("请选择精修人员");
                s.addProperty("retouching", true);
                s.addProperty("retoucher", str(retouch, "processor"));
                return trail(s, u, "图片精修", str(s, "pageName"), String.valueOf(store.users.containsKey(str(retouch, "processor"))
                        ? store.users.get(str(retouch, "processor")).name : str(retouch, "processor")), str(retouch, "comment"));
            case "image-retract-retouch":
                if (!flag(s, "retouching")) throw new IllegalStateException("稿件不在精修中");
                s.remove("retouching");
                s.remove("retoucher");
                return trail(s, u, "撤回精修", "", str(s, "pageName"), "");
            default: { // story-copy-to, story-link-to: a new release of the story on other app columns
                if (str(s, "channelId") == null) throw new IllegalStateException("稿件未签发");
                String[] c = channel(str(form, "channelId"));
                JsonObject k = copy(s);
                k.addProperty(call.equals("story-copy-to") ? "copyOf" : "linkOf", str(s, "storyId"));
                put(k, c, form);
                trail(k, u, call.equals("story-copy-to") ? "复制" : "关联", channel(str(s, "channelId"))[1], c[1], "");
                return trail(s, u, call.equals("story-copy-to") ? "复制到栏目" : "关联到栏目", str(s, "library"), c[1], "");
            }
        }
    }

    /** Puts the story on the channel with the form's columns (or column) and newspaper page. */
    private static void put(JsonObject s, String[] c, JsonObject form) {
        s.addProperty("channelId", c[0]);
        JsonArray columns = new JsonArray();
        if (form.has("columns") && form.get("columns").isJsonArray()) {
            for (JsonElement e : form.getAsJsonArray("columns")) {
                JsonObject col = e.getAsJsonObject();
                columns.add(Api.obj("uuid", str(col, "uuid"), "name", String.valueOf(str(col, "name")), "fullName",
                        String.valueOf(str(col, "fullName")), "code", String.valueOf(str(col, "code")), "main", col.has("main") && col.get("main").getAsBoolean()));
            }
        }
        String columnId = str(form, "columnId");
        if (columns.size() == 0 && columnId != null) {
            for (int i = 4; i < c.length; i += 2) {
                if (c[i].equals(columnId)) columns.add(Api.obj("uuid", c[i], "name", c[i + 1], "fullName", c[1] + "/" + c[i + 1], "code", c[i], "main", true));
            }
        }
        if (columns.size() > 0) {
            s.add("columns", columns);
            s.addProperty("columnId", columnId != null ? columnId : str(columns.get(0).getAsJsonObject(), "uuid"));
        } else if (!s.has("columns")) {
            throw new IllegalStateException("请选择栏目");
        }
        String page = str(form, "page");
        if (page != null) {
            for (String[] pg : PAGES) {
                if (pg[0].equals(page)) {
                    s.add("page", Api.obj("uuid", pg[0], "name", pg[1], "code", pg[2], "issueDate",
                            (str(form, "pageDate") == null ? today() : str(form, "pageDate").substring(0, 10)) + "T00:00:00.000Z"));
                    s.addProperty("pageId", pg[0]);
                    s.addProperty("pageName", pg[1]);
                }
            }
        }
        if ("NEWSPAPER".equals(c[2]) && !onPage(s)) throw new IllegalStateException("请选择版面");
        issue(s);
    }

    /** The channel's columns as a tree (one level); a newspaper column carries its own (first) page. */
    private static JsonArray columns(String[] c) {
        JsonArray a = new JsonArray();
        for (int i = 4; i < c.length; i += 2) {
            JsonObject col = Api.obj("uuid", c[i], "name", c[i + 1], "fullName", c[1] + "/" + c[i + 1], "code", c[i], "type", c[2], "channelId", c[0],
                    "parentId", "", "position", String.valueOf(i / 2 - 1), "writeable", true, "columnonepage", false,
                    "blocks", new JsonArray(), "children", new JsonArray());
            for (String[] pg : PAGES) {
                if (pg[3].equals(c[i])) {
                    col.addProperty("pageId", pg[0]);
                    break;
                }
            }
            a.add(col);
        }
        return a;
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
            if (s.get("status").getAsInt() != 0 && !onPage(s)) c.addAll(Arrays.asList("story-preview", "预览"));
            if (str(s, "channelId") != null && !onPage(s)) {
                c.addAll(Arrays.asList("story-modify-ratify", "修改后签发", "story-republish", "重新发布", "story-publish", "发布",
                        "story-copy", "复制到栏目", "story-link-to", "关联到栏目", "story-retract", "撤稿", "story-wechat-preview", "微信预览"));
            }
            if (onPage(s)) {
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
                && !flag(s, "approving") && str(s, "channelId") == null && !onPage(s);
    }

    /** On a newspaper page: every story carries a page, empty until it is put on one. */
    private static boolean onPage(JsonObject s) {
        return s.has("page") && s.get("page").isJsonObject() && s.getAsJsonObject("page").has("uuid");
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
        issue(s);
    }

    /** Released now: the time both as the list's issue time and as the publish time the re-ratify form reads. */
    private static void issue(JsonObject s) {
        s.addProperty("issued", now());
        s.addProperty("publishTime", str(s, "issued"));
    }

    private static void unrelease(JsonObject s) {
        for (String k : new String[]{"channelId", "columnId", "columns", "page", "pageId", "pageName", "issued", "publishTime", "retouching"}) s.remove(k);
        s.add("page", new JsonObject());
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

    /** 转报题: a new title of the caller in the titles' data (TitleArea), from the story's title and text (its audio and
     *  video left out) and the body's scene, type and dates; null, or what is missing. */
    private String convert(JsonObject s, JsonObject body, Store.User u) {
        if (str(body, "beginDate") == null || str(body, "endDate") == null) return "请选择起止日期";
        if (!"1".equals(str(body, "scene")) && !"2".equals(str(body, "scene")) || str(body, "type") == null) return "请选择应用场景和类型";
        String html = str(s, "htmlContent");
        titles.convert(str(s, "title"), html == null ? "" : html.replaceAll("(?s)<audio.*?</audio>|<iframe.*?</iframe>", ""), body, u);
        return null;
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
