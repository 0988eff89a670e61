/*
 * Stand-in server area: official accounts (publicaccount/...): followed list, search, detail, follow,
 * unfollow and the per-user message switch. Type "1" accounts need a follow; type "0" ones reach everyone.
 * Each account has sent its followers one message; panel-recent-public-account lists, for the user, the
 * followed type "1" accounts with their last message and how many of its messages the user has not read, and the user's recent chats hold one row (type public_account) that opens
 * that list once such an account has sent them a message; an account's chat history (the websocket's group history
 * with the account's id) holds that message for a follower. Each account's message is an article
 * (publicAccountMsg), whose page publicaccount/article serves and which a reader may collect. The platform's notices
 * (公告) are the messages of the type "0" account announcement, each an article of its own (notice).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class OfficialArea implements Api.Area {

    private static final String PA = "/snap-app-im/publicaccount/";
    /** id -> {name, type, introduction, organization} */
    private final Map<String, String[]> accounts = new LinkedHashMap<>();
    /** "user|account" keys */
    final Set<String> follows = new HashSet<>();
    /** "user|account" -> "0" when the user turned messages off */
    private final Map<String, String> notify = new HashMap<>();

    /** id -> {its last message, when it was sent} */
    private final Map<String, Object[]> sent = new HashMap<>();
    /** id -> when it sent each message since the start (post); the one it had sent before counts as read */
    private final Map<String, List<Long>> posted = new HashMap<>();
    private final Store store;

    OfficialArea(Store store) {
        this.store = store;
        store.official = this;
        accounts.put("pa1", new String[]{"融媒体资讯", "1", "每日新闻早报", "示例云新闻中心"});
        accounts.put("pa2", new String[]{"系统通知", "0", "平台公告", "示例云"});
        accounts.put("announcement", new String[]{"公告", "0", "平台发布的公告", "示例云"});
        sent.put("pa1", new Object[]{"今日早报：全省新闻摘要", 1765700000000L});
        sent.put("pa2", new Object[]{"平台将于周六凌晨维护", 1765600000000L});
        addArticle("pa1", "全省各地今日要闻一览");
        addArticle("pa2", "周六 0:00 至 6:00 暂停服务");
    }

    /** The account's message as an article (its first), titled by the message, at the time it was sent. */
    private void addArticle(String account, String brief) {
        Object[] m = sent.get(account);
        String id = account + "-1";
        articles.put(account, Api.obj("articleId", id, "title", m[0], "brief", brief, "avatar", "", "time", m[1],
                "url", "https://main.example" + PA + "article?id=" + id));
    }

    /** account id -> the article its message carries */
    private final Map<String, JsonObject> articles = new HashMap<>();

    /** A notice (a message of announcement's) as its article, titled by the notice, its page served as an account's article's. */
    JsonObject notice(JsonObject m) {
        String id = m.get("id").getAsString() + "-1";
        return Api.obj("articleId", id, "title", JsonParser.parseString(m.get("message").getAsString()).getAsJsonObject().get("msg").getAsString(),
                "brief", m.get("senderName").getAsString(), "avatar", "", "time", m.get("time").getAsLong(), "url", "https://main.example" + PA + "article?id=" + id);
    }

    /** An article the user has received: {account, name, type, introduction, article}, or null. */
    JsonObject article(String user, String articleId) {
        for (String k : articles.keySet()) {
            if (!articles.get(k).get("articleId").getAsString().equals(articleId) || !followed(user, k)) continue;
            String[] a = accounts.get(k);
            return Api.obj("account", k, "name", a[0], "type", a[1].equals("1") ? "public_account_1" : "public_account_0",
                    "introduction", a[2], "article", articles.get(k));
        }
        for (JsonObject m : store.messages) {
            if (!m.get("sender").getAsString().equals("announcement") || !m.get("recipient").getAsString().equals(user)
                    || !notice(m).get("articleId").getAsString().equals(articleId)) continue;
            String[] a = accounts.get("announcement");
            return Api.obj("account", "announcement", "name", a[0], "type", "public_account_0", "introduction", a[2], "article", notice(m));
        }
        return null;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me != null && r.path.equals("/snap-app-im/panel-recent-public-account")) {
            JsonArray data = new JsonArray();
            for (String k : accounts.keySet()) {
                if (!accounts.get(k)[1].equals("1") || !followed(me.id, k)) continue;
                Object[] m = sent.get(k);
                data.add(Api.obj("id", k, "userId", k, "name", accounts.get(k)[0], "avatar", k, "type", "public_account_1",
                        "sender", k, "senderName", accounts.get(k)[0], "recipient", me.id, "time", m[1], "chatTime", m[1],
                        "newMsgCtr", unread(me.id, k, 0), "message", Api.obj("msg", m[0], "type", "text").toString()));
            }
            return Api.json(Api.ok("data", data));
        }
        if (me == null || !r.path.startsWith(PA)) return null;
        if (r.path.equals(PA + "article")) {
            JsonObject a = article(me.id, r.param("id"));
            if (a == null) return fail();
            JsonObject art = a.getAsJsonObject("article");
            Api.Resp resp = new Api.Resp();
            resp.type = "text/html;charset=UTF-8";
            resp.body = ("<html><head><meta charset=\"UTF-8\"><title>" + art.get("title").getAsString() + "</title></head><body><h3>"
                    + art.get("title").getAsString() + "</h3><p>" + art.get("brief").getAsString() + "</p></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return resp;
        }
        String op = r.path.substring(PA.length()), id = r.param(op.startsWith("follow") || op.startsWith("unfollow") ? "followedId" : "publicAccountId");
        String key = me.id + "|" + id;
        String[] a = accounts.get(id);
        switch (op) {
            case "followed":
            case "search": {
                JsonArray data = new JsonArray();
                // search answers the asked page (from 1) of 20 matches, as the app pages; followed lists them all
                int page = op.equals("search") ? Integer.parseInt(r.param("page")) : 1, size = op.equals("search") ? 20 : accounts.size(), n = 0;
                for (String k : accounts.keySet()) {
                    boolean in = op.equals("search") ? accounts.get(k)[0].contains(r.param("q")) : followed(me.id, k);
                    if (in && n++ / size == page - 1) data.add(json(k, me.id));
                }
                return Api.json(Api.ok("data", data));
            }
            case "detail":
                return a == null ? fail() : Api.json(Api.ok("data", json(id, me.id).toString()));
            case "follow":
            case "unfollow":
                if (a == null || !a[1].equals("1")) return fail();
                if (op.equals("follow")) follows.add(key); else follows.remove(key);
                return Api.json(Api.ok("data", Api.obj("status", followed(me.id, id) ? "1" : "0")));
            case "notification/update":
                if (a == null || !followed(me.id, id)) return fail();
                notify.put(key, r.param("status").equals("0") ? "0" : "1");
                return Api.json(Api.ok());
        }
        return null;
    }

    /** The user's recent row of the followed type "1" accounts (公众号动态), with the newest message they sent, or null when none did. */
    JsonObject recentRow(String user) {
        String last = null;
        for (String k : accounts.keySet()) {
            if (accounts.get(k)[1].equals("1") && followed(user, k) && (last == null || (Long) sent.get(k)[1] > (Long) sent.get(last)[1])) last = k;
        }
        if (last == null) return null;
        // unread since the user last opened or left that list (its own chat mark, as the app sends for public_account)
        int n = 0;
        for (String k : accounts.keySet()) if (accounts.get(k)[1].equals("1") && followed(user, k)) n += unread(user, k, mark(user, "public_account"));
        Object[] m = sent.get(last);
        return Api.obj("id", last + "m1", "userId", "public_account", "name", "公众号动态", "type", "public_account", "sender", last,
                "senderName", accounts.get(last)[0], "recipient", user, "time", m[1], "chatTime", m[1], "newMsgCtr", n, "topFlag", 0,
                "topTime", 0, "message", Api.obj("msg", m[0], "type", "text").toString());
    }

    /** The account sends its followers a message, now, which becomes its last, as an article titled by it: each follower's websocket
     *  gets it as the server sends an account's message (type public_account_1 on /user/queue/message, the account its sender and recipient). */
    void post(String id, String text) {
        long t = store.now();
        sent.put(id, new Object[]{text, t});
        posted.computeIfAbsent(id, k -> new ArrayList<>()).add(t);
        addArticle(id, text);
        JsonArray list = new JsonArray();
        list.add(articles.get(id));
        String name = accounts.get(id)[0];
        for (String f : follows) if (f.endsWith("|" + id)) store.im.push(f.substring(0, f.indexOf('|')), "/user/queue/message", Api.obj("id", Store.id(),
                "sender", id, "senderName", name, "recipient", id, "recipientName", name, "type", "public_account_1", "time", t, "chatTime", t,
                "message", Api.obj("msg", text, "publicAccountMsg", list).toString()));
    }

    /** The account's messages to the user, as chat rows, or null when id is no account that sent one (the notices' Im serves). */
    JsonArray history(String user, String id, String cursor) {
        if (!sent.containsKey(id)) return null;
        JsonArray a = new JsonArray();
        Object[] m = sent.get(id);
        if (followed(user, id) && ("now".equals(cursor) || (Long) m[1] < Long.parseLong(cursor))) {
            String type = accounts.get(id)[1].equals("1") ? "public_account_1" : "public_account_0";
            JsonObject msg = Api.obj("msg", m[0], "type", "text");
            if (articles.containsKey(id)) {
                JsonArray list = new JsonArray();
                list.add(articles.get(id));
                msg = Api.obj("msg", m[0], "publicAccountMsg", list);
            }
            a.add(Api.obj("id", id + "m1", "sender", id, "senderName", accounts.get(id)[0], "recipient", user, "type", type,
                    "time", m[1], "chatTime", m[1], "message", msg.toString()));
        }
        return a;
    }

    /** When the user last opened or left the account's chat (Im's read mark for /app/mobile/group/chat/start|end/<id>), or 0. */
    private long mark(String user, String id) {
        return store.readMarks.getOrDefault(user + "|" + Store.conv("group", user, id), 0L);
    }

    /** The account's messages that the user has not read: sent after since and after the user's mark on its chat. */
    private int unread(String user, String id, long since) {
        int n = 0;
        for (long t : posted.getOrDefault(id, new ArrayList<>())) if (t > Math.max(since, mark(user, id))) n++;
        return n;
    }

    private boolean followed(String user, String id) {
        return accounts.get(id)[1].equals("0") || follows.contains(user + "|" + id);
    }

    private JsonObject json(String id, String user) {
        String[] a = accounts.get(id);
        return Api.obj("id", id, "type", a[1], "avatar", id, "introduction", a[2], "name", a[0], "organization", a[3],
                "followStatus", followed(user, id) ? "1" : "0", "notificationStatus", notify.getOrDefault(user + "|" + id, "1"));
    }

    private static Api.Resp fail() {
        return Api.json(Api.obj("code", "1", "msg", "公众号不存在"));
    }
}
