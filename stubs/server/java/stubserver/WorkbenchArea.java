/*
 * Stand-in server area: the workbench (work tab). The micro-apps of the organisation, each with the
 * redirectUri the tab routes on and the section (typeName, typePriority) it shows under; the apps each
 * user holds (mobile/microapp/list, by role at first, then as mobile/microapp/add|delete leave them);
 * the whole catalogue with ownState per user (mobile/microapp/all, paged); the to-do badge of an app
 * (mobile/microapp/todo/num) counted from the newsroom's data; the click count of each app
 * (mobile/microapp/clicked); and each app's logo (avatar/user/{appId}/middle).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class WorkbenchArea implements Api.Area {

    private static final String APP = "/co/mobile/microapp/", LOGO = "/snap-engine-file/avatar/user/", ORG = "d1", EDITOR = "主编";
    /** the logo colour of each section, by typePriority */
    private static final int[] COLORS = {0x1989FA, 0x07C160, 0xFF9900, 0xE64340, 0x8E44AD, 0x16A085, 0x2C3E50};
    /** the newsroom list of the manuscripts a user holds, whose length is the badge of the 待处理 app */
    static final String TODO_URL = "https://console.media-platform.example/ogcs/api/v1/private/todo-edit/stories";
    /**
     * appId, name, introduction, typeName, typePriority, held at first by: all | editor (主编) | none; then for a web
     * app its redirectUri and tokenType (otherwise redirectUri = appId, tokenType 0).
     * The newsroom and report apps are shown only as far as the user's newsroom permissions allow.
     */
    private static final String[][] APPS = {
            {"draft", "我的稿库", "我创建的稿件", "个人空间", "1", "all"},
            {"todo", "待处理", "等我处理的稿件", "个人空间", "1", "all"},
            {"done", "已处理", "我处理过的稿件", "个人空间", "1", "all"},
            {"processed", "操作履历", "我对稿件的操作记录", "个人空间", "1", "all"},
            {"trashbin", "废稿箱", "我删除的稿件", "个人空间", "1", "all"},
            {"workspace", "编辑中心", "栏目稿件的编辑", "全网发布", "2", "editor"},
            {"release", "发布中心", "已发布的稿件", "全网发布", "2", "editor"},
            {"library", "资源中心", "稿件资源库", "全网发布", "2", "editor"},
            {"material", "素材管理", "图片、视频、音频素材", "全网发布", "2", "all"},
            {"COMPO", "复合稿", "新建复合稿", "新建稿件", "3", "all"},
            {"TEXT", "文字稿", "新建文字稿", "新建稿件", "3", "all"},
            {"PHOTO", "图片稿", "新建图片稿", "新建稿件", "3", "all"},
            {"GALLERY", "图集稿", "新建图集稿", "新建稿件", "3", "all"},
            {"VIDEO", "视频稿", "新建视频稿", "新建稿件", "3", "all"},
            {"AUDIO", "音频稿", "新建音频稿", "新建稿件", "3", "all"},
            {"HREF", "链接稿", "新建链接稿", "新建稿件", "3", "all"},
            {"LIVE", "直播稿", "新建直播稿", "新建稿件", "3", "all"},
            {"subjectPlan", "主题策划", "主题的策划与跟进", "指挥调度", "4", "editor"},
            {"task", "我的任务", "报题任务", "指挥调度", "4", "all"},
            {"topicCollect1", "新建报题", "提交报题", "报题选题", "5", "all"},
            {"topicCollect2", "新建重大敏感报题", "提交重大敏感报题", "报题选题", "5", "editor"},
            {"impTopicabout1", "报题汇总", "我的报题", "报题选题", "5", "all"},
            {"impTopicabout2", "重大敏感选题汇总", "重大敏感报题", "报题选题", "5", "editor"},
            {"topicCheck", "报题审核", "审核提交的报题", "报题选题", "5", "editor"},
            {"topicVerify", "审核汇总", "审核过的报题", "报题选题", "5", "editor"},
            {"topicFIling", "报备汇总", "报备的选题", "报题选题", "5", "editor"},
            {"topicApproval", "选题阅示", "待阅示的选题", "报题选题", "5", "editor"},
            {"impTopiccheck", "重大敏感选题审核", "审核重大敏感报题", "报题选题", "5", "editor"},
            {"pan", "网盘", "个人与群组文件", "协同办公", "6", "editor"},
            {"mail", "邮件", "企业邮箱", "协同办公", "6", "editor"},
            {"feedback", "意见反馈", "提交问题和建议", "协同办公", "6", "all"},
            {"meeting", "会议群组", "创建会议群组", "协同办公", "6", "editor"},
            {"creategroup", "创建群组", "创建讨论组", "协同办公", "6", "editor"},
            {"audio-conference", "音频会议", "多人语音会议", "协同办公", "6", "editor"},
            {"video-conference", "视频会议", "多人视频会议", "协同办公", "6", "editor"},
            {"shequ", "社区", "知识社区", "协同办公", "6", "editor"},
            {"invite", "邀约", "专家邀约", "专家服务", "7", "editor"},
            {"calendar", "邀约日历", "按日查看邀约", "专家服务", "7", "editor"},
            {"project", "项目", "合作项目", "专家服务", "7", "editor"},
            {"profession_team", "专业团队", "专家团队", "专家服务", "7", "editor"},
            {"product", "产品", "产品介绍", "专家服务", "7", "editor"},
            {"quickQA", "快速问答", "向专家提问", "专家服务", "7", "editor"},
            {"report", "融媒报表", "发稿统计报表", "协同办公", "6", "editor", "https://report.example/mobile/index.html?userId={USERID}", "0"},
            {"knowledge", "知识库", "知识平台文章", "协同办公", "6", "editor", "https://cmd.newsroom.example/knowledge/index.html", "1"},
            {"signin", "扫码签到", "扫描会场二维码签到", "协同办公", "6", "editor", "https://app.newsroom.example/yssmsbsm/sign.html", "0"},
            {"hao123", "网址导航", "常用网址", "协同办公", "6", "editor", "https://www.hao123.com/", "0"},
            {"screen", "数据大屏", "传播数据大屏", "协同办公", "6", "none", "https://report.example/mobile/screen.html", "0"}};
    private final Store store;
    private final List<Api.Area> areas;
    /** user id -> the appIds the user holds */
    private final Map<String, Set<String>> held = new HashMap<>();
    /** appId -> clicks */
    private final Map<String, Integer> clicks = new HashMap<>();

    WorkbenchArea(Store store, List<Api.Area> areas) {
        this.store = store;
        this.areas = areas;
    }

    Set<String> held(Store.User u) {
        return held.computeIfAbsent(u.id, k -> {
            Set<String> s = new LinkedHashSet<>();
            for (String[] a : APPS) if (a[5].equals("all") || a[5].equals("editor") && EDITOR.equals(u.pos)) s.add(a[0]);
            return s;
        });
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) throws Exception {
        String[] logo = r.path.startsWith(LOGO) && r.path.endsWith("/middle") ? find(r.path.substring(LOGO.length(), r.path.length() - 7)) : null;
        if (logo != null) return logo(logo);
        if (me == null || !r.path.startsWith(APP)) return null;
        String op = r.path.substring(APP.length());
        switch (op) {
            case "list":
                return list(me);
            case "todo/num":
                return todo(r, me);
            case "clicked":
                if (find(r.param("appId")) == null) return Api.json(Api.obj("code", 2, "msg", "应用不存在"));
                clicks.merge(r.param("appId"), 1, Integer::sum);
                return Api.json(Api.obj("code", 0));
            case "all":
            case "add":
            case "delete":
                break;
            default:
                return null;
        }
        String user = r.param("username");
        if (!user.equals(me.id)) return Api.json(Api.obj("code", 1, "msg", "无权操作"));
        Set<String> mine = held(me);
        if (op.equals("all")) {
            int size = Math.max(1, Integer.parseInt(r.param("size"))), page = Math.max(1, Integer.parseInt(r.param("page")));
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(APPS.length, page * size); i++) {
                result.add(Api.obj("appId", APPS[i][0], "name", APPS[i][1], "introduction", APPS[i][2],
                        "ownState", mine.contains(APPS[i][0]) ? 1 : 0));
            }
            return Api.json(Api.obj("code", 0, "result", result));
        }
        if (find(r.param("appId")) == null) return Api.json(Api.obj("code", 2, "msg", "应用不存在"));
        if (op.equals("add")) mine.add(r.param("appId")); else mine.remove(r.param("appId"));
        return Api.json(Api.obj("code", 0));
    }

    /** The user's organisation with the apps the user holds, in catalogue order. */
    private Api.Resp list(Store.User me) {
        Set<String> mine = held(me);
        JsonArray apps = new JsonArray();
        for (String[] a : APPS) {
            if (!mine.contains(a[0])) continue;
            apps.add(Api.obj("appId", a[0], "name", a[1], "introduction", a[2], "redirectUri", redirectUri(a), "typeName", a[3],
                    "typePriority", a[4], "ownState", "1", "tokenType", a.length > 7 ? Integer.parseInt(a[7]) : 0, "toDoNumUrl", a[0].equals("todo") ? TODO_URL : ""));
        }
        JsonObject org = Api.obj("orgId", ORG, "orgName", store.depts.get(ORG)[0], "admin", ORG.equals(me.deptId), "personal", false,
                "appList", apps);
        JsonArray result = new JsonArray();
        result.add(org);
        return Api.json(Api.obj("code", "0", "msg", "", "result", result));
    }

    /** The badge of an app the user holds: the number of items its to-do list has for the user. */
    private Api.Resp todo(StubServer.Req r, Store.User me) {
        String[] a = find(r.param("app"));
        if (a == null || !r.param("user").equals(me.id) || !held(me).contains(a[0])) {
            return Api.json(Api.obj("code", "1", "msg", "应用不存在"));
        }
        if (!a[0].equals("todo") || !TODO_URL.equals(r.param("url"))) return Api.json(Api.obj("code", "2", "msg", "应用没有待办"));
        int n = 0;
        for (Api.Area area : areas) if (area instanceof NewsroomArea) n = ((NewsroomArea) area).todoCount(me.id);
        return Api.json(Api.obj("code", "0", "msg", "", "count", String.valueOf(n)));
    }

    /** The app's logo: a square in its section's colour, as PNG. */
    private static Api.Resp logo(String[] app) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int color = COLORS[(Integer.parseInt(app[4]) - 1) % COLORS.length];
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Api.Resp resp = new Api.Resp();
        resp.type = "image/png";
        resp.body = out.toByteArray();
        return resp;
    }

    static String[] find(String appId) {
        for (String[] a : APPS) if (a[0].equals(appId)) return a;
        return null;
    }

    /** The address the tab opens for an app: a web app's own, else its appId (the tab's route code). */
    static String redirectUri(String[] app) {
        return app.length > 6 ? app[6] : app[0];
    }
}
