/*
 * Stand-in server area for the meetings of a team group: create one and list them, newest first,
 * a page at a time. Only members of the group may do either. meeting/listall lists the meetings of all
 * the user's groups: all ("-1"), those still to come ("3") or those past ("2").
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
        boolean create = r.path.equals(IM + "meeting/create");
        if (me == null || !create && !r.path.equals(IM + "meeting/list")) return null;
        String teamId = r.param("teamId");
        Store.Group g = store.groups.get(teamId);
        if (g == null || !g.members.contains(me.id)) return Api.json(Api.obj("code", "1", "msg", "不是群成员"));
        if (create) {
            if (r.param("meetingName").isEmpty() || r.param("place").isEmpty() || !r.param("time").matches("\\d+")) {
                return Api.json(Api.obj("code", "2", "msg", "会议信息不完整"));
            }
            JsonArray members = new JsonArray(), names = new JsonArray();
            for (String id : r.param("members").split(",")) {
                if (g.members.contains(id)) {
                    members.add(id);
                    names.add(store.users.get(id).name);
                }
            }
            meetings.add(0, Api.obj("discussionId", Store.id(), "teamId", teamId, "meetingName", r.param("meetingName"),
                    "theme", r.param("theme"), "place", r.param("place"), "time", Long.parseLong(r.param("time")),
                    "createTime", store.now(), "userName", me.name, "meetingSwitch", r.param("meetingSwitch"),
                    "groupType", "teamGroup", "members", members, "memberNames", names));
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

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
