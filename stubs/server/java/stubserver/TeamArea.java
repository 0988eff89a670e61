/*
 * Stand-in server area for team groups (team/*): create a team, its members and admins, its info
 * (read, edit, dismiss), and its home page: discussions with topics, praises and comments, a page
 * at a time. A team is a Store group of type "3", so the group list and chat see it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers team calls under the IM prefix for a signed-in user, keeping each team's intro, avatar
 * and admins in a map beside its Store group, and every team's home-page discussions in one
 * newest-first list. Discussion, praise and comment calls find the discussion by id first, then
 * check that the caller is in its team. The other calls look the group up by teamId; apart from
 * info, they require the caller to be a member of a type "3" group, or of a meeting group for
 * update. Feeds come ten at a time after a given feed id, and topic lists by page number and size.
 * Calls it does not know return null, so another area can answer them.
 */
class TeamArea implements Api.Area {

    private static final String IM = "/snap-app-im/";
    private static final int PAGE = 10;

    private static class Team {
        String introduce = "", avatar = "";
        final Set<String> admins = new LinkedHashSet<>();
    }

    /** A discussion posted on a team's home page. */
    private static class Discussion {
        final String id = Store.id(), teamId, userId, content;
        final List<String> topics = new ArrayList<>();
        final long time;
        final Set<String> likes = new LinkedHashSet<>();
        final JsonArray comments = new JsonArray();

        Discussion(String teamId, String userId, String content, long time) {
            this.teamId = teamId; this.userId = userId; this.content = content; this.time = time;
        }
    }

    private final Store store;
    private final Map<String, Team> teams = new HashMap<>();
    /** newest first */
    private final List<Discussion> discussions = new ArrayList<>();
    private int next;

    TeamArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null || !r.path.startsWith(IM + "team/")) return null;
        String call = r.path.substring(IM.length());
        if (call.equals("team/create")) return create(r, me);
        if (call.startsWith("team/discussion/") && !call.equals("team/discussion/create")) {
            Discussion d = discussion(r.params.getOrDefault("discussionId", r.param("commentedId")));
            // not a discussion: a meeting's detail, which MeetingArea answers
            if (d == null) return call.equals("team/discussion/detail") ? null : fail("讨论不存在");
            if (!member(d.teamId, me)) return fail("不是团队成员");
            if (call.equals("team/discussion/delete")) {
                if (!d.userId.equals(me.id)) return fail("只能删除自己的讨论");
                discussions.remove(d);
                return Api.json(Api.ok());
            }
            return Api.json(Api.ok("discussion", detail(d, me)));
        }
        if (call.equals("team/praise") || call.equals("team/praise/cancel") || call.equals("team/comment")) {
            // a like names the discussion as resourceId, a comment as commentedId
            Discussion d = discussion(call.equals("team/comment") ? r.param("commentedId") : r.param("resourceId"));
            if (d == null || !member(d.teamId, me)) return fail("讨论不存在");
            if (call.equals("team/praise")) d.likes.add(me.id);
            else if (call.equals("team/praise/cancel")) d.likes.remove(me.id);
            else {
                if (r.param("content").trim().isEmpty()) return fail("评论内容为空");
                JsonObject c = Api.obj("id", Store.id(), "commenter", me.id, "commenterName", me.name,
                        "content", r.param("content"), "time", store.now());
                d.comments.add(c);
                return Api.json(Api.ok("comment", c));
            }
            return Api.json(Api.ok());
        }
        String teamId = r.param("teamId");
        Store.Group g = store.groups.get(teamId);
        // anyone reads a team's (or meeting group's) info: an outsider sees it before asking to join
        if (call.equals("team/info") && g != null && !"group".equals(GroupArea.typeName(g))) {
            return Api.json(Api.ok("data", list(info(g, teams.computeIfAbsent(teamId, k -> new Team()), me))));
        }
        // a meeting group's info screen is the team's, and saves its name and intro through team/update
        boolean meeting = call.equals("team/update") && g != null && "groupMeeting".equals(g.type);
        if (g == null || !("3".equals(g.type) || meeting) || !g.members.contains(me.id)) return fail("不是团队成员");
        Team t = teams.computeIfAbsent(teamId, k -> new Team());
        boolean manager = g.creatorId.equals(me.id) || t.admins.contains(me.id);
        switch (call) {
            case "team/members": {
                JsonArray data = new JsonArray();
                for (String id : g.members) data.add(store.userJson(store.users.get(id), me.id));
                return Api.json(Api.ok("data", data));
            }
            case "team/member/setadmin":
            case "team/member/canceladmin":
            case "team/member/remove": {
                String userId = r.param("userId");
                if (!g.creatorId.equals(me.id) || !g.members.contains(userId) || userId.equals(me.id)) return fail("没有权限");
                if (call.endsWith("setadmin")) t.admins.add(userId);
                else t.admins.remove(userId);
                if (call.endsWith("remove")) {
                    // as the websocket's remove: every member hears of it, and the list screens reload
                    for (String u : g.members) store.im.push(u, "/topic/group/change/" + g.id, Api.obj("type", "user", "value", userId));
                    g.members.remove(userId);
                }
                return Api.json(Api.ok());
            }
            case "team/update":
                if (!manager) return fail("没有权限");
                if (r.params.containsKey("introduce")) t.introduce = r.param("introduce");
                if (r.params.containsKey("avatar")) t.avatar = r.param("avatar");
                if (r.params.containsKey("name") && !r.param("name").isEmpty()) rename(g, r.param("name"));
                return Api.json(Api.ok("msg", "修改成功"));
            case "team/dismiss":
                if (!g.creatorId.equals(me.id)) return fail("只有创建者可以解散团队");
                store.groups.remove(g.id);
                teams.remove(g.id);
                discussions.removeIf(d -> d.teamId.equals(g.id));
                return Api.json(Api.ok());
            case "team/home": {
                JsonArray topics = new JsonArray();
                for (String topic : topics(teamId)) topics.add(topic);
                JsonObject data = Api.obj("teamId", g.id, "avatar", t.avatar, "teamName", g.name, "creatorId", g.creatorId,
                        "fileCount", 0, "memberCount", g.members.size(), "recommendTopics", topics,
                        "feeds", feeds(teamId, "", me), "adminUserIds", managers(g, t));
                return Api.json(Api.ok("data", list(data)));
            }
            case "team/feeds":
                return Api.json(Api.ok("timeStamp", String.valueOf(store.now()), "feeds", feeds(teamId, r.param("feedId"), me)));
            case "team/topic/list": {
                // a page of the discussions with the topic
                JsonArray all = new JsonArray(), page = new JsonArray();
                for (Discussion d : discussions) if (d.teamId.equals(teamId) && d.topics.contains(r.param("topic"))) all.add(detail(d, me));
                int size = Math.max(1, number(r.param("size"), PAGE)), from = (Math.max(1, number(r.param("page"), 1)) - 1) * size;
                for (int i = from; i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
                return Api.json(Api.ok("timeStamp", String.valueOf(store.now()), "feeds", page));
            }
            case "team/discussion/create": {
                // the app sends {text, imgList}; the feeds carry it as {content: {text, imgList}}
                JsonObject content;
                try {
                    content = JsonParser.parseString(r.param("content")).getAsJsonObject();
                } catch (RuntimeException e) {
                    return fail("内容格式错误");
                }
                if (!content.has("text") || content.get("text").getAsString().trim().isEmpty()) return fail("内容为空");
                Discussion d = new Discussion(teamId, me.id, Api.obj("content", content).toString(), store.now());
                for (String topic : r.param("topics").split(",")) if (!topic.trim().isEmpty()) d.topics.add(topic.trim());
                discussions.add(0, d);
                return Api.json(Api.ok("msg", "发布成功"));
            }
        }
        return null;
    }

    private Api.Resp create(StubServer.Req r, Store.User me) {
        String name = r.param("name").trim();
        if (name.isEmpty() || name.length() > 16) return fail("团队名称不超过16字");
        List<String> ids = new ArrayList<>();
        ids.add(me.id);
        for (String id : r.param("ids").split(",")) if (store.users.containsKey(id.trim()) && !ids.contains(id.trim())) ids.add(id.trim());
        Store.Group g = new Store.Group("t" + (100 + ++next), name, me.id, ids.toArray(new String[0]));
        g.type = "3";
        store.groups.put(g.id, g);
        store.im.newGroup(g);
        Team t = new Team();
        t.introduce = r.param("introduce");
        t.avatar = r.param("avatar");
        teams.put(g.id, t);
        return Api.json(Api.ok("data", Api.obj("discussionGroupId", g.id, "discussionGroupName", g.name)));
    }

    private void rename(Store.Group g, String name) {
        Store.Group renamed = g.with(name, g.creatorId);
        store.groups.put(g.id, renamed);
    }

    private JsonObject info(Store.Group g, Team t, Store.User me) {
        JsonArray members = new JsonArray();
        for (String id : g.members) {
            Store.User u = store.users.get(id);
            members.add(Api.obj("userId", u.id, "name", u.name, "pos", u.pos, "imPermit", "1"));
        }
        return Api.obj("teamId", g.id, "type", g.type, "avatar", t.avatar, "starGroup", store.starGroups.contains(me.id + "|" + g.id), "dissolveStatus", false,
                "fiveMeeting", false, "teamName", g.name, "taskAmount", 0, "memberCount", g.members.size(), "messageTop", 0,
                "notifyStatus", 1, "introduce", t.introduce, "renameStatus", "1", "creatorId", g.creatorId,
                "creatorName", store.users.get(g.creatorId).name, "members", members, "adminUserIds", managers(g, t));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A page of the team's discussions after the feed with id after ("" from the newest). */
    private JsonArray feeds(String teamId, String after, Store.User me) {
        JsonArray a = new JsonArray();
        boolean started = after.isEmpty();
        for (Discussion d : discussions) {
            if (!d.teamId.equals(teamId)) continue;
            if (!started) {
                started = d.id.equals(after);
                continue;
            }
            if (a.size() == PAGE) break;
            a.add(detail(d, me));
        }
        return a;
    }

    private JsonObject detail(Discussion d, Store.User me) {
        Store.User u = store.users.get(d.userId);
        String[] dept = store.depts.get(u.deptId);
        return Api.obj("id", d.id, "discussId", d.id, "teamId", d.teamId, "feedType", "discussion", "topic", ids(d.topics),
                "place", "", "titleParameter", "", "bodyParameter", d.content, "sourceUserId", u.id, "sourceUserName", u.name,
                "createTime", d.time, "sourceUserCompany", store.tenantName, "sourceUserDept", dept[0], "sourceUserPosition", u.pos,
                "commentCount", d.comments.size(), "likeCount", d.likes.size(), "likeStatus", d.likes.contains(me.id),
                "comments", d.comments.deepCopy());
    }

    private Set<String> topics(String teamId) {
        Set<String> s = new LinkedHashSet<>();
        for (Discussion d : discussions) if (d.teamId.equals(teamId)) s.addAll(d.topics);
        return s;
    }

    private Discussion discussion(String id) {
        for (Discussion d : discussions) if (d.id.equals(id)) return d;
        return null;
    }

    private boolean member(String teamId, Store.User me) {
        Store.Group g = store.groups.get(teamId);
        return g != null && g.members.contains(me.id);
    }

    /** The team's managers: its creator and the admins it named. */
    private static JsonArray managers(Store.Group g, Team t) {
        Set<String> s = new LinkedHashSet<>();
        s.add(g.creatorId);
        s.addAll(t.admins);
        return ids(s);
    }

    static JsonArray ids(Iterable<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id);
        return a;
    }

    private static JsonArray list(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static Api.Resp fail(String msg) {
        return Api.json(Api.obj("code", "1", "msg", msg));
    }
}
