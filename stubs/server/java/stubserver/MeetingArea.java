/*
 * Stand-in server area for the meetings of a team group: create one and list them, newest first,
 * a page at a time. Only members of the group may do either.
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
        int page = Math.max(1, parse(r.param("page"))), size = Math.max(1, parse(r.param("size")));
        JsonArray list = new JsonArray();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : meetings) if (teamId.equals(m.get("teamId").getAsString())) mine.add(m);
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) list.add(mine.get(i));
        return Api.json(Api.ok("meetings", list));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
