/*
 * Stand-in server area for the interviewee (source) address book of the newsroom, on its own hosts
 * (https://edit.newsroom.example/phone/<tenant>/..., https://edit.contacts.example/phone/<tenant>/...):
 * the type dictionary, a user's list (their own and the shared entries; share "0" lets others see
 * one), an entry's detail, adding one, editing it and following it (JSON bodies). The book's server knows the user by the userId the
 * app sends, not by a session.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class IntervieweeArea implements Api.Area {

    private static final String[][] DICTIONARY = {{"p1", "手机", "phone"}, {"p2", "办公电话", "phone"},
            {"e1", "工作邮箱", "email"}, {"e2", "个人邮箱", "email"}, {"c1", "媒体", "company"}, {"c2", "企业", "company"},
            {"j1", "专家", "post"}, {"j2", "管理者", "post"}};

    private final Store store;
    /** entries as the detail call answers them, plus creatorId */
    private final List<JsonObject> book = new ArrayList<>();
    /** userId|intervieweeId of followed entries */
    private final Set<String> follows = new LinkedHashSet<>();

    IntervieweeArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String[] p = r.path.split("/");
        if (p.length != 4 || !p[1].equals("phone") || !p[2].equals("xhrb1") && !p[2].equals("sxzm")) return null;
        switch (p[3]) {
            case "dictionaryList": {
                JsonArray data = new JsonArray();
                for (String[] d : DICTIONARY) {
                    if (r.param("type").isEmpty() || r.param("type").equals(d[2])) data.add(Api.obj("keyId", d[0], "value", d[1], "type", d[2]));
                }
                return ok(data);
            }
            case "intervieweeList": {
                String userId = r.param("userId");
                if (!store.users.containsKey(userId)) return fail("用户不存在");
                JsonArray list = new JsonArray();
                for (JsonObject e : book) {
                    boolean mine = userId.equals(e.get("creatorId").getAsString());
                    if (!mine && !"0".equals(e.get("share").getAsString())) continue;
                    list.add(Api.obj("intervieweeId", e.get("intervieweeId").getAsString(), "name", e.get("name").getAsString(),
                            "isEdit", mine ? "1" : "0"));
                }
                return ok(Api.obj("totalItem", String.valueOf(list.size()), "pageSize", String.valueOf(list.size()), "toPage", "1", "list", list));
            }
            case "intervieweeDetail": {
                JsonObject e = entry(r.param("intervieweeId"), r.param("userId"));
                if (e == null) return fail("联系人不存在");
                JsonObject d = e.deepCopy();
                d.remove("creatorId");
                d.addProperty("follow", follows.contains(r.param("userId") + "|" + e.get("intervieweeId").getAsString()) ? "1" : "0");
                return ok(d);
            }
            case "intervieweeAdd":
            case "intervieweeModify": {
                JsonObject in = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                boolean add = p[3].equals("intervieweeAdd");
                // the app names its user as creater or updater {id, name}
                String userId = in.getAsJsonObject(add ? "creater" : "updater").get("id").getAsString();
                String name = text(in, "name").trim();
                if (!store.users.containsKey(userId) || name.isEmpty()) return fail("联系人信息不完整");
                JsonObject e;
                if (add) {
                    e = Api.obj("intervieweeId", Store.id(), "creatorId", userId);
                    book.add(e);
                } else {
                    e = entry(text(in, "intervieweeId"), userId);
                    if (e == null || !userId.equals(e.get("creatorId").getAsString())) return fail("只能修改自己的联系人");
                }
                e.addProperty("name", name);
                for (String k : new String[]{"sex", "share", "currentCompany", "currentPost", "currentDept", "profession", "character"}) {
                    e.addProperty(k, text(in, k));
                }
                for (String k : new String[]{"phone", "email", "oldCompany"}) e.add(k, in.has(k) && in.get(k).isJsonArray() ? in.get(k) : new JsonArray());
                return Api.json(Api.obj("code", "0", "msg", "保存成功"));
            }
            case "follow": {
                // a JSON body {opt, intervieweeId, opterId, opterName}
                JsonObject in = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                String userId = text(in, "opterId");
                JsonObject e = entry(text(in, "intervieweeId"), userId);
                if (e == null) return fail("联系人不存在");
                String key = userId + "|" + e.get("intervieweeId").getAsString();
                if ("0".equals(text(in, "opt"))) follows.remove(key);
                else follows.add(key);
                return Api.json(Api.obj("code", "0", "msg", ""));
            }
        }
        return null;
    }

    /** The entry when the user may see it: their own or a shared one. */
    private JsonObject entry(String id, String userId) {
        for (JsonObject e : book) {
            if (e.get("intervieweeId").getAsString().equals(id)
                    && (userId.equals(e.get("creatorId").getAsString()) || "0".equals(e.get("share").getAsString()))) return e;
        }
        return null;
    }

    private static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static Api.Resp ok(com.google.gson.JsonElement data) {
        return Api.json(Api.obj("code", "0", "msg", "", "data", data));
    }

    private static Api.Resp fail(String msg) {
        return Api.json(Api.obj("code", "1", "msg", msg));
    }
}
