/*
 * Stand-in server area for the meetings of a team group: create one and list them, newest first,
 * a page at a time, read one (which marks it read), edit, cancel or restart it, see who read it.
 * Meeting groups: create one with its first meeting, add meetings, their records, details, sign-in
 * list (the group's conference state is ConferenceArea's). Only members of the group may do any of it. meeting/listall lists
 * the meetings of all the user's groups: all ("-1"), those still to come ("3") or those past ("2").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MeetingArea implements Api.Area {

    private static final String IM = "/snap-app-im/";
    private final Store store;
    private final List<JsonObject> meetings = new ArrayList<>();
    private int next;

    MeetingArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me != null && r.path.equals(IM + "meeting/listall")) {
            String status = r.param("status");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : meetings) {
                boolean past = m.get("time").getAsLong() <= System.currentTimeMillis();
                Store.Group g = store.groups.get(m.get("teamId").getAsString());
                if (g != null && g.members.contains(me.id)
                        && (status.equals("3") ? !past : !status.equals("2") || past)) mine.add(m);
            }
            return Api.json(Api.ok("meetings", page(mine, r)));
        }
        if (me == null) return null;
        switch (r.path.substring(Math.min(r.path.length(), IM.length()))) {
            case "meeting/detail": {
                JsonObject m = meeting(r.param("meetingId"), me);
                return m == null ? fail("会议不存在") : Api.json(Api.ok("meeting", m));
            }
            case "team/discussion/detail":
            case "groupmeeting/meeting/detail": {
                JsonObject m = meeting(r.param("discussionId"), me);
                if (m == null) return fail("会议不存在");
                read(m, me);
                return Api.json(Api.ok("discussion", Api.obj("id", m.get("discussionId").getAsString(), "feedType", "meeting",
                        "bodyParameter", body(m), "sourceUserId", m.get("userId").getAsString(), "sourceUserName",
                        m.get("userName").getAsString(), "createTime", m.get("createTime").getAsLong(), "commentCount", 0,
                        "likeCount", 0, "likeStatus", false, "comments", new JsonArray())));
            }
            case "meeting/update": {
                JsonObject m = meeting(r.param("meetingId"), me);
                if (m == null || !m.get("userId").getAsString().equals(me.id)) return fail("只有发起人可以修改会议");
                if (r.param("meetingName").isEmpty() || r.param("place").isEmpty() || !r.param("time").matches("\\d+")) {
                    return Api.json(Api.obj("code", "2", "msg", "会议信息不完整"));
                }
                fill(m, r, store.groups.get(m.get("teamId").getAsString()));
                m.add("readedMembers", new JsonArray());
                return Api.json(Api.ok());
            }
            case "meeting/notification": {
                JsonObject m = meeting(r.param("meetingId"), me);
                if (m == null || !m.get("userId").getAsString().equals(me.id)) return fail("只有发起人可以取消会议");
                m.addProperty("meetingSwitch", r.param("meetingSwitch"));
                m.addProperty("modifyTime", store.now());
                return Api.json(Api.ok());
            }
            case "meeting/read/info": {
                JsonObject m = meeting(r.param("meetingId"), me);
                if (m == null) return fail("会议不存在");
                JsonArray data = new JsonArray(), readed = m.getAsJsonArray("readedMembers");
                for (com.google.gson.JsonElement id : m.getAsJsonArray("members")) {
                    data.add(Api.obj("memberId", id.getAsString(), "memberName", store.users.get(id.getAsString()).name,
                            "readedStatus", readed.contains(id) ? "1" : "0"));
                }
                return Api.json(Api.ok("data", data));
            }
            case "meeting/sign/status": {
                JsonObject m = meeting(r.param("meetingId"), me);
                if (m == null) return fail("会议不存在");
                JsonArray data = new JsonArray();
                // no one has scanned the meeting's sign-in code on this server
                for (com.google.gson.JsonElement id : m.getAsJsonArray("members")) {
                    data.add(Api.obj("memberId", id.getAsString(), "memberName", store.users.get(id.getAsString()).name,
                            "signedStatus", 0, "signedTime", ""));
                }
                return Api.json(Api.obj("code", 0, "msg", "", "data", data));
            }
            case "groupmeeting/create":
            case "groupmeeting/meeting/create": {
                boolean group = r.path.endsWith("groupmeeting/create");
                Store.Group g;
                if (r.param("meetingName").isEmpty() || r.param("place").isEmpty() || !r.param("time").matches("\\d+")) {
                    return Api.json(Api.obj("code", 2, "msg", "会议信息不完整"));
                }
                if (group) {
                    List<String> ids = new ArrayList<>();
                    ids.add(me.id);
                    for (String id : r.param("ids").split(",")) if (store.users.containsKey(id) && !ids.contains(id)) ids.add(id);
                    g = new Store.Group("m" + (100 + ++next), r.param("meetingName"), me.id, ids.toArray(new String[0]));
                    g.type = "groupMeeting";
                    store.groups.put(g.id, g);
                    store.im.newGroup(g);
                } else {
                    g = store.groups.get(r.param("groupId"));
                    if (g == null || !g.creatorId.equals(me.id)) return fail("只有创建者可以发起会议");
                }
                JsonObject m = Api.obj("discussionId", Store.id(), "teamId", g.id, "createTime", store.now(), "userName", me.name,
                        "userId", me.id, "groupType", "groupMeeting", "readedMembers", new JsonArray());
                fill(m, r, g);
                meetings.add(0, m);
                return Api.json(Api.obj("code", 0, "msg", "", "groupId", g.id, "creatorId", g.creatorId));
            }
            case "groupmeeting/info": {
                Store.Group g = store.groups.get(r.param("groupId"));
                if (g == null || !g.members.contains(me.id)) return fail("不是群成员");
                JsonArray members = new JsonArray();
                for (String id : g.members) members.add(Api.obj("userId", id, "name", store.users.get(id).name,
                        "pos", store.users.get(id).pos, "imPermit", "1"));
                JsonArray data = new JsonArray();
                data.add(Api.obj("teamId", g.id, "type", g.type, "avatar", "", "teamName", g.name, "memberCount", g.members.size(),
                        "notifyStatus", 1, "introduce", "", "renameStatus", "1", "creatorId", g.creatorId,
                        "creatorName", store.users.get(g.creatorId).name, "members", members, "adminUserIds", TeamArea.ids(List.of(g.creatorId))));
                return Api.json(Api.ok("data", data));
            }
            case "groupmeeting/records": {
                Store.Group g = store.groups.get(r.param("groupId"));
                if (g == null || !g.members.contains(me.id)) return fail("不是群成员");
                JsonArray list = new JsonArray();
                for (JsonObject m : meetings) {
                    if (!g.id.equals(m.get("teamId").getAsString())) continue;
                    list.add(Api.obj("teamId", g.id, "discussionId", m.get("discussionId").getAsString(),
                            "time", m.get("time").getAsString(), "createTime", m.get("createTime").getAsString(),
                            "meetingSwitch", m.get("meetingSwitch").getAsString(), "theme", m.get("theme").getAsString(),
                            "userName", m.get("userName").getAsString(), "meetingName", m.get("meetingName").getAsString()));
                }
                return Api.json(Api.ok("year", String.valueOf(java.time.Year.now().getValue()), "sum", String.valueOf(list.size()),
                        "meetings", list, "adminUserIds", "", "meetingName", g.name, "creatorId", g.creatorId));
            }
        }
        boolean create = r.path.equals(IM + "meeting/create");
        if (me == null || !create && !r.path.equals(IM + "meeting/list")) return null;
        String teamId = r.param("teamId");
        Store.Group g = store.groups.get(teamId);
        if (g == null || !g.members.contains(me.id)) return Api.json(Api.obj("code", "1", "msg", "不是群成员"));
        if (create) {
            if (r.param("meetingName").isEmpty() || r.param("place").isEmpty() || !r.param("time").matches("\\d+")) {
                return Api.json(Api.obj("code", "2", "msg", "会议信息不完整"));
            }
            JsonObject m = Api.obj("discussionId", Store.id(), "teamId", teamId, "createTime", store.now(), "userName", me.name,
                    "userId", me.id, "groupType", "teamGroup", "readedMembers", new JsonArray());
            fill(m, r, g);
            meetings.add(0, m);
            return Api.json(Api.ok());
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : meetings) if (teamId.equals(m.get("teamId").getAsString())) mine.add(m);
        return Api.json(Api.ok("meetings", page(mine, r)));
    }

    private static JsonArray page(List<JsonObject> all, StubServer.Req r) {
        int page = Math.max(1, parse(r.param("page"))), size = Math.max(1, parse(r.param("size")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        return list;
    }

    /** Sets the meeting's fields from a create or update request; members are those of the group it names. */
    private void fill(JsonObject m, StubServer.Req r, Store.Group g) {
        JsonArray members = new JsonArray(), names = new JsonArray();
        String ids = r.params.containsKey("members") ? r.param("members") : String.join(",", g.members);
        for (String id : ids.split(",")) {
            if (g.members.contains(id) && !members.contains(new com.google.gson.JsonPrimitive(id))) {
                members.add(id);
                names.add(store.users.get(id).name);
            }
        }
        for (String k : new String[]{"meetingName", "theme", "place", "meetingSwitch"}) m.addProperty(k, r.param(k));
        m.addProperty("time", Long.parseLong(r.param("time")));
        m.addProperty("modifyTime", store.now());
        m.add("members", members);
        m.add("memberNames", names);
    }

    /** The meeting with this id, when the user is in its group. */
    private JsonObject meeting(String id, Store.User me) {
        for (JsonObject m : meetings) {
            if (!m.get("discussionId").getAsString().equals(id)) continue;
            Store.Group g = store.groups.get(m.get("teamId").getAsString());
            return g != null && g.members.contains(me.id) ? m : null;
        }
        return null;
    }

    private static void read(JsonObject m, Store.User me) {
        JsonArray readed = m.getAsJsonArray("readedMembers");
        if (!readed.contains(new com.google.gson.JsonPrimitive(me.id))) readed.add(me.id);
    }

    /** The meeting as the detail screens read its body. */
    private static JsonObject body(JsonObject m) {
        String place = m.get("place").getAsString(), theme = m.get("theme").getAsString();
        JsonObject b = Api.obj("userId", m.get("userId").getAsString(), "userName", m.get("userName").getAsString(),
                "meetingId", m.get("discussionId").getAsString(), "meetingName", m.get("meetingName").getAsString(),
                "theme", theme, "contentDisplay", "地点：" + place + (theme.isEmpty() ? "" : "\n议题：" + theme),
                "createTime", m.get("createTime").getAsLong(), "time", m.get("time").getAsLong(), "teamId", m.get("teamId").getAsString(),
                "place", place, "modifyTime", m.get("modifyTime").getAsLong(), "meetingSwitch", m.get("meetingSwitch").getAsString(),
                "voiceConferenceId", "", "videoConferenceId", "");
        b.add("members", m.get("members"));
        b.add("memberNames", m.get("memberNames"));
        b.add("readedMembers", m.get("readedMembers"));
        // the state now: "0" cancelled, "2" ended, else going on
        b.addProperty("meetingSwitchNow", m.get("meetingSwitch").getAsString());
        return b;
    }

    private static Api.Resp fail(String msg) {
        return Api.json(Api.obj("code", "1", "msg", msg));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
