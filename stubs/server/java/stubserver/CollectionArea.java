/*
 * Stand-in server area: my collections (snap-app-im/collection/list|delete|add). Each user starts with
 * one collected text message; the list comes newest first, after an optional time cursor. A chat
 * message of the user's own conversations is added by its id.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CollectionArea implements Api.Area {

    private static final String C = "/snap-app-im/collection/";
    private final Set<String> seeded = new HashSet<>();
    /** newest first */
    private final List<JsonObject> items = new ArrayList<>();
    private final Store store;

    CollectionArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String op = r.path.startsWith(C) ? r.path.substring(C.length()) : "";
        if (me == null || !op.equals("list") && !op.equals("delete") && !op.equals("add")) return null;
        if (seeded.add(me.id)) {
            items.add(Api.obj("id", "c-" + me.id, "owner", me.id, "type", "user", "sender", "u2", "senderName", "李四",
                    "time", 1765700000000L, "message", Api.obj("msg", "明早九点前交稿").toString(), "remarks", new JsonArray()));
        }
        if (op.equals("list")) {
            long before = r.param("time").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.param("time"));
            JsonArray result = new JsonArray();
            for (JsonObject o : items) {
                if (o.get("owner").getAsString().equals(me.id) && o.get("time").getAsLong() < before) result.add(o);
            }
            return Api.json(Api.ok("result", result.toString()));
        }
        if (op.equals("add")) {
            for (JsonObject m : store.messages) {
                if (!m.get("id").getAsString().equals(r.param("id")) || !store.inConv(me.id, Store.conv(m))) continue;
                for (JsonObject o : items) {
                    if (o.get("owner").getAsString().equals(me.id) && o.get("id").getAsString().equals(m.get("id").getAsString())) {
                        return Api.json(Api.obj("code", "2", "msg", "已收藏过"));
                    }
                }
                JsonObject o = m.deepCopy();
                o.addProperty("owner", me.id);
                o.addProperty("time", store.now());
                o.add("remarks", new JsonArray());
                items.add(0, o);
                return Api.json(Api.obj("code", "0", "msg", "收藏成功"));
            }
            return Api.json(Api.obj("code", "1", "msg", "消息不存在"));
        }
        JsonObject item = null;
        for (JsonObject o : items) if (o.get("id").getAsString().equals(r.param("id")) && o.get("owner").getAsString().equals(me.id)) item = o;
        if (item == null) return Api.json(Api.obj("code", "1", "msg", "收藏不存在"));
        items.remove(item);
        return Api.json(Api.obj("code", "0", "msg", "已取消收藏"));
    }
}
