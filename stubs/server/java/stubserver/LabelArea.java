/*
 * Stand-in server area: the knowledge platform's user token (rest/user/app/token; before login, a guest token
 * for the feedback page), and the interest topics
 * and skill labels read and saved with it (mobile/topic/recommend|update, mobile/label/skill/list|update).
 * Choices are kept per user.
 */
package stubserver;

import com.google.gson.JsonArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class LabelArea implements Api.Area {

    private static final String[][] TOPICS = {{"t1", "时政"}, {"t2", "财经"}, {"t3", "体育"}},
            SKILLS = {{"s1", "采访"}, {"s2", "摄影"}, {"s3", "剪辑"}};
    private static final String FEEDBACK_GROUP = "YOUR_FEEDBACK_GROUP_ID", FEEDBACK_KEY = "YOUR_FEEDBACK_PRIVATE_KEY";
    private final Store store;
    /** user id -> subscribed topic ids; "skill|" + user id -> skill names */
    private final Map<String, Set<String>> subscribed = new HashMap<>();

    LabelArea(Store store) {
        this.store = store;
    }

    /** a signed token: it stays valid while the app keeps it, across server restarts */
    private static String token(String user) {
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
        Set<String> mine = subscribed.computeIfAbsent(skill ? "skill|" + user : user, k -> new HashSet<>());
        if (r.path.endsWith("/recommend") || r.path.endsWith("/list")) {
            JsonArray data = new JsonArray();
            for (String[] t : skill ? SKILLS : TOPICS) {
                data.add(Api.obj("topicId", t[0], "topicName", t[1], "subscribeState", mine.contains(t[skill ? 1 : 0])));
            }
            return Api.json(Api.ok("data", data));
        }
        if (r.path.endsWith("/skill/user")) {
            // a contact card's skills: the labels that user chose
            JsonArray skills = new JsonArray();
            for (String name : subscribed.getOrDefault("skill|" + r.param("userId"), new HashSet<>())) skills.add(Api.obj("name", name, "supportAmount", 0, "supportStatus", false));
            return Api.json(Api.ok("data", Api.obj("skillList", skills)));
        }
        if (!r.path.endsWith("/update")) return null;
        String csv = r.param(skill ? "topicNames" : "topics");
        mine.clear();
        if (!csv.isEmpty()) mine.addAll(Arrays.asList(csv.split(",")));
        return Api.json(Api.ok());
    }
}
