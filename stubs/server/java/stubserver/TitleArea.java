/*
 * Stand-in server area for the calls past ReportArea's lists: a topic plan saved (/newsbdzh/api/themes/save,
 * multipart PUT) with its background files (rest/files/background), a user's department for a plan's manuscript
 * (usermng/users/{id}) and the manuscript itself (/dams/rest/api/manuscript/upload); and for newspaper titles the
 * department tree and members (/api/admin/group/...), appendices, and the workflow calls that move a title on from
 * the state ReportArea keeps (filing, presenting, marking, drafting, passing on, recalling, merging, converting).
 * The caller is the user the UUAS token names, as in ReportArea.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves topic-plan, department and news-title calls for the user that ReportArea.caller finds,
 * first reading any multipart body into r.params and then dispatching by path prefix. It writes
 * into ReportArea's shared themes and topics maps and records each change through report.move or
 * report.event, so every title carries the history that ReportArea shows. A workflow action checks
 * every listed id against its MOVES entry before moving any title. Each title then goes to the
 * fixed status, stays at its current one (0), or returns to its prevStatus (-1). Saved or
 * converted plans also get a type "3" Store group for their people.
 */
class TitleArea implements Api.Area {

    private static final String B = "/newsbdzh/api/", T = "/api/topic/", G = "/api/admin/group/";
    /** title action -> {status it moves to (0 stays, -1 back to the one before), status the title must be in (any of)}; NAMES: log text */
    private static final Map<String, int[]> MOVES = new HashMap<>();
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        move("report2NewsDept", "报备", 5, 4, 9);
        move("batchBaoBei", "报备", 5, 4, 9);
        move("report2Leader", "呈报", 6, 5);
        move("markAsYueShi", "阅示", 8, 6);
        move("batchMarkAsYueShi", "阅示", 8, 6);
        move("drawUp", "拟定", 9, 4);
        move("batchDrawUp", "拟定", 9, 4);
        move("recall", "撤回", -1, 2, 5, 6);
        move("recallNewStatus", "撤回拟定", 4, 9);
        move("deliver", "传递", 0, 4, 5, 6, 8, 9);
        move("convert2theme", "转主题", 0, 4, 9);
        move("convert2story", "转稿件", 0, 4, 9);
    }

    private static void move(String action, String name, int to, int... from) {
        int[] m = new int[from.length + 1];
        m[0] = to;
        System.arraycopy(from, 0, m, 1, from.length);
        MOVES.put(action, m);
        NAMES.put(action, name);
    }

    private final Store store;
    private final ReportArea report;
    private final Map<String, JsonObject> appendices = new LinkedHashMap<>(), manuscripts = new LinkedHashMap<>();
    private final Map<String, JsonArray> opinions = new HashMap<>();

    TitleArea(Store store, ReportArea report) {
        this.store = store;
        this.report = report;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String p = r.path;
        boolean dams = p.equals("/dams/rest/api/manuscript/upload");
        if (!p.startsWith(B) && !p.startsWith(T) && !p.startsWith(G) && !dams) return null;
        Store.User u = report.caller(r);
        if (u == null) return null;
        Map<String, String> files = multipart(r);
        if (p.startsWith(B)) return bdzh(r, p.substring(B.length()), u);
        if (dams) {
            // the file and the fields the manuscript form sends; code and status 0 on success
            if (!files.containsKey("files") || r.param("title").isEmpty()) return Api.json(Api.obj("code", 1, "status", 1, "msg", "稿件不完整"));
            JsonObject m = Api.obj("id", Store.id(), "title", r.param("title"), "summary", r.param("summary"), "sign", r.param("sign"),
                    "fileName", files.get("files"), "teamId", r.param("teamId"), "userId", u.id, "deptName", r.param("deptName"));
            manuscripts.put(m.get("id").getAsString(), m);
            for (JsonObject t : report.themes.values()) {
                if (t.get("imGroupId").getAsString().equals(r.param("teamId")) && !r.param("teamId").isEmpty()
                        || t.get("themeName").getAsString().equals(r.param("teamName"))) {
                    t.addProperty("manuscriptNumber", String.valueOf(Integer.parseInt(t.get("manuscriptNumber").getAsString()) + 1));
                    report.event(t.get("themeId").getAsString(), u, "上传稿件：" + r.param("title"));
                }
            }
            return Api.json(Api.obj("code", 0, "status", 0, "msg", "", "data", m));
        }
        if (p.startsWith(G)) return group(r, p.substring(G.length()));
        return topic(r, p.substring(T.length()), u, files);
    }

    private Api.Resp bdzh(StubServer.Req r, String p, Store.User u) {
        if (p.equals("themes/save") && "PUT".equals(r.method)) {
            String id = r.param("themeMainInfoBean.themeId");
            JsonObject t = id.isEmpty() ? null : report.themes.get(id);
            if (!id.isEmpty() && t == null) return ReportArea.fail("主题不存在");
            // a plan is changed by its creator or its leaders
            if (t != null && !ReportArea.in(t, "personCreateList", u) && !ReportArea.in(t, "personDirectList", u)) return ReportArea.fail("无权修改该主题");
            if (r.param("themeMainInfoBean.themeName").isEmpty()) return ReportArea.fail("请输入主题名称");
            if (t == null) {
                t = Api.obj("themeId", Store.id(), "themeStatus", "进行中", "themeStatusCode", "1", "chargePerson", u.name, "taskNumber", "0",
                        "personNumber", "1", "manuscriptNumber", "0", "clueNumber", "0", "imGroupId", Store.id());
                JsonArray creators = new JsonArray();
                creators.add(u.id);
                t.add("personCreateList", creators);
                report.themes.put(t.get("themeId").getAsString(), t);
            }
            String type = r.param("themeMainInfoBean.themeType");
            t.addProperty("themeName", r.param("themeMainInfoBean.themeName"));
            t.addProperty("themeTypeCode", type);
            t.addProperty("themeType", "1".equals(type) ? "常规" : "2".equals(type) ? "重大活动" : "突发事件");
            t.addProperty("themeDesc", r.param("themeMainInfoBean.themeDesc"));
            t.addProperty("themePlan", r.param("themeMainInfoBean.themePlan"));
            t.addProperty("startDate", Long.parseLong(r.param("themeMainInfoBean.startDate")));
            t.addProperty("endDate", Long.parseLong(r.param("themeMainInfoBean.endDate")));
            for (String k : new String[]{"locationName", "longitude", "latitude"}) t.addProperty(k, r.param("themeLocationInfoBean." + k));
            // tag keys back to the names of tags/All
            JsonArray tags = new JsonArray();
            for (int i = 0; r.params.containsKey("themeTagInfoBean.themeTags[" + i + "]"); i++) {
                String key = r.param("themeTagInfoBean.themeTags[" + i + "]");
                tags.add(PermissionArea.tagName(key));
            }
            t.add("themeTags", tags);
            // the detail's people rows; the list rows carry their ids alone
            List<String> members = new ArrayList<>(), leaders = new ArrayList<>();
            members.add(t.getAsJsonArray("personCreateList").get(0).getAsString());
            for (String list : new String[]{"personDirectList", "personReportList"}) {
                JsonArray people = persons(r, list, t), ids = new JsonArray();
                for (int i = 0; i < people.size(); i++) {
                    JsonObject person = people.get(i).getAsJsonObject();
                    ids.add(person.get("userId"));
                    if (store.users.containsKey(person.get("userId").getAsString()) && !members.contains(person.get("userId").getAsString())) {
                        members.add(person.get("userId").getAsString());
                    }
                    if (list.equals("personDirectList")) leaders.add(person.get("trueName").getAsString());
                }
                t.add(list + "Beans", people);
                t.add(list, ids);
            }
            // the list row: its leaders (the creator while it has none) and how many people the plan has
            t.addProperty("chargePerson", leaders.isEmpty() ? store.users.get(members.get(0)).name : String.join("、", leaders));
            t.addProperty("personNumber", String.valueOf(members.size()));
            imGroup(t, members);
            report.event(t.get("themeId").getAsString(), u, id.isEmpty() ? "创建了选题" : "修改了选题");
            return ReportArea.bd(Api.obj("themeId", t.get("themeId").getAsString(), "imGroupId", t.get("imGroupId").getAsString()));
        }
        if (p.equals("rest/files/background")) {
            JsonObject t = report.themes.get(r.param("relationId"));
            return t == null ? ReportArea.fail("主题不存在") : ReportArea.bd(null);
        }
        if (p.startsWith("usermng/users/")) {
            Store.User who = store.users.get(p.substring("usermng/users/".length()));
            if (who == null) return ReportArea.fail("用户不存在");
            return ReportArea.bd(Api.obj("userName", who.name, "orgId", who.deptId, "orgName", store.depts.get(who.deptId)[0]));
        }
        return null;
    }

    /** The plan's IM group (a team group, as the plan's 群组 opens it): its name, its creator first, and its people. */
    private void imGroup(JsonObject t, List<String> members) {
        Store.Group g = new Store.Group(t.get("imGroupId").getAsString(), t.get("themeName").getAsString(), members.get(0), members.toArray(new String[0]));
        g.type = "3";
        store.groups.put(g.id, g);
    }

    /** A title converted from a manuscript or a resource (转报题): scene, type and dates from the body, the story's title
     *  and text, the caller as its creator; a new title (新建) in the caller's summary. */
    JsonObject convert(String title, String description, JsonObject body, Store.User u) {
        JsonObject b = body.deepCopy();
        b.addProperty("title", title);
        b.addProperty("description", description);
        JsonObject o = created(b, u);
        report.move(o, 1, u, "转报题", "");
        return o;
    }

    /** The people rows of a saved plan (list[i].userId, trueName, dutyRole). */
    private JsonArray persons(StubServer.Req r, String list, JsonObject t) {
        JsonArray a = new JsonArray();
        for (int i = 0; r.params.containsKey(list + "[" + i + "].userId"); i++) {
            String at = list + "[" + i + "].";
            a.add(Api.obj("userId", r.param(at + "userId"), "trueName", r.param(at + "trueName"), "dutyRole", r.param(at + "dutyRole"),
                    "groupId", t.get("imGroupId").getAsString(), "themeId", t.get("themeId").getAsString(), "headUrl", ""));
        }
        return a;
    }

    private Api.Resp group(StubServer.Req r, String p) {
        if (p.equals("getCurrentChildGroups")) {
            // the caller's department with the ones under it
            Store.User who = null;
            for (Store.User x : store.users.values()) if (PermissionArea.adminId(x).equals(r.param("userId"))) who = x;
            JsonArray a = new JsonArray();
            if (who != null) a.add(dept(who.deptId));
            // a bare list, as getTreeNew reads it
            Api.Resp resp = new Api.Resp();
            resp.body = a.toString().getBytes(StandardCharsets.UTF_8);
            return resp;
        }
        Matcher m = Pattern.compile("(\\d+)/user").matcher(p);
        if (!m.matches()) return null;
        JsonArray leaders = new JsonArray(), members = new JsonArray();
        for (Store.User x : store.users.values()) {
            if (!x.deptId.equals("d" + m.group(1))) continue;
            ("主编".equals(x.pos) ? leaders : members).add(Api.obj("name", x.name, "username", x.login));
        }
        return ReportArea.tp(Api.obj("leaders", leaders, "members", members));
    }

    private JsonObject dept(String id) {
        JsonArray children = new JsonArray();
        for (Map.Entry<String, String[]> e : store.depts.entrySet()) if (id.equals(e.getValue()[1])) children.add(dept(e.getKey()));
        String parent = store.depts.get(id)[1];
        return Api.obj("id", Integer.parseInt(id.substring(1)), "name", store.depts.get(id)[0],
                "parentId", parent == null ? 0 : Integer.parseInt(parent.substring(1)), "children", children);
    }

    private Api.Resp topic(StubServer.Req r, String p, Store.User u, Map<String, String> files) {
        if (p.equals("appendix/upload")) {
            if (!files.containsKey("file")) return ReportArea.tpFail(900001, "请选择文件");
            String id = Store.id(), name = files.get("file");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
            JsonObject a = Api.obj("id", id, "name", name, "url", "https://upload.example/api/topic/appendix/" + id,
                    "fileType", ext.matches("jpe?g|png|gif|bmp") ? "image" : ext.matches("mp4|mov|3gp") ? "video" : "file", "username", u.login);
            appendices.put(id, a);
            return ReportArea.tp(a);
        }
        if (p.equals("cusOpinion") && "POST".equals(r.method)) {
            if (r.param("content").isEmpty()) return ReportArea.tpFail(900001, "请输入意见");
            JsonArray mine = opinions.computeIfAbsent(u.id, k -> new JsonArray());
            mine.add(Api.obj("id", Store.id(), "type", r.param("type"), "content", r.param("content")));
            return ReportArea.tp(null);
        }
        if (p.equals("cusOpinion/myCustom")) return ReportArea.tp(opinions.getOrDefault(u.id, new JsonArray()));
        if (p.equals("subject/newAcceptTopic") || p.equals("subject/newDrawUpTopic")) {
            JsonObject o = create(r, u);
            report.move(o, 1, u, "新建", "");
            report.move(o, 4, u, "通过", "");
            return p.endsWith("DrawUpTopic") ? report.move(o, 9, u, "拟定", "") : ReportArea.tp(o);
        }
        Matcher m = Pattern.compile("subject/(\\d+)(/appendixes)?").matcher(p);
        if (m.matches()) {
            JsonObject o = report.topics.get(Integer.valueOf(m.group(1)));
            if (o == null) return ReportArea.tpFail(900001, "报题不存在");
            if (m.group(2) != null) {
                JsonArray a = new JsonArray();
                for (String id : (o.has("appendixIds") ? o.get("appendixIds").getAsString() : "").split(",")) {
                    if (appendices.containsKey(id)) a.add(appendices.get(id));
                }
                return ReportArea.tp(a);
            }
            if (!"PUT".equals(r.method)) return null;
            int at = o.get("status").getAsInt();
            if (at != 1 && at != 3) return ReportArea.tpFail(900001, "当前状态不可修改");
            fill(report.picks(o, r), JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject());
            return report.move(o, at, u, "修改", "");
        }
        String action = p.startsWith("subject/") ? p.substring(8) : "";
        if (MOVES.containsKey(action)) {
            int[] rule = MOVES.get(action);
            String ids = r.param(r.params.containsKey("topicIds") ? "topicIds" : r.params.containsKey("ids") ? "ids" : "topicId");
            List<JsonObject> hits = new ArrayList<>();
            for (String id : ids.split(",")) {
                JsonObject o = id.trim().isEmpty() ? null : report.topics.get(Integer.valueOf(id.trim()));
                boolean ok = false;
                for (int i = 1; o != null && i < rule.length; i++) ok |= o.get("status").getAsInt() == rule[i];
                if (!ok) return ReportArea.tpFail(900001, "当前状态不可操作");
                hits.add(o);
            }
            for (JsonObject o : hits) {
                if (action.equals("deliver")) {
                    o.addProperty("hdlName", r.param("hdlName"));
                    o.addProperty("hdlTrueName", r.param("hdlTrueName"));
                    o.addProperty("hdlDeptName", r.param("hdlDepartName"));
                }
                if (action.equals("convert2theme")) {
                    JsonObject t = Api.obj("themeId", Store.id(), "themeName", o.get("title").getAsString(), "themeDesc", o.get("description").getAsString(),
                            "themePlan", "", "themeStatus", "进行中", "themeStatusCode", "1", "themeType", "常规", "themeTypeCode", "1",
                            "startDate", System.currentTimeMillis(), "endDate", System.currentTimeMillis() + 86400000L * 7, "chargePerson", u.name,
                            "taskNumber", "0", "personNumber", "1", "manuscriptNumber", "0", "clueNumber", "0", "locationName", "",
                            "longitude", "", "latitude", "", "imGroupId", Store.id(), "themeTags", new JsonArray());
                    JsonArray creators = new JsonArray();
                    creators.add(u.id);
                    t.add("personCreateList", creators);
                    report.themes.put(t.get("themeId").getAsString(), t);
                    imGroup(t, List.of(u.id));
                    report.event(t.get("themeId").getAsString(), u, "由报题转为选题");
                    o.addProperty("themeId", t.get("themeId").getAsString());
                }
                int to = rule[0] == 0 ? o.get("status").getAsInt() : rule[0] < 0 ? o.get("prevStatus").getAsInt() : rule[0];
                report.move(o, to, u, NAMES.get(action), r.param("comment"));
            }
            return ReportArea.tp(null);
        }
        if (action.matches("save|saveAndSave|saveAndPass|saveAndReport")) {
            // several titles merged into one new title under the given name; the merged ones leave the queues
            List<JsonObject> hits = new ArrayList<>();
            for (String id : r.param("ids").split(",")) {
                JsonObject o = id.trim().isEmpty() ? null : report.topics.get(Integer.valueOf(id.trim()));
                if (o == null) return ReportArea.tpFail(900001, "报题不存在");
                hits.add(o);
            }
            if (hits.size() < 2 || r.param("title").isEmpty()) return ReportArea.tpFail(900001, "请选择至少两条报题并输入标题");
            JsonObject b = Api.obj("scene", hits.get(0).get("scene").getAsInt(), "title", r.param("title"), "description", "",
                    "type", hits.get(0).get("type").getAsString(), "beginDate", hits.get(0).get("beginDate").getAsString(),
                    "endDate", hits.get(0).get("endDate").getAsString());
            StringBuilder d = new StringBuilder();
            for (JsonObject o : hits) {
                d.append(o.get("description").getAsString());
                report.topics.remove(o.get("id").getAsInt());
            }
            b.addProperty("description", d.toString());
            JsonObject o = created(b, u);
            report.move(o, 1, u, "合并", "");
            if (action.equals("saveAndSave")) report.move(o, 2, u, "提交", "");
            if (action.equals("saveAndPass") || action.equals("saveAndReport")) report.move(o, 4, u, "通过", "");
            if (action.equals("saveAndReport")) report.move(o, 5, u, "报备", "");
            return ReportArea.tp(o);
        }
        return null;
    }

    private JsonObject create(StubServer.Req r, Store.User u) {
        return report.picks(created(JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject(), u), r);
    }

    /** A new title of the caller from the body's fields (as ReportArea's "subject" call keeps them). */
    private JsonObject created(JsonObject b, Store.User u) {
        int id = report.nextTopic++;
        JsonObject o = Api.obj("id", id, "scene", b.has("scene") ? b.get("scene").getAsInt() : 1, "crtName", u.id, "crtTrueName", u.name,
                "deptName", store.depts.get(u.deptId)[0], "operations", new JsonArray());
        fill(o, b);
        report.topics.put(id, o);
        return o;
    }

    private static void fill(JsonObject o, JsonObject b) {
        for (String k : new String[]{"title", "description", "type", "beginDate", "endDate", "appendixIds"}) {
            if (b.has(k) || !o.has(k)) o.addProperty(k, b.has(k) ? ReportArea.str(b, k) : "");
        }
    }

    /** The fields of a multipart/form-data body into r.params; returns field -> file name for its file parts. */
    private static Map<String, String> multipart(StubServer.Req r) {
        Map<String, String> files = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.headers.getOrDefault("content-type", ""));
        if (!b.find()) return files;
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(b.group(1)))) {
            Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?[^\r\n]*\r\n(?:[^\r\n]+\r\n)*?\r\n(.*)\r\n$", Pattern.DOTALL).matcher(part);
            if (!m.find()) continue;
            if (m.group(2) != null) files.put(m.group(1), new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            else r.params.put(m.group(1), new String(m.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return files;
    }
}
