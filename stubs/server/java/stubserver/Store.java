package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in server's data, all in memory: one tenant, users, departments, friends, groups,
 * sessions and chat messages. Every method is called under the Store's lock.
 */
class Store {

    static class User {
        final String id, login, name, pos, deptId, mobile;
        String password, notify = "1", sound = "1", vibration = "1", devId = "";
        /** privacy switches set through user/edit (hide, hideMobile, friendSwitch) */
        final Map<String, Integer> flags = new HashMap<>();
        /** profile fields set through user/edit (introduce, telephone, ...), political status (zzmm) and avatar */
        final Map<String, String> fields = new HashMap<>();

        User(String id, String login, String password, String name, String pos, String deptId, String mobile) {
            this.id = id; this.login = login; this.password = password; this.name = name;
            this.pos = pos; this.deptId = deptId; this.mobile = mobile;
        }
    }

    static class Group {
        final String id, name, creatorId;
        final List<String> members = new ArrayList<>();
        /** "1" chat group, "3" team group, "groupMeeting" meeting group, as the group list's rows (ImGroupAdapter) read it */
        String type = "1";

        Group(String id, String name, String creatorId, String... members) {
            this.id = id; this.name = name; this.creatorId = creatorId;
            for (String m : members) this.members.add(m);
        }

        /** The same group (members, type) under another name or creator. */
        Group with(String name, String creatorId) {
            Group g = new Group(id, name, creatorId, members.toArray(new String[0]));
            g.type = type;
            return g;
        }
    }

    final String tenantId = "sxzm", tenantName = "示例云";
    final Map<String, User> users = new LinkedHashMap<>();
    /** deptId -> {name, parentId} */
    final Map<String, String[]> depts = new LinkedHashMap<>();
    final Set<String> friends = new HashSet<>();
    /** user|friend of starred friends, user|groupId of starred groups */
    final Set<String> starFriends = new HashSet<>(), starGroups = new HashSet<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, String> desKeys = new HashMap<>(), sessions = new HashMap<>(), captchas = new HashMap<>();
    /** every chat message in sending order */
    final List<JsonObject> messages = new ArrayList<>();
    /** user|conv -> time: read up to / removed from the recent list at */
    final Map<String, Long> readMarks = new HashMap<>(), deletedMarks = new HashMap<>();
    /** user -> messages sent to them and not yet confirmed */
    final Map<String, List<JsonObject>> unpushed = new HashMap<>();
    /** user|message id: messages a user deleted or cleared from their own history */
    final Set<String> hidden = new HashSet<>();
    /** user -> the push device id uploaded with device/id/save */
    final Map<String, String> pushDevices = new HashMap<>();
    /** the websocket side, to deliver what an HTTP call produces */
    Im im;
    /** the AI assistant robot, which answers questions sent to it */
    AiArea ai;
    /** the official accounts, whose chat history the websocket serves */
    OfficialArea official;
    private long lastTime;

    Store() {
        depts.put("d1", new String[]{"总部", null});
        depts.put("d2", new String[]{"编辑部", "d1"});
        depts.put("d3", new String[]{"技术部", "d1"});
        add(new User("u1", "zhangsan", "123456", "张三", "主编", "d2", "13800000001"));
        add(new User("u2", "lisi", "123456", "李四", "记者", "d2", "13800000002"));
        add(new User("u3", "wangwu", "123456", "王五", "工程师", "d3", "13800000003"));
        add(new User("u4", "zhaoliu", "123456", "赵六", "总经理", "d1", "13800000004"));
        // the gender as the profile shows and edits it (男 / 女), a field user/edit changes
        for (String[] g : new String[][]{{"u1", "男"}, {"u2", "女"}, {"u3", "男"}, {"u4", "女"}}) users.get(g[0]).fields.put("gender", g[1]);
        friends.add("u1|u2");
        friends.add("u1|u3");
        friends.add("u2|u3");
        groups.put("g1", new Group("g1", "编辑部群", "u1", "u1", "u2", "u3"));
        // the platform's own senders have written to zhaoliu: a meeting notice, a to-do, the micro app it comes from and two notices
        // (the 公告 account's messages, OfficialArea's announcement)
        platform("announcement", "公告", "public_account_0", "u4", Api.obj("msg", "年度安全检查通知", "type", "text"));
        platform("meeting", "会议通知", "user", "u4", Api.obj("msg", "周五上午编前会", "type", "text"));
        platform("toDo", "待办", "user", "u4", Api.obj("msg", "您有一条公文待办", "type", "text"));
        platform("m1", "公文待办", "micro_app_msg", "u4", Api.obj("msg", "请审批：年度选题计划", "type", "text"));
        platform("announcement", "公告", "public_account_0", "u4", Api.obj("msg", "春节假期值班安排已发布", "type", "text"));
    }

    /** A message from one of the platform's own senders (no user) to a user, now; it waits for them like any other, but for
     *  an official account's (public_account_*, 公告's), which the account's chat and the recent chats hold, as OfficialArea's. */
    JsonObject platform(String from, String name, String type, String to, JsonObject content) {
        long t = now();
        JsonObject m = Api.obj("id", id(), "sender", from, "senderName", name, "recipient", to, "recipientName", users.get(to).name,
                "time", t, "chatTime", t, "type", type, "message", content.toString());
        messages.add(m);
        if (!type.startsWith("public_account")) queue(to, m);
        return m;
    }

    private void add(User u) {
        users.put(u.id, u);
    }

    User byLogin(String login) {
        for (User u : users.values()) if (u.login.equals(login)) return u;
        return null;
    }

    boolean isFriend(String a, String b) {
        return friends.contains(a + "|" + b) || friends.contains(b + "|" + a);
    }

    long now() {
        return lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
    }

    /** A user id as the app may send it, tenant-qualified (tenantId~userId, as a contact card is opened) or not, as the user's own. */
    String userId(String id) {
        return id.replaceFirst("^" + tenantId + "~", "");
    }

    static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A conversation's key: u:a:b for two users, g:id for a group. */
    static String conv(String type, String me, String target) {
        if (!"user".equals(type)) return "g:" + target;
        return me.compareTo(target) < 0 ? "u:" + me + ":" + target : "u:" + target + ":" + me;
    }

    /** A message's conversation: its group's, or that of its two sides (users or a platform sender). */
    static String conv(JsonObject m) {
        return conv(m.has("discussionGroupId") ? "group" : "user", m.get("sender").getAsString(), m.get("recipient").getAsString());
    }

    // ---------- JSON views ----------

    JsonObject userJson(User u, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.name);
        o.addProperty("name", u.name);
        o.addProperty("pos", u.pos);
        o.addProperty("mobilephone", u.mobile);
        o.addProperty("telephone", "");
        o.addProperty("email", u.login + "@main.example");
        o.addProperty("type", "0");
        o.addProperty("imPermit", "1");
        o.addProperty("panPermit", "1");
        o.addProperty("hasOuters", false);
        o.addProperty("starFriend", viewer != null && starFriends.contains(viewer + "|" + u.id));
        o.addProperty("relation", viewer != null && isFriend(viewer, u.id) ? "2" : "0");
        for (Map.Entry<String, Integer> f : u.flags.entrySet()) o.addProperty(f.getKey(), f.getValue());
        for (Map.Entry<String, String> f : u.fields.entrySet()) o.addProperty(f.getKey(), f.getValue());
        JsonArray deptInfos = new JsonArray();
        String[] d = depts.get(u.deptId);
        JsonObject di = new JsonObject();
        di.addProperty("deptId", u.deptId);
        di.addProperty("dept", d[0]);
        di.addProperty("parentDept", d[1] == null ? "" : depts.get(d[1])[0]);
        di.addProperty("orgRoot", tenantName);
        di.addProperty("position", u.pos);
        deptInfos.add(di);
        o.add("deptInfos", deptInfos);
        return o;
    }

    JsonObject deptJson(String deptId) {
        JsonObject o = new JsonObject();
        o.addProperty("deptId", deptId);
        o.addProperty("name", depts.get(deptId)[0]);
        o.addProperty("memberCount", members(deptId).size());
        o.addProperty("childDeptsCount", children(deptId).size());
        return o;
    }

    List<User> members(String deptId) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (u.deptId.equals(deptId)) list.add(u);
        return list;
    }

    List<String> children(String deptId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : depts.entrySet()) if (deptId.equals(e.getValue()[1])) list.add(e.getKey());
        return list;
    }

    JsonObject groupJson(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        o.addProperty("count", g.members.size());
        o.addProperty("type", g.type);
        o.addProperty("avatar", "");
        o.addProperty("creatorId", g.creatorId);
        o.addProperty("label", "");
        o.addProperty("labelColor", "");
        return o;
    }

    // ---------- chat ----------

    /** Stores a message from sender; returns it, or null when the target is unknown or closed to the sender. */
    JsonObject addMessage(String type, String senderId, JsonObject body) {
        String target = body.get("recipient").getAsString();
        User sender = users.get(senderId);
        Group g = groups.get(target);
        if ("user".equals(type) ? !users.containsKey(target) : g == null || !g.members.contains(senderId)) return null;
        JsonObject m = new JsonObject();
        m.addProperty("id", body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsString() : id());
        m.addProperty("sender", senderId);
        m.addProperty("senderName", sender.name);
        m.addProperty("recipient", target);
        m.addProperty("recipientName", "user".equals(type) ? users.get(target).name : g.name);
        long t = now();
        m.addProperty("time", t);
        m.addProperty("chatTime", t);
        // a team's or meeting group's messages keep the group's own type
        m.addProperty("type", "user".equals(type) ? type : GroupArea.typeName(g));
        m.addProperty("message", body.get("message").getAsString());
        // a one-to-one message is unread ("close") for its recipient, as the app's parser reads its state
        if (g == null) m.addProperty("state", "close");
        if (g != null) {
            m.addProperty("discussionGroupId", g.id);
            m.addProperty("discussionGroupName", g.name);
        }
        if (body.has("referUserIdList")) m.add("referUserIdList", body.get("referUserIdList"));
        messages.add(m);
        readMarks.put(senderId + "|" + conv(m), t);
        return m;
    }

    List<String> recipients(JsonObject m) {
        List<String> list = new ArrayList<>();
        if ("user".equals(m.get("type").getAsString())) list.add(m.get("recipient").getAsString());
        else list.addAll(groups.get(m.get("recipient").getAsString()).members);
        list.remove(m.get("sender").getAsString());
        return list;
    }

    boolean inConv(String userId, String conv) {
        if (conv.startsWith("u:")) return conv.contains(":" + userId + ":") || conv.endsWith(":" + userId);
        Group g = groups.get(conv.substring(2));
        return g != null && g.members.contains(userId);
    }

    /** The user's conversations, newest first, each with its last message and unread count. */
    JsonArray recent(String userId) {
        JsonArray list = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            String conv = conv(m);
            long t = m.get("time").getAsLong();
            Long deleted = deletedMarks.get(userId + "|" + conv);
            if (!inConv(userId, conv) || !seen.add(conv) || deleted != null && deleted >= t) continue;
            JsonObject r = m.deepCopy();
            boolean single = conv.startsWith("u:");
            String target = single ? (userId.equals(m.get("sender").getAsString())
                    ? m.get("recipient").getAsString() : m.get("sender").getAsString()) : conv.substring(2);
            r.addProperty("userId", target);
            r.addProperty("name", !single ? groups.get(target).name : users.containsKey(target) ? users.get(target).name : m.get("senderName").getAsString());
            if (!single) r.addProperty("creatorId", groups.get(target).creatorId);
            r.addProperty("newMsgCtr", unread(userId, conv));
            r.addProperty("topFlag", 0);
            r.addProperty("topTime", 0);
            list.add(r);
        }
        JsonObject accounts = official == null ? null : official.recentRow(userId);
        if (accounts != null) list.add(accounts);
        return list;
    }

    private int unread(String userId, String conv) {
        Long mark = readMarks.get(userId + "|" + conv);
        int n = 0;
        for (JsonObject m : messages) {
            if (conv(m).equals(conv) && !userId.equals(m.get("sender").getAsString())
                    && (mark == null || m.get("time").getAsLong() > mark)) n++;
        }
        return n;
    }

    /** Up to 20 messages of a conversation older than cursor ("now" or a time), oldest first. */
    JsonArray history(String userId, String conv, String cursor) {
        long before = "now".equals(cursor) ? Long.MAX_VALUE : Long.parseLong(cursor);
        List<JsonObject> page = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && page.size() < 20; i--) {
            JsonObject m = messages.get(i);
            if (conv(m).equals(conv) && m.get("time").getAsLong() < before && !hidden.contains(userId + "|" + m.get("id").getAsString())) page.add(0, m);
        }
        JsonArray a = new JsonArray();
        for (JsonObject m : page) a.add(m);
        return a;
    }

    void queue(String userId, JsonObject m) {
        unpushed.computeIfAbsent(userId, k -> new ArrayList<>()).add(m);
    }

    void confirm(String userId, String recordId) {
        List<JsonObject> list = unpushed.get(userId);
        if (list != null) list.removeIf(m -> m.get("id").getAsString().equals(recordId));
    }

    /** Takes the user's unconfirmed messages of one kind (single or group) out of the queue. */
    JsonArray takeUnpushed(String userId, boolean single) {
        JsonArray a = new JsonArray();
        List<JsonObject> list = unpushed.get(userId);
        if (list == null) return a;
        for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
            JsonObject m = it.next();
            if (!m.has("discussionGroupId") == single) {
                a.add(m);
                it.remove();
            }
        }
        return a;
    }
}
