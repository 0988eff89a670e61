/*
 * Stand-in server area: team tasks (mobile/task/info). Tasks are made on the task web pages, which this server does not
 * play; it holds one open task that 张三 gave 李四, due in a week. Its creator, executor and supervisor read it, and so does
 * its group unless it is private. Its executor holds the task sender's message about it, whose bubble opens it.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class TaskArea implements Api.Area {

    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private final Store store;

    TaskArea(Store store) {
        this.store = store;
        long now = System.currentTimeMillis();
        tasks.put("t1", Api.obj("id", "t1", "name", "整理采访录音", "content", "周五前整理完上周的采访录音", "createTime", now,
                "creatorId", "u1", "executorId", "u2", "executorName", store.users.get("u2").name, "supervisorId", "u1",
                "supervisorName", store.users.get("u1").name, "groupId", "g1", "groupName", store.groups.get("g1").name,
                "timeoutDays", 7, "usedDays", 0, "deadline", now + 7 * 86400000L, "remindAmount", 1, "isPrivate", 0, "status", 0));
        // its executor was told by the task sender, in a chat of its own
        JsonObject t = tasks.get("t1");
        com.google.gson.JsonArray names = new com.google.gson.JsonArray();
        names.add(store.users.get("u1").name);
        names.add(t.get("executorName").getAsString());
        store.platform("task", "任务", "user", "u2", Api.obj("id", "t1", "type", "text", "msg", "张三给李四创建了任务", "subType", "create",
                "langJson", Api.obj("userNameList", names).toString(), "msgJson", Api.obj("title", t.get("name").getAsString(),
                        "userName", t.get("executorName").getAsString(), "time", t.get("deadline").getAsLong(), "comment", "")));
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (me == null || !r.path.equals("/co/mobile/task/info")) return null;
        JsonObject t = tasks.get(r.param("taskId"));
        if (t == null) return Api.json(Api.obj("code", 1, "msg", "任务不存在"));
        boolean mine = me.id.equals(t.get("creatorId").getAsString()) || me.id.equals(t.get("executorId").getAsString())
                || me.id.equals(t.get("supervisorId").getAsString());
        if (!mine && (t.get("isPrivate").getAsInt() == 1 || !store.inConv(me.id, "g:" + t.get("groupId").getAsString()))) return Api.json(Api.obj("code", 2, "msg", "无权查看该任务"));
        return Api.json(Api.obj("code", 0, "msg", "", "task", t));
    }
}
