/*
 * Stand-in server area: the pictures sent in a group or a one-to-one chat (snap-app-im/mobile/record/group|single/images),
 * newest first, before a cursor ("now" or a time), read from the chat messages whose file is an image.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class ChatImagesArea implements Api.Area {

    private static final String R = "/snap-app-im/mobile/record/";
    private final Store store;

    ChatImagesArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        boolean group = r.path.equals(R + "group/images");
        if (me == null || !group && !r.path.equals(R + "single/images")) return null;
        String conv = Store.conv(group ? "group" : "user", me.id, r.param("contact"));
        if (!store.inConv(me.id, conv)) return Api.json(Api.obj("code", "1", "msg", "不在该会话中"));
        long before = r.param("cursor").matches("\\d+") ? Long.parseLong(r.param("cursor")) : Long.MAX_VALUE;
        JsonArray result = new JsonArray();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            JsonObject m = store.messages.get(i);
            if (!Store.conv(m).equals(conv) || m.get("time").getAsLong() >= before) continue;
            JsonObject file = file(m);
            if (file == null || !file.has("from") || !"image".equals(file.get("from").getAsString())) continue;
            result.add(Api.obj("id", str(file, "id"), "name", str(file, "name"), "from", m.get("sender").getAsString(),
                    "imageWidth", str(file, "imageWidth"), "imageHeight", str(file, "imageHeight"),
                    "mthumbnailWidth", str(file, "mthumbnailWidth"), "mthumbnailHeight", str(file, "mthumbnailHeight"),
                    "time", m.get("time").getAsLong()));
        }
        return Api.json(Api.ok("result", result));
    }

    /** the message's file (an object or its JSON text), or null */
    private static JsonObject file(JsonObject m) {
        try {
            JsonObject body = JsonParser.parseString(m.get("message").getAsString()).getAsJsonObject();
            JsonElement f = body.get("file");
            if (f == null || f.isJsonNull()) return null;
            return f.isJsonObject() ? f.getAsJsonObject() : JsonParser.parseString(f.getAsString()).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
