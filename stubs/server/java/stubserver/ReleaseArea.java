/*
 * Stand-in server area for the publishing centre's newspaper page proofs (大样) with their page styles, and
 * the proof viewer's actions on a proof (lock, disable, ratify the page, retract it), which change its state
 * and add to its process trail. The channels, their columns (the story filter's column tree too) and pages
 * are WorkflowArea's; registered before it, since WorkflowArea answers every other publish/ and workflows/ call.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ReleaseArea implements Api.Area {

    private static final String PUB = "/ogcs/api/v1/publish/", WF = "/ogcs/api/v1/workflows/";
    /** the newspaper's page styles: code, name */
    private static final String[][] STYLES = {{"proof", "大样"}, {"sample", "小样"}};
    private final NewsroomArea newsroom;
    /** the page proofs of the newspaper, one per page of the day's issue */
    private final List<JsonObject> proofs = new ArrayList<>();

    ReleaseArea(NewsroomArea newsroom) {
        this.newsroom = newsroom;
        String[][] pages = {{"A01", "A01 要闻", "p-yw", "pg-1"}, {"A02", "A02 要闻", "p-yw", "pg-2"}, {"B01", "B01 体育", "p-ty", "pg-8"}};
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (String[] pg : pages) {
            proofs.add(Api.obj("storyId", Store.id(), "oid", Store.id(), "title", pg[1] + "版大样", "storyType", "PAPER", "pageName", pg[1],
                    "pageNo", pg[0], "pageStyle", "proof", "pageStyleName", "大样", "paperImageUrl", "//edit.newsroom.example/papers/" + pg[0] + ".jpg",
                    "status", 111, "statusName", "待签发", "channelId", "paper1", "columnId", pg[2], "pageId", pg[3], "issueDate", day + "T00:00:00.000Z",
                    "updated", day + "T00:00:00.000Z"));
        }
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String p = r.path;
        boolean papers = p.equals("/ogcs/api/v1/libraries/release/news-papers/workflow-papers"), styles = p.equals(PUB + "news-paper/pageStyles");
        Store.User u = p.startsWith(WF) ? newsroom.user(r) : null; // reads a multipart form's fields too
        JsonObject proof = p.startsWith(WF) ? proof(r) : null; // a viewer's action on a proof; on any other story it is WorkflowArea's
        if (!papers && !styles && proof == null) return null;
        if (newsroom.user(r) == null) {
            Api.Resp resp = Api.json(Api.obj("error", "invalid_token"));
            resp.status = 401;
            return resp;
        }
        if (proof != null) return act(r, p.substring(WF.length()), proof, u);
        if (styles) {
            JsonArray a = new JsonArray();
            for (String[] st : STYLES) a.add(Api.obj("code", st[0], "name", st[1], "defaultStyle", st[0].equals("proof")));
            return WorkflowArea.data(a);
        }
        return proofs(r);
    }

    /** The proof a workflow call names by its object id (oid), or null. */
    private JsonObject proof(StubServer.Req r) {
        String id = r.param("storyId").isEmpty() ? r.param("objectId").isEmpty() ? r.param("newsPaperId") : r.param("objectId") : r.param("storyId");
        for (JsonObject o : proofs) if (id.equals(WorkflowArea.str(o, "oid"))) return o;
        return null;
    }

    /** The proof viewer's calls: its action codes, lock and unlock, disable, ratify (签发) and retract (撤回) of the page. */
    private Api.Resp act(StubServer.Req r, String call, JsonObject o, Store.User u) {
        String lock = WorkflowArea.str(o, "lockUser");
        boolean disabled = o.has("disabled") && o.get("disabled").getAsBoolean(), ratified = o.get("status").getAsInt() == 118;
        switch (call) {
            case "story-actions": {
                JsonArray a = new JsonArray();
                if (lock != null && !lock.equals(u.name)) a.add(Api.obj("code", "object-unlock", "name", "解锁"));
                if (!disabled) a.add(ratified ? Api.obj("code", "newspaper-retract", "name", "撤回") : Api.obj("code", "newspaper-ratify", "name", "签发"));
                a.add(disabled ? Api.obj("code", "story-disable-undo", "name", "启用") : Api.obj("code", "story-disable", "name", "禁用"));
                return WorkflowArea.data(a);
            }
            case "object-lock/auto-lock":
                if (lock != null && !lock.equals(u.name)) return WorkflowArea.fail("版面已被" + lock + "锁定");
                o.addProperty("lockUser", u.name);
                return WorkflowArea.data(null);
            case "object-lock/auto-unlock":
                if (u.name.equals(lock)) o.remove("lockUser");
                return WorkflowArea.data(null);
            case "object-unlock":
                o.remove("lockUser");
                return WorkflowArea.data(null);
        }
        if (!u.name.equals(lock)) return WorkflowArea.fail("请先锁定版面");
        switch (call) {
            case "story-disable":
            case "story-disable/undo":
                o.addProperty("disabled", !call.endsWith("undo"));
                return trail(o, u, call.endsWith("undo") ? "启用" : "禁用", "");
            case "page-release":
                if (ratified || disabled) return WorkflowArea.fail(ratified ? "版面已签发" : "版面已禁用");
                if (!r.param("paperId").equals(WorkflowArea.str(o, "channelId")) || r.param("pageId").isEmpty()) return WorkflowArea.fail("请选择版面");
                o.addProperty("pageId", r.param("pageId"));
                if (!r.param("paperDate").isEmpty()) o.addProperty("issueDate", r.param("paperDate") + "T00:00:00.000Z");
                o.addProperty("status", 118);
                o.addProperty("statusName", "已签发");
                return trail(o, u, "签发", r.param("comment"));
            case "page-retract":
                if (!ratified) return WorkflowArea.fail("版面未签发");
                o.addProperty("status", 119);
                o.addProperty("statusName", "已撤回");
                return trail(o, u, "撤回", r.param("comment"));
            default:
                return null;
        }
    }

    /** Records the action in the proof's process trail (NewsroomArea serves it); the action done, its lock goes. */
    private Api.Resp trail(JsonObject o, Store.User u, String action, String comment) {
        o.remove("lockUser");
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        String now = f.format(new java.util.Date());
        o.addProperty("updated", now);
        newsroom.history().add(0, Api.obj("objectId", WorkflowArea.str(o, "oid"), "objectTitle", WorkflowArea.str(o, "title"),
                "action", Api.obj("name", action), "actor", Api.obj("name", u.name), "actionTime", now,
                "locationFrom", WorkflowArea.str(o, "pageName"), "locationTo", WorkflowArea.str(o, "pageName"), "comment", comment));
        return WorkflowArea.data(o);
    }

    /** A page of the channel's proofs, of the page style and status asked for, in page order. */
    private Api.Resp proofs(StubServer.Req r) {
        JsonArray content = new JsonArray();
        for (JsonObject o : proofs) {
            if (r.param("channelId").equals(WorkflowArea.str(o, "channelId"))
                    && (r.param("pageStyle").isEmpty() || r.param("pageStyle").equals(WorkflowArea.str(o, "pageStyle")))
                    && (r.param("status").isEmpty() || r.param("status").equals(WorkflowArea.str(o, "status")))) content.add(o);
        }
        return WorkflowArea.data(Api.obj("content", content, "number", 0, "totalPages", 1, "totalElements", content.size()));
    }
}
