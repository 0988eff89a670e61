/*
 * Stand-in server area: the corporate mail client's server (mailserver.example/mailclient/mail/). A user binds
 * a mailbox (account login@main.example and the user's password), which fetches its mail (as "receive" does
 * later); the inbox list and the unread count show it. The calls carry userId (no session cookie on this host).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MailArea implements Api.Area {

    private static final String MAIL = "/mailclient/mail/";
    private final Store store;
    /** userId -> bound account */
    private final Map<String, String> accounts = new HashMap<>();
    /** userId -> received mails, newest first */
    private final Map<String, List<JsonObject>> inbox = new HashMap<>();

    MailArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (!r.path.startsWith(MAIL)) return null;
        String op = r.path.substring(MAIL.length()), userId = r.param("userId");
        Store.User u = store.users.get(userId);
        if (u == null) return fail("用户不存在");
        List<JsonObject> mails = inbox.computeIfAbsent(userId, k -> new ArrayList<>());
        switch (op) {
            case "userconfig/rest/isFirstLoginMailbox":
                return ok("isFirst", accounts.containsKey(userId) ? "0" : "1");
            case "userconfig/rest/saveUserConfig":
                if (!r.param("account").equals(u.login + "@main.example") || !r.param("pwd").equals(u.password)) {
                    return fail("邮箱账号或密码错误");
                }
                accounts.put(userId, r.param("account"));
                receive(u, mails);
                return ok();
        }
        if (!accounts.containsKey(userId)) return fail("未绑定邮箱");
        switch (op) {
            case "receiver/rest/receive":
                receive(u, mails);
                return ok();
            case "sender/rest/getMailNum": {
                int unread = 0;
                for (JsonObject m : mails) if (!m.get("isRead").getAsBoolean()) unread++;
                return ok("noReadNum", unread, "draftNum", 0, "sendNum", 0, "isRemindFlag", true);
            }
            case "receiver/rest/getList": {
                JsonArray data = new JsonArray();
                if (r.param("lastTime").isEmpty()) for (JsonObject m : mails) data.add(m);
                return ok("totalNum", data.size(), "data", data);
            }
        }
        return null;
    }

    /** fetches the mailbox's new mail: a welcome mail the first time */
    private void receive(Store.User u, List<JsonObject> mails) {
        if (!mails.isEmpty()) return;
        mails.add(Api.obj("mailId", "m-" + u.id, "title", "欢迎使用企业邮箱", "userId", u.id,
                "fromName", "赵六", "fromMail", "zhaoliu@main.example", "isRead", false, "isStar", false,
                "sendTime", String.valueOf(store.now()), "toName", u.name, "toMail", accounts.get(u.id), "ccName", "",
                "ccMail", "", "hasAttachment", false, "content", "邮箱已开通", "attachmentNum", 0, "headerHtml", "",
                "fromUserId", "u4", "toUserId", u.id, "ccUserId", ""));
    }

    private static Api.Resp ok(Object... kv) {
        JsonObject o = Api.obj(kv);
        o.addProperty("retcode", "0");
        o.addProperty("retmsg", "");
        return Api.json(o);
    }

    private static Api.Resp fail(String msg) {
        return Api.json(Api.obj("retcode", "1", "retmsg", msg));
    }
}
