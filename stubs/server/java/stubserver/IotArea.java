/*
 * Stand-in server area for the IoT equipment of the contacts tab (/co/mobile/iot/...): the root areas
 * of a type, an area's child areas and an area's devices, from an in-memory tree.
 */
package stubserver;

import com.google.gson.JsonArray;

import java.nio.charset.StandardCharsets;

class IotArea implements Api.Area {

    private static final String IOT = "/co/mobile/iot/";
    /** areas: {id, name, parentId ("" for a root), type}; devices: {id, name, areaId} */
    private static final String[][] AREAS = {{"a1", "采编大楼", "", "4"}, {"a2", "一楼演播室", "a1", "4"}, {"a3", "二楼机房", "a1", "4"}};
    private static final String[][] DEVICES = {{"1001", "演播室摄像机", "a2"}, {"1002", "导播台", "a2"}, {"1003", "存储服务器", "a3"}};

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null || !r.path.startsWith(IOT)) return null;
        JsonArray a = new JsonArray();
        switch (r.path.substring(IOT.length())) {
            case "area/root":
            case "area/children": {
                boolean root = r.path.endsWith("root");
                for (String[] area : AREAS) {
                    if (root ? area[2].isEmpty() && area[3].equals(r.param("type")) : area[2].equals(r.param("parentId"))) {
                        a.add(Api.obj("id", area[0], "name", area[1], "hasChildDomain", hasChildren(area[0])));
                    }
                }
                break;
            }
            case "device/list":
                for (String[] d : DEVICES) if (d[2].equals(r.param("domainId"))) a.add(Api.obj("id", Long.parseLong(d[0]), "name", d[1]));
                break;
            default:
                return null;
        }
        Api.Resp resp = new Api.Resp();
        resp.body = a.toString().getBytes(StandardCharsets.UTF_8);
        return resp;
    }

    private static boolean hasChildren(String id) {
        for (String[] area : AREAS) if (area[2].equals(id)) return true;
        return false;
    }
}
