/*
 * Stand-in server area for the publishing centre's own reads: the column tree of a website or app channel
 * that its story filter offers. The channels and their columns are WorkflowArea's; registered before it,
 * since WorkflowArea answers every other publish/ call.
 */
package stubserver;

import com.google.gson.JsonArray;

class ReleaseArea implements Api.Area {

    private static final String PUB = "/ogcs/api/v1/publish/";
    private final NewsroomArea newsroom;

    ReleaseArea(NewsroomArea newsroom) {
        this.newsroom = newsroom;
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String p = r.path;
        if (!p.matches(PUB + "[^/]+/channels/[^/]+/columns")) return null;
        if (newsroom.user(r) == null) {
            Api.Resp resp = Api.json(Api.obj("error", "invalid_token"));
            resp.status = 401;
            return resp;
        }
        String[] seg = p.split("/");
        String[] ch;
        try {
            ch = WorkflowArea.channel(seg[7]);
        } catch (IllegalArgumentException e) {
            return WorkflowArea.fail("渠道不存在");
        }
        if (!ch[3].equals(seg[5])) return WorkflowArea.fail("渠道不属于该站点");
        // the channel's columns as a tree (view=tree): each a top node without children here
        JsonArray columns = new JsonArray();
        for (int i = 4; i < ch.length; i += 2) {
            columns.add(Api.obj("uuid", ch[i], "name", ch[i + 1], "fullName", ch[1] + "/" + ch[i + 1], "code", ch[i], "type", ch[2],
                    "channelId", ch[0], "writeable", true, "children", new JsonArray()));
        }
        return WorkflowArea.data(columns);
    }
}
