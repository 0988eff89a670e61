/*
 * Stand-in server area for the chat-group calls: create a group, its info, rename, invite members,
 * join an open group. Groups live in the Store, so the websocket's group list and messages see them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class GroupArea implements Api.Area {

    private static final String IM = "/snap-app-im/";
    private final Store store;
    private int next;

    GroupArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null || !r.path.startsWith(IM + "group/")) return null;
        switch (r.path.substring(IM.length())) {
            case "group/create": {
                List<String> ids = users(r.param("ids"));
                if (!ids.contains(me.id)) ids.add(0, me.id);
                List<String> names = new ArrayList<>();
                for (String id : ids) names.add(store.users.get(id).name);
                Store.Group g = new Store.Group("g" + (100 + ++next), String.join("、", names), me.id, ids.toArray(new String[0]));
                store.groups.put(g.id, g);
                return Api.json(Api.ok("data", Api.obj("discussionGroupId", g.id, "discussionGroupName", g.name)));
            }
            case "group/info": {
                JsonArray data = new JsonArray();
                for (String id : r.param("groupList").split(",")) {
                    Store.Group g = store.groups.get(id);
                    if (g == null) continue;
                    JsonObject o = store.groupJson(g);
                    o.addProperty("openStatus", "1");
                    JsonArray members = new JsonArray();
                    for (String m : g.members) members.add(m);
                    o.add("userList", members);
                    data.add(o);
                }
                return Api.json(Api.ok("data", data));
            }
            case "group/edit/name": {
                Store.Group g = member(r.param("discussionGroupId"), me);
                if (g == null || r.param("discussionGroupName").isEmpty()) return Api.json(Api.obj("code", "1", "msg", "修改失败"));
                store.groups.put(g.id, new Store.Group(g.id, r.param("discussionGroupName"), g.creatorId, g.members.toArray(new String[0])));
                return Api.json(Api.ok());
            }
            case "group/invite": {
                Store.Group g = member(r.param("discussionGroupId"), me);
                if (g == null) return Api.json(Api.obj("code", "1", "msg", "不是群成员"));
                for (String id : users(r.param("ids"))) if (!g.members.contains(id)) g.members.add(id);
                return Api.json(Api.ok());
            }
            case "group/apply/join": {
                Store.Group g = store.groups.get(r.param("groupId"));
                if (g == null || !"group".equals(r.param("groupType"))) return Api.json(Api.obj("code", "1", "msg", "群不存在"));
                if (!g.members.contains(me.id)) g.members.add(me.id);
                return Api.json(Api.ok());
            }
        }
        return null;
    }

    private Store.Group member(String groupId, Store.User me) {
        Store.Group g = store.groups.get(groupId);
        return g != null && g.members.contains(me.id) ? g : null;
    }

    /** The known user ids of a comma list, in order, without repeats. */
    private List<String> users(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            id = id.trim();
            if (store.users.containsKey(id) && !list.contains(id)) list.add(id);
        }
        return list;
    }
}
