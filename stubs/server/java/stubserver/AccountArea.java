/*
 * Stand-in server area for the SMS-code calls of the login screen: send a code to a user's mobile,
 * check it for a one-time token, set a new password with that token. The SMS go to an outbox.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountArea implements Api.Area {

    private static final String MOBILE = "/co/mobile/";
    /** mobile -> last code "sent" by SMS */
    private static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    private final Store store;
    /** token -> mobile, from a checked code */
    private final Map<String, String> tokens = new HashMap<>();

    AccountArea(Store store) {
        this.store = store;
    }

    /** The last SMS code sent to a mobile number (what its owner would read). */
    public static String sms(String mobile) {
        return OUTBOX.get(mobile);
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String mobile = r.param("mobile");
        switch (r.path) {
            case MOBILE + "verifycode/send":
                if ("findpwd".equals(r.param("type")) && byMobile(mobile) == null) {
                    return Api.json(Api.obj("code", "1", "msg", "该手机号未注册"));
                }
                OUTBOX.put(mobile, String.valueOf(100000 + (int) (Math.random() * 900000)));
                return Api.json(Api.ok());
            case MOBILE + "verifycode/check":
                if (r.param("code").isEmpty() || !r.param("code").equals(OUTBOX.remove(mobile))) {
                    return Api.json(Api.obj("code", "1", "msg", "验证码错误"));
                }
                String token = Store.id();
                tokens.put(token, mobile);
                return Api.json(Api.ok("data", token));
            case MOBILE + "password/find": {
                Store.User u = byMobile(tokens.get(r.param("code")));
                if (u == null || !mobile.equals(u.mobile)) return Api.json(Api.obj("code", "1", "msg", "验证已失效"));
                if (!r.param("newpwd").equals(r.param("repeatpwd"))) return Api.json(Api.obj("code", "2", "msg", "两次密码不一致"));
                tokens.remove(r.param("code"));
                u.password = r.param("newpwd");
                return Api.json(Api.ok());
            }
        }
        return null;
    }

    private Store.User byMobile(String mobile) {
        for (Store.User u : store.users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }
}
