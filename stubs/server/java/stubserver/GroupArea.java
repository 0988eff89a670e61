/*
 * Stand-in server area for the chat-group calls: create a group, its info, rename, invite members, hand it to another member,
 * join an open group, ask to join a team or meeting group and answer such requests, mute a group,
 * make it public, search groups, clear a group's history. Groups live in the Store, so the
 * websocket's group list and messages see them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class GroupArea implements Api.Area {

    private static final String IM = "/snap-app-im/";
    /** A request to join a team or meeting group: status 0 pending, 1 agreed, 2 refused. */
    private static class Apply {
        final String id = Store.id(), userId, groupId, message;
        String status = "0", rejectMessage = "";
        boolean read;

        Apply(String userId, String groupId, String message) {
            this.userId = userId; this.groupId = groupId; this.message = message;
        }
    }

    private static final int PAGE = 20;
    private final Store store;
    private int next;
    private final List<Apply> applies = new ArrayList<>();
    /** user|groupId of muted groups; groupId -> openStatus ("0" public, "1" not) */
    private final Set<String> muted = new HashSet<>();
    private final Map<String, String> openStatus = new HashMap<>();

    GroupArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me != null && r.path.equals(IM + "mobile/record/clear/group")) {
            String conv = "g:" + r.param("chatObjectId");
            if (!store.inConv(me.id, conv)) return Api.json(Api.obj("code", "1", "msg", "不是群成员"));
            store.deletedMarks.put(me.id + "|" + conv, store.now());
            // the cleared messages leave the user's history too
            for (JsonObject m : store.messages) if (Store.conv(m).equals(conv)) store.hidden.add(me.id + "|" + m.get("id").getAsString());
            return Api.json(Api.ok());
        }
        if (me == null || !r.path.startsWith(IM + "group/")) return null;
        switch (r.path.substring(IM.length())) {
            case "group/create": {
                List<String> ids = users(r.param("ids"));
                if (!ids.contains(me.id)) ids.add(0, me.id);
                List<String> names = new ArrayList<>();
                for (String id : ids) names.add(store.users.get(id).name);
                Store.Group g = new Store.Group("g" + (100 + ++next), String.join("、", names), me.id, ids.toArray(new String[0]));
                store.groups.put(g.id, g);
                store.im.newGroup(g);
                return Api.json(Api.ok("data", Api.obj("discussionGroupId", g.id, "discussionGroupName", g.name)));
            }
            case "group/info": {
                JsonArray data = new JsonArray();
                for (String id : r.param("groupList").split(",")) {
                    Store.Group g = store.groups.get(id);
                    if (g == null) continue;
                    JsonObject o = store.groupJson(g);
                    o.addProperty("openStatus", openStatus.getOrDefault(g.id, "1"));
                    o.addProperty("starGroup", store.starGroups.contains(me.id + "|" + g.id));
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
                store.groups.put(g.id, g.with(r.param("discussionGroupName"), g.creatorId));
                return Api.json(Api.ok());
            }
            case "group/creator/transfer": {
                // the creator hands the group to another member
                Store.Group g = member(r.param("groupId"), me);
                String to = r.param("userId");
                if (g == null || !g.creatorId.equals(me.id) || to.equals(me.id) || !g.members.contains(to)) return Api.json(Api.obj("code", "1", "msg", "只有群主可以转让给群成员"));
                store.groups.put(g.id, g.with(g.name, to));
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
                String type = r.param("groupType");
                if (g == null || !type.equals(typeName(g))) return Api.json(Api.obj("code", "1", "msg", "群不存在"));
                if (g.members.contains(me.id)) return Api.json(Api.obj("code", "2", "msg", "已在群中"));
                if ("group".equals(type)) {
                    g.members.add(me.id);
                    return Api.json(Api.ok("msg", "已加入群聊"));
                }
                // a team or meeting group takes a request its creator answers
                applies.removeIf(a -> a.userId.equals(me.id) && a.groupId.equals(g.id) && "0".equals(a.status));
                applies.add(new Apply(me.id, g.id, r.param("message")));
                return Api.json(Api.ok("msg", "申请已发送，等待群主同意"));
            }
            case "group/apply/unread": {
                int count = 0;
                for (Apply a : applies) if (!a.read && "0".equals(a.status) && manages(a.groupId, me)) count++;
                return Api.json(Api.ok("data", Api.obj("count", count)));
            }
            case "group/apply/list": {
                JsonArray data = new JsonArray();
                for (int i = applies.size() - 1; i >= 0; i--) {
                    Apply a = applies.get(i);
                    if (!manages(a.groupId, me) && !a.userId.equals(me.id)) continue;
                    if (manages(a.groupId, me)) a.read = true;
                    Store.Group g = store.groups.get(a.groupId);
                    data.add(Api.obj("applyId", a.id, "applyUserId", a.userId, "applyUserName", store.users.get(a.userId).name,
                            "groupId", g.id, "groupName", g.name, "groupType", typeName(g), "avatar", "", "status", a.status,
                            "rejectMessage", a.rejectMessage, "message", a.message));
                }
                return Api.json(Api.ok("data", data));
            }
            case "group/apply/update": {
                Apply a = null;
                for (Apply x : applies) if (x.id.equals(r.param("applyId"))) a = x;
                if (a == null || !manages(a.groupId, me)) return Api.json(Api.obj("code", "1", "msg", "申请不存在"));
                if (!"0".equals(a.status)) return Api.json(Api.obj("code", "2", "msg", "申请已处理"));
                String status = r.param("status");
                if (!"1".equals(status) && !"2".equals(status)) return Api.json(Api.obj("code", "3", "msg", "状态错误"));
                a.status = status;
                a.rejectMessage = r.param("message");
                Store.Group g = store.groups.get(a.groupId);
                if ("1".equals(status) && !g.members.contains(a.userId)) g.members.add(a.userId);
                return Api.json(Api.ok("msg", "1".equals(status) ? "已同意" : "已拒绝"));
            }
            case "group/notify/state": {
                Store.Group g = member(r.param("groupId"), me);
                if (g == null) return Api.json(Api.obj("code", "1", "msg", "不是群成员"));
                return Api.json(Api.ok("data", Api.obj("status", muted.contains(me.id + "|" + g.id) ? 0 : 1)));
            }
            case "group/notify/set": {
                Store.Group g = member(r.param("groupId"), me);
                if (g == null) return Api.json(Api.obj("code", "1", "msg", "不是群成员"));
                if ("0".equals(r.param("status"))) muted.add(me.id + "|" + g.id);
                else muted.remove(me.id + "|" + g.id);
                return Api.json(Api.ok());
            }
            case "group/public/set": {
                Store.Group g = member(r.param("groupId"), me);
                if (g == null || !g.creatorId.equals(me.id)) return Api.json(Api.obj("code", "1", "msg", "只有群主可以设置"));
                openStatus.put(g.id, "0".equals(r.param("openStatus")) ? "0" : "1");
                return Api.json(Api.ok());
            }
            case "group/search":
                return search(r.param("q"), Math.max(1, parse(r.param("page"))), me);
        }
        return null;
    }

    /** Groups whose name or a member's name holds q, a page at a time; a member sees their own groups too. */
    private Api.Resp search(String q, int page, Store.User me) {
        List<JsonObject> found = new ArrayList<>();
        for (Store.Group g : store.groups.values()) {
            JsonArray matched = new JsonArray();
            for (String m : g.members) if (!q.isEmpty() && store.users.get(m).name.contains(q)) matched.add(store.users.get(m).name);
            if (q.isEmpty() || !g.name.contains(q) && matched.size() == 0) continue;
            found.add(Api.obj("groupId", g.id, "groupName", g.name, "groupType", g.type, "groupAvatar", "",
                    "groupMemberAmount", g.members.size(), "groupCreator", g.creatorId, "label", "", "labelColor", "",
                    "groupBelongFlag", g.members.contains(me.id), "matchedMembers", matched));
        }
        JsonArray groups = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) groups.add(found.get(i));
        return Api.json(Api.ok("groups", groups));
    }

    /** The creator answers a team's or meeting group's join requests. */
    private boolean manages(String groupId, Store.User me) {
        Store.Group g = store.groups.get(groupId);
        return g != null && g.creatorId.equals(me.id);
    }

    /** The groupType name the app sends for a group. */
    static String typeName(Store.Group g) {
        return "3".equals(g.type) ? "teamGroup" : "groupMeeting".equals(g.type) ? "groupMeeting" : "group";
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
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
