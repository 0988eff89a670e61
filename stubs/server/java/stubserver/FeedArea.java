/*
 * Stand-in server area: the work circle. Publish a post (mobile/microblog/.../publish, JSON body), list all
 * posts, friends' or one user's newest first, ten after a cursor (mobile/feed/all|friends/former, /feed/user), or
 * a page of a #topic# (mobile/feed/topic), like and favourite (mobile/feed/support|unsupport|favorite/declare|
 * favorite/cancel, JSON body), my favourites, one post (mobile/microblog/original) and its comments
 * (mobile/comment/obtain, comment/publish with a JSON body). A post may carry one uploaded picture (imageId) and an
 * audience (scopeId: "open", one of my groups or departments, microblog/obtain/groups|departments) and is shown only
 * to that audience; its author deletes it (feed/delete), a comment's author or the post's deletes the comment
 * (comment/delete), and a question's author adopts one answer (microblog/question/adopt).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class FeedArea implements Api.Area {

    private static final String M = "/co/mobile/";
    private final Store store;

    static class Post {
        final String id, user, content, kind, commend;
        final long time;
        String scope = "open", imageId = "", best = "";
        final Set<String> likes = new HashSet<>(), favourites = new HashSet<>();
        final JsonArray comments = new JsonArray();

        Post(String id, String user, String content, String kind, String commend, long time) {
            this.id = id; this.user = user; this.content = content; this.kind = kind; this.commend = commend; this.time = time;
        }
    }

    /** newest last */
    private final List<Post> posts = new ArrayList<>();

    FeedArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null || !r.path.startsWith(M)) return null;
        String op = r.path.substring(M.length());
        if (op.startsWith("microblog/") && op.endsWith("/publish")) {
            JsonObject b = body(r);
            String content = b.has("content") ? b.get("content").getAsString().trim() : "";
            if (content.isEmpty()) return Api.json(Api.obj("code", 1, "msg", "内容不能为空"));
            String kind = op.split("/")[1];
            Post p = new Post("feed" + (posts.size() + 1), me.id, content, kind,
                    b.has("commendLogo") ? b.get("commendLogo").getAsString() : "", store.now());
            String scope = b.has("scopeId") ? b.get("scopeId").getAsString() : "open";
            if (!scope.equals("open") && !audiences(me).containsKey(scope)) return Api.json(Api.obj("code", 2, "msg", "不能发布到该范围"));
            p.scope = scope;
            if (b.has("imageId")) p.imageId = b.get("imageId").getAsString();
            posts.add(p);
            return Api.json(Api.obj("code", 0, "msg", "", "result", Api.obj("feedId", p.id, "resourceId", "res-" + p.id)));
        }
        switch (op) {
            case "microblog/obtain/groups":
            case "microblog/obtain/departments": {
                boolean groups = op.endsWith("groups");
                JsonArray list = new JsonArray();
                for (java.util.Map.Entry<String, String> a : audiences(me).entrySet()) {
                    if (store.groups.containsKey(a.getKey()) == groups) list.add(Api.obj(groups ? "groupId" : "deptId", a.getKey(), "name", a.getValue()));
                }
                JsonObject o = Api.obj("code", 0, "msg", "");
                o.add(groups ? "groups" : "departments", list);
                return Api.json(o);
            }
            case "feed/delete": {
                JsonObject b = body(r);
                Post p = find(b.has("feedId") ? b.get("feedId").getAsString() : "");
                if (p == null) return Api.json(Api.obj("code", "1", "msg", "动态不存在"));
                if (!p.user.equals(me.id)) return Api.json(Api.obj("code", "2", "msg", "只能删除自己的动态"));
                posts.remove(p);
                return Api.json(Api.obj("code", "0", "msg", "删除成功"));
            }
            case "comment/delete": {
                JsonObject b = body(r);
                String id = b.has("commentId") ? b.get("commentId").getAsString() : "";
                for (Post p : posts) {
                    for (int i = 0; i < p.comments.size(); i++) {
                        JsonObject c = p.comments.get(i).getAsJsonObject();
                        if (!c.get("commentId").getAsString().equals(id)) continue;
                        if (!c.get("userId").getAsString().equals(me.id) && !p.user.equals(me.id)) {
                            return Api.json(Api.obj("code", "2", "msg", "不能删除他人的评论"));
                        }
                        p.comments.remove(i);
                        if (p.best.equals(id)) p.best = "";
                        return Api.json(Api.obj("code", "0", "msg", "删除成功"));
                    }
                }
                return Api.json(Api.obj("code", "1", "msg", "评论不存在"));
            }
            case "microblog/question/adopt": {
                JsonObject b = body(r);
                Post p = find(resource(b.has("questionId") ? b.get("questionId").getAsString() : ""));
                if (p == null || !p.kind.equals("question")) return Api.json(Api.obj("code", "1", "msg", "问题不存在"));
                if (!p.user.equals(me.id)) return Api.json(Api.obj("code", "2", "msg", "只有提问者能采纳答案"));
                String answer = b.has("answerId") ? b.get("answerId").getAsString() : "";
                if (comment(p, answer) == null) return Api.json(Api.obj("code", "3", "msg", "回答不存在"));
                p.best = answer;
                return Api.json(Api.obj("code", "0", "msg", "已采纳"));
            }
            case "microblog/original": {
                Post p = find(resource(r.param("id")));
                if (p == null || !visible(p, me)) return Api.json(Api.obj("code", "1", "msg", "动态不存在"));
                JsonObject o = json(p, me.id);
                o.addProperty("resourceType", "microblog");
                return Api.json(Api.obj("code", "0", "msg", "", "result", o));
            }
            case "comment/obtain": {
                Post p = find(resource(r.param("id")));
                return p == null ? Api.json(Api.obj("code", "1", "msg", "动态不存在")) : Api.json(Api.obj("code", "0", "msg", "", "result", p.comments));
            }
            case "comment/publish": {
                JsonObject b = body(r);
                Post p = find(resource(b.has("commentedId") ? b.get("commentedId").getAsString() : ""));
                String content = b.has("content") ? b.get("content").getAsString().trim() : "";
                if (p == null || content.isEmpty()) return Api.json(Api.obj("code", "1", "msg", "评论失败"));
                String id = p.id + "-c" + (p.comments.size() + 1);
                p.comments.add(Api.obj("commentId", id, "userId", me.id, "userName", me.name, "userAvatar", "", "content", content,
                        "commentTime", String.valueOf(store.now())));
                return Api.json(Api.obj("code", "0", "msg", "", "result", Api.obj("commentId", id, "id", id)));
            }
            case "feed/all/former":
            case "feed/friends/former":
            case "feed/favorite":
            case "feed/topic":
            case "/feed/user": {
                JsonArray result = new JsonArray();
                boolean paged = op.equals("feed/favorite") || op.equals("feed/topic"), started = paged || r.param("feedId").isEmpty();
                int skip = paged ? (Math.max(1, parse(r.param("page"))) - 1) * 10 : 0;
                String topic = "#" + r.param("topic").replace("#", "") + "#";
                for (int i = posts.size() - 1; i >= 0 && result.size() < 10; i--) {
                    Post p = posts.get(i);
                    if (!visible(p, me)) continue;
                    if (!started) {
                        started = p.id.equals(r.param("feedId"));
                        continue;
                    }
                    boolean in = op.equals("feed/all/former") || (op.equals("feed/favorite") ? p.favourites.contains(me.id)
                            : op.equals("feed/topic") ? p.content.contains(topic) : op.equals("/feed/user") ? p.user.equals(r.param("userId"))
                            : p.user.equals(me.id) || store.isFriend(me.id, p.user));
                    if (in && skip-- <= 0) result.add(json(p, me.id));
                }
                return Api.json(Api.obj("code", "0", "msg", "", "result", result));
            }
            case "feed/support":
            case "feed/unsupport":
            case "feed/favorite/declare":
            case "feed/favorite/cancel": {
                JsonObject b = body(r);
                Post p = find(b.has("feedId") ? b.get("feedId").getAsString() : "");
                if (p == null) return Api.json(Api.obj("code", "1", "msg", "动态不存在"));
                Set<String> set = op.contains("favorite") ? p.favourites : p.likes;
                if (op.equals("feed/support") || op.endsWith("declare")) set.add(me.id); else set.remove(me.id);
                return Api.json(Api.obj("code", "0", "msg", ""));
            }
        }
        return null;
    }

    /** the groups I am in and my department with those above it: id -> name */
    private java.util.Map<String, String> audiences(Store.User me) {
        java.util.Map<String, String> m = new java.util.LinkedHashMap<>();
        for (Store.Group g : store.groups.values()) if (g.members.contains(me.id)) m.put(g.id, g.name);
        for (String d = me.deptId; d != null; d = store.depts.get(d)[1]) m.put(d, store.depts.get(d)[0]);
        return m;
    }

    private boolean visible(Post p, Store.User me) {
        return p.scope.equals("open") || p.user.equals(me.id) || audiences(me).containsKey(p.scope);
    }

    private static JsonObject comment(Post p, String id) {
        for (int i = 0; i < p.comments.size(); i++) {
            if (p.comments.get(i).getAsJsonObject().get("commentId").getAsString().equals(id)) return p.comments.get(i).getAsJsonObject();
        }
        return null;
    }

    /** the post id of a resource id "res-<id>" */
    private static String resource(String res) {
        return res.startsWith("res-") ? res.substring(4) : "";
    }

    private Post find(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    private JsonObject json(Post p, String viewer) {
        Store.User u = store.users.get(p.user);
        JsonObject o = base(p, viewer, u);
        String scopeName = p.scope.equals("open") ? "" : store.groups.containsKey(p.scope) ? store.groups.get(p.scope).name : store.depts.get(p.scope)[0];
        o.addProperty("scopeName", scopeName);
        o.addProperty("scopeType", p.scope.equals("open") ? "open" : store.groups.containsKey(p.scope) ? "group" : "department");
        if (!p.imageId.isEmpty()) {
            o.addProperty("imageUrl", "https://main.example/snap-engine-file/image/obtain/" + p.imageId);
            o.addProperty("mthumbnailUrl", "https://main.example/snap-engine-file/image/obtain/" + p.imageId + "_mobile");
        }
        JsonObject best = comment(p, p.best);
        if (best != null) {
            o.addProperty("bestAnswerId", p.best);
            o.addProperty("bestContent", best.get("content").getAsString());
            o.addProperty("bestUserName", best.get("userName").getAsString());
            o.addProperty("bestAnswerTime", best.get("commentTime").getAsString());
        }
        return o;
    }

    private JsonObject base(Post p, String viewer, Store.User u) {
        return Api.obj("feedId", p.id, "resourceId", "res-" + p.id, "userId", u.id, "userName", u.name, "content", p.content,
                "createTime", String.valueOf(p.time), "commentAmount", String.valueOf(p.comments.size()), "supportAmount", String.valueOf(p.likes.size()),
                "supportFlag", String.valueOf(p.likes.contains(viewer)), "favoriteFlag", String.valueOf(p.favourites.contains(viewer)),
                "feedType", p.kind.equals("question") ? "Microblog_Published_Question" : "Microblog_Published",
                "commendType", p.commend, "scopeName", "", "scopeType", "open");
    }

    private static JsonObject body(StubServer.Req r) {
        try {
            return JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
