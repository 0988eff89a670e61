package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * The HTTP calls of the stand-in server (paths as UrlConstant builds them). Runs under the Store's lock.
 */
class Api {

    /**
     * Defaults to status 200 with a JSON body; captcha replaces the type with PNG, the 401 and 404
     * answers replace the status, and login fills the cookie list.
     */
    static class Resp {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        final List<String> cookies = new ArrayList<>();
    }

    private static final String MAIN = "/co/", MOBILE = "/co/mobile/", IM = "/snap-app-im/";
    /** 3x5 pixel digits for the captcha image */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    /** The calls of another area of the app; answers null for a path that is not its own. */
    interface Area {
        Resp handle(StubServer.Req r, Store.User me) throws Exception;
    }

    /**
     * The same fifteen paths as the cases of the switch in handle, so without a session these
     * answer 401 instead of falling through to 404.
     */
    private static final Set<String> LOGIN_CALLS = Set.of(MOBILE + "logout", MOBILE + "user/obtain", MOBILE + "password/check",
            MOBILE + "dept/employees/all", IM + "notify/state", IM + "notify/set", IM + "mobile/session/continue",
            IM + "mobile/unpushed/confirm", IM + "mobile/refresh/all", IM + "mobile/unpushed/single", IM + "mobile/unpushed/group",
            IM + "friend/list", IM + "dept/my", IM + "dept/info", IM + "dept/members");
    private final Store store;
    /**
     * Draws the captcha codes.
     */
    private final Random random = new Random();
    /**
     * Order matters, because handle returns the first non-null answer. WorkbenchArea, MailArea and
     * AiArea receive this list itself, so they also see the areas added after them.
     */
    private final List<Area> areas = new ArrayList<>();

    /**
     * The NewsroomArea is shared by the release, workflow and resource areas. The TitleArea needs
     * the ReportArea, so it is built last and attached to the workflow before being added. The
     * AiArea constructor also puts its robot user into the store.
     */
    Api(Store store) {
        this.store = store;
        areas.add(new DiskArea(store));
        areas.add(new WebLoginArea());
        areas.add(new OfficialArea(store));
        areas.add(new MineArea());
        areas.add(new WorkbenchArea(store, areas));
        areas.add(new MicroInfoArea());
        areas.add(new LabelArea(store));
        areas.add(new FeedArea(store));
        areas.add(new PingAnArea(store));
        areas.add(new CollectionArea(store));
        areas.add(new MailArea(store, areas));
        NewsroomArea newsroom = new NewsroomArea(store);
        areas.add(new ReleaseArea(newsroom));
        WorkflowArea workflow = new WorkflowArea(newsroom, store);
        areas.add(workflow);
        areas.add(newsroom);
        areas.add(new ResourceArea(newsroom));
        areas.add(new ContactsArea(store));
        areas.add(new AccountArea(store));
        areas.add(new GroupArea(store));
        areas.add(new TeamArea(store));
        areas.add(new IntervieweeArea(store));
        areas.add(new IotArea());
        areas.add(new ChatArea(store));
        areas.add(new MeetingArea(store));
        ReportArea report = new ReportArea(store);
        areas.add(report);
        areas.add(new PermissionArea(store));
        areas.add(new MessagingArea(store));
        areas.add(new ConferenceArea(store));
        areas.add(new TaskArea(store));
        areas.add(new ChatImagesArea(store));
        areas.add(new MaterialArea(store));
        areas.add(new InviteArea(store));
        areas.add(new ProductArea(store));
        areas.add(new QuickQAArea(store));
        areas.add(new AiArea(store, areas));
        workflow.titles = new TitleArea(store, report);
        areas.add(workflow.titles);
    }

    /**
     * A path that no area claims and that is not in the switch ends as 404, whether or not the
     * caller is signed in.
     */
    Resp handle(StubServer.Req r) throws Exception {
        String p = r.path;
        if (p.equals(MAIN + "tenant/list")) {
            JsonArray data = new JsonArray();
            data.add(obj("tenantId", store.tenantId, "tenantName", store.tenantName));
            return json(ok("data", data));
        }
        if (p.equals(MOBILE + "config/all")) return config();
        if (p.equals(MOBILE + "descode")) {
            // Both values are fresh ids, and the pass is cut to 8 characters for the DES key.
            // Login removes the key, so a key serves one login attempt.
            String key = Store.id(), pass = Store.id().substring(0, 8);
            store.desKeys.put(key, pass);
            return json(obj("code", 0, "key", key, "p", pass));
        }
        if (p.equals(MOBILE + "login")) return login(r);
        if (p.equals(MAIN + "captcha")) return captcha(r.param("codeId"));
        if (p.equals(MOBILE + "version/lastest")) {
            // this server holds no newer release: the latest version is the caller's own
            return json(ok("version", obj("versionNum", r.param("currentVersion"), "downloadUri", "")));
        }

        String sid = r.cookies.get("JSESSIONID");
        // me stays null without a known session. Areas are still asked and decide for themselves
        // whether a call needs a user.
        Store.User me = store.users.get(sid == null ? null : store.sessions.get(sid));
        for (Area a : areas) {
            Resp resp = a.handle(r, me);
            if (resp != null) return resp;
        }
        // the calls below need a login; any other unknown path is 404
        if (me == null && LOGIN_CALLS.contains(p)) {
            Resp resp = json(obj("code", "-1", "msg", "未登录"));
            resp.status = 401;
            return resp;
        }
        // Switching on "" when no user is signed in makes no case match. This lets every case
        // dereference me; the logged-out listed paths were already answered above.
        switch (me == null ? "" : p) {
            case MOBILE + "logout":
                store.sessions.remove(sid);
                return json(ok());
            case MOBILE + "user/obtain": {
                // Without a userId parameter the caller's own profile is shown. The editable-field
                // list is added only when the resolved user is the caller's own object.
                Store.User u = store.users.get(store.userId(r.params.getOrDefault("userId", me.id)));
                if (u == null) return json(obj("code", "1", "msg", "用户不存在"));
                JsonObject result = store.userJson(u, me.id);
                if (u == me) result.add("modifiedFields", MineArea.editable());
                return json(ok("result", result));
            }
            case MOBILE + "password/check":
                // passwords here never expire
                return json(obj("code", 0, "notice", false, "force", false, "notice_msg", ""));
            case MOBILE + "dept/employees/all": {
                JsonArray members = new JsonArray();
                // Collects the members of the whole department subtree, not only its direct
                // members.
                addTree(r.param("deptId"), members, me.id);
                return json(ok("members", members));
            }
            case IM + "notify/state":
                return notify(me);
            case IM + "notify/set":
                // Only the settings present as parameters change; the others keep their values.
                if (r.params.containsKey("notificationStatus")) me.notify = r.param("notificationStatus");
                if (r.params.containsKey("sound")) me.sound = r.param("sound");
                if (r.params.containsKey("vibration")) me.vibration = r.param("vibration");
                return notify(me);
            case IM + "mobile/session/continue":
            case IM + "mobile/unpushed/confirm":
                return json(ok());
            case IM + "mobile/refresh/all":
                // nothing has changed for the user since login: no refresh item
                return json(ok("data", "{}"));
            case IM + "mobile/unpushed/single":
                return json(ok("data", store.takeUnpushed(me.id, true)));
            case IM + "mobile/unpushed/group":
                return json(ok("data", store.takeUnpushed(me.id, false)));
            case IM + "friend/list": {
                JsonArray friends = new JsonArray();
                for (Store.User u : store.users.values()) {
                    if (store.isFriend(me.id, u.id)) friends.add(store.userJson(u, me.id));
                }
                return json(ok("friends", friends));
            }
            case IM + "dept/my": {
                JsonArray result = new JsonArray();
                result.add(obj("deptId", me.deptId, "name", store.depts.get(me.deptId)[0]));
                return json(ok("result", result));
            }
            case IM + "dept/info":
            case IM + "dept/members":
                // dept/info, the path ending in "info", also gets the organisation tree.
                return dept(r, me, p.endsWith("info"));
        }
        Resp resp = json(obj("code", "404", "msg", "no such call: " + p));
        resp.status = 404;
        return resp;
    }

    private Resp login(StubServer.Req r) {
        // The DES key and the captcha are both removed before any check, so each is used up even
        // by a failed attempt. For example, a wrong captcha answers code 2, and the client must
        // fetch a new descode before retrying.
        String p = store.desKeys.remove(r.param("key"));
        Store.User u = store.byLogin(r.param("username"));
        String expected = store.captchas.remove(r.param("checkCodeId"));
        // An empty checkCode skips the captcha check entirely.
        if (!r.param("checkCode").isEmpty() && !r.param("checkCode").equals(expected)) {
            return json(obj("code", 2, "msg", "验证码错误"));
        }
        if (p == null || u == null || !store.tenantId.equals(r.param("tenantId"))
                || !u.password.equals(decodeDES(p, r.param("password")))) {
            return json(obj("code", 1, "msg", "用户名或密码错误"));
        }
        // Each login makes a new session; sessions of earlier logins stay in the map.
        String sid = Store.id();
        store.sessions.put(sid, u.id);
        JsonObject result = store.userJson(u, null);
        result.addProperty("ohwyaaTagState", "0");
        // the tenant is a group tenant with its information portal on
        result.addProperty("tenantVersion", "group");
        result.add("microSnsAndInfo", obj("microInfoEnableStatus", "1", "microInfoId", MicroInfoArea.TENANTS[0][0], "microInfoKey", MicroInfoArea.TENANTS[0][1],
                "microSnsEnableStatus", "0", "microSnsId", "", "microSnsKey", ""));
        // o reads u.devId before signedIn updates it, so the answer carries the device id of the
        // previous login.
        JsonObject o = obj("code", 0, "msg", "", "devId", u.devId, "result", result);
        signedIn(u, r.param("devId"));
        Resp resp = json(o);
        // the websocket takes the cookies of path /co, the IM calls need one for their own path
        resp.cookies.add("JSESSIONID=" + sid + "; Path=/co; Max-Age=86400");
        resp.cookies.add("JSESSIONID=" + sid + "; Path=/; Max-Age=86400");
        return resp;
    }

    /** A login on the device with this push token: the user's websockets of a login on another device are told it, which ends them. */
    void signedIn(Store.User u, String devId) {
        // Only a change of device tells the user's other websockets to go offline; a repeat login
        // on the same device does not.
        if (!devId.equals(u.devId)) store.im.offline(u.id, devId);
        u.devId = devId;
    }

    /** DES/ECB/PKCS5Padding over Base64, key = first 8 UTF-8 bytes of p, as the app encodes the password. */
    static String decodeDES(String p, String data) {
        try {
            // A key shorter than 8 bytes is padded with zero bytes, and a longer one is cut to its
            // first 8.
            byte[] key = new byte[8];
            byte[] raw = p.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(raw, 0, key, 0, Math.min(raw.length, 8));
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return new String(c.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Resp config() {
        // Flat key, value pairs read two at a time by the loop below, so the array must have an
        // even length.
        String[] kv = {"FRIEND_CHAT_ONLY", "2", "SHOW_ABOUT", "1", "DISPLAY_ORGANIZATION", "1", "ENABLE_FRIEND", "1",
                "ENABLE_PAN", "1", "REGIESTERABLE", "0", "NEED_CHANGE_PASSWORD", "0", "USER_DOMAIN_NAME", "main.example",
                "CYCLE_OF_FRIENDS_NAME", "工作圈", "SLIDE_PICTURES", "", "MICRO_APP_MSG_TITLES", "m1:公文待办"};
        JsonArray a = new JsonArray();
        for (int i = 0; i < kv.length; i += 2) a.add(obj("paramKey", kv[i], "paramValue", kv[i + 1]));
        Resp resp = new Resp();
        // Unlike the other calls, the body is a bare array with no code or msg wrapper.
        resp.body = a.toString().getBytes(StandardCharsets.UTF_8);
        return resp;
    }

    /** A new 4-digit code for codeId, drawn as a PNG. */
    private Resp captcha(String codeId) throws Exception {
        // Zero-padded to 4 digits, from 0000 to 9999. A new code for the same codeId replaces the
        // old one, and login removes it.
        String code = String.format("%04d", random.nextInt(10000));
        store.captchas.put(codeId, code);
        int scale = 6;
        // The image is 17 by 7 cells of 6 pixels, giving 102 by 42. That is a 1-cell margin and
        // four digits of 3 columns plus a 1-column gap.
        BufferedImage img = new BufferedImage((4 * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xFFFFFF);
        for (int i = 0; i < 4; i++) {
            String bits = DIGITS[code.charAt(i) - '0'];
            for (int b = 0; b < 15; b++) {
                if (bits.charAt(b) != '1') continue;
                for (int dx = 0; dx < scale; dx++) for (int dy = 0; dy < scale; dy++) {
                    // Bit b lies at column b%3 and row b/3 of its digit. For example, digit i=2
                    // with b=4 gives cell column 1+8+1=10 and row 2, so pixels x 60..65 and y
                    // 12..17.
                    img.setRGB((1 + i * 4 + b % 3) * scale + dx, (1 + b / 3) * scale + dy, 0x3050A0);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Resp resp = new Resp();
        resp.type = "image/png";
        resp.body = out.toByteArray();
        return resp;
    }

    private Resp notify(Store.User me) {
        return json(ok("data", obj("notificationStatus", me.notify, "sound", me.sound, "vibration", me.vibration)));
    }

    /** dept/info: the department, its child departments and a page of members; dept/members: the page alone. */
    private Resp dept(StubServer.Req r, Store.User me, boolean withOrg) {
        String deptId = r.param("deptId");
        if (!store.depts.containsKey(deptId)) return json(obj("code", "1", "msg", "部门不存在"));
        // Page and size default to 1 and 20 and are raised to at least 1. With 25 members and size
        // 20, page 2 lists indices 20..24, and page 3 lists none.
        int page = Math.max(1, parse(r.param("page"), 1)), size = Math.max(1, parse(r.param("size"), 20));
        List<Store.User> all = store.members(deptId);
        JsonArray members = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) members.add(store.userJson(all.get(i), me.id));
        // The leader list is always empty.
        JsonObject o = ok("members", members, "leaders", new JsonArray(), "isOutSideOrg", false);
        if (withOrg) {
            JsonObject org = store.deptJson(deptId);
            JsonArray children = new JsonArray();
            for (String c : store.children(deptId)) children.add(store.deptJson(c));
            org.add("childDepts", children);
            o.add("organizations", org);
        }
        return json(o);
    }

    /**
     * Works depth-first: the department's own members come first, then each child's subtree in the
     * order store.children gives.
     */
    private void addTree(String deptId, JsonArray into, String viewer) {
        for (Store.User u : store.members(deptId)) into.add(store.userJson(u, viewer));
        for (String c : store.children(deptId)) addTree(c, into, viewer);
    }

    /**
     * Any non-integer text gives the default.
     */
    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A JSON object from name, value pairs (values: JsonElement, Number, Boolean or String). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive((String) v));
        }
        return o;
    }

    /** A success answer {code:"0", msg:""} with the given pairs. */
    static JsonObject ok(Object... kv) {
        // code and msg are added first, so a pair with either name replaces them. For example,
        // ok("data", x) gives {"code":"0","msg":"","data":x}.
        JsonObject o = obj(kv);
        JsonObject r = obj("code", "0", "msg", "");
        for (String k : o.keySet()) r.add(k, o.get(k));
        return r;
    }

    /**
     * The result has the default status 200 and the JSON content type.
     */
    static Resp json(JsonObject o) {
        Resp resp = new Resp();
        resp.body = o.toString().getBytes(StandardCharsets.UTF_8);
        return resp;
    }
}
