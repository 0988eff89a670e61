/*
 * Stand-in server area: the online disk (/co/pan/): the personal disk, the disk of a group or of two users'
 * chat (/co/pan/gfile/), and folders shared into a chat (/co/pan/fileDirShare/): list, search, create folder,
 * rename, move and delete (one or many), upload, copy a chat file in, file info, exists, download, save into
 * my disk, answering {errcode, errmsg} as the disk screens read it. Folders and files live in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DiskArea implements Api.Area {

    static final String PAN = "/co/pan/";
    static final long LIMIT = 5L << 30;
    /** users whose disk permission was withdrawn */
    static final Set<String> NO_PAN = Set.of("u4");

    static class Node {
        /** owner: the disk it lies on (a user id, g:groupId or u:a:b); creator: who put it there */
        final String id, owner;
        final boolean dir;
        String name, parent, time, creator;
        long size;
        byte[] bytes;

        Node(String id, String owner, boolean dir, String name, String parent, long size, String time) {
            this.id = id; this.owner = owner; this.dir = dir; this.name = name; this.parent = parent;
            this.size = size; this.time = time; this.creator = owner;
        }
    }

    /** shareId -> {owner, dirId, shareType (0 user, 1 group), shareToId} */
    final Map<String, String[]> shares = new LinkedHashMap<>();
    private final Store store;

    DiskArea(Store store) {
        this.store = store;
    }

    /** id (folder id or file uid) -> node */
    final Map<String, Node> nodes = new LinkedHashMap<>();
    private final Set<String> seeded = new HashSet<>();
    private int next;

    /** each user's disk starts with a folder and two files */
    private void seed(String user) {
        if (!seeded.add(user)) return;
        add(new Node("d" + next++, user, true, "稿件", "0", 0, ""));
        seeded(user, "提纲.docx", "2026-01-02 09:00:00", "一、选题背景\n二、采访对象\n三、写作计划\n");
        seeded(user, "采访.pdf", "2026-03-04 10:00:00", "采访记录：时间、地点、受访人、要点。\n");
    }

    /** a seeded file with its content, downloaded as it is */
    private void seeded(String user, String name, String time, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        Node f = new Node("f" + next++, user, false, name, "0", bytes.length, time);
        f.bytes = bytes;
        add(f);
    }

    private void add(Node n) {
        nodes.put(n.id, n);
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) throws Exception {
        if (!r.path.startsWith(PAN)) return null;
        String op = r.path.substring(PAN.length()), space = me == null ? null : me.id;
        if (op.startsWith("gfile/")) {
            op = op.substring(6);
            if (me != null) {
                multipart(r);
                // a change (rename, move, delete) names no group: the disk of the file or folder it names
                space = r.params.containsKey("groupId") ? "g:" + r.param("groupId") : r.params.containsKey("user1")
                        ? Store.conv("user", r.param("user1"), r.param("user2")) : owner(r);
            }
        } else if (op.startsWith("fileDirShare/")) {
            op = op.substring(13);
            if (me != null && !op.equals("share")) return shared(r, me, op);
        }
        if (op.indexOf('/') >= 0) return null;
        if (me == null) return err(-1, "未登录");
        if (NO_PAN.contains(me.id)) return err(-4020, "没有网盘权限");
        seed(me.id);
        // exists and download name the file alone; it must be readable to me
        boolean byFile = op.equals("isexist") || op.equals("download") || op.equals("thumbnail");
        if (!byFile && !space.equals(me.id) && !store.inConv(me.id, space)) return err(-4020, "不是该群成员");
        final String sp = space;
        switch (op) {
            case "filelist": {
                Api.Resp resp = list(sp, me, n -> n.parent.equals(r.param("parentId")));
                return sp.equals(me.id) ? resp : withAdmins(resp, sp);
            }
            case "search": {
                Api.Resp resp = list(sp, me, n -> n.name.contains(r.param("k")));
                return sp.equals(me.id) ? resp : withAdmins(resp, sp);
            }
            case "createdir": {
                String name = dec(r.param("dirName")), parent = r.param("parentId");
                if (name.isEmpty()) return err(1, "名称不能为空");
                if (!parent.equals("0") && mine(parent, sp, true) == null) return err(2, "目录不存在");
                if (taken(sp, parent, name, true)) return err(3, "文件夹已存在");
                Node d = new Node("d" + next++, sp, true, name, parent, 0, "");
                d.creator = me.id;
                add(d);
                return Api.json(ok());
            }
            case "rename":
            case "renamedir": {
                boolean dir = op.equals("renamedir");
                Node n = mine(r.param(dir ? "pathId" : "id"), sp, dir);
                String name = dec(r.param(dir ? "dirName" : "filename"));
                if (n == null) return err(2, "文件不存在");
                if (!may(n, me)) return err(-4020, "没有权限");
                if (taken(sp, n.parent, name, dir)) return err(3, "名称已存在");
                n.name = name;
                return Api.json(ok());
            }
            case "move":
            case "movedir": {
                boolean dir = op.equals("movedir");
                JsonObject o = move(sp, me, r.param(dir ? "pathId" : "id"), r.param(dir ? "parentId" : "pathId"), dir);
                return Api.json(o);
            }
            case "mmove":
            case "mmovedir": {
                boolean dir = op.equals("mmovedir");
                JsonObject o = new JsonObject();
                for (String id : ids(r.param(dir ? "pathIds" : "ids"))) o.add(id, move(sp, me, id, r.param(dir ? "parentId" : "pathId"), dir));
                return Api.json(o);
            }
            case "delete":
            case "deletedir":
            case "mdelete":
            case "mdeletedir": {
                boolean dir = op.endsWith("dir");
                String key = op.startsWith("m") ? (dir ? "pathIds" : "ids") : (dir ? "pathId" : "id");
                for (String id : ids(r.param(key))) {
                    Node n = mine(id, sp, dir);
                    if (n == null) return err(2, "文件不存在");
                    if (!may(n, me)) return err(-4020, "没有权限");
                }
                for (String id : ids(r.param(key))) remove(id);
                return Api.json(ok());
            }
            case "simpleupload": {
                // a multipart form: pathId and the file as mfiles
                multipart(r);
                String parent = r.param("pathId"), name = r.param("mfiles.filename");
                byte[] bytes = r.param("mfiles").getBytes(StandardCharsets.ISO_8859_1);
                if (name.isEmpty()) return err(1, "没有文件");
                if (!parent.equals("0") && mine(parent, sp, true) == null) return err(2, "目录不存在");
                if (used(sp) + bytes.length > LIMIT) return err(-4017, "超出网盘空间");
                Node f = file(sp, me, name, parent, bytes);
                return Api.json(Api.obj("errcode", "0", "errmsg", "", "uid", f.id, "file", fileJson(f)));
            }
            case "uploadfile":
            case "uploadimage": {
                // a file sent in the chat lands on the chat's disk; a file of my own disk is copied with its content
                Node src = nodes.get(r.param("id"));
                byte[] bytes = src != null && !src.dir && readable(src, me) ? src.bytes : new byte[0];
                Node f = file(sp, me, dec(r.param("filename")), "0", bytes);
                f.size = src != null && src.bytes != null ? src.bytes.length : parse(r.param("sizeInBytes"));
                return Api.json(Api.obj("errcode", 0, "errmsg", "", "uid", f.id));
            }
            case "fileInfo": {
                Node n = mine(r.param("id"), sp, false);
                if (n == null) return err(-4015, "文件不存在");
                return Api.json(Api.obj("errcode", 0, "errmsg", "", "file", fileJson(n)));
            }
            case "isexist": {
                Node n = nodes.get(r.param("id"));
                // the personal call may name the owner of a folder shared with me (userId)
                int exist = n == null || n.dir ? 0 : readable(n, me) ? 1 : -4020;
                return Api.json(Api.obj("errcode", 0, "exist", exist));
            }
            case "download":
            case "thumbnail": {
                Node n = nodes.get(r.param("id"));
                if (n == null || n.dir || !readable(n, me)) return err(-4015, "文件不存在");
                Api.Resp resp = new Api.Resp();
                resp.type = "application/octet-stream";
                resp.body = n.bytes == null ? new byte[(int) n.size] : n.bytes;
                return resp;
            }
            case "savebatch": {
                // params: [{id, name, parentId, sizeInBytes, isImage}] copied into my disk
                JsonArray data = new JsonArray();
                long used = used(me.id);
                for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(r.param("params")).getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    Node n = nodes.get(p.get("id").getAsString());
                    if (n == null || n.dir || !readable(n, me)) {
                        data.add(result(-4015, "文件不存在"));
                    } else if (used + n.size > LIMIT) {
                        return err(-4017, "超出网盘空间");
                    } else {
                        Node f = file(me.id, me, n.name, p.has("parentId") ? p.get("parentId").getAsString() : "0", n.bytes);
                        f.size = n.size;
                        used += n.size;
                        data.add(ok());
                    }
                }
                JsonObject o = ok();
                o.add("data", data);
                return Api.json(o);
            }
            case "share": {
                // fileDirShare/share: a folder of mine into a chat
                Node d = mine(r.param("dirId"), me.id, true);
                if (d == null) return err(2, "目录不存在");
                String id = "s" + next++;
                shares.put(id, new String[]{me.id, d.id, r.param("shareType"), r.param("shareToId")});
                return Api.json(Api.obj("errcode", 0, "errmsg", "", "shareId", id));
            }
        }
        return null;
    }

    /** fileDirShare/getShare, download and thumbnail: a folder shared with me, below the shared one */
    private Api.Resp shared(StubServer.Req r, Store.User me, String op) {
        String[] s = shares.get(r.param("shareId"));
        if (s == null || !sharedWith(s, me)) return err(-4020, "分享不存在");
        if (op.equals("getShare")) {
            String dirId = r.param("dirId");
            if (!below(dirId, s[1])) return err(2, "目录不存在");
            Api.Resp resp = list(s[0], store.users.get(s[0]), n -> n.parent.equals(dirId));
            JsonObject o = com.google.gson.JsonParser.parseString(new String(resp.body, StandardCharsets.UTF_8)).getAsJsonObject();
            o.addProperty("panPermit", NO_PAN.contains(me.id) ? "0" : "1");
            return Api.json(o);
        }
        Node n = nodes.get(r.param("id"));
        if (n == null || n.dir || !below(n.parent, s[1]) || !(op.equals("download") || op.equals("thumbnail"))) return null;
        Api.Resp resp = new Api.Resp();
        resp.type = "application/octet-stream";
        resp.body = n.bytes == null ? new byte[(int) n.size] : n.bytes;
        return resp;
    }

    private boolean sharedWith(String[] s, Store.User me) {
        return s[0].equals(me.id) || ("0".equals(s[2]) ? s[3].equals(me.id) : store.inConv(me.id, "g:" + s[3]));
    }

    /** whether folder id is dir or lies below it */
    private boolean below(String id, String dir) {
        for (String t = id; t != null && !t.equals("0"); t = nodes.containsKey(t) ? nodes.get(t).parent : null) {
            if (t.equals(dir)) return true;
        }
        return false;
    }

    /** a file of my disk, of a chat I am in, or below a folder shared with me */
    private boolean readable(Node n, Store.User me) {
        if (n.owner.equals(me.id) || store.inConv(me.id, n.owner)) return true;
        for (String[] s : shares.values()) if (s[0].equals(n.owner) && sharedWith(s, me) && below(n.parent, s[1])) return true;
        return false;
    }

    /** on a chat's disk only the creator of a file and the group's creator change it */
    private boolean may(Node n, Store.User me) {
        if (n.owner.equals(me.id) || n.creator.equals(me.id)) return true;
        Store.Group g = n.owner.startsWith("g:") ? store.groups.get(n.owner.substring(2)) : null;
        return g != null && g.creatorId.equals(me.id);
    }

    private Api.Resp withAdmins(Api.Resp resp, String space) {
        JsonObject o = com.google.gson.JsonParser.parseString(new String(resp.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray admins = new JsonArray();
        Store.Group g = space.startsWith("g:") ? store.groups.get(space.substring(2)) : null;
        if (g != null) admins.add(g.creatorId);
        o.addProperty("admins", admins.toString());
        return Api.json(o);
    }

    Node file(String space, Store.User me, String name, String parent, byte[] bytes) {
        Node f = new Node("f" + next++, space, false, name, parent, bytes == null ? 0 : bytes.length,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        f.creator = me.id;
        f.bytes = bytes;
        add(f);
        return f;
    }

    private long used(String space) {
        long used = 0;
        for (Node n : nodes.values()) if (n.owner.equals(space)) used += n.size;
        return used;
    }

    /** The fields of a multipart/form-data body into r.params; a file part's name as "<field>.filename". */
    static void multipart(StubServer.Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.headers.getOrDefault("content-type", ""));
        if (!b.find()) return;
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(b.group(1)))) {
            Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?[^\r\n]*\r\n(?:[^\r\n]+\r\n)*?\r\n(.*)\r\n$", Pattern.DOTALL).matcher(part);
            if (!m.find()) continue;
            if (m.group(2) != null) {
                r.params.put(m.group(1) + ".filename", new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                r.params.put(m.group(1), m.group(3));
            } else {
                r.params.put(m.group(1), new String(m.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Api.Resp list(String space, Store.User me, java.util.function.Predicate<Node> which) {
        JsonArray dirs = new JsonArray(), files = new JsonArray();
        long used = 0;
        for (Node n : nodes.values()) {
            if (!n.owner.equals(space)) continue;
            used += n.size;
            if (!which.test(n)) continue;
            if (n.dir) {
                int count = 0;
                for (Node c : nodes.values()) if (c.parent.equals(n.id)) count++;
                dirs.add(Api.obj("fileAmount", String.valueOf(count), "id", n.id, "name", n.name, "orderNumber", "0",
                        "owner", n.owner, "creator", n.creator, "parent", n.parent, "creatorName", store.users.get(n.creator).name));
            } else {
                files.add(fileJson(n));
            }
        }
        JsonObject o = ok();
        o.addProperty("sizeLimit", LIMIT);
        o.addProperty("totalUsed", used);
        o.add("dir", dirs);
        o.add("file", files);
        return Api.json(o);
    }

    private JsonObject fileJson(Node n) {
        String ext = n.name.substring(n.name.lastIndexOf('.') + 1);
        boolean image = ext.matches("(?i)jpg|jpeg|png|gif");
        // description: the creator's name, which the file detail screens show after 创建者：
        return Api.obj("compressed", "0", "description", store.users.get(n.creator).name, "id", n.id, "uid", n.id, "name", n.name,
                "owner", n.creator, "path", n.parent, "preview", "", "publisherName", store.users.get(n.creator).name,
                "sizeInBytes", String.valueOf(n.size), "type", ext, "uploadTime", n.time, "isImage", image ? "1" : "0");
    }

    private JsonObject move(String space, Store.User me, String id, String target, boolean dir) {
        Node n = mine(id, space, dir);
        if (n == null) return result(2, "文件不存在");
        if (!may(n, me)) return result(-4020, "没有权限");
        if (!target.equals("0") && mine(target, space, true) == null) return result(2, "目录不存在");
        for (String t = target; !t.equals("0"); t = nodes.get(t).parent) {
            if (t.equals(id)) return result(4, "不能移动到自身或子目录");
        }
        if (taken(space, target, n.name, dir)) return result(3, "名称已存在");
        n.parent = target;
        return ok();
    }

    private void remove(String id) {
        nodes.remove(id);
        for (Node c : new ArrayList<>(nodes.values())) if (c.parent.equals(id)) remove(c.id);
    }

    private Node mine(String id, String space, boolean dir) {
        Node n = nodes.get(id);
        return n != null && n.owner.equals(space) && n.dir == dir ? n : null;
    }

    private boolean taken(String space, String parent, String name, boolean dir) {
        for (Node n : nodes.values()) {
            if (n.owner.equals(space) && n.parent.equals(parent) && n.dir == dir && n.name.equals(name)) return true;
        }
        return false;
    }

    /** The disk of the first file or folder named by id, pathId, ids or pathIds ("" if none). */
    private String owner(StubServer.Req r) {
        for (String k : new String[]{"id", "pathId", "ids", "pathIds"}) {
            for (String id : ids(r.param(k))) if (nodes.containsKey(id)) return nodes.get(id).owner;
        }
        return "";
    }

    private static List<String> ids(String csv) {
        List<String> l = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.isEmpty()) l.add(s);
        return l;
    }

    /** names come URL-encoded by the app on top of the query encoding */
    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8).trim();
    }

    private static JsonObject result(int code, String msg) {
        return Api.obj("errcode", String.valueOf(code), "errmsg", msg);
    }

    private static JsonObject ok() {
        return result(0, "");
    }

    private static Api.Resp err(int code, String msg) {
        return Api.json(result(code, msg));
    }
}
