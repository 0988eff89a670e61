/*
 * Stand-in server area for conversation settings: pin a chat to the top of the recent list and
 * cancel it (per user, kept here in memory).
 */
package stubserver;

import java.util.HashSet;
import java.util.Set;

class ChatArea implements Api.Area {

    private static final String IM = "/snap-app-im/";
    private final Store store;
    /** user|type|contactId of the pinned chats */
    private final Set<String> pinned = new HashSet<>();

    ChatArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        boolean top = r.path.equals(IM + "recent/top");
        if (me == null || !top && !r.path.equals(IM + "recent/canceltop")) return null;
        String type = r.param("type"), id = r.param("contactId");
        if (!store.inConv(me.id, Store.conv(type, me.id, id)) || "user".equals(type) && !store.users.containsKey(id)) {
            return Api.json(Api.obj("code", "1", "msg", "会话不存在"));
        }
        String key = me.id + "|" + type + "|" + id;
        if (top) pinned.add(key);
        else pinned.remove(key);
        return Api.json(Api.obj("code", "0", "msg", top ? "置顶成功" : "已取消置顶"));
    }
}
