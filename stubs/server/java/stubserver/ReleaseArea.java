/*
 * Stand-in server area for the publishing centre's own reads: the newspaper's page proofs (大样) with their
 * page styles. The channels and their column trees (which the centre's story filter offers too) are
 * WorkflowArea's; registered before it, since WorkflowArea answers every other publish/ call.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ReleaseArea implements Api.Area {

    private static final String PUB = "/ogcs/api/v1/publish/";
    /** the newspaper's page styles: code, name */
    private static final String[][] STYLES = {{"proof", "大样"}, {"sample", "小样"}};
    private final NewsroomArea newsroom;
    /** the page proofs of the newspaper, one per page of the day's issue */
    private final List<JsonObject> proofs = new ArrayList<>();

    ReleaseArea(NewsroomArea newsroom) {
        this.newsroom = newsroom;
        String[][] pages = {{"A01", "A01 要闻", "p-yw"}, {"A02", "A02 要闻", "p-yw"}, {"B01", "B01 体育", "p-ty"}};
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (String[] pg : pages) {
            proofs.add(Api.obj("storyId", Store.id(), "oid", Store.id(), "title", pg[1] + "版大样", "storyType", "PAPER", "pageName", pg[1],
                    "pageNo", pg[0], "pageStyle", "proof", "pageStyleName", "大样", "paperImageUrl", "//edit.newsroom.example/papers/" + pg[0] + ".jpg",
                    "status", 1, "statusName", "待签发", "channelId", "paper1", "columnId", pg[2], "issueDate", day + "T00:00:00.000Z",
                    "updated", day + "T00:00:00.000Z"));
        }
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        String p = r.path;
        boolean papers = p.equals("/ogcs/api/v1/libraries/release/news-papers/workflow-papers"), styles = p.equals(PUB + "news-paper/pageStyles");
        if (!papers && !styles) return null;
        if (newsroom.user(r) == null) {
            Api.Resp resp = Api.json(Api.obj("error", "invalid_token"));
            resp.status = 401;
            return resp;
        }
        if (styles) {
            JsonArray a = new JsonArray();
            for (String[] st : STYLES) a.add(Api.obj("code", st[0], "name", st[1], "defaultStyle", st[0].equals("proof")));
            return WorkflowArea.data(a);
        }
        return proofs(r);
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
