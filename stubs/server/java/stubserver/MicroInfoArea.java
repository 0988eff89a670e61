/*
 * Stand-in server area for the information portal ("micro info"): the tenant's micro info app (id and key, as
 * the login reply hands them out), its child tenants (mobile/microinfo/childtenants, without the tenant itself, which
 * the app puts first; the tenant is a "group" tenant) and the app token for an app id and key (rest/user/app/token {appId, appKey}).
 */
package stubserver;

import com.google.gson.JsonArray;

class MicroInfoArea implements Api.Area {

    /** {microInfoId, microInfoKey, tenantId, tenantName}: the tenant itself first, then its child tenants */
    static final String[][] TENANTS = {{"mi-sxzm", "k-sxzm-7f3a", "sxzm", "示例云"}, {"mi-bj", "k-bj-19c2", "sxzm-bj", "北京分社"},
            {"mi-sh", "k-sh-5d81", "sxzm-sh", "上海分社"}};

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (r.path.equals("/rest/user/app/token") && r.params.containsKey("appId")) {
            for (String[] t : TENANTS) {
                if (t[0].equals(r.param("appId")) && t[1].equals(r.param("appKey"))) {
                    return Api.json(Api.obj("code", "0", "token", t[0] + "x" + Integer.toHexString((t[1] + "|app").hashCode() & 0x7fffffff)));
                }
            }
            return Api.json(Api.obj("code", "1", "msg", "应用不存在"));
        }
        if (!r.path.equals("/co/mobile/microinfo/childtenants") || me == null) return null;
        JsonArray data = new JsonArray();
        for (String[] t : java.util.Arrays.asList(TENANTS).subList(1, TENANTS.length)) data.add(Api.obj("microInfoId", t[0], "microInfoKey", t[1], "tenantId", t[2], "tenantName", t[3]));
        return Api.json(Api.obj("code", 0, "msg", "", "data", data));
    }
}
