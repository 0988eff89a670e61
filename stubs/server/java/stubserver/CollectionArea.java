/*
 * Stand-in server area: my collections (snap-app-im/collection/list|add|remark|delete). Each user starts with
 * one collected text message; the list comes newest first, after an optional time cursor. add takes a chat
 * message of a conversation I am in (or an article such a message carries, by its articleId), or an official
 * account's article I received, kept as the article's card (public_account_article).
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
        if (me == null || !Set.of("list", "delete", "add", "remark").contains(op)) return null;
        if (seeded.add(me.id)) {
            items.add(Api.obj("id", "c-" + me.id, "owner", me.id, "source", "", "type", "user", "sender", "u2", "senderName", "李四",
                    "senderPosition", store.users.get("u2").pos,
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
        if (op.equals("add")) return add(r, me);
        JsonObject item = null;
        for (JsonObject o : items) if (o.get("id").getAsString().equals(r.param("id")) && o.get("owner").getAsString().equals(me.id)) item = o;
        if (item == null) return Api.json(Api.obj("code", "1", "msg", "收藏不存在"));
        if (op.equals("remark")) {
            JsonArray remarks = new JsonArray();
            if (!r.param("remarks").isEmpty()) remarks.add(r.param("remarks"));
            item.add("remarks", remarks);
            return Api.json(Api.obj("code", "0", "msg", "备注已保存"));
        }
        items.remove(item);
        return Api.json(Api.obj("code", "0", "msg", "已取消收藏"));
    }

    private Api.Resp add(StubServer.Req r, Store.User me) {
        String id = r.param("id");
        JsonObject m = null;
        for (JsonObject x : store.messages) {
            if (!store.inConv(me.id, Store.conv(x))) continue;
            if (x.get("id").getAsString().equals(id) || x.get("message").getAsString().contains("\"articleId\":\"" + id + "\"")) m = x;
        }
        JsonObject article = m == null ? store.official.article(me.id, id) : null;
        if (m == null && article == null) return Api.json(Api.obj("code", "1", "msg", "消息不存在"));
        for (JsonObject o : items) {
            if (o.get("owner").getAsString().equals(me.id) && o.get("source").getAsString().equals(id)) {
                return Api.json(Api.obj("code", "2", "msg", "已收藏过"));
            }
        }
        if (article != null) {
            JsonObject vo = article.getAsJsonObject("article").deepCopy();
            String account = article.get("account").getAsString();
            vo.addProperty("type", article.get("type").getAsString());
            vo.addProperty("pubAccountId", account);
            vo.addProperty("pubAccountName", article.get("name").getAsString());
            vo.addProperty("pubAccountAvatar", account);
            items.add(0, Api.obj("id", "c-" + Store.id(), "owner", me.id, "source", id, "type", "public_account_article",
                    "sender", account, "senderName", article.get("name").getAsString(), "introduce",
                    article.get("introduction").getAsString(), "recipient", me.id, "time", store.now(),
                    "message", Api.obj("file", Api.obj("content", vo)).toString(), "remarks", new JsonArray()));
            return Api.json(Api.obj("code", "0", "msg", "收藏成功"));
        }
        JsonObject item = Api.obj("id", "c-" + Store.id(), "owner", me.id, "source", id, "type", m.get("type").getAsString(),
                "sender", m.get("sender").getAsString(), "senderName", m.get("senderName").getAsString(),
                "senderPosition", store.users.containsKey(m.get("sender").getAsString()) ? store.users.get(m.get("sender").getAsString()).pos : "",
                "recipient", m.get("recipient").getAsString(), "time", store.now(), "message", m.get("message").getAsString(),
                "remarks", new JsonArray());
        if (m.has("discussionGroupId")) {
            item.addProperty("discussionGroupId", m.get("discussionGroupId").getAsString());
            item.addProperty("discussionGroupName", m.get("discussionGroupName").getAsString());
        }
        items.add(0, item);
        return Api.json(Api.obj("code", "0", "msg", "收藏成功"));
    }
}
