/*
 * Stand-in server area for what a chat sends besides text: image, voice and file uploads (the bytes
 * are kept and served again from the file server's URLs, with the avatars), the message menu's
 * delete / recall and the clearing of a one-to-one history, and the push client's device id.
 * Also the cloud-push server's registration (POST /CloudPushANC/): an app key it serves gets a device
 * token (the one the device sent, if this server issued it) and a verify code for its websocket.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class MessagingArea implements Api.Area {

    private static final String MAIN = "/co/", IM = "/snap-app-im/", FILE = "/snap-engine-file/";
    private final Store store;
    /** uploaded file id -> {content type, bytes} */
    private final Map<String, Object[]> files = new HashMap<>();
    /** push device token -> the verify code of its last registration */
    private final Map<String, String> pushTokens = new HashMap<>();

    MessagingArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) throws Exception {
        String p = r.path;
        if (p.startsWith(FILE)) return file(r);
        if (p.equals("/CloudPushANC/") && "POST".equals(r.method)) {
            if (!"snap".equals(r.param("appKey"))) return Api.json(Api.obj("COD", 4001, "MSG", "appKey 无效"));
            String token = pushTokens.containsKey(r.param("deviceToken")) ? r.param("deviceToken") : Store.id(), code = Store.id();
            pushTokens.put(token, code);
            return Api.json(Api.obj("COD", 2000, "DeviceToken", token, "VerifyCode", code,
                    "AccessNodeURL", "wss://" + r.headers.get("host") + "/CloudPushANC/"));
        }
        boolean image = p.equals(MAIN + "image/upload"), voice = p.equals(MAIN + "mobile/file/voice/upload");
        if (image || voice || p.equals(MAIN + "file/upload")) {
            if (me == null) return null;
            Map<String, byte[]> parts = new HashMap<>();
            multipart(r, parts);
            byte[] data = parts.get(image ? "image" : voice ? "mfile" : "mfiles");
            if (data == null || data.length == 0) return Api.json(Api.obj("code", 1, "msg", "没有上传文件"));
            String id = Store.id();
            if (image) {
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
                if (img == null) return Api.json(Api.obj("code", 2, "msg", "不是图片"));
                files.put(id, new Object[]{"image/" + (data[0] == (byte) 0x89 ? "png" : "jpeg"), data});
                int w = img.getWidth(), h = img.getHeight(), tw = Math.min(w, 200), th = h * tw / w;
                return Api.json(Api.obj("code", 0, "data", Api.obj("imageId", id, "imageWidth", w, "imageHeight", h,
                        "mthumbnailWidth", tw, "mthumbnailHeight", th)));
            }
            files.put(id, new Object[]{voice ? "audio/amr" : "application/octet-stream", data});
            if (voice) return Api.json(Api.obj("code", 0, "data", Api.obj("fileId", id)));
            JsonArray a = new JsonArray();
            a.add(Api.obj("fileId", id));
            return Api.json(Api.obj("code", 0, "data", a));
        }
        if (!p.startsWith(IM) || me == null) return null;
        switch (p.substring(IM.length())) {
            case "device/id/save":
                if (r.param("deviceId").isEmpty()) return Api.json(Api.obj("code", "1", "msg", "设备号为空"));
                store.pushDevices.put(me.id, r.param("deviceId"));
                return Api.json(Api.ok());
            case "mobile/record/delete/single":
            case "mobile/record/delete/group":
            case "mobile/record/recall/single":
            case "mobile/record/recall/group":
                return record(r, me, p.contains("/recall/"), p.endsWith("/single"));
            case "mobile/record/clear/single": {
                String conv = Store.conv("user", me.id, r.param("chatObjectId"));
                if (!store.users.containsKey(r.param("chatObjectId"))) return Api.json(Api.obj("code", "1", "msg", "会话不存在"));
                for (JsonObject m : store.messages) if (Store.conv(m).equals(conv)) store.hidden.add(me.id + "|" + m.get("id").getAsString());
                return Api.json(Api.ok());
            }
        }
        return null;
    }

    /** Deletes a message from the user's own history, or recalls one of theirs for everybody. */
    private Api.Resp record(StubServer.Req r, Store.User me, boolean recall, boolean single) {
        String conv = Store.conv(single ? "user" : "group", me.id, r.param("chatObjectId"));
        JsonObject m = null;
        for (JsonObject x : store.messages) if (x.get("id").getAsString().equals(r.param("recordId")) && Store.conv(x).equals(conv)) m = x;
        if (m == null || !store.inConv(me.id, conv)) return Api.json(Api.obj("code", "1", "msg", "消息不存在"));
        if (!recall) {
            store.hidden.add(me.id + "|" + m.get("id").getAsString());
            return Api.json(Api.ok());
        }
        if (!m.get("sender").getAsString().equals(me.id)) return Api.json(Api.obj("code", "2", "msg", "只能撤回自己的消息"));
        if (store.now() - m.get("time").getAsLong() > 2 * 60 * 1000L) return Api.json(Api.obj("code", "3", "msg", "超过可撤回的时间"));
        // the message stays in place as the recall notice; everybody in the chat gets it again
        m.addProperty("message", Api.obj("msg", "", "type", "system", "subType", "recall").toString());
        String topic = single ? "/user/queue/message" : "/topic/group/message/" + m.get("recipient").getAsString();
        for (String to : store.recipients(m)) {
            store.queue(to, m);
            store.im.deliver(to, topic, m);
        }
        store.im.deliver(me.id, topic, m);
        return Api.json(Api.ok());
    }

    /** The file server: uploaded images, voices and files by id, and generated avatars. */
    private Api.Resp file(StubServer.Req r) throws Exception {
        String rest = r.path.substring(FILE.length());
        String id = rest.startsWith("image/obtain/") ? rest.substring(13).replace("_mobile", "")
                : rest.startsWith("file/download/") ? rest.substring(14)
                : rest.equals("mobile/file/voice/download") ? r.param("fileId") : null;
        Api.Resp resp = new Api.Resp();
        if (id != null) {
            Object[] f = files.get(id);
            if (f == null) {
                resp.status = 404;
                resp.body = Api.obj("code", "404", "msg", "文件不存在").toString().getBytes(StandardCharsets.UTF_8);
                return resp;
            }
            resp.type = (String) f[0];
            resp.body = (byte[]) f[1];
            return resp;
        }
        String[] a = rest.split("/");
        if (!rest.startsWith("avatar/") || a.length != 4) return null;
        // avatar/<kind>/<id>/<size>: nobody here uploaded a picture of their own, so a plain tile coloured by the id
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | a[2].hashCode() & 0x7F7F7F;
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        resp.type = "image/png";
        resp.body = out.toByteArray();
        return resp;
    }

    /** The fields of a multipart/form-data body: texts into r.params, file parts (and all parts) as bytes. */
    static void multipart(StubServer.Req r, Map<String, byte[]> parts) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.headers.getOrDefault("content-type", ""));
        if (!b.find()) return;
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
            if (head < 0 || !n.find() || n.start() > head) continue;
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(n.group(1), bytes);
            if (!part.substring(0, head).contains("filename=")) r.params.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
