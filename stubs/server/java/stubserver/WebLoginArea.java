/*
 * Stand-in server area: approving a web/PC login by scanning its QR code (webim/2d/writeauthrt {uid}).
 * A code is good for one approval; the approvals are kept by code.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

class WebLoginArea implements Api.Area {

    /** QR code uid -> user who approved the web login */
    final Map<String, String> approved = new HashMap<>();

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null || !r.path.equals("/snap-app-im/webim/2d/writeauthrt")) return null;
        String uid = r.param("uid");
        if (uid.isEmpty() || approved.containsKey(uid)) return Api.json(Api.obj("code", 1, "msg", "二维码已失效"));
        approved.put(uid, me.id);
        return Api.json(Api.obj("code", 0, "msg", ""));
    }
}
