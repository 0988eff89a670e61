/*
 * Stand-in server area: the knowledge platform's user token (rest/user/app/token; before login, a guest token
 * for the feedback page), and the interest topics
 * and skill labels read and saved with it (mobile/topic/recommend|update, mobile/label/skill/list|update|search),
 * a user's skills with their likes (label/skill/user), liking a colleague's skill (label/skill/like) and who liked
 * mine (label/skill/liked). Choices are kept per user; zhangsan starts with the skill 采访 and lisi
 * with his own skill 航拍, each liked by wangwu.
 */
package stubserver;

import com.google.gson.JsonArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

class LabelArea implements Api.Area {

    private static final String[][] TOPICS = {{"t1", "时政"}, {"t2", "财经"}, {"t3", "体育"}},
            SKILLS = {{"s1", "采访"}, {"s2", "摄影"}, {"s3", "剪辑"}};
    private static final String FEEDBACK_GROUP = "YOUR_FEEDBACK_GROUP_ID", FEEDBACK_KEY = "YOUR_FEEDBACK_PRIVATE_KEY";
    private final Store store;
    /** user id -> subscribed topic ids; "skill|" + user id -> skill names */
    private final Map<String, Set<String>> subscribed = new HashMap<>();
    /** owner id + "|" + skill name -> ids of the users who liked it, in liking order */
    private final Map<String, Set<String>> likes = new LinkedHashMap<>();

    LabelArea(Store store) {
        this.store = store;
        subscribed.put("skill|u1", new LinkedHashSet<>(Arrays.asList("采访")));
        likes.put("u1|采访", new LinkedHashSet<>(Arrays.asList("u3")));
        subscribed.put("skill|u2", new LinkedHashSet<>(Arrays.asList("航拍")));
        likes.put("u2|航拍", new LinkedHashSet<>(Arrays.asList("u3")));
    }

    /** a signed token: it stays valid while the app keeps it, across server restarts */
    static String token(String user) {
        return user + "x" + Integer.toHexString(("ohwyaa|" + user).hashCode() & 0x7fffffff);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (r.path.equals("/rest/user/app/token")) {
            // feedback before login: no user, signed with the feedback group's key (the app signs a missing id as "null")
            String uid = r.params.getOrDefault("userId", "null");
            if (!store.users.containsKey(uid) && FEEDBACK_GROUP.equals(r.param("groupId"))
                    && r.param("sign").equals(md5(uid + FEEDBACK_GROUP + FEEDBACK_KEY))) {
                return Api.json(Api.obj("code", "0", "token", token("guest")));
            }
            if (!store.users.containsKey(r.param("userId"))) return Api.json(Api.obj("code", "1", "msg", "用户不存在"));
            return Api.json(Api.obj("code", "0", "token", token(r.param("userId"))));
        }
        boolean skill = r.path.startsWith("/co/mobile/label/skill/");
        if (!skill && !r.path.startsWith("/co/mobile/topic/")) return null;
        String token = r.param("urlToken"), user = token.substring(0, Math.max(0, token.indexOf('x')));
        if (!store.users.containsKey(user) || !token.equals(token(user))) return Api.json(Api.obj("code", "1", "msg", "令牌无效"));
        Set<String> mine = subscribed.computeIfAbsent(skill ? "skill|" + user : user, k -> new LinkedHashSet<>());
        if (r.path.endsWith("/label/skill/user")) {
            String owner = store.userId(r.param("userId"));
            if (!store.users.containsKey(owner)) return Api.json(Api.obj("code", "1", "msg", "用户不存在"));
            JsonArray list = new JsonArray();
            for (String name : subscribed.getOrDefault("skill|" + owner, new HashSet<>())) {
                Set<String> by = likes.getOrDefault(owner + "|" + name, new HashSet<>());
                list.add(Api.obj("name", name, "supportAmount", by.size(), "supportStatus", by.contains(user)));
            }
            return Api.json(Api.ok("data", Api.obj("skillList", list)));
        }
        if (r.path.endsWith("/label/skill/like")) {
            String owner = store.userId(r.param("userId")), name = r.param("supportSkills");
            if (owner.equals(user)) return Api.json(Api.obj("code", "1", "msg", "不能赞自己的标签"));
            if (!subscribed.getOrDefault("skill|" + owner, new HashSet<>()).contains(name)) {
                return Api.json(Api.obj("code", "2", "msg", "标签不存在"));
            }
            likes.computeIfAbsent(owner + "|" + name, k -> new LinkedHashSet<>()).add(user);
            return Api.json(Api.ok());
        }
        if (r.path.endsWith("/label/skill/liked")) {
            JsonArray data = new JsonArray();
            for (Map.Entry<String, Set<String>> e : likes.entrySet()) {
                if (!e.getKey().startsWith(user + "|")) continue;
                JsonArray users = new JsonArray();
                for (String id : e.getValue()) users.add(Api.obj("id", id, "name", store.users.get(id).name));
                data.add(Api.obj("skillName", e.getKey().substring(user.length() + 1), "userList", users));
            }
            return Api.json(Api.ok("data", data));
        }
        if (r.path.endsWith("/label/skill/search")) {
            // the fixed skills and every user's own ones holding the query
            Set<String> names = new LinkedHashSet<>();
            for (String[] t : SKILLS) names.add(t[1]);
            for (Map.Entry<String, Set<String>> e : subscribed.entrySet()) if (e.getKey().startsWith("skill|")) names.addAll(e.getValue());
            JsonArray data = new JsonArray();
            for (String name : names) if (!r.param("q").isEmpty() && name.contains(r.param("q"))) data.add(Api.obj("id", name, "name", name));
            return Api.json(Api.ok("data", data));
        }
        if (r.path.endsWith("/recommend") || r.path.endsWith("/list")) {
            JsonArray data = new JsonArray();
            Set<String> own = new LinkedHashSet<>(mine);
            for (String[] t : skill ? SKILLS : TOPICS) {
                data.add(Api.obj("topicId", t[0], "topicName", t[1], "subscribeState", mine.contains(t[skill ? 1 : 0])));
                own.remove(t[1]);
            }
            // the user's own custom skills follow the fixed ones
            if (skill) for (String name : own) data.add(Api.obj("topicId", name, "topicName", name, "subscribeState", true));
            return Api.json(Api.ok("data", data));
        }
        if (!r.path.endsWith("/update")) return null;
        String csv = r.param(skill ? "topicNames" : "topics");
        mine.clear();
        if (!csv.isEmpty()) mine.addAll(Arrays.asList(csv.split(",")));
        return Api.json(Api.ok());
    }
}
