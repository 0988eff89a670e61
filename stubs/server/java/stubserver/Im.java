package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM websocket of the stand-in server: RFC 6455 frames carrying SockJS frames ("o", "a[...]")
 * around STOMP, as ImProvider speaks it. Topics are those of com.neusoft.nmaf.im.Constant.
 */
class Im {

    /** One websocket: its user after CONNECT and its subscriptions (destination -> subscription id). */
    private class Conn {
        final OutputStream out;
        final Socket tcp;
        final String sessionUser;
        String userId;
        /** the device token of a push client's socket */
        String pushToken;
        final Map<String, String> subs = new HashMap<>();

        Conn(OutputStream out, Socket tcp, String sessionUser) {
            this.out = out;
            this.tcp = tcp;
            this.sessionUser = sessionUser;
        }

        synchronized void frame(int opcode, byte[] data) throws IOException {
            out.write(0x80 | opcode);
            if (data.length < 126) {
                out.write(data.length);
            } else if (data.length < 65536) {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write((int) ((long) data.length >> (8 * i)));
            }
            out.write(data);
            out.flush();
        }

        void sockjs(String text) {
            try {
                frame(1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                conns.remove(this);
            }
        }

        /** A STOMP frame in a SockJS array frame. */
        void stomp(String command, String headers, String body) {
            sockjs("a[" + GSON.toJson(command + "\n" + headers + "\n" + body + "\u0000") + "]");
        }

        /** Sends body as a MESSAGE when this connection subscribed to destination; tells whether it did. */
        boolean message(String destination, JsonElement body) {
            return message(destination, body.toString());
        }

        /** The same with a plain text body. */
        boolean message(String destination, String text) {
            String sub = subs.get(destination);
            if (sub == null) return false;
            stomp("MESSAGE", "destination:" + destination + "\ncontent-type:application/json;charset=UTF-8\nsubscription:"
                    + sub + "\nmessage-id:" + Store.id() + "\ncontent-length:"
                    + text.getBytes(StandardCharsets.UTF_8).length + "\n", text);
            return true;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String SINGLE = "/user/queue/message", GROUP = "/topic/group/message/";
    private final Store store;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** user -> private-chat invitations that came while they were offline, handed over when they listen again */
    private final Map<String, List<JsonObject>> invites = new HashMap<>();

    Im(Store store) {
        this.store = store;
        store.im = this;
    }

    /** Sends a message on a topic to each websocket of the user (the server's notices). */
    void push(String userId, String topic, JsonObject m) {
        deliver(userId, topic, m);
    }

    /** Announces a group made over HTTP to its members (/user/queue/group/new), who then listen to its messages. */
    void newGroup(Store.Group g) {
        JsonObject m = store.groupJson(g);
        JsonArray ids = new JsonArray();
        for (String u : g.members) ids.add(u);
        m.add("userIdList", ids);
        m.addProperty("message", Api.obj("msg", store.users.get(g.creatorId).name + "创建了群聊", "type", "text").toString());
        for (String u : g.members) deliver(u, "/user/queue/group/new", m);
    }

    /** Tells each websocket of the user that the user logged in on the device with this push token (/user/queue/offline). */
    void offline(String userId, String devId) {
        for (Conn c : conns) if (userId.equals(c.userId)) c.message("/user/queue/offline", devId);
    }

    /**
     * What reaches a user with no websocket open goes to the device of their saved push token (device/id/save), through its
     * push client's socket, as the push receiver reads it: {MsgId, CNTT: the text shown, EXT: "[{type, sender, badge, sound, ...}]"}.
     */
    void pushOffline(String userId, String text, JsonObject ext) {
        String token = store.pushDevices.get(userId);
        if (token == null || status(userId) != 0) return;
        ext.addProperty("badge", store.unpushed.getOrDefault(userId, List.of()).size());
        // the device's own new-message tone (no sound file of the push's own)
        ext.addProperty("sound", "default");
        JsonArray a = new JsonArray();
        a.add(ext);
        byte[] frame = Api.obj("MsgId", store.now(), "CNTT", text, "EXT", a.toString()).toString().getBytes(StandardCharsets.UTF_8);
        for (Conn c : conns) {
            if (!token.equals(c.pushToken)) continue;
            try {
                c.frame(1, frame);
            } catch (IOException e) {
                conns.remove(c);
            }
        }
    }

    /**
     * Runs one websocket until it closes. It ends by closing the TCP connection without a TLS close_notify:
     * the app's websocket library (Java-WebSocket 1.3.0) loops forever on a close_notify it has read.
     */
    void serve(StubServer.Req r, InputStream in, OutputStream out, Socket tcp) throws Exception {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                (r.headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        String sid = r.cookies.get("JSESSIONID");
        Conn c;
        synchronized (store) {
            c = new Conn(out, tcp, sid == null ? null : store.sessions.get(sid));
        }
        conns.add(c);
        // the cloud-push client's socket (/CloudPushANC/<token>/<verify code>) is held open and speaks no SockJS
        boolean push = r.path.startsWith("/CloudPushANC/");
        if (push) c.pushToken = r.path.substring("/CloudPushANC/".length()).split("/")[0];
        try {
            if (!push) c.sockjs("o");
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            boolean closing = false;
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                long len = b1 & 0x7F;
                int extra = len == 126 ? 2 : len == 127 ? 8 : 0;
                if (extra > 0) len = 0;
                for (int i = 0; i < extra; i++) len = (len << 8) | in.read();
                byte[] mask = new byte[4], data = new byte[(int) len];
                if ((b1 & 0x80) != 0) readFully(in, mask);
                readFully(in, data);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                int opcode = b0 & 0x0F;
                if (opcode == 8) {
                    if (!closing) c.frame(8, data);
                    return;
                } else if (opcode == 9) {
                    c.frame(10, data);
                } else if (opcode == 1 || opcode == 0) {
                    text.write(data);
                    if ((b0 & 0x80) != 0) {
                        String s = text.toString(StandardCharsets.UTF_8);
                        text.reset();
                        if (!closing && !push && !receive(c, s)) {
                            // close and wait for the client's close answer
                            c.frame(8, new byte[]{3, (byte) 0xE8});
                            closing = true;
                        }
                    }
                }
            }
        } finally {
            conns.remove(c);
            tcp.close();
            if (c.userId != null) online(c.userId);
        }
    }

    private static void readFully(InputStream in, byte[] b) throws IOException {
        for (int n = 0; n < b.length; ) {
            int k = in.read(b, n, b.length - n);
            if (k < 0) throw new IOException("closed");
            n += k;
        }
    }

    void closeAll() {
        for (Conn c : conns) {
            try {
                c.tcp.close();
            } catch (IOException ignored) {
            }
        }
        conns.clear();
    }

    /** One SockJS message from the client: a JSON array of STOMP frames. False ends the connection. */
    private boolean receive(Conn c, String sockjs) {
        for (JsonElement e : JsonParser.parseString(sockjs).getAsJsonArray()) {
            String f = e.getAsString();
            int blank = f.indexOf("\n\n");
            if (blank < 0) continue; // heartbeat "\n"
            String[] lines = f.substring(0, blank).split("\n");
            Map<String, String> h = new HashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) h.put(lines[i].substring(0, colon), lines[i].substring(colon + 1));
            }
            String body = f.substring(blank + 2).replace("\u0000", "");
            synchronized (store) {
                if (!command(c, lines[0], h, body)) return false;
            }
        }
        return true;
    }

    private boolean command(Conn c, String command, Map<String, String> h, String body) {
        if ("CONNECT".equals(command)) {
            if (c.sessionUser == null) {
                c.stomp("ERROR", "message:not logged in\n", "");
                return false;
            }
            c.userId = c.sessionUser;
            c.stomp("CONNECTED", "version:1.1\nheart-beat:0,0\nuser-name:" + c.userId + "\n", "");
            online(c.userId);
            return true;
        }
        if (c.userId == null) return true;
        String d = h.get("destination");
        switch (command) {
            case "SUBSCRIBE":
                c.subs.put(d, h.get("id"));
                JsonElement answer = request(c.userId, d);
                if (answer != null) c.message(d, answer);
                List<JsonObject> invited = d.equals("/user/queue/security") ? invites.remove(c.userId) : null;
                if (invited != null) for (JsonObject m : invited) c.message(d, m);
                if (d.startsWith("/app")) c.subs.remove(d);
                break;
            case "UNSUBSCRIBE":
                c.subs.values().remove(h.get("id"));
                break;
            case "SEND":
                send(c.userId, d, body);
                break;
            case "DISCONNECT":
                return false;
        }
        return true;
    }

    /** The answer to a /app subscription (request / response), or null when there is none. */
    private JsonElement request(String me, String d) {
        String[] p = d.split("/");
        if (d.equals("/app/recent/list")) return store.recent(me);
        if (d.equals("/app/group/list")) {
            JsonArray a = new JsonArray();
            for (Store.Group g : store.groups.values()) if (g.members.contains(me)) a.add(store.groupJson(g));
            return a;
        }
        if (d.startsWith("/app/group/users/")) {
            Store.Group g = store.groups.get(p[4]);
            JsonArray a = new JsonArray();
            if (g != null && g.members.contains(me)) for (String u : g.members) {
                JsonObject o = store.userJson(store.users.get(u), me);
                o.addProperty("id", u); // the member list reads id
                a.add(o);
            }
            return a;
        }
        if (d.startsWith("/app/group/remove/") || d.startsWith("/app/group/quit/")) {
            // the creator removes a member; a member quits; the creator quitting dissolves the group
            Store.Group g = store.groups.get(p[4]);
            boolean remove = d.startsWith("/app/group/remove/");
            String who = remove ? p[5] : me;
            if (g == null || !g.members.contains(me) || remove && (!g.creatorId.equals(me) || who.equals(me))) return Api.obj("code", "1");
            boolean dissolve = who.equals(g.creatorId);
            for (String u : new java.util.ArrayList<>(g.members)) {
                deliver(u, "/topic/group/change/" + g.id, Api.obj("type", dissolve ? "dissolved" : "user", "value", who));
            }
            if (dissolve) store.groups.remove(g.id);
            else g.members.remove(who);
            return Api.obj("code", "0");
        }
        if (d.startsWith("/app/message/confirm/")) {
            store.confirm(me, p[5]);
            return Api.obj("code", "0");
        }
        if (d.startsWith("/app/mobile/group/history/") && store.official.history(me, p[p.length - 2], p[p.length - 1]) != null) {
            return store.official.history(me, p[p.length - 2], p[p.length - 1]);
        }
        if (d.startsWith("/app/mobile/group/history/announcement/")) {
            // the platform's notices (公告) read as a fixed official account's chat: the user's notices, each of that account's
            // type and as its message, the notice's article (publicAccountMsg, OfficialArea.notice), which the account's chat draws
            JsonArray a = new JsonArray();
            for (JsonElement m : store.history(me, Store.conv("user", me, "announcement"), p[p.length - 1])) {
                JsonObject notice = m.getAsJsonObject().deepCopy();
                String text = JsonParser.parseString(notice.get("message").getAsString()).getAsJsonObject().get("msg").getAsString();
                JsonArray article = new JsonArray();
                article.add(store.official.notice(notice));
                notice.addProperty("message", Api.obj("msg", text, "publicAccountMsg", article).toString());
                a.add(notice);
            }
            return a;
        }
        if (d.startsWith("/app/mobile/chat/history/") || d.startsWith("/app/mobile/group/history/")) {
            String conv = Store.conv(d.contains("/group/") ? "group" : "user", me, p[p.length - 2]);
            return store.inConv(me, conv) ? store.history(me, conv, p[p.length - 1]) : new JsonArray();
        }
        if (d.startsWith("/app/mobile/chat/start/") || d.startsWith("/app/mobile/chat/end/")
                || d.startsWith("/app/mobile/group/chat/start/") || d.startsWith("/app/mobile/group/chat/end/")) {
            // opening or leaving a chat marks it read (the notices' chat, announcement's, is the user's conversation with it)
            store.readMarks.put(me + "|" + Store.conv(d.contains("/group/") && !d.endsWith("/announcement") ? "group" : "user", me, p[p.length - 1]), store.now());
            return Api.obj("code", "0");
        }
        // private chat: the other side's presence (2 = on a phone, 0 = offline), opening and closing it
        if (d.startsWith("/app/user/online/")) {
            JsonArray a = new JsonArray();
            for (String id : p[4].split(",")) {
                Store.User u = store.users.get(id);
                if (u != null) a.add(Api.obj("userId", id, "online", status(id), "imPermit", "1"));
            }
            return a;
        }
        if (d.startsWith("/app/security/open/") || d.startsWith("/app/security/close/")) return Api.obj("code", "0");
        return null;
    }

    /** Whether a websocket of the user listens to the group's messages. */
    boolean listens(String userId, String groupId) {
        for (Conn c : conns) if (userId.equals(c.userId) && c.subs.containsKey(GROUP + groupId)) return true;
        return false;
    }

    int status(String userId) {
        for (Conn c : conns) if (userId.equals(c.userId)) return 2;
        return 0;
    }

    /** Tells whoever watches the user's presence its new state. */
    private void online(String userId) {
        for (Conn c : conns) c.message("/topic/online/change/" + userId, new com.google.gson.JsonPrimitive(status(userId)));
    }

    /** A private message goes to the other side only while it is online, and back to the sender; it is not kept. */
    private void security(String me, String body) {
        JsonObject b = JsonParser.parseString(body).getAsJsonObject();
        Store.User to = store.users.get(b.get("recipient").getAsString());
        if (to == null || status(to.id) == 0) return;
        // its text comes URL-encoded, as a chat message's does, and goes on plain
        JsonObject text = JsonParser.parseString(b.get("message").getAsString()).getAsJsonObject();
        if (text.has("msg")) text.addProperty("msg", URLDecoder.decode(text.get("msg").getAsString(), StandardCharsets.UTF_8));
        JsonObject m = Api.obj("id", b.has("id") && !b.get("id").isJsonNull() ? b.get("id").getAsString() : Store.id(),
                "sender", me, "senderName", store.users.get(me).name, "recipient", to.id, "recipientName", to.name,
                "time", store.now(), "type", "security", "securityFlag", true, "message", text.toString());
        deliver(to.id, "/user/queue/security", m);
        deliver(me, "/user/queue/security", m);
    }

    /** A private-chat invitation reaches the invitee as a private message from the inviter, now or once they are online again. */
    private void invite(String me, String to) {
        Store.User u = store.users.get(to);
        if (u == null || u.id.equals(me)) return;
        String name = store.users.get(me).name;
        JsonObject m = Api.obj("id", Store.id(), "sender", me, "senderName", name, "recipient", u.id, "recipientName", u.name,
                "time", store.now(), "type", "security", "securityFlag", true, "message", Api.obj("msg", name + "邀请您私聊").toString());
        boolean given = false;
        for (Conn c : conns) if (u.id.equals(c.userId)) given |= c.message("/user/queue/security", m);
        if (given) return;
        // one waiting invitation per inviter
        List<JsonObject> waiting = invites.computeIfAbsent(u.id, k -> new ArrayList<>());
        waiting.removeIf(x -> x.get("sender").getAsString().equals(me));
        waiting.add(m);
    }

    void send(String me, String d, String body) {
        if (d.equals("/app/security/send")) {
            security(me, body);
            return;
        }
        if (d.startsWith("/app/security/invite/")) {
            invite(me, d.substring("/app/security/invite/".length()));
            return;
        }
        if (d.startsWith("/app/recent/delete/")) {
            String[] p = d.split("/");
            store.deletedMarks.put(me + "|" + Store.conv(p[4], me, p[5]), store.now());
            return;
        }
        boolean single = d.equals("/app/chat/single");
        if (!single && !d.equals("/app/chat/group")) return; // heartbeat and calls this server does not keep
        JsonObject b = JsonParser.parseString(body).getAsJsonObject();
        // the app URL-encodes a message's text for the way; the server keeps it plain
        JsonObject text = JsonParser.parseString(b.get("message").getAsString()).getAsJsonObject();
        if (text.has("msg")) text.addProperty("msg", URLDecoder.decode(text.get("msg").getAsString(), StandardCharsets.UTF_8));
        b.addProperty("message", text.toString());
        JsonObject m = store.addMessage(single ? "user" : "group", me, b);
        if (m == null) return;
        String topic = single ? SINGLE : GROUP + m.get("recipient").getAsString();
        String said = text.has("msg") && !text.get("msg").getAsString().isEmpty() ? "：" + text.get("msg").getAsString() : "发来一条消息";
        for (String to : store.recipients(m)) {
            store.queue(to, m);
            deliver(to, topic, m);
            pushOffline(to, m.get("senderName").getAsString() + said, Api.obj("type", "message", "sender", me));
        }
        // the sender's copy is its acknowledgement
        deliver(me, topic, m);
        JsonObject answer = single && store.ai != null ? store.ai.answer(m) : null;
        if (answer != null) {
            store.queue(me, answer);
            deliver(me, topic, answer);
        }
    }

    void deliver(String userId, String topic, JsonObject m) {
        for (Conn c : conns) if (userId.equals(c.userId)) c.message(topic, m);
    }
}
