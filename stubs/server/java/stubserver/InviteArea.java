/*
 * Stand-in server area for the invitations workbench app (mobile/inviteInfo/list|createInvite|inviteInMonth|reply):
 * invitations with their invitor, date, times and invitees, each invitee's reply (0 none, 1 agreed, 2 refused).
 * Lists hold the invitations a user sent (type 1), received (type 2) or both (type 3, and the calendar's day).
 * The platform's work sender (工作) has told zhaoliu how many have not replied to hers (its message opens this list).
 */
package stubserver;

import com.google.gson.JsonArray;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class InviteArea implements Api.Area {

    private static class Invite {
        String id, invitor, theme, remark;
        LocalDate date;
        String start, end;
        /** invitee id -> reply */
        final Map<String, String> replies = new HashMap<>();
    }

    private static final String PATH = "/co/mobile/inviteInfo/";
    private final Store store;
    private final List<Invite> invites = new ArrayList<>();
    private int lastId;

    InviteArea(Store store) {
        this.store = store;
        // zhaoliu's meeting next week with zhangsan and lisi
        Invite i = new Invite();
        i.id = "i" + ++lastId; i.invitor = "u4"; i.theme = "选题会"; i.remark = "";
        i.date = LocalDate.now().plusDays(7); i.start = "09:00"; i.end = "10:00";
        i.replies.put("u1", "0");
        i.replies.put("u2", "0");
        invites.add(i);
        // the platform's work sender (工作) tells her, for the app 邀约 (its logo), how many have not replied yet; the row opens the invitations
        long open = i.replies.values().stream().filter("0"::equals).count();
        store.platform("work", "工作", "user", i.invitor, Api.obj("msg", "您发起的邀请「" + i.theme + "」还有 " + open + " 人未回复",
                "type", "text", "fun", "invite", "funname", "邀约", "appid", "invite", "url", "#"));
    }

    /** a date as the app writes it (months and days padded or not) */
    private static LocalDate date(String s) {
        String[] p = s.split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 1);
    }

    @Override
    public Api.Resp handle(StubServer.Req r, Store.User me) {
        if (!r.path.startsWith(PATH) || me == null) return null;
        switch (r.path.substring(PATH.length())) {
            case "list": {
                String type = r.param("type");
                int page = Math.max(1, Integer.parseInt(r.param("page").isEmpty() ? "1" : r.param("page"))), n = 0;
                LocalDate day = r.param("date").isEmpty() ? null : date(r.param("date"));
                JsonArray data = new JsonArray();
                for (Invite i : invites) {
                    boolean sent = i.invitor.equals(me.id), got = i.replies.containsKey(me.id);
                    boolean in = day != null ? (sent || got) && i.date.equals(day)
                            : type.equals("1") ? sent : type.equals("2") ? got : sent || got;
                    if (!in || n++ < (page - 1) * 10 || data.size() >= 10) continue;
                    String reply = got ? i.replies.get(me.id) : "0";
                    boolean expired = LocalDate.now().isAfter(i.date);
                    data.add(Api.obj("inviteId", i.id, "invitor", store.users.get(i.invitor).name, "invitorId", i.invitor,
                            "theme", i.theme, "inviteDate", i.date.toString(), "startToEnd", i.start + "-" + i.end,
                            "inviteRule", sent ? "2" : "1", "inviteType", reply, "newFlag", got && reply.equals("0") ? "0" : "1",
                            "expire", expired ? "0" : "1", "valid", "0"));
                }
                return Api.json(Api.ok("data", data));
            }
            case "inviteInMonth": {
                LocalDate month = date(r.param("year_month"));
                JsonArray data = new JsonArray();
                for (Invite i : invites) {
                    boolean mine = i.invitor.equals(me.id) || i.replies.containsKey(me.id);
                    if (mine && i.date.getYear() == month.getYear() && i.date.getMonth() == month.getMonth()) data.add(i.date.getDayOfMonth());
                }
                return Api.json(Api.ok("data", data));
            }
            case "createInvite": {
                if (r.param("date").isEmpty() || r.param("startTime").isEmpty() || r.param("endTime").isEmpty()) {
                    return Api.json(Api.obj("code", "3", "msg", "请选择邀约时间"));
                }
                LocalTime start = LocalTime.parse(pad(r.param("startTime"))), end = LocalTime.parse(pad(r.param("endTime")));
                LocalDate day = date(r.param("date"));
                if (!end.isAfter(start)) return Api.json(Api.obj("code", "1", "msg", "结束时间不能早于开始时间"));
                if (day.atTime(start).isBefore(java.time.LocalDateTime.now())) return Api.json(Api.obj("code", "4", "msg", "邀约时间不能早于当前时间"));
                Invite i = new Invite();
                for (String id : r.param("invitees").split(";")) {
                    if (store.users.containsKey(id) && !id.equals(me.id)) i.replies.put(id, "0");
                }
                if (i.replies.isEmpty()) return Api.json(Api.obj("code", "5", "msg", "请选择参与人"));
                i.id = "i" + ++lastId; i.invitor = me.id; i.theme = r.param("theme"); i.remark = r.param("remark");
                i.date = day; i.start = r.param("startTime"); i.end = r.param("endTime");
                invites.add(0, i);
                return Api.json(Api.ok());
            }
            case "reply":
                for (Invite i : invites) {
                    if (!i.id.equals(r.param("inviteId"))) continue;
                    String type = r.param("inviteType");
                    if (!"0".equals(i.replies.get(me.id)) || !(type.equals("1") || type.equals("2")) || LocalDate.now().isAfter(i.date)) {
                        return Api.json(Api.obj("code", "1", "msg", "无法答复"));
                    }
                    i.replies.put(me.id, type);
                    return Api.json(Api.ok());
                }
                return Api.json(Api.obj("code", "2", "msg", "邀约不存在"));
        }
        return null;
    }

    /** H:m as H:mm with two-digit parts */
    private static String pad(String hm) {
        String[] p = hm.split(":");
        return String.format("%02d:%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]));
    }
}
