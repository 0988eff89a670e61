/*
 * Stand-in server area for the "mine" screens: change my password (mobile/password/change), checked
 * against the stored one; my profile's political status (user/zzmm/list|update) and avatar (mobile/avatar/upload,
 * then avatar/user/update makes the uploaded picture the one snap-engine-file/avatar/user/<id>/<size> serves).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MineArea implements Api.Area {

    /** the privacy switches user/edit sets (numbers) */
    static final Set<String> PRIVACY = Set.of("hide", "hideMobile", "friendSwitch");
    /** the profile fields this tenant lets its users change (user/obtain's modifiedFields) */
    static final List<String> EDITABLE = List.of("gender", "introduce", "mobilephone", "telephone", "fax", "workPlace", "company", "zzmm");
    /** political status: id -> name */
    private static final String[][] ZZMM = {{"z1", "中共党员"}, {"z2", "共青团员"}, {"z3", "群众"}};
    /** user -> an uploaded avatar not yet confirmed, and the confirmed one */
    private final Map<String, byte[]> pending = new HashMap<>(), avatars = new HashMap<>();

    static JsonArray editable() {
        JsonArray a = new JsonArray();
        for (String f : EDITABLE) a.add(f);
        return a;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (r.path.startsWith("/snap-engine-file/avatar/user/")) {
            byte[] img = avatars.get(r.path.split("/")[4]);
            if (img == null) return null;
            Api.Resp resp = new Api.Resp();
            resp.type = "image/jpeg";
            resp.body = img;
            return resp;
        }
        if (me == null) return null;
        switch (r.path) {
            case "/co/mobile/password/change":
                if (!me.password.equals(r.param("originalPwd"))) return Api.json(Api.obj("code", "1", "msg", "原密码错误"));
                if (!r.param("newPwd").equals(r.param("repeatNewPwd"))) return Api.json(Api.obj("code", "2", "msg", "两次密码不一致"));
                me.password = r.param("newPwd");
                return Api.json(Api.obj("code", "0", "msg", "密码修改成功"));
            case "/co/mobile/user/zzmm/list": {
                JsonArray list = new JsonArray();
                for (String[] z : ZZMM) list.add(Api.obj("id", z[0], "name", z[1]));
                return Api.json(Api.ok("list", list));
            }
            case "/co/mobile/user/zzmm/update": {
                if (!me.id.equals(r.param("userId"))) return Api.json(Api.obj("code", "1", "msg", "只能修改自己的资料"));
                String name = "";
                for (String[] z : ZZMM) if (z[0].equals(r.param("zzmm"))) name = z[1];
                if (name.isEmpty() && !r.param("zzmm").isEmpty()) return Api.json(Api.obj("code", "2", "msg", "没有该政治面貌"));
                me.fields.put("zzmm", name);
                me.fields.put("zzmmid", r.param("zzmm"));
                return Api.json(Api.ok());
            }
            case "/co/mobile/avatar/upload": {
                DiskArea.multipart(r);
                if (!me.id.equals(r.param("id")) || r.param("image").isEmpty()) return Api.json(Api.obj("code", 1, "msg", "没有图片"));
                pending.put(me.id, r.param("image").getBytes(StandardCharsets.ISO_8859_1));
                return Api.json(Api.obj("code", 0, "msg", ""));
            }
            case "/co/mobile/avatar/user/update": {
                JsonObject body = com.google.gson.JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                byte[] img = pending.remove(me.id);
                if (img == null || !me.id.equals(body.get("id").getAsString())) return Api.json(Api.obj("code", 1, "msg", "没有上传头像"));
                avatars.put(me.id, img);
                return Api.json(Api.obj("code", 0, "msg", ""));
            }
        }
        return null;
    }
}
