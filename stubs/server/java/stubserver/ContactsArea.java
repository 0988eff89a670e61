/*
 * Stand-in server area: the contacts tab's calls under /snap-app-im/ — star groups with the friend list,
 * people search, official-account search, friend requests (send, unread, list, accept, delete record),
 * delete friend, star a friend, the experts list, and the privacy
 * switches of user/edit. Requests live in memory and change with the calls.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ContactsArea implements Api.Area {

    private static final String IM = "/snap-app-im/";
    private static final int PAGE = 20;

    /** A friend request: from -> to, confirm "0" pending / "1" accepted, read by the receiver or not. */
    private static class Request {
        final String from, to, msg;
        final long time;
        String confirm = "0";
        boolean read;

        Request(String from, String to, String msg, long time) {
            this.from = from; this.to = to; this.msg = msg; this.time = time;
        }
    }

    private final Store store;
    private final List<Request> requests = new ArrayList<>();

    /** expert group name -> user ids */
    private final Map<String, List<String>> experts = new LinkedHashMap<>();

    ContactsArea(Store store) {
        this.store = store;
        experts.put("采编专家", new ArrayList<>(Arrays.asList("u1", "u2")));
        experts.put("技术专家", new ArrayList<>(Arrays.asList("u3")));
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me != null && r.path.equals("/snap-engine-file/avatar/obtain/uploaddates")) {
            // no one has uploaded an avatar on this server: no upload dates to compare
            return Api.json(Api.ok("data", new JsonArray()));
        }
        if (me == null || !r.path.startsWith(IM)) return null;
        String friendId = r.param("friendId");
        switch (r.path.substring(IM.length())) {
            case "stargroup/friend/obtain": {
                JsonArray groups = new JsonArray(), friends = new JsonArray();
                for (Store.Group g : store.groups.values()) if (store.starGroups.contains(me.id + "|" + g.id)) groups.add(store.groupJson(g));
                for (Store.User u : store.users.values()) if (store.isFriend(me.id, u.id)) friends.add(store.userJson(u, me.id));
                return Api.json(Api.ok("data", Api.obj("stargroup", groups, "friend", friends)));
            }
            case "stargroup/set":
                if ("1".equals(r.param("star"))) store.starGroups.add(me.id + "|" + r.param("groupId"));
                else store.starGroups.remove(me.id + "|" + r.param("groupId"));
                return Api.json(Api.ok());
            case "search/user":
                return search(r.param("q"), Math.max(1, parse(r.param("page"))), me);
            case "publicaccount/search":
                // this tenant has no official accounts
                return Api.json(Api.ok("data", new JsonArray()));
            case "friend/add":
            case "friend/send/friendreq": {
                Store.User u = store.users.get(friendId);
                if (u == null || u == me) return Api.json(Api.obj("code", "1", "msg", "用户不存在"));
                if (store.isFriend(me.id, u.id)) return Api.json(Api.obj("code", "1", "msg", "对方已是您的好友"));
                requests.removeIf(q -> q.from.equals(me.id) && q.to.equals(u.id));
                requests.add(new Request(me.id, u.id, r.param("msg"), store.now()));
                return Api.json(Api.ok());
            }
            case "friend/unread": {
                JsonArray result = new JsonArray();
                for (Request q : requests) {
                    if (q.to.equals(me.id) && !q.read) result.add(Api.obj("friendId", q.from, "friendName", store.users.get(q.from).name));
                }
                return Api.json(Api.ok("result", result));
            }
            case "friend/setreadstate":
                for (Request q : requests) if (q.to.equals(me.id)) q.read = true;
                return Api.json(Api.ok());
            case "friend/obtain/reqs":
                return reqs(me, r.param("time"));
            case "friend/accept":
                for (Request q : requests) {
                    if (q.from.equals(friendId) && q.to.equals(me.id)) {
                        q.confirm = "1";
                        store.friends.add(me.id + "|" + friendId);
                        return Api.json(Api.ok());
                    }
                }
                return Api.json(Api.obj("code", "1", "msg", "好友请求不存在"));
            case "friend/delete/record":
                requests.removeIf(q -> q.from.equals(me.id) && q.to.equals(friendId) || q.to.equals(me.id) && q.from.equals(friendId));
                return Api.json(Api.ok());
            case "friend/delete":
                store.friends.remove(me.id + "|" + friendId);
                store.friends.remove(friendId + "|" + me.id);
                store.starFriends.remove(me.id + "|" + friendId);
                return Api.json(Api.ok());
            case "stargroup/friend/set":
                // stars a friend, or takes the star off a starred one
                if (!store.isFriend(me.id, friendId)) return Api.json(Api.obj("code", "1", "msg", "对方不是您的好友"));
                if (!store.starFriends.remove(me.id + "|" + friendId)) store.starFriends.add(me.id + "|" + friendId);
                return Api.json(Api.ok("msg", store.starFriends.contains(me.id + "|" + friendId) ? "已设为星标好友" : "已取消星标好友"));
            case "expert/list": {
                JsonArray result = new JsonArray();
                for (Map.Entry<String, List<String>> e : experts.entrySet()) {
                    JsonArray list = new JsonArray();
                    for (String id : e.getValue()) {
                        Store.User u = store.users.get(id);
                        list.add(Api.obj("userId", u.id, "userName", u.name, "pos", u.pos, "dept", store.depts.get(u.deptId)[0]));
                    }
                    result.add(Api.obj("groupName", e.getKey(), "expertList", list));
                }
                return Api.json(Api.ok("result", result));
            }
            case "user/edit":
                // the privacy switches are numbers; the other fields are my profile's, editable where the tenant allows
                if (MineArea.PRIVACY.contains(r.param("fieldName"))) me.flags.put(r.param("fieldName"), parse(r.param("fieldValue")));
                else if (MineArea.EDITABLE.contains(r.param("fieldName"))) me.fields.put(r.param("fieldName"), r.param("fieldValue"));
                else return Api.json(Api.obj("code", "1", "msg", "该字段不可修改"));
                return Api.json(Api.ok());
        }
        return null;
    }

    /** Users whose name or login contains q, a page of PAGE. */
    private Api.Resp search(String q, int page, Store.User me) {
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users.values()) if (!q.isEmpty() && (u.name.contains(q) || u.login.contains(q))) found.add(u);
        JsonArray users = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            Store.User u = found.get(i);
            String[] d = store.depts.get(u.deptId);
            users.add(Api.obj("id", u.id, "name", u.name, "position", u.pos, "dept", d[0],
                    "parentDept", d[1] == null ? "" : store.depts.get(d[1])[0], "imPermit", "1", "panPermit", "1"));
        }
        return Api.json(Api.ok("users", users));
    }

    /** The user's sent and received requests older than the cursor ("now" or a time), newest first. */
    private Api.Resp reqs(Store.User me, String cursor) {
        long before = "now".equals(cursor) || cursor.isEmpty() ? Long.MAX_VALUE : Long.parseLong(cursor);
        JsonArray result = new JsonArray();
        for (int i = requests.size() - 1; i >= 0 && result.size() < PAGE; i--) {
            Request q = requests.get(i);
            if (q.time >= before || !q.from.equals(me.id) && !q.to.equals(me.id)) continue;
            String other = q.from.equals(me.id) ? q.to : q.from;
            JsonObject message = Api.obj("msg", q.msg);
            result.add(Api.obj("senderId", q.from, "friendId", other, "friendName", store.users.get(other).name,
                    "confirm", q.confirm, "time", String.valueOf(q.time), "imPermit", "1", "message", message.toString()));
        }
        return Api.json(Api.ok("result", result));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
