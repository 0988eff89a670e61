/*
 * Stand-in server area: the personal online disk (/co/pan/): list, search, create folder, rename, move and
 * delete (one or many), answering {errcode, errmsg} as the disk screens read it. Folders and files live in memory.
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

class DiskArea implements Api.Area {

    static final String PAN = "/co/pan/";
    static final long LIMIT = 5L << 30;
    /** users whose disk permission was withdrawn */
    static final Set<String> NO_PAN = Set.of("u4");

    static class Node {
        final String id, owner;
        final boolean dir;
        String name, parent, time;
        long size;

        Node(String id, String owner, boolean dir, String name, String parent, long size, String time) {
            this.id = id; this.owner = owner; this.dir = dir; this.name = name; this.parent = parent;
            this.size = size; this.time = time;
        }
    }

    /** id (folder id or file uid) -> node */
    final Map<String, Node> nodes = new LinkedHashMap<>();
    private final Set<String> seeded = new HashSet<>();
    private int next;

    /** each user's disk starts with a folder and two files */
    private void seed(String user) {
        if (!seeded.add(user)) return;
        add(new Node("d" + next++, user, true, "稿件", "0", 0, ""));
        add(new Node("f" + next++, user, false, "提纲.docx", "0", 2048, "2026-01-02 09:00:00"));
        add(new Node("f" + next++, user, false, "采访.pdf", "0", 1536, "2026-03-04 10:00:00"));
    }

    private void add(Node n) {
        nodes.put(n.id, n);
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (!r.path.startsWith(PAN) || r.path.indexOf('/', PAN.length()) >= 0) return null;
        if (me == null) return err(-1, "未登录");
        if (NO_PAN.contains(me.id)) return err(-4020, "没有网盘权限");
        seed(me.id);
        String op = r.path.substring(PAN.length());
        switch (op) {
            case "filelist":
                return list(me, n -> n.parent.equals(r.param("parentId")));
            case "search":
                return list(me, n -> n.name.contains(r.param("k")));
            case "createdir": {
                String name = dec(r.param("dirName")), parent = r.param("parentId");
                if (name.isEmpty()) return err(1, "名称不能为空");
                if (!parent.equals("0") && mine(parent, me, true) == null) return err(2, "目录不存在");
                if (taken(me, parent, name, true)) return err(3, "文件夹已存在");
                add(new Node("d" + next++, me.id, true, name, parent, 0, ""));
                return Api.json(ok());
            }
            case "rename":
            case "renamedir": {
                boolean dir = op.equals("renamedir");
                Node n = mine(r.param(dir ? "pathId" : "id"), me, dir);
                String name = dec(r.param(dir ? "dirName" : "filename"));
                if (n == null) return err(2, "文件不存在");
                if (taken(me, n.parent, name, dir)) return err(3, "名称已存在");
                n.name = name;
                return Api.json(ok());
            }
            case "move":
            case "movedir": {
                boolean dir = op.equals("movedir");
                JsonObject o = move(me, r.param(dir ? "pathId" : "id"), r.param(dir ? "parentId" : "pathId"), dir);
                return Api.json(o);
            }
            case "mmove":
            case "mmovedir": {
                boolean dir = op.equals("mmovedir");
                JsonObject o = new JsonObject();
                for (String id : ids(r.param(dir ? "pathIds" : "ids"))) o.add(id, move(me, id, r.param(dir ? "parentId" : "pathId"), dir));
                return Api.json(o);
            }
            case "delete":
            case "deletedir":
            case "mdelete":
            case "mdeletedir": {
                boolean dir = op.endsWith("dir");
                String key = op.startsWith("m") ? (dir ? "pathIds" : "ids") : (dir ? "pathId" : "id");
                for (String id : ids(r.param(key))) {
                    if (mine(id, me, dir) == null) return err(2, "文件不存在");
                    remove(id);
                }
                return Api.json(ok());
            }
        }
        return null;
    }

    private Api.Resp list(Store.User me, java.util.function.Predicate<Node> which) {
        JsonArray dirs = new JsonArray(), files = new JsonArray();
        long used = 0;
        for (Node n : nodes.values()) {
            if (!n.owner.equals(me.id)) continue;
            used += n.size;
            if (!which.test(n)) continue;
            if (n.dir) {
                int count = 0;
                for (Node c : nodes.values()) if (c.parent.equals(n.id)) count++;
                dirs.add(Api.obj("fileAmount", String.valueOf(count), "id", n.id, "name", n.name, "orderNumber", "0",
                        "owner", n.owner, "creator", n.owner, "parent", n.parent, "creatorName", me.name));
            } else {
                String ext = n.name.substring(n.name.lastIndexOf('.') + 1);
                boolean image = ext.matches("(?i)jpg|jpeg|png|gif");
                files.add(Api.obj("compressed", "0", "description", "", "id", n.id, "uid", n.id, "name", n.name,
                        "owner", n.owner, "path", n.parent, "preview", "", "publisherName", me.name,
                        "sizeInBytes", String.valueOf(n.size), "type", ext, "uploadTime", n.time, "isImage", image ? "1" : "0"));
            }
        }
        JsonObject o = ok();
        o.addProperty("sizeLimit", LIMIT);
        o.addProperty("totalUsed", used);
        o.add("dir", dirs);
        o.add("file", files);
        return Api.json(o);
    }

    private JsonObject move(Store.User me, String id, String target, boolean dir) {
        Node n = mine(id, me, dir);
        if (n == null) return result(2, "文件不存在");
        if (!target.equals("0") && mine(target, me, true) == null) return result(2, "目录不存在");
        for (String t = target; !t.equals("0"); t = nodes.get(t).parent) {
            if (t.equals(id)) return result(4, "不能移动到自身或子目录");
        }
        if (taken(me, target, n.name, dir)) return result(3, "名称已存在");
        n.parent = target;
        return ok();
    }

    private void remove(String id) {
        nodes.remove(id);
        for (Node c : new ArrayList<>(nodes.values())) if (c.parent.equals(id)) remove(c.id);
    }

    private Node mine(String id, Store.User me, boolean dir) {
        Node n = nodes.get(id);
        return n != null && n.owner.equals(me.id) && n.dir == dir ? n : null;
    }

    private boolean taken(Store.User me, String parent, String name, boolean dir) {
        for (Node n : nodes.values()) {
            if (n.owner.equals(me.id) && n.parent.equals(parent) && n.dir == dir && n.name.equals(name)) return true;
        }
        return false;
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
