/*
 * Stand-in server area: voice/video conferences (snap-app-im/conference/start|msg|msg/cancel). Starting one invites the
 * listed colleagues: each is told at once over the websocket (/user/queue/conference), or by a push when offline, and keeps the invitation, which
 * conference/msg hands out until the invitee answers it (conference/msg/cancel). A group whose members hold the caller and
 * every invitee (the picker offers the group's members) has the conference open: meeting/state lists it for the group's
 * chat banner, until its caller starts another (the call itself runs on the vendor's service, which tells this server nothing).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ConferenceArea implements Api.Area {

    private static final String C = "/snap-app-im/conference/";
    private final Store store;
    /** invitee -> the invitation not yet answered */
    private final Map<String, JsonObject> pending = new HashMap<>();
    /** caller -> {conference, its type, the caller and invitees} of the conference going on */
    private final Map<String, Object[]> open = new HashMap<>();

    ConferenceArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me != null && r.path.equals("/snap-app-im/meeting/state")) {
            Store.Group g = store.groups.get(r.param("teamId"));
            if (g == null || !g.members.contains(me.id)) return Api.json(Api.obj("code", "1", "msg", "不是群成员"));
            JsonArray data = new JsonArray();
            for (Map.Entry<String, Object[]> c : open.entrySet()) {
                if (!g.members.containsAll((List<?>) c.getValue()[2])) continue;
                String type = (String) c.getValue()[1];
                data.add(Api.obj("type", type, "id", c.getValue()[0], "msg",
                        store.users.get(c.getKey()).name + "发起的" + (type.equals("video") ? "视频" : "语音") + "会议正在进行，点击加入"));
            }
            return Api.json(Api.obj("code", 0, "msg", "", "data", data));
        }
        if (me == null || !r.path.startsWith(C)) return null;
        switch (r.path.substring(C.length())) {
            case "start": {
                String type = r.param("type"), id = r.param("conferenceId");
                if (!type.equals("voice") && !type.equals("video") || id.isEmpty()) return Api.json(Api.obj("code", "1", "msg", "会议参数错误"));
                List<String> members = new ArrayList<>();
                members.add(me.id);
                for (String u : r.param("userIdList").split(",")) {
                    if (u.equals(me.id) || !store.users.containsKey(u)) continue;
                    pending.put(u, Api.obj("conferenceId", id, "name", me.name, "conferenceType", type));
                    store.im.push(u, "/user/queue/conference", Api.obj("teleconfrenceId", id, "name", me.name, "conferenceType", type));
                    store.im.pushOffline(u, me.name + "邀请您参加" + (type.equals("video") ? "视频" : "语音") + "会议",
                            Api.obj("type", "conference", "conferenceId", id, "conferenceType", type, "sender", me.id));
                    members.add(u);
                }
                if (members.size() == 1) return Api.json(Api.obj("code", "2", "msg", "没有可邀请的成员"));
                open.put(me.id, new Object[]{id, type, members});
                return Api.json(Api.ok());
            }
            case "msg": {
                JsonObject p = pending.get(me.id);
                return Api.json(Api.ok("data", p == null ? "{}" : p.toString()));
            }
            case "msg/cancel":
                pending.remove(me.id);
                return Api.json(Api.ok());
        }
        return null;
    }
}
