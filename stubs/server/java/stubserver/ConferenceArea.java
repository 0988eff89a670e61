/*
 * Stand-in server area: voice/video conferences (snap-app-im/conference/start|msg|msg/cancel). Starting one invites the
 * listed colleagues: each is told at once over the websocket (/user/queue/conference) and keeps the invitation, which
 * conference/msg hands out until the invitee answers it (conference/msg/cancel).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class ConferenceArea implements Api.Area {

    private static final String C = "/snap-app-im/conference/";
    private final Store store;
    /** invitee -> the invitation not yet answered */
    private final Map<String, JsonObject> pending = new HashMap<>();

    ConferenceArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null || !r.path.startsWith(C)) return null;
        switch (r.path.substring(C.length())) {
            case "start": {
                String type = r.param("type"), id = r.param("conferenceId");
                if (!type.equals("voice") && !type.equals("video") || id.isEmpty()) return Api.json(Api.obj("code", "1", "msg", "会议参数错误"));
                int invited = 0;
                for (String u : r.param("userIdList").split(",")) {
                    if (u.equals(me.id) || !store.users.containsKey(u)) continue;
                    pending.put(u, Api.obj("conferenceId", id, "name", me.name, "conferenceType", type));
                    store.im.push(u, "/user/queue/conference", Api.obj("teleconfrenceId", id, "name", me.name, "conferenceType", type));
                    invited++;
                }
                return Api.json(invited == 0 ? Api.obj("code", "2", "msg", "没有可邀请的成员") : Api.ok());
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
