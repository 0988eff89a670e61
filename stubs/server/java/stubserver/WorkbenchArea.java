/*
 * Stand-in server area: the micro-apps a user can put on the workbench (mobile/microapp/all, paged, with
 * ownState per user) and adding/removing them (mobile/microapp/add|delete).
 */
package stubserver;

import com.google.gson.JsonArray;

import java.util.HashSet;
import java.util.Set;

class WorkbenchArea implements Api.Area {

    private static final String APP = "/co/mobile/microapp/";
    /** appId, name, introduction */
    private static final String[][] APPS = {{"pan", "网盘", "个人与群组文件"}, {"mail", "邮件", "企业邮箱"},
            {"feedback", "意见反馈", "提交问题和建议"}};
    /** "user|appId" */
    private final Set<String> owned = new HashSet<>();

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null || !r.path.startsWith(APP)) return null;
        String op = r.path.substring(APP.length()), user = r.param("username");
        if (!op.equals("all") && !op.equals("add") && !op.equals("delete")) return null;
        if (!user.equals(me.id)) return Api.json(Api.obj("code", 1, "msg", "无权操作"));
        if (op.equals("all")) {
            int size = Math.max(1, Integer.parseInt(r.param("size"))), page = Math.max(1, Integer.parseInt(r.param("page")));
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(APPS.length, page * size); i++) {
                result.add(Api.obj("appId", APPS[i][0], "name", APPS[i][1], "introduction", APPS[i][2],
                        "ownState", owned.contains(user + "|" + APPS[i][0]) ? 1 : 0));
            }
            return Api.json(Api.obj("code", 0, "result", result));
        }
        boolean known = false;
        for (String[] a : APPS) known |= a[0].equals(r.param("appId"));
        if (!known) return Api.json(Api.obj("code", 2, "msg", "应用不存在"));
        if (op.equals("add")) owned.add(user + "|" + r.param("appId")); else owned.remove(user + "|" + r.param("appId"));
        return Api.json(Api.obj("code", 0));
    }
}
