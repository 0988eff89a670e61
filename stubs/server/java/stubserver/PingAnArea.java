/*
 * Stand-in server area for the projects workbench app (mobile/project/list|delete|add|info|update): projects with
 * their launcher, players, reporters and stages; a launcher may delete a project still in progress. An update
 * finishes the current stage (stageFinish 0) and moves on, the last one finishes the project; a reason marks the
 * stage delayed; projectStatus 3 ends the project.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PingAnArea implements Api.Area {

    static class Project {
        final String id, name, launcher;
        String stats, start = "2026-01-05", end = "2026-12-31", remark = "";
        final List<String> players, reporters;
        /** stages: name, proStageDate, target, progress, proStaStatus (1 not started, 2 done, 3 delayed, 4 current), ... */
        final List<JsonObject> stages = new ArrayList<>();
        int step = 1;

        Project(String id, String name, String launcher, String stats, List<String> players, List<String> reporters) {
            this.id = id; this.name = name; this.launcher = launcher; this.stats = stats;
            this.players = players; this.reporters = reporters;
            stage("策划", "2026-03-01", "", "");
            stage("执行", "2026-12-01", "", "");
        }

        void stage(String name, String date, String target, String progress) {
            stages.add(Api.obj("name", name, "proStaSeq", String.valueOf(stages.size() + 1), "proStageDate", date,
                    "target", target, "progress", progress, "proStaStatus", stages.isEmpty() ? "4" : "1",
                    "delayDate", "", "explainer", "", "delayReason", ""));
        }
    }

    private final List<Project> projects = new ArrayList<>(Arrays.asList(
            new Project("p1", "两会报道", "u1", "1", Arrays.asList("u2"), Arrays.asList("u3")),
            new Project("p2", "融媒体改版", "u2", "1", Arrays.asList("u1"), Arrays.asList()),
            new Project("p3", "年终总结", "u1", "2", Arrays.asList("u3"), Arrays.asList("u2"))));
    private final Store store;
    private int lastId = 3;

    PingAnArea(Store store) {
        this.store = store;
    }

    private JsonArray names(List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(store.users.get(id).name);
        return a;
    }

    private static List<String> ids(String semicolons) {
        List<String> l = new ArrayList<>();
        for (String id : semicolons.split(";")) if (!id.isEmpty()) l.add(id);
        return l;
    }

    private Project project(String id, Store.User me) {
        for (Project p : projects) {
            if (p.id.equals(id) && (p.launcher.equals(me.id) || p.players.contains(me.id) || p.reporters.contains(me.id))) return p;
        }
        return null;
    }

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
        if (r.path.equals("/co/mobile/project/add")) {
            List<String> players = ids(r.param("players")), reporters = ids(r.param("reporters"));
            JsonArray stageData = JsonParser.parseString(r.param("projectStageData")).getAsJsonArray();
            if (r.param("projectName").isEmpty() || players.isEmpty() || reporters.isEmpty() || stageData.size() < 2
                    || !store.users.keySet().containsAll(players) || !store.users.keySet().containsAll(reporters)) {
                return Api.json(Api.obj("code", "1", "msg", "项目信息不全"));
            }
            Project p = new Project("p" + ++lastId, r.param("projectName"), me.id, "1", players, reporters);
            p.start = r.param("startDate");
            p.end = r.param("endDate");
            p.remark = r.param("remark");
            p.stages.clear();
            for (JsonElement e : stageData) {
                JsonObject o = e.getAsJsonObject();
                p.stage(o.get("name").getAsString(), o.get("endDate").getAsString(), o.get("target").getAsString(), o.get("progress").getAsString());
            }
            projects.add(0, p);
            return Api.json(Api.ok());
        }
        if (r.path.equals("/co/mobile/project/info") || r.path.equals("/co/mobile/project/update")) {
            Project p = project(r.param("proId"), me);
            if (p == null) return Api.json(Api.obj("code", "2", "msg", "项目不存在"));
            JsonObject cur = p.stages.get(p.step - 1);
            if (r.path.endsWith("/update")) {
                if (!p.stats.equals("1") || !String.valueOf(p.step).equals(r.param("currentStep"))) {
                    return Api.json(Api.obj("code", "1", "msg", "项目已变更"));
                }
                cur.addProperty("target", r.param("target"));
                cur.addProperty("progress", r.param("progress"));
                if (!r.param("delayReason").isEmpty()) {
                    cur.addProperty("delayReason", r.param("delayReason"));
                    cur.addProperty("explainer", me.name);
                    cur.addProperty("delayDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                }
                if (r.param("projectStatus").equals("3")) {
                    p.stats = "3";
                } else if (r.param("stageFinish").equals("0")) {
                    // the stage switch turned on: the current stage is done
                    cur.addProperty("proStaStatus", "2");
                    if (p.step == p.stages.size()) p.stats = "2";
                    else p.stages.get(p.step++).addProperty("proStaStatus", "4");
                } else if (!r.param("delayReason").isEmpty()) {
                    cur.addProperty("proStaStatus", "3");
                }
                return Api.json(Api.ok());
            }
            JsonArray stages = new JsonArray();
            for (JsonObject o : p.stages) stages.add(o);
            return Api.json(Api.ok("data", Api.obj("projectStats", p.stats, "currentStep", String.valueOf(p.step),
                    "startDate", p.start, "endDate", p.end, "remark", p.remark, "createPer", store.users.get(p.launcher).name,
                    "currentExplainer", p.launcher.equals(me.id) ? "0" : "1", "players", names(p.players),
                    "reporters", names(p.reporters), "projectStageInfoVOs", stages)));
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
