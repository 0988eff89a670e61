/*
 * Stand-in server area: the corporate mail client's server (mailserver.example/mailclient/mail/). A user binds
 * a mailbox (account login@main.example and the user's password), which fetches its mail (as "receive" does
 * later); the inbox list and the unread count show it. Mail sent to colleagues' addresses lands in their
 * inboxes (each holds its own copy); drafts and sent mail stay with the sender. Calls about one mail carry
 * its mailId (or mailIds, comma-separated) and act for that mail's owner; the others carry userId (no session
 * cookie on this host). Attachments: an upload (a file, or a file of the sender's online disk by its panUrl) joins
 * the mail it names, or a new draft whose mailId the reply gives; sending the mail carries them (and the attIds of
 * a forwarded mail's own) to every copy; they are listed, downloaded by attId and saved into the reader's disk.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MailArea implements Api.Area {

    private static final String MAIL = "/mailclient/mail/";
    private final Store store;
    /** userId -> bound account */
    private final Map<String, String> accounts = new HashMap<>();
    /** userId -> received mails, newest first */
    private final Map<String, List<JsonObject>> inbox = new HashMap<>();
    /** userId -> remind (push) switch */
    private final Map<String, Boolean> remind = new HashMap<>();
    /** mailId -> mail: received copies (box "in"), sent mail ("send") and drafts ("draft"), with owner */
    private final Map<String, JsonObject> mails = new LinkedHashMap<>();
    private int lastId;
    /** attId -> attachment {id, mailId, attName, attSize, attType, source, panUrl}; attId -> its bytes */
    private final Map<String, JsonObject> atts = new HashMap<>();
    private final Map<String, byte[]> attBytes = new HashMap<>();
    /** mailId -> its attachments' ids; of a mail not yet sent: the ones uploaded for it */
    private final Map<String, List<String>> mailAtts = new HashMap<>(), pending = new HashMap<>();
    private final List<Api.Area> areas;

    MailArea(Store store, List<Api.Area> areas) {
        this.store = store;
        this.areas = areas;
    }

    private DiskArea disk() {
        for (Api.Area a : areas) if (a instanceof DiskArea) return (DiskArea) a;
        return null;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (!r.path.startsWith(MAIL)) return null;
        String op = r.path.substring(MAIL.length());
        if (op.equals("attachment/rest/upload")) DiskArea.multipart(r);
        switch (op) {
            case "attachment/rest/download": {
                byte[] bytes = attBytes.get(r.param("attId"));
                Api.Resp resp = new Api.Resp();
                if (bytes == null) {
                    resp.status = 404;
                    resp.body = new byte[0];
                    return resp;
                }
                resp.type = "application/octet-stream";
                resp.body = bytes;
                return resp;
            }
            case "attachment/rest/deleteAttachment": {
                // only an attachment of a mail not yet sent is taken off it
                for (String id : r.param("attIds").split(",")) {
                    List<String> of = atts.containsKey(id) ? pending.get(atts.get(id).get("mailId").getAsString()) : null;
                    if (of == null || !of.remove(id)) return fail("附件不存在");
                }
                return ok();
            }
            case "receiver/rest/getContent":
            case "attachment/rest/getMailAttachmentList":
            case "receiver/rest/getMailUserList": {
                JsonObject m = mails.get(r.param("mailId"));
                if (m == null || !m.get("box").getAsString().equals("in") && op.startsWith("receiver/rest/getContent")) return fail("邮件不存在");
                if (op.endsWith("getContent")) return content(m);
                if (op.endsWith("getMailAttachmentList")) {
                    JsonArray data = new JsonArray();
                    for (String id : mailAtts.getOrDefault(r.param("mailId"), new ArrayList<>())) data.add(atts.get(id));
                    return ok("attachmentNum", data.size(), "data", data);
                }
                JsonArray data = new JsonArray();
                for (String id : (m.get("fromUserId").getAsString() + "," + m.get("toUserId").getAsString() + ","
                        + m.get("ccUserId").getAsString()).split(",")) {
                    Store.User u = store.users.get(id);
                    if (u != null) data.add(Api.obj("userId", u.id, "name", u.name, "email", u.login + "@main.example"));
                }
                return ok("totalNum", data.size(), "data", data);
            }
            case "receiver/rest/setReceiveStar":
            case "receiver/rest/deleteReceive":
            case "sender/rest/delete": {
                List<JsonObject> found = new ArrayList<>();
                for (String id : r.param("mailIds").split(",")) {
                    JsonObject m = mails.get(id);
                    if (m == null || m.get("box").getAsString().equals("in") == op.startsWith("sender")) return fail("邮件不存在");
                    found.add(m);
                }
                for (JsonObject m : found) {
                    if (op.endsWith("setReceiveStar")) m.addProperty("isStar", r.param("isStar").equals("1"));
                    else if (op.endsWith("deleteReceive")) m.addProperty("isDelete", true);
                    else mails.remove(m.get("mailId").getAsString());
                }
                return ok();
            }
        }
        String userId = r.param("userId");
        Store.User u = store.users.get(userId);
        if (u == null) return fail("用户不存在");
        List<JsonObject> mine = inbox.computeIfAbsent(userId, k -> new ArrayList<>());
        switch (op) {
            case "userconfig/rest/isFirstLoginMailbox":
                return ok("isFirst", accounts.containsKey(userId) ? "0" : "1");
            case "userconfig/rest/saveUserConfig":
                if (!r.param("account").equals(u.login + "@main.example") || !r.param("pwd").equals(u.password)) {
                    return fail("邮箱账号或密码错误");
                }
                accounts.put(userId, r.param("account"));
                receive(u, mine);
                return ok();
        }
        if (!accounts.containsKey(userId)) return fail("未绑定邮箱");
        switch (op) {
            case "receiver/rest/receive":
                receive(u, mine);
                return ok();
            case "userconfig/rest/setUserConfig":
                remind.put(userId, r.param("colValue").equals("1"));
                return ok();
            case "sender/rest/getMailNum": {
                int unread = 0;
                for (JsonObject m : mine) if (!m.get("isRead").getAsBoolean() && !m.get("isDelete").getAsBoolean()) unread++;
                return ok("noReadNum", unread, "draftNum", own(userId, "draft").size(), "sendNum", own(userId, "send").size(),
                        "isRemindFlag", remind.getOrDefault(userId, true));
            }
            case "receiver/rest/getList":
            case "receiver/rest/searchMailReceive":
            case "sender/rest/getList": {
                List<JsonObject> box = new ArrayList<>(op.startsWith("sender") ? own(userId, r.param("sendState")) : mine);
                String last = r.param("lastTime"), pull = r.param("pullType"), q = r.param("searchStr");
                // a pull's answer is oldest first: the app puts each mail at the head of its list in turn
                if (pull.equals("1")) Collections.reverse(box);
                JsonArray data = new JsonArray();
                for (JsonObject m : box) {
                    // yyyy-MM-dd HH:mm:ss sorts as it reads; the send lists page by the time they show (updateTime)
                    String t = m.get(op.startsWith("sender") ? "updateTime" : "sendTime").getAsString();
                    if (!last.isEmpty() && (pull.equals("1") ? t.compareTo(last) <= 0 : t.compareTo(last) >= 0)) continue;
                    if (op.startsWith("receiver")) {
                        boolean deleted = m.get("isDelete").getAsBoolean();
                        if (op.endsWith("searchMailReceive") ? deleted || !matches(m, r.param("searchType"), q)
                                : deleted != r.param("isDelete").equals("1") || r.param("isStar").equals("1") && !m.get("isStar").getAsBoolean()) continue;
                    }
                    data.add(m);
                }
                return ok("totalNum", data.size(), "data", data);
            }
            case "receiver/rest/delete":
                for (String id : r.param("mailIds").split(",")) {
                    JsonObject m = mails.get(id);
                    if (m == null || !mine.contains(m) || !m.get("isDelete").getAsBoolean()) return fail("邮件不存在");
                }
                for (String id : r.param("mailIds").split(",")) mine.remove(mails.remove(id));
                return ok();
            case "sender/rest/getContent": {
                JsonObject m = mails.get(r.param("mailId"));
                if (m == null || !m.get("userId").getAsString().equals(userId)) return fail("邮件不存在");
                return content(m);
            }
            case "sender/rest/sendMail":
            case "sender/rest/saveMailDraft":
                return send(u, r, op.endsWith("sendMail"));
            case "attachment/rest/upload":
            case "attachment/rest/uploadPanUrl": {
                String name, type;
                byte[] bytes;
                if (op.endsWith("upload")) {
                    name = r.param("file.filename");
                    bytes = r.param("file").getBytes(StandardCharsets.ISO_8859_1);
                    type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
                } else {
                    // a file of my own online disk, named by its download address
                    String url = r.param("panUrl");
                    DiskArea.Node n = disk().nodes.get(url.substring(url.indexOf("id=") + 3));
                    if (n == null || n.dir || !n.owner.equals(userId)) return attFail("网盘文件不存在");
                    name = r.param("fileFullName");
                    type = r.param("fileType");
                    bytes = n.bytes == null ? new byte[(int) n.size] : n.bytes;
                }
                if (name.isEmpty()) return attFail("没有文件");
                if (!type.isEmpty() && name.endsWith("." + type)) name = name.substring(0, name.length() - type.length() - 1);
                // the mail it names if that is my draft or a mail of mine answered, else a new draft
                JsonObject m = mails.get(r.param("mailId"));
                String mailId = m != null && m.get("userId").getAsString().equals(userId) && !m.get("box").getAsString().equals("send")
                        ? r.param("mailId") : "m" + ++lastId;
                if (m == null || !mailId.equals(r.param("mailId"))) {
                    mails.put(mailId, mail(mailId, "draft", userId, "", u, accounts.get(userId), "", "", "", "", "", "", "", ""));
                }
                String attId = "a" + (atts.size() + 1);
                atts.put(attId, Api.obj("id", attId, "mailId", mailId, "attName", name, "attSize", String.valueOf(bytes.length),
                        "attType", type, "source", op.endsWith("upload") ? "mongo" : "pan", "panUrl", r.param("panUrl")));
                attBytes.put(attId, bytes);
                pending.computeIfAbsent(mailId, k -> new ArrayList<>()).add(attId);
                JsonObject o = Api.obj("code", "0", "msg", "", "mailId", mailId, "attId", attId);
                return Api.json(o);
            }
            case "attachment/rest/attMongoToPan": {
                // an attachment of a mail of mine, saved into my online disk's top folder
                String attId = r.param("attId");
                boolean held = false;
                for (Map.Entry<String, List<String>> e : mailAtts.entrySet()) {
                    JsonObject m = mails.get(e.getKey());
                    held |= m != null && m.get("userId").getAsString().equals(userId) && e.getValue().contains(attId);
                }
                if (!held) return fail("附件不存在");
                if (DiskArea.NO_PAN.contains(userId)) return fail("没有网盘权限");
                JsonObject a = atts.get(attId);
                String type = a.get("attType").getAsString();
                disk().file(userId, u, a.get("attName").getAsString() + (type.isEmpty() ? "" : "." + type), "0", attBytes.get(attId));
                return ok();
            }
        }
        return null;
    }

    private static Api.Resp attFail(String msg) {
        return Api.json(Api.obj("code", "1", "msg", msg));
    }

    private static boolean matches(JsonObject m, String type, String q) {
        String from = m.get("fromName").getAsString() + m.get("fromMail").getAsString(),
                to = m.get("toName").getAsString() + m.get("toMail").getAsString(), title = m.get("title").getAsString();
        switch (type) {
            case "1": return from.contains(q);
            case "2": return to.contains(q);
            case "3": return title.contains(q);
            default: return from.contains(q) || to.contains(q) || title.contains(q) || m.get("content").getAsString().contains(q);
        }
    }

    /** the sender's own mails of a box (send or draft), newest first */
    private List<JsonObject> own(String userId, String box) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : mails.values()) {
            if (m.get("box").getAsString().equals(box) && m.get("userId").getAsString().equals(userId)) l.add(0, m);
        }
        return l;
    }

    private Api.Resp content(JsonObject m) {
        if (m.get("box").getAsString().equals("in")) m.addProperty("isRead", true);
        JsonArray data = new JsonArray();
        data.add(m.get("headerHtml").getAsString() + m.get("content").getAsString());
        return ok("data", data);
    }

    /** the users whose addresses a list of addresses (as the app joins them) holds */
    private List<Store.User> addressed(String mails) {
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : store.users.values()) if (mails.contains(u.login + "@main.example")) l.add(u);
        return l;
    }

    private static String ids(List<Store.User> users) {
        StringBuilder b = new StringBuilder();
        for (Store.User u : users) b.append(b.length() > 0 ? "," : "").append(u.id);
        return b.toString();
    }

    /** sends a mail (or saves a draft; a draft's mailId is kept, and sending it moves it to the sent box) */
    private Api.Resp send(Store.User u, StubServer.Req r, boolean send) {
        List<Store.User> to = addressed(r.param("toMail")), cc = addressed(r.param("ccMail"));
        if (send && to.isEmpty()) return fail("收件人地址无效");
        JsonObject old = mails.get(r.param("mailId"));
        String id = old != null && old.get("box").getAsString().equals("draft") ? r.param("mailId") : "m" + ++lastId;
        String header = r.param("contentRel");
        JsonObject m = mail(id, send ? "send" : "draft", u.id, r.param("title"), u, accounts.get(u.id), r.param("toName"),
                r.param("toMail"), r.param("ccName"), r.param("ccMail"), r.param("content"), header, ids(to), ids(cc));
        // the attachments uploaded for it, and those of the mail answered that the sender kept (attIds)
        List<String> with = new ArrayList<>(pending.getOrDefault(r.param("mailId"), new ArrayList<>()));
        for (String a : r.param("attIds").split(",")) if (atts.containsKey(a) && !with.contains(a)) with.add(a);
        m.addProperty("hasAttachment", !with.isEmpty());
        m.addProperty("attachmentNum", with.size());
        mailAtts.put(id, with);
        mails.put(id, m);
        if (!send) return ok();
        pending.remove(r.param("mailId"));
        List<Store.User> all = new ArrayList<>(to);
        all.addAll(cc);
        for (Store.User v : all) {
            JsonObject copy = m.deepCopy();
            copy.addProperty("mailId", id + "-" + v.id);
            copy.addProperty("box", "in");
            copy.addProperty("userId", v.id);
            mails.put(id + "-" + v.id, copy);
            mailAtts.put(id + "-" + v.id, with);
            inbox.computeIfAbsent(v.id, k -> new ArrayList<>()).add(0, copy);
        }
        return ok();
    }

    private JsonObject mail(String id, String box, String owner, String title, Store.User from, String fromMail, String toName,
                            String toMail, String ccName, String ccMail, String content, String header, String toIds, String ccIds) {
        return Api.obj("mailId", id, "box", box, "title", title, "userId", owner, "fromName", from.name, "fromMail", fromMail,
                "isRead", false, "isStar", false, "isDelete", false, "sendTime", now(),
                "updateTime", now(), "toName", toName, "toMail", toMail, "ccName", ccName, "ccMail", ccMail,
                "hasAttachment", false, "content", content, "attachmentNum", 0, "headerHtml", header,
                "fromUserId", from.id, "toUserId", toIds, "ccUserId", ccIds);
    }

    /** fetches the mailbox's new mail: a welcome mail the first time, at the head of the box (newest first, as a sent copy) */
    private void receive(Store.User u, List<JsonObject> mine) {
        for (JsonObject m : mine) if (m.get("mailId").getAsString().equals("m-" + u.id)) return;
        JsonObject m = mail("m-" + u.id, "in", u.id, "欢迎使用企业邮箱", store.users.get("u4"), "zhaoliu@main.example", u.name,
                accounts.get(u.id), "", "", "邮箱已开通", "", u.id, "");
        mails.put("m-" + u.id, m);
        mine.add(0, m);
    }

    /** the time as the mail screens read it */
    private String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(store.now()));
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
