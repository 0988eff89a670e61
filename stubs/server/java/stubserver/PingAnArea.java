/*
 * Stand-in server area for the projects workbench app (mobile/project/list|delete): projects with their
 * launcher, players and reporters; a launcher may delete a project still in progress.
 */
package stubserver;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PingAnArea implements Api.Area {

    static class Project {
        final String id, name, launcher, stats;
        final List<String> players, reporters;

        Project(String id, String name, String launcher, String stats, List<String> players, List<String> reporters) {
            this.id = id; this.name = name; this.launcher = launcher; this.stats = stats;
            this.players = players; this.reporters = reporters;
        }
    }

    private final List<Project> projects = new ArrayList<>(Arrays.asList(
            new Project("p1", "两会报道", "u1", "1", Arrays.asList("u2"), Arrays.asList("u3")),
            new Project("p2", "融媒体改版", "u2", "1", Arrays.asList("u1"), Arrays.asList()),
            new Project("p3", "年终总结", "u1", "2", Arrays.asList("u3"), Arrays.asList("u2"))));

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null) return null;
        if (r.path.equals("/co/mobile/project/list")) {
            String type = r.param("type");
            int page = Math.max(1, Integer.parseInt(r.param("page").isEmpty() ? "1" : r.param("page"))), n = 0;
            JsonArray data = new JsonArray();
            for (Project p : projects) {
                boolean launched = p.launcher.equals(me.id), plays = p.players.contains(me.id), reports = p.reporters.contains(me.id);
                boolean in = type.equals("1") ? launched : type.equals("2") ? plays : type.equals("3") ? reports : launched || plays || reports;
                if (in && n++ >= (page - 1) * 10 && data.size() < 10) {
                    data.add(Api.obj("id", p.id, "projectName", p.name, "projectStats", p.stats, "launcher", launched ? "0" : "1"));
                }
            }
            return Api.json(Api.ok("data", data));
        }
        if (r.path.equals("/co/mobile/project/delete")) {
            for (Project p : projects) {
                if (!p.id.equals(r.param("proId"))) continue;
                if (!p.launcher.equals(me.id) || !p.stats.equals("1")) return Api.json(Api.obj("code", "1", "msg", "无权删除"));
                projects.remove(p);
                return Api.json(Api.ok());
            }
            return Api.json(Api.obj("code", "2", "msg", "项目不存在"));
        }
        return null;
    }
}
