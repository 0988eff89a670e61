/*
 * Stand-in server area for the "mine" screens: change my password (mobile/password/change), checked
 * against the stored one.
 */
package stubserver;

class MineArea implements Api.Area {

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null || !r.path.equals("/co/mobile/password/change")) return null;
        if (!me.password.equals(r.param("originalPwd"))) return Api.json(Api.obj("code", "1", "msg", "原密码错误"));
        if (!r.param("newPwd").equals(r.param("repeatNewPwd"))) return Api.json(Api.obj("code", "2", "msg", "两次密码不一致"));
        me.password = r.param("newPwd");
        return Api.json(Api.obj("code", "0", "msg", "密码修改成功"));
    }
}
