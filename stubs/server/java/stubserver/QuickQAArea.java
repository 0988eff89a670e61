/*
 * Stand-in server area for one-touch Q&A (AdInfo/adInfo/getMaxUpdTimeAdInfo|creategroup,
 * mobile/quickQA/getquickaqInfo) and the IM's api/group/create it uses. Each user has a PingAn role: zhangsan is
 * a customer (2) with the account manager zhaoliu; lisi a team customer (3) of 示例云 whose product managers are
 * wangwu and zhaoliu, with no team group until one is created and recorded; the others are staff (1).
 */
package stubserver;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QuickQAArea implements Api.Area {

    private final Store store;
    private final Map<String, String> roles = new HashMap<>(), managers = new HashMap<>();
    private final Map<String, List<String>> productMgrs = new HashMap<>();
    /** org name -> its team group id */
    private final Map<String, String> teams = new HashMap<>();
    private int next;

    QuickQAArea(Store store) {
        this.store = store;
        roles.put("u1", "2");
        managers.put("u1", "u4");
        roles.put("u2", "3");
        productMgrs.put("u2", Arrays.asList("u3", "u4"));
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null) return null;
        String role = roles.getOrDefault(me.id, "1"), org = store.tenantName;
        switch (r.path) {
            case "/co/AdInfo/adInfo/getMaxUpdTimeAdInfo": {
                JsonArray mgrs = new JsonArray();
                for (String id : productMgrs.getOrDefault(me.id, new ArrayList<>())) mgrs.add(id);
                Store.Group team = store.groups.get(teams.get(org));
                boolean exists = role.equals("3") && team != null && team.members.contains(me.id);
                return Api.json(Api.ok("data", Api.obj("adinfo", Api.obj("adLoadTime", "3", "adPath", ""), "role", role,
                        "orgName", org, "existTeam", exists ? "1" : "0", "productMgrs", mgrs,
                        "groupInfo", exists ? Api.obj("groupid", team.id, "groupname", team.name, "creatorid", team.creatorId) : Api.obj())));
            }
            case "/co/AdInfo/adInfo/creategroup": {
                Store.Group g = store.groups.get(r.param("groupid"));
                if (!role.equals("3") || g == null || !g.members.contains(me.id)) return Api.json(Api.obj("code", "1", "msg", "群组不存在"));
                teams.put(org, g.id);
                return Api.json(Api.ok());
            }
            case "/co/mobile/quickQA/getquickaqInfo": {
                Store.User m = store.users.get(managers.get(me.id));
                if (!role.equals(r.param("role")) || m == null) return Api.json(Api.obj("code", "1", "msg", "未分配客户经理"));
                return Api.json(Api.ok("data", Api.obj("customerMgrVO", Api.obj("user_id", m.id, "name", m.name, "mobilephone", m.mobile))));
            }
            case "/snap-app-im/api/group/create": {
                List<String> ids = new ArrayList<>();
                ids.add(me.id);
                for (String id : r.param("ids").split(",")) if (store.users.containsKey(id) && !ids.contains(id)) ids.add(id);
                if (ids.size() < 2 || !r.param("creatorId").equals(me.id)) return Api.json(Api.obj("code", "1", "msg", "成员无效"));
                Store.Group g = new Store.Group("qa" + ++next, r.param("groupName"), me.id, ids.toArray(new String[0]));
                store.groups.put(g.id, g);
                store.im.newGroup(g);
                return Api.json(Api.ok("data", Api.obj("discussionGroupId", g.id, "discussionGroupName", g.name)));
            }
        }
        return null;
    }
}
