/*
 * Stand-in server area: the material library (uuas/material/list|detail|send|dms/send). Each user has two top folders,
 * one of them "主题素材" whose children are the topics; a file, message or picture sent there is kept in the folder.
 * The folder list comes with a bearer token and the user's code, the top-folder send with a damsToken.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MaterialArea implements Api.Area {

    private static final String M = "/uuas/material/";
    private static final String[][] FOLDERS = {{"mf1", "个人素材"}, {"mf2", "主题素材"}}, TOPICS = {{"zt1", "两会专题"}, {"zt2", "防汛专题"}};
    private final Store store;
    /** what was sent: {user, folder, topic, content, fileIds, type} */
    final List<String[]> items = new ArrayList<>();

    MaterialArea(Store store) {
        this.store = store;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (!r.path.startsWith(M)) return null;
        String op = r.path.substring(M.length());
        switch (op) {
            case "list": {
                String auth = r.headers.getOrDefault("authorization", "");
                if (auth.length() <= 7 || !auth.startsWith("Bearer ") || !store.users.containsKey(r.param("userCode"))) return Api.json(Api.obj("code", 401, "msg", "未授权"));
                return Api.json(list(FOLDERS));
            }
            case "detail":
                if (!store.users.containsKey(r.param("userId")) || !"zt".equals(r.param("type"))) return Api.json(Api.obj("code", 1, "msg", "参数错误"));
                return Api.json(list(TOPICS));
            case "send":
            case "dms/send": {
                boolean top = op.equals("dms/send");
                Store.User u = store.users.get(r.param("userId"));
                if (u == null || top && r.param("damsToken").isEmpty()) return Api.json(Api.obj("code", 401, "msg", "未授权"));
                if (!known(FOLDERS, r.param("folderIds")) || !top && !known(TOPICS, r.param("teamId"))) {
                    return Api.json(Api.obj("code", 2, "msg", "目录不存在"));
                }
                String content = r.param(top ? "msgContent" : "content");
                if (content.isEmpty() && r.param("fileIds").isEmpty()) return Api.json(Api.obj("code", 3, "msg", "没有素材"));
                items.add(new String[]{u.id, r.param("folderIds"), r.param("teamId"), content, r.param("fileIds"), r.param("type")});
                return Api.json(Api.obj("code", 0, "msg", ""));
            }
        }
        return null;
    }

    private static JsonObject list(String[][] rows) {
        JsonArray a = new JsonArray();
        for (String[] f : rows) a.add(Api.obj("id", f[0], "name", f[1]));
        JsonObject o = Api.obj("code", 0);
        o.add("list", a);
        return o;
    }

    private static boolean known(String[][] rows, String id) {
        for (String[] f : rows) if (f[0].equals(id)) return true;
        return false;
    }
}
