/*
 * Stand-in server area: the AI assistant. The robot user 小智 (id "ai") answers each question sent to it in a
 * one-to-one chat with one "ai" message, searched from this server's own data: the users whose name, position or
 * department the question names (or whose name holds it), the groups whose name it names or holds, and the
 * micro-apps of the workbench it names. One hit gives a contact, group or microapp answer; several of one kind
 * contacts or groups; several kinds multiple. The lists behind an answer are kept by its message id for
 * ai/contacts, ai/group/list and ai/complex (asker only); ai/microapp/check says whether the user holds the app, and
 * user/visiblestate/obtain whether a contact answer may open the user's card (not while that user hides).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AiArea implements Api.Area {

    static final String ROBOT = "ai";
    private static final String AI = "/snap-app-im/ai/";

    /** what one answer found, for its asker */
    private static class Hits {
        String asker;
        final List<Store.User> users = new ArrayList<>();
        final List<Store.Group> groups = new ArrayList<>();
        final List<String[]> apps = new ArrayList<>();
    }

    private final Store store;
    private final List<Api.Area> areas;
    private final Map<String, Hits> answers = new HashMap<>();

    AiArea(Store store, List<Api.Area> areas) {
        this.store = store;
        this.areas = areas;
        store.users.put(ROBOT, new Store.User(ROBOT, "xiaozhi", "", "小智", "智能助手", "d1", ""));
        store.ai = this;
    }

    private WorkbenchArea workbench() {
        for (Api.Area a : areas) if (a instanceof WorkbenchArea) return (WorkbenchArea) a;
        return null;
    }

    /** The robot's answer to a message sent to it, or null when the message is not a question to the robot. */
    JsonObject answer(JsonObject question) {
        if (!ROBOT.equals(question.get("recipient").getAsString())) return null;
        String me = question.get("sender").getAsString();
        String q = JsonParser.parseString(question.get("message").getAsString()).getAsJsonObject().get("msg").getAsString()
                .replaceAll("[?？\\s]+$", "").trim();
        if (q.isEmpty()) return null;
        Hits h = new Hits();
        h.asker = me;
        for (Store.User u : store.users.values()) {
            String dept = store.depts.get(u.deptId)[0];
            if (!u.id.equals(ROBOT) && (q.contains(u.name) || q.contains(u.pos) || q.contains(dept) || u.name.contains(q))) h.users.add(u);
        }
        for (Store.Group g : store.groups.values()) if (q.contains(g.name) || g.name.contains(q)) h.groups.add(g);
        Store.User asker = store.users.get(me);
        WorkbenchArea wb = workbench();
        for (String appId : wb.held(asker)) {
            String[] a = WorkbenchArea.find(appId);
            if (q.contains(a[1])) h.apps.add(a);
        }
        int kinds = (h.users.isEmpty() ? 0 : 1) + (h.groups.isEmpty() ? 0 : 1) + (h.apps.isEmpty() ? 0 : 1);
        int num = h.users.size() + h.groups.size() + h.apps.size();
        JsonObject text = Api.obj("type", "ai", "msg", q);
        JsonObject file = new JsonObject();
        if (num == 0) {
            text.addProperty("msg", "没有找到与“" + q + "”相关的结果");
        } else if (kinds > 1) {
            text.addProperty("subType", "multiple");
            text.addProperty("langJson", Api.obj("userName", q, "num", num).toString());
        } else if (h.users.size() == 1) {
            Store.User u = h.users.get(0);
            text.addProperty("subType", "contact");
            text.addProperty("langJson", Api.obj("userName", u.name, "num", 1).toString());
            file.add("contact", Api.obj("userId", u.id, "userName", u.name, "departName", store.depts.get(u.deptId)[0]));
        } else if (!h.users.isEmpty()) {
            Store.User u = h.users.get(0);
            text.addProperty("subType", "contacts");
            text.addProperty("langJson", Api.obj("userName", u.name, "num", h.users.size()).toString());
            file.add("contact", Api.obj("userId", u.id, "userName", u.name, "departName", store.depts.get(u.deptId)[0]));
        } else if (h.groups.size() == 1) {
            Store.Group g = h.groups.get(0);
            text.addProperty("subType", "group");
            file = Api.obj("id", g.id, "name", g.name, "from", g.members.contains(me) ? "1" : "0", "creatorName", g.creatorId);
        } else if (!h.groups.isEmpty()) {
            text.addProperty("subType", "groups");
            text.addProperty("langJson", Api.obj("userName", q, "num", h.groups.size()).toString());
        } else {
            String[] a = h.apps.get(0);
            text.addProperty("subType", "microapp");
            file = Api.obj("id", a[0], "name", a[1], "previewUrl", WorkbenchArea.redirectUri(a));
        }
        text.add("file", file);
        JsonObject reply = store.addMessage("user", ROBOT, Api.obj("recipient", me, "message", text.toString()));
        answers.put(reply.get("id").getAsString(), h);
        return reply;
    }

    private static JsonObject group(Store.Group g, String me) {
        return Api.obj("groupId", g.id, "groupName", g.name, "groupType", g.type, "creatorId", g.creatorId, "belongFlag", g.members.contains(me));
    }

    private JsonObject user(Store.User u) {
        return Api.obj("userId", u.id, "userName", u.name, "name", u.name, "pos", u.pos, "dept", store.depts.get(u.deptId)[0]);
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null) return null;
        if (r.path.equals("/co/mobile/user/visiblestate/obtain")) {
            // a contact answer opens the card unless that user hides from the others
            Store.User u = store.users.get(r.param("userId"));
            if (u == null) return Api.json(Api.obj("code", 1, "msg", "用户不存在"));
            return Api.json(Api.obj("code", 0, "result", u.id.equals(me.id) || u.flags.getOrDefault("hide", 0) != 1));
        }
        if (!r.path.startsWith(AI)) return null;
        String p = r.path.substring(AI.length());
        if (p.equals("microapp/check")) {
            return Api.json(Api.obj("code", 0, "data", workbench().held(me).contains(r.param("appId"))));
        }
        if (!p.equals("contacts") && !p.equals("group/list") && !p.equals("complex")) return null;
        Hits h = answers.get(r.param("msgId"));
        if (h == null || !h.asker.equals(me.id)) return Api.json(Api.obj("code", "1", "msg", "结果不存在"));
        JsonArray users = new JsonArray(), groups = new JsonArray();
        for (Store.User u : h.users) users.add(user(u));
        for (Store.Group g : h.groups) groups.add(group(g, me.id));
        if (p.equals("contacts")) return Api.json(Api.ok("data", users));
        if (p.equals("group/list")) return Api.json(Api.ok("data", groups));
        return Api.json(Api.ok("expert", new JsonArray(), "user", users, "groups", groups, "articles", new JsonArray()));
    }
}
