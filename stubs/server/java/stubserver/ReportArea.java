/*
 * Stand-in server area for the command-centre calls (reports, clues, topic plans under /newsbdzh/api,
 * envelope {code:200,status:0,msg,data}) and the newspaper-title calls under /api/topic (OkGo, {code:200,message,data}),
 * kept in memory and changed by the create, delete, commit, accept and reject calls; a listed plan or title says the
 * caller's part in it (a plan's creator or leader; a title's actions in its state). The caller is the user the
 * UUAS token (with or without "Bearer ") names.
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Paths outside the two prefixes give null, so another area can answer them; a caller whose token
 * does not decode, or whose user_name is not found in the store, gets a 401. The caller is read
 * from the token's middle part alone, with no signature check. All state lives in this instance's
 * maps, seeded with two clues and one plan led by u1, and new topic ids count up from 1. A title's
 * listed actions come from its status code alone, plus 查看日志 on each row.
 */
class ReportArea implements Api.Area {

    private static final String B = "/newsbdzh/api/", T = "/api/topic/", LIB = "lib-yw";
    private static final String[] REPTHE_KEYS = {"reptheName", "reptheContent", "interviewTime", "deliveryTime", "interviewAddress",
            "platformType", "reptheTime", "reptheTimeEnd", "topicLibId", "topicLibName", "reptheType", "themeId", "chooseStatus", "reptheStatus",
            "clueBean", "repthePersonList", "repthePerson", "repthePersonName"};
    /** topic status code -> name, as NewspaperTitleListActivity's queues read the codes (3 returned, 4 passed, 5 filed, 6 presented, 8 marked, 9 drafted) */
    static final String[] STATUS = {"", "新建", "待审核", "已退回", "已通过", "已报备", "已呈报", "", "已阅示", "已拟定"};
    private final Store store;
    private final Map<String, JsonObject> repthes = new LinkedHashMap<>(), clues = new LinkedHashMap<>();
    final Map<String, JsonObject> themes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> topics = new LinkedHashMap<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final Map<String, JsonArray> timelines = new java.util.HashMap<>();
    int nextTopic = 1;

    ReportArea(Store store) {
        this.store = store;
        JsonObject c = Api.obj("clueId", Store.id(), "clueTitle", "河道垃圾堆积", "clueContent", "市民反映河道垃圾长期无人清理",
                "clueOrigin", "3", "clueOriginName", "电话爆料", "informerName", "王先生", "informerMobile", "13800000000",
                "occurTime", System.currentTimeMillis(), "createTime", System.currentTimeMillis(), "reptheFlagKbn", "0", "reptheFlagName", "未使用");
        clues.put(c.get("clueId").getAsString(), c);
        c = Api.obj("clueId", Store.id(), "clueTitle", "高温天气话题热议", "clueContent", "网友热议持续高温", "clueOrigin", "1",
                "clueOriginName", "网络热点", "occurTime", System.currentTimeMillis(), "createTime", System.currentTimeMillis(),
                "reptheFlagKbn", "0", "reptheFlagName", "未使用");
        clues.put(c.get("clueId").getAsString(), c);
        JsonObject t = Api.obj("themeId", Store.id(), "themeName", "两会报道", "themeDesc", "两会期间的全媒体报道", "themeStatus", "进行中",
                "themeStatusCode", "1", "themeType", "重大活动", "themeTypeCode", "2", "startDate", System.currentTimeMillis(),
                "endDate", System.currentTimeMillis() + 86400000L * 7, "themePlan", "会前预热、会中直播、会后解读", "chargePerson", "张三", "taskNumber", "0", "personNumber", "1", "manuscriptNumber", "0", "clueNumber", "0",
                "locationName", "人民大会堂", "longitude", "116.39", "latitude", "39.90", "imGroupId", "", "themeTags", new JsonArray());
        t.add("personCreateList", new JsonArray());
        t.getAsJsonArray("personCreateList").add("u1");
        // its leader (直报人) is the creator: the ids on the list row, the people on the detail
        t.add("personDirectList", new JsonArray());
        t.getAsJsonArray("personDirectList").add("u1");
        t.add("personDirectListBeans", new JsonArray());
        t.getAsJsonArray("personDirectListBeans").add(Api.obj("userId", "u1", "trueName", "张三", "headUrl", "", "groupId", "", "themeId", str(t, "themeId")));
        themes.put(t.get("themeId").getAsString(), t);
        event(str(t, "themeId"), store.users.get("u1"), "创建了选题");
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String p = r.path;
        boolean bdzh = p.startsWith(B);
        if (!bdzh && !p.startsWith(T)) return null;
        Store.User u = caller(r);
        if (u == null) {
            Api.Resp resp = Api.json(Api.obj("code", 401, "msg", "未授权", "message", "未授权"));
            resp.status = 401;
            return resp;
        }
        return bdzh ? bdzh(r, p.substring(B.length()), u) : topic(r, p.substring(T.length()), u);
    }

    Store.User caller(StubServer.Req r) {
        String[] jwt = r.headers.getOrDefault("authorization", "").replaceFirst("^Bearer ", "").split("\\.");
        if (jwt.length < 2) return null;
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return store.byLogin(claims.get("user_name").getAsString());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Api.Resp bdzh(StubServer.Req r, String p, Store.User u) {
        JsonObject body = r.body != null && r.body.length > 0 && r.headers.getOrDefault("content-type", "").contains("json")
                ? JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        String key = str(body, "keyWord");
        String[] seg = p.split("/");
        switch (p) {
            case "usermng/roles/menus/all": {
                JsonArray a = new JsonArray();
                // the editor-in-chief also plans themes (ZT01) and creates reports (BT02)
                for (String m : "主编".equals(u.pos) ? new String[]{"BT01", "BT02", "BT03", "BT05", "ZT01"} : new String[]{"BT01", "BT03", "BT05"}) {
                    a.add(Api.obj("libId", LIB, "libIdPath", LIB, "libName", "要闻部报题库", "menuId", m, "menuName", m));
                }
                return bd(a);
            }
            case "repthes": {
                List<JsonObject> hits = new ArrayList<>();
                String libs = body.has("libIdList") ? body.get("libIdList").toString() : null;
                for (JsonObject o : repthes.values()) {
                    // the time range meets the report's own span; one not yet put to the choice (选题) waits for it (0);
                    // 集团 (isGroup 1) asks for the group's reports, and the libraries here are a department's
                    long from = time(o), to = o.has("reptheTimeEnd") ? o.get("reptheTimeEnd").getAsLong() : from;
                    if (hit(o, "reptheName", key) && (!body.has("themeId") || str(body, "themeId").equals(str(o, "themeId")))
                            && (libs == null || libs.contains("\"" + str(o, "topicLibId") + "\""))
                            && (!body.has("reptheStatus") || body.get("reptheStatus").toString().contains("\"" + str(o, "reptheStatus") + "\""))
                            && (!body.has("chooseStatus") || body.get("chooseStatus").toString().contains("\"" + (o.has("chooseStatus") ? str(o, "chooseStatus") : "0") + "\""))
                            && (!body.has("interviewTimeStart") || to >= body.get("interviewTimeStart").getAsLong())
                            && (!body.has("interviewTimeEnd") || from <= body.get("interviewTimeEnd").getAsLong())
                            && (!body.has("isGroup") || body.get("isGroup").getAsInt() != 1)) hits.add(o);
                }
                // dateOrder 1: oldest first, 0: newest first
                hits.sort(java.util.Comparator.comparingLong(o -> "1".equals(str(body, "dateOrder")) ? time(o) : -time(o)));
                JsonArray list = new JsonArray();
                hits.forEach(list::add);
                return bd(page("topicList", list, body));
            }
            case "repthes/report": {
                // its 报送人 (repthePerson) is the caller unless the form sends the one picked
                JsonObject o = Api.obj("reptheId", Store.id(), "reptheStatus", "2", "reptheStatusName", "待审", "repthePerson", u.id,
                        "repthePersonName", u.name, "creater", u.id, "createrName", u.name, "createTime", System.currentTimeMillis(),
                        "reptheFileList", new JsonArray(), "repthePersonList", new JsonArray(), "clueBean", new JsonArray(),
                        "platformType", "", "reptheType", "1");
                for (String k : REPTHE_KEYS) if (body.has(k)) o.add(k, body.get(k));
                repthes.put(str(o, "reptheId"), o);
                taken(o);
                named(o);
                if (themes.containsKey(str(o, "themeId"))) event(str(o, "themeId"), u, "报题：" + str(o, "reptheName"));
                return bd(o.get("reptheId"));
            }
            case "repthes/update": {
                JsonObject o = repthes.get(str(body, "reptheId"));
                if (o == null) return fail("报题不存在");
                for (String k : REPTHE_KEYS) if (body.has(k)) o.add(k, body.get(k));
                taken(o);
                named(o);
                return bd(o);
            }
            case "repthes/deletion":
                return repthes.remove(str(body, "reptheId")) == null ? fail("报题不存在") : bd(null);
            case "repthes/clue":
            case "repthes/clue/delete": {
                // the clues ticked (added) or unticked (taken off) on the report's edit form, by clueId
                JsonObject o = repthes.get(str(body, "reptheId"));
                if (o == null) return fail("报题不存在");
                JsonArray kept = new JsonArray(), given = body.getAsJsonArray("clueInfoBeanList");
                Set<String> ids = new HashSet<>();
                for (JsonElement e : given) ids.add(str(e.getAsJsonObject(), "clueId"));
                for (JsonElement e : o.getAsJsonArray("clueBean")) if (!ids.contains(str(e.getAsJsonObject(), "clueId"))) kept.add(e);
                if (p.equals("repthes/clue")) kept.addAll(given);
                o.add("clueBean", kept);
                taken(o);
                return bd(null);
            }
            case "clues/search": {
                JsonArray list = new JsonArray();
                for (JsonObject o : clues.values()) {
                    if (hit(o, "clueTitle", key) && (!body.has("clueOrigin") || str(body, "clueOrigin").equals(str(o, "clueOrigin")))) list.add(o);
                }
                return bd(page("clueInfo", list, body));
            }
            case "clues/addition": {
                // the clue form's multipart post (its fields, and its files when it has any): a new, unused clue
                DiskArea.multipart(r);
                JsonObject c = Api.obj("clueId", Store.id(), "clueTitle", r.param("clueTitle"), "clueContent", r.param("clueContent"),
                        "clueOrigin", r.param("clueOrigin"), "clueOriginName", r.param("clueOriginName"), "informerName", r.param("informerName"),
                        "occurTime", System.currentTimeMillis(), "createTime", System.currentTimeMillis(), "reptheFlagKbn", "0", "reptheFlagName", "未使用");
                clues.put(c.get("clueId").getAsString(), c);
                return bd(null);
            }
            case "themes/search": {
                JsonArray list = new JsonArray();
                for (JsonObject o : themes.values()) {
                    // themeCope 1: the caller's own (made, leads or reports in it); themeTypes: codes (常规 1, 重大 2, 突发 3);
                    // the start in startDateFrom..startDateTo; themeTags: tag keys, one of which the plan carries
                    long start = o.get("startDate").getAsLong();
                    boolean tagged = !body.has("themeTags");
                    for (JsonElement k : body.has("themeTags") ? body.getAsJsonArray("themeTags") : new JsonArray()) {
                        tagged |= o.getAsJsonArray("themeTags").contains(new com.google.gson.JsonPrimitive(PermissionArea.tagName(k.getAsString())));
                    }
                    if (!hit(o, "themeName", key) || !tagged || "1".equals(str(body, "themeCope"))
                            && !in(o, "personCreateList", u) && !in(o, "personDirectList", u) && !in(o, "personReportList", u)
                            || body.has("themeTypes") && !body.getAsJsonArray("themeTypes").contains(o.get("themeTypeCode"))
                            || body.has("startDateFrom") && start < body.get("startDateFrom").getAsLong()
                            || body.has("startDateTo") && start > body.get("startDateTo").getAsLong()) continue;
                    // the caller's part in the plan: its organiser (a leader) and its creator
                    JsonObject row = o.deepCopy();
                    row.addProperty("isThemeConductor", in(o, "personDirectList", u) ? "1" : "0");
                    row.addProperty("isThemeCreator", in(o, "personCreateList", u) ? "1" : "0");
                    list.add(row);
                }
                return bd(page("themeInfo", list, body));
            }
            case "themes/deletion":
                return themes.remove(str(body, "themeId")) == null ? fail("主题不存在") : bd(null);
            case "themes/timelines":
                return themes.containsKey(str(body, "searchId")) ? bd(Api.obj("themeInfo", timelines.get(str(body, "searchId")))) : fail("主题不存在");
            case "themes/users": {
                // its leaders (1 指挥), its members (2 采集) and its creator while neither (0 参与)
                JsonObject t = themes.get(str(body, "themeId"));
                if (t == null) return fail("主题不存在");
                JsonArray people = new JsonArray();
                String creator = t.getAsJsonArray("personCreateList").get(0).getAsString();
                for (String list : new String[]{"personDirectListBeans", "personReportListBeans"}) {
                    for (JsonElement e : t.has(list) ? t.getAsJsonArray(list) : new JsonArray()) {
                        JsonObject person = e.getAsJsonObject().deepCopy();
                        person.addProperty("dutyRole", list.startsWith("personDirect") ? "1" : "2");
                        people.add(person);
                        if (str(person, "userId").equals(creator)) creator = null;
                    }
                }
                if (creator != null) people.add(Api.obj("userId", creator, "trueName", store.users.get(creator).name, "dutyRole", "0", "headUrl", "",
                        "groupId", str(t, "imGroupId"), "themeId", str(t, "themeId")));
                return bd(Api.obj("themeUserInfo", people));
            }
        }
        if (seg.length == 2 && seg[0].equals("repthes")) {
            JsonObject o = repthes.get(seg[1]);
            return o == null ? fail("报题不存在") : bd(o);
        }
        if (seg.length == 3 && p.startsWith("clues/detail/")) {
            JsonObject c = clues.get(seg[2]);
            if (c == null) return fail("线索不存在");
            JsonArray used = new JsonArray();
            for (JsonObject o : repthes.values()) {
                if (o.has("clueBean") && o.get("clueBean").toString().contains(seg[2])) {
                    used.add(Api.obj("reptheName", str(o, "reptheName"), "userName", str(o, "createrName"), "reptheType", "1", "createTime", ""));
                }
            }
            return bd(Api.obj("clueMainInfo", c, "clueFilesList", new JsonArray(), "useDetail", used, "clueTags", new JsonArray()));
        }
        if (seg.length == 3 && p.startsWith("themes/detail/")) {
            JsonObject t = themes.get(seg[2]);
            if (t == null) return fail("主题不存在");
            JsonObject main = Api.obj("themeId", str(t, "themeId"), "themeName", str(t, "themeName"), "themeDesc", str(t, "themeDesc"),
                    "themePlan", str(t, "themePlan"), "themeStatus", str(t, "themeStatusCode"), "themeStatusName", str(t, "themeStatus"),
                    "themeType", str(t, "themeTypeCode"), "themeTypeName", str(t, "themeType"), "startDate", t.get("startDate"), "endDate", t.get("endDate"));
            JsonObject place = Api.obj("locationName", str(t, "locationName"), "longitude", str(t, "longitude"), "latitude", str(t, "latitude"));
            boolean creator = in(t, "personCreateList", u);
            return bd(Api.obj("themeMainInfoBean", main, "themeLocationInfoBean", place, "themeTagInfoBean", Api.obj("themeTagNames", t.get("themeTags")),
                    "personDirectList", t.has("personDirectListBeans") ? t.get("personDirectListBeans") : new JsonArray(),
                    "personReportList", t.has("personReportListBeans") ? t.get("personReportListBeans") : new JsonArray(),
                    "backGroundFileList", new JsonArray(), "baoDaoFileList", new JsonArray(),
                    "isThemeConductor", in(t, "personDirectList", u) ? "1" : "0", "isThemeCreator", creator ? "1" : "0"));
        }
        return null;
    }

    private Api.Resp topic(StubServer.Req r, String p, Store.User u) {
        switch (p) {
            case "subject/getStatus": {
                JsonArray a = new JsonArray();
                for (int i = 1; i < STATUS.length; i++) if (!STATUS[i].isEmpty()) a.add(Api.obj("code", String.valueOf(i), "name", STATUS[i]));
                return tp(a);
            }
            case "subject/page/newMock": {
                List<String> status = List.of(r.param("status").split(","));
                JsonArray rows = new JsonArray();
                String[] dept = store.depts.get("d" + r.param("deptId"));
                for (JsonObject o : topics.values()) {
                    // its span meets beginDate..endDate (yyyy-MM-dd); deptId: the department's number; bbTrueName: who filed it (报备)
                    boolean filed = r.param("bbTrueName").isEmpty();
                    for (JsonObject l : records) filed |= str(o, "id").equals(str(l, "topicId")) && "报备".equals(str(l, "operate")) && hit(l, "name", r.param("bbTrueName"));
                    if ((r.param("status").isEmpty() || status.contains(o.get("status").getAsString()))
                            && r.param("scene").equals(o.get("scene").getAsString()) && hit(o, "title", r.param("keyword"))
                            && (r.param("type").isEmpty() || r.param("type").equals(str(o, "type"))) && hit(o, "crtTrueName", r.param("crtTrueName"))
                            && (r.param("beginDate").isEmpty() || str(o, "endDate").compareTo(r.param("beginDate")) >= 0)
                            && (r.param("endDate").isEmpty() || str(o, "beginDate").compareTo(r.param("endDate")) <= 0)
                            && (r.param("deptId").isEmpty() || dept != null && dept[0].equals(str(o, "deptName"))) && filed) rows.add(withOps(o, u));
                }
                int size = Integer.parseInt(r.param("pageSize"));
                return tp(Api.obj("total", rows.size(), "rows", rows(rows, (Integer.parseInt(r.param("pageNo")) - 1) * size, size), "paper", new JsonArray()));
            }
            case "subject":
            case "subject/newAndCommit": {
                JsonObject b = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                // an edited title (its topicId) is saved in place
                String edited = r.param("topicId");
                int id = edited.isEmpty() ? nextTopic++ : Integer.parseInt(edited);
                JsonObject o = edited.isEmpty() ? Api.obj("id", id, "scene", b.has("scene") ? b.get("scene").getAsInt() : 1, "crtName", u.id, "crtTrueName", u.name, "deptName", store.depts.get(u.deptId)[0],
                        "operations", new JsonArray()) : topics.get(id);
                if (o == null || !edited.isEmpty() && o.get("status").getAsInt() != 1 && o.get("status").getAsInt() != 3) return tpFail(900001, "当前状态不可修改");
                for (String k : new String[]{"title", "description", "type", "beginDate", "endDate", "appendixIds"}) o.addProperty(k, b.has(k) ? str(b, k) : "");
                topics.put(id, picks(o, r));
                move(o, edited.isEmpty() ? 1 : o.get("status").getAsInt(), u, edited.isEmpty() ? "新建" : "修改", "");
                return p.endsWith("Commit") ? move(o, 2, u, "提交", "") : tp(o);
            }
            case "subject/commit":
            case "subject/accept":
            case "subject/reject": {
                int to = p.endsWith("commit") ? 2 : p.endsWith("accept") ? 4 : 3;
                List<JsonObject> hits = new ArrayList<>();
                for (String id : r.param(to == 2 ? "topicId" : "topicIds").split(",")) {
                    JsonObject o = topics.get(Integer.valueOf(id.trim()));
                    int at = o == null ? 0 : o.get("status").getAsInt();
                    if (to == 2 ? at != 1 && at != 3 : at != 2) return tpFail(900001, "当前状态不可操作");
                    hits.add(o);
                }
                for (JsonObject o : hits) move(o, to, u, to == 2 ? "提交" : to == 4 ? "通过" : "退回", r.param("comment"));
                return tp(null);
            }
            case "records/list": {
                JsonArray a = new JsonArray();
                for (JsonObject o : records) if (r.param("topicId").equals(str(o, "topicId"))) a.add(o);
                return tp(a);
            }
            case "cusOpinion/myCustom":
                return tp(new JsonArray());
        }
        if (p.matches("subject/\\d+") && "DELETE".equals(r.method)) {
            JsonObject o = topics.get(Integer.valueOf(p.substring(8)));
            if (o == null || o.get("status").getAsInt() != 1 && o.get("status").getAsInt() != 3) return tpFail(900001, "当前状态不可删除");
            topics.remove(o.get("id").getAsInt());
            return tp(null);
        }
        return null;
    }

    /**
     * A list's answer: the page asked (from the 1-based startRecord, len rows; without len all the rest), the count of
     * all that match and, in startRecord, where the next page starts (the clue lists ask from it next).
     */
    private static JsonObject page(String key, JsonArray all, JsonObject body) {
        int from = body.has("startRecord") ? body.get("startRecord").getAsInt() - 1 : 0;
        JsonArray rows = rows(all, from, body.has("len") ? body.get("len").getAsInt() : all.size());
        return Api.obj(key, rows, "startRecord", from + 1 + rows.size(), "count", all.size());
    }

    /** The len rows from the 0-based from on (fewer at the end). */
    private static JsonArray rows(JsonArray all, int from, int len) {
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + len); i++) rows.add(all.get(i));
        return rows;
    }

    /** A copy of the title with the actions its state offers the caller (the editor's sheet: actionId, actionName). */
    private static JsonObject withOps(JsonObject o, Store.User u) {
        boolean mine = u.id.equals(str(o, "crtName"));
        String[][] byStatus = {{}, mine ? new String[]{"1", "编辑", "2", "删除", "3", "提交"} : new String[0],
                mine ? new String[]{"5", "受理", "13", "撤回"} : new String[]{"5", "受理"}, mine ? new String[]{"1", "编辑", "2", "删除", "3", "提交"} : new String[0],
                {"6", "拟定", "7", "报备", "10", "转为选题", "11", "转为主题"}, {"8", "呈报", "13", "撤回"}, {"9", "阅读", "13", "撤回"}, {}, {}, {"7", "报备", "17", "撤回"}};
        JsonArray ops = new JsonArray();
        String[] a = byStatus[o.get("status").getAsInt()];
        for (int i = 0; i < a.length; i += 2) ops.add(Api.obj("actionId", a[i], "actionName", a[i + 1]));
        ops.add(Api.obj("actionId", "12", "actionName", "查看日志"));
        JsonObject row = o.deepCopy();
        row.add("operations", ops);
        row.addProperty("edit", List.of(a).contains("编辑") ? 1 : 0);
        return row;
    }

    /** Sets the topic's status (keeping the one it leaves, for a recall) and logs the step. */
    Api.Resp move(JsonObject o, int status, Store.User u, String action, String comment) {
        if (o.has("status")) o.addProperty("prevStatus", o.get("status").getAsInt());
        o.addProperty("status", status);
        o.addProperty("statusName", STATUS[status]);
        o.addProperty("statusRGB", status == 3 ? "#E64340" : "#1989FA");
        records.add(Api.obj("topicId", o.get("id").getAsString(), "name", u.name, "operate", action, "comment", comment,
                "updTrueName", u.name, "updTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return tp(o);
    }

    /** Keeps on the title the department and reporter picked on its form (the query of a create or an edit); deptName follows the department, deptId (its number) the name. */
    JsonObject picks(JsonObject o, StubServer.Req r) {
        for (String k : new String[]{"commitDeptName", "commitName", "commitTrueName"}) if (r.params.containsKey(k)) o.addProperty(k, r.param(k));
        if (r.params.containsKey("hdlDepartName")) o.addProperty("hdlDeptName", r.param("hdlDepartName"));
        if (!r.param("commitDeptName").isEmpty()) o.addProperty("deptName", r.param("commitDeptName"));
        for (Map.Entry<String, String[]> e : store.depts.entrySet()) if (e.getValue()[0].equals(str(o, "deptName"))) o.addProperty("deptId", e.getKey().substring(1));
        return o;
    }

    /** Marks the clues the report takes as used. */
    private void taken(JsonObject report) {
        for (JsonElement e : report.get("clueBean").isJsonArray() ? report.getAsJsonArray("clueBean") : new JsonArray()) {
            JsonObject c = clues.get(str(e.getAsJsonObject(), "clueId"));
            if (c == null) continue;
            c.addProperty("reptheFlagKbn", "1");
            c.addProperty("reptheFlagName", "已使用");
        }
    }

    /** Gives each of the report's people (sent by userId alone) the trueName of that user, as themes/users does. */
    private void named(JsonObject report) {
        for (JsonElement e : report.getAsJsonArray("repthePersonList")) {
            e.getAsJsonObject().addProperty("trueName", store.users.get(store.userId(str(e.getAsJsonObject(), "userId"))).name);
        }
    }

    /** Adds an event to the plan's 动态 (its time, what happened and who did it). */
    void event(String themeId, Store.User u, String what) {
        timelines.computeIfAbsent(themeId, k -> new JsonArray()).add(Api.obj("timelineId", Store.id(), "occurTime", String.valueOf(System.currentTimeMillis()),
                "operateContent", u.name + what, "personId", u.id, "personName", u.name));
    }

    /** A report's time: its own (reptheTime, as its row shows it), else when it was made. */
    private static long time(JsonObject o) {
        return (o.has("reptheTime") ? o.get("reptheTime") : o.get("createTime")).getAsLong();
    }

    /** Whether the user's id is in the plan's list of ids (personCreateList, personDirectList). */
    static boolean in(JsonObject t, String list, Store.User u) {
        return t.has(list) && t.getAsJsonArray(list).contains(new com.google.gson.JsonPrimitive(u.id));
    }

    private static boolean hit(JsonObject o, String field, String key) {
        return key == null || key.isEmpty() || String.valueOf(str(o, field)).contains(key);
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static Api.Resp bd(JsonElement data) {
        JsonObject o = Api.obj("code", 200, "status", 0, "msg", "");
        if (data != null) o.add("data", data);
        return Api.json(o);
    }

    static Api.Resp fail(String msg) {
        return Api.json(Api.obj("code", 500, "status", 1, "msg", msg));
    }

    static Api.Resp tp(JsonElement data) {
        JsonObject o = Api.obj("code", 200, "message", "success");
        if (data != null) o.add("data", data);
        return Api.json(o);
    }

    static Api.Resp tpFail(int code, String msg) {
        return Api.json(Api.obj("code", code, "message", msg));
    }
}
