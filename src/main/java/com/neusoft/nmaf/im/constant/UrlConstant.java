/*
 * Builds server endpoint strings, nearly all by reading a base from the MyUrlAssemble given by
 * ConfigInfo.getUrlAssemble() and appending a fixed path, sometimes with query parameters. Nothing
 * is cached: each call reads the base again, and file-server addresses also read the current
 * tenant id from SharePreUtil, so results reflect configuration and login state at call time.
 * Bases and arguments are joined by plain concatenation, with no separator and no URL encoding, so
 * arguments must already be safe to place in a URL.
 */
package com.neusoft.nmaf.im.constant;

import com.neusoft.nmaf.common.ConfigInfo;
import com.neusoft.snap.utils.SharePreUtil;

/**
 * 服务器接口地址，均由 ConfigInfo.getUrlAssemble() 的基础地址拼成
 */
public class UrlConstant {

    /**
     * Called on every build; if ConfigInfo.getUrlAssemble() returns null, each builder that goes
     * through here throws NullPointerException.
     */
    private static MyUrlAssemble ass() {
        return ConfigInfo.getUrlAssemble();
    }

    /**
     * Always opens with '?', so it may only follow an address that has no query yet, which holds
     * for every avatar, image and download address that uses it. With tenant id T it gives
     * ?tenantId=T.
     */
    private static String tenant() {
        return "?tenantId=" + SharePreUtil.getInstance().getTenantId();
    }

    /** 地址的路径部分去掉结尾的 "/"，如 https://h/co/ 得到 /co */
    private static String cookiePath(String url) {
        // URI.create throws IllegalArgumentException for a malformed address and
        // NullPointerException for null; getPath keeps only the decoded path, dropping scheme,
        // host and query.
        String path = java.net.URI.create(url).getPath();
        // Only one trailing slash is removed, so a base whose path is just '/' yields an empty
        // string, and a path ending in '//' keeps one slash.
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    // ---------- 基础地址 ----------

    public static String getMainUrls() {
        return ass().getMainUrls();
    }

    public static String getMainMobileUrls() {
        // Appends 'mobile/' without a separator, so the main base must end with '/': a base X/
        // gives X/mobile/. Most account, label, topic, app and device endpoints below build on
        // this.
        return getMainUrls() + "mobile/";
    }

    public static String getImUrl() {
        return ass().getImUrl();
    }

    public static String getFileUrl() {
        return ass().getFileUrl();
    }

    public static String getPanUrl() {
        return ass().getPanUrl();
    }

    public static String getPanGroupUrl() {
        return ass().getPanGroupUrl();
    }

    public static String getPanBaseUrl() {
        // Same base as getPanUrl; the share thumbnail and download builders read it under this
        // name.
        return getPanUrl();
    }

    public static String getOhwYaaUrl() {
        return ass().getOhwyaaUrl();
    }

    public static String getMicroInfoUrl() {
        return ass().getMicroInfoUrl();
    }

    public static String getMainCookiePath() {
        return cookiePath(getMainUrls());
    }

    public static String getImCookiePath() {
        return cookiePath(getImUrl());
    }

    public static String getAppDownloadUrl() {
        return ass().getDownloadUrl();
    }

    // ---------- 登录、账号 ----------

    public static String getTenantUrl() {
        // The tenant list sits on the main base itself, not under mobile/, and carries no tenant
        // parameter.
        return getMainUrls() + "tenant/list";
    }

    /** 给地址加上当前租户参数 */
    public static String getTenantUrl(String url) {
        // Picks '&' when the address already contains '?', otherwise '?'. Example: a/list becomes
        // a/list?tenantId=T and a/list?p=1 becomes a/list?p=1&tenantId=T. A null url throws
        // NullPointerException.
        return url + (url.contains("?") ? "&" : "?") + "tenantId=" + SharePreUtil.getInstance().getTenantId();
    }

    public static String getDesCodeUrl() {
        return getMainMobileUrls() + "descode";
    }

    public static String getCaptchaUrl(String codeId) {
        // Captcha lives on the main base without mobile/; codeId is appended unencoded, so c9
        // gives <main>captcha?codeId=c9.
        return getMainUrls() + "captcha?codeId=" + codeId;
    }

    public static String getVerifyCodeUrl() {
        return getMainMobileUrls() + "verifycode/send";
    }

    public static String getCheckVerifyCodeUrl() {
        return getMainMobileUrls() + "verifycode/check";
    }

    public static String getFindPwdUrl() {
        return getMainMobileUrls() + "password/find";
    }

    public static String getMobileRegisteUrl() {
        return getMainMobileUrls() + "register";
    }

    public static String getCheckPsdUrl() {
        return getMainMobileUrls() + "password/check";
    }

    public static String getChangePsdUrl() {
        return getMainMobileUrls() + "password/change";
    }

    public static String getConfigAllUrl() {
        return getMainMobileUrls() + "config/all";
    }

    public static String getCodeByTenantid(String tenantId) {
        // The tenant id here comes from the argument, not from SharePreUtil as in tenant() and
        // getTenantUrl(String).
        return getMainMobileUrls() + "uuas/code?tenantId=" + tenantId;
    }

    public static String getTokenUrl() {
        // Uses the ohwyaa base, as does getOhwyaaCommunityUrl; no other builder here reads it.
        return getOhwYaaUrl() + "rest/user/app/token";
    }

    public static String getEditInfoUrl() {
        // Profile edits go to the IM base, unlike the other account builders in this section,
        // which use the main or ohwyaa base.
        return getImUrl() + "user/edit";
    }

    public static String getEditInfoUrl(String fieldName, String fieldValue) {
        // Extends the no-argument form, which has no query, so '?' opens it; both values go in
        // unencoded, so nick and Tom give <im>user/edit?fieldName=nick&fieldValue=Tom.
        return getEditInfoUrl() + "?fieldName=" + fieldName + "&fieldValue=" + fieldValue;
    }

    public static String getZzmmUrl() {
        return getMainMobileUrls() + "user/zzmm/list";
    }

    /**
     * Despite the set prefix it only returns the update address; calling it changes nothing.
     */
    public static String setZzmmUrl() {
        return getMainMobileUrls() + "user/zzmm/update";
    }

    public static String getLocationCollectUrl() {
        return getMainMobileUrls() + "location/collect";
    }

    // ---------- 头像、图片 ----------

    private static String avatar(String kind, String id, String size) {
        return getFileUrl() + "avatar/" + kind + "/" + id + "/" + size + tenant();
    }

    public static String getUserAvatarUrlSmall(String userId) {
        return avatar("user", userId, "small");
    }

    public static String getUserAvatarUrlMiddle(String userId) {
        return avatar("user", userId, "middle");
    }

    public static String getUserAvatarUrlLarge(String userId) {
        return avatar("user", userId, "large");
    }

    public static String getUserAvatarUrlOriginal(String userId) {
        return avatar("user", userId, "original");
    }

    public static String getGroupAvatarUrl(String groupId) {
        return avatar("group", groupId, "middle");
    }

    public static String getOfficialAccountsAvatarUrlSmall(String id) {
        return avatar("publicaccount", id, "small");
    }

    public static String getOfficialAccountsAvatarUrlMiddle(String id) {
        return avatar("publicaccount", id, "middle");
    }

    public static String getOfficialAccountsAvatarUrlLarge(String id) {
        return avatar("publicaccount", id, "large");
    }

    public static String getIOTAvatarUrl(String deviceId) {
        return avatar("device", deviceId, "middle");
    }

    public static String getAppIconUrlLarge(String appId) {
        // Built exactly as getUserAvatarUrlLarge, with the app id in the user slot.
        return avatar("user", appId, "large");
    }

    public static String getOfficialArticleAvatarUrl(String imageId) {
        // Same address as getOriginalImgUrl, as is getTeamUploadImgUrl.
        return getOriginalImgUrl(imageId);
    }

    public static String getOriginalImgUrl(String imageId) {
        return getFileUrl() + "image/obtain/" + imageId + tenant();
    }

    public static String getTeamUploadImgUrl(String imageId) {
        return getOriginalImgUrl(imageId);
    }

    public static String getTeamThumbImgUrl(String imageId) {
        return getFileUrl() + "image/obtain/" + imageId + "_mobile" + tenant();
    }

    public static String getVideoDownloadUrl(String msgId) {
        return getFileUrl() + "file/download/" + msgId + tenant();
    }

    public static String getBaiduStaticImgUrl(double east, double west, double latitude, double longitude, float width, float height) {
        // Ignores the configured bases and targets Baidu's static map service. Longitude comes
        // before latitude in both center and markers, and width and height are cast to int, which
        // drops fractions: longitude 123.4, latitude 41.8, width 300.9 and height 200.2 give
        // center=123.4,41.8&width=300&height=200&zoom=16&markers=123.4,41.8. The doubles print
        // through Double.toString, so nonzero values below 0.001 in magnitude appear in exponent
        // form.
        return "https://api.map.baidu.com/staticimage?center=" + longitude + "," + latitude + "&width=" + (int) width
                + "&height=" + (int) height + "&zoom=16&markers=" + longitude + "," + latitude;
    }

    // ---------- 网盘 ----------

    public static String getPanImageUrl(String uid) {
        // Pan and pan-group builders share path names and differ only in base; thumbnail and
        // download each take the uid as the id query value, so u1 gives <pan>thumbnail?id=u1.
        return getPanUrl() + "thumbnail?id=" + uid;
    }

    public static String getPanActualImageUrl(String uid) {
        return getPanUrl() + "download?id=" + uid;
    }

    public static String getPanGroupImageUrl(String uid) {
        return getPanGroupUrl() + "thumbnail?id=" + uid;
    }

    public static String getPanGroupActualImageUrl(String uid) {
        return getPanGroupUrl() + "download?id=" + uid;
    }

    public static String getPanShareImageUrl(String uid, String shareId) {
        // Share addresses sit under fileDirShare/ on the pan base and need both the item id and
        // the share id.
        return getPanBaseUrl() + "fileDirShare/thumbnail?id=" + uid + "&shareId=" + shareId;
    }

    public static String getPanShareActualImageUrl(String uid, String shareId) {
        return getPanBaseUrl() + "fileDirShare/download?id=" + uid + "&shareId=" + shareId;
    }

    public static String getPanUploadUrl() {
        // Upload, batch-save and existence paths carry no query string.
        return getPanUrl() + "simpleupload";
    }

    public static String getPanGroupUploadUrl() {
        return getPanGroupUrl() + "simpleupload";
    }

    public static String getPanSaveBatchUrl() {
        return getPanUrl() + "savebatch";
    }

    public static String getPFileisExistUrl() {
        // Reads the pan base; getGFileisExistUrl builds the same path on the pan-group base.
        return getPanUrl() + "isexist";
    }

    public static String getGFileisExistUrl() {
        return getPanGroupUrl() + "isexist";
    }

    // ---------- IM ----------

    public static String getUnPushedSingleMsgUrl() {
        // These IM paths sit under 'mobile/' of the IM base, which is separate from
        // getMainMobileUrls on the main base.
        return getImUrl() + "mobile/unpushed/single";
    }

    public static String getUnPushedGroupMsgUrl() {
        return getImUrl() + "mobile/unpushed/group";
    }

    public static String getConfirmUnPushedMsgUrl() {
        return getImUrl() + "mobile/unpushed/confirm";
    }

    public static String getRecallSingleUrl() {
        return getImUrl() + "mobile/record/recall/single";
    }

    public static String getRecallGroupUrl() {
        return getImUrl() + "mobile/record/recall/group";
    }

    public static String getRecentTopUrl() {
        return getImUrl() + "recent/top";
    }

    public static String getRecentCancelTopUrl() {
        return getImUrl() + "recent/canceltop";
    }

    public static String getAllNotifyStateUrl() {
        return getImUrl() + "notify/state";
    }

    public static String getSetNotifyStateUrl(String state) {
        // The three notify setters share the notify/set path, and each sets exactly one query
        // parameter: notificationStatus, sound or vibration. Example: state 1 gives
        // <im>notify/set?notificationStatus=1.
        return getImUrl() + "notify/set?notificationStatus=" + state;
    }

    public static String getSetSoundStateUrl(String state) {
        return getImUrl() + "notify/set?sound=" + state;
    }

    public static String getSetVibrateStateUrl(String state) {
        return getImUrl() + "notify/set?vibration=" + state;
    }

    public static String getGroupNotifyStateUrl(String groupId) {
        return getImUrl() + "group/notify/state?groupId=" + groupId;
    }

    public static String getSetGroupNotifyStateUrl(String groupId, String state) {
        // groupId comes first, then status, both unencoded: g1 and 0 give
        // <im>group/notify/set?groupId=g1&status=0.
        return getImUrl() + "group/notify/set?groupId=" + groupId + "&status=" + state;
    }

    public static String getSetStarGroupStateUrl(String groupId, String state) {
        // Uses the stargroup path family, like getStarFriendUrl below.
        return getImUrl() + "stargroup/set?groupId=" + groupId + "&star=" + state;
    }

    public static String getGroupInfoUrl() {
        return getImUrl() + "group/info";
    }

    public static String getGroupPublicSetUrl() {
        return getImUrl() + "group/public/set";
    }

    public static String getCreateNormalGroupUrl() {
        return getImUrl() + "group/create";
    }

    public static String getGroupApplyJoinUrl() {
        return getImUrl() + "group/apply/join";
    }

    public static String getGroupApplyUnReadUrl() {
        return getImUrl() + "group/apply/unread";
    }

    public static String getGroupApplyUpdateUrl() {
        return getImUrl() + "group/apply/update";
    }

    public static String getSearchGroupUrl(int page) {
        // page is an int, so it needs no encoding; page 2 gives <im>group/search?page=2. The other
        // search builders take page the same way.
        return getImUrl() + "group/search?page=" + page;
    }

    public static String getRecommendGroupUrl() {
        return getImUrl() + "group/recommend";
    }

    public static String getFriendListUrl() {
        return getImUrl() + "friend/list";
    }

    public static String addFriendUrl() {
        return getImUrl() + "friend/add";
    }

    public static String getStarFriendUrl() {
        return getImUrl() + "stargroup/friend/set";
    }

    public static String getSearchFriendUrl(int page) {
        return getImUrl() + "friend/search?page=" + page;
    }

    public static String getImSearchUrl(int page) {
        return getImUrl() + "search/user?page=" + page;
    }

    public static String getOfficialAccountSearchUrl(int page) {
        return getImUrl() + "publicaccount/search?page=" + page;
    }

    public static String getMyDeptUrl() {
        return getImUrl() + "dept/my";
    }

    public static String getOrganizationInfoUrl() {
        return getImUrl() + "dept/info";
    }

    public static String getDeptMemberUrl() {
        return getImUrl() + "dept/members";
    }

    public static String getExpertsUrl() {
        return getImUrl() + "expert/list";
    }

    public static String getConfrenceMsgUrl() {
        return getImUrl() + "conference/msg";
    }

    public static String getCancleConfrenceMsgUrl() {
        return getImUrl() + "conference/msg/cancel";
    }

    public static String getStartConfrenceUrl() {
        return getImUrl() + "conference/start";
    }

    public static String getScreenShotConfirmUrl() {
        return getImUrl() + "screenshot/confirm";
    }

    public static String getRefreshAllUrl() {
        return getImUrl() + "mobile/refresh/all";
    }

    public static String getCollectionUrl() {
        // Add, list, remark and delete of collections share the collection/ prefix on the IM base.
        return getImUrl() + "collection/add";
    }

    public static String getCollectionListUrl() {
        return getImUrl() + "collection/list";
    }

    public static String getCollectionRemarkUrl() {
        return getImUrl() + "collection/remark";
    }

    public static String getDeleCollectionUrl() {
        return getImUrl() + "collection/delete";
    }

    // ---------- 团队、会议 ----------

    public static String getTeamInfoUrl() {
        // Every team and meeting endpoint below uses the IM base with no query.
        return getImUrl() + "team/info";
    }

    public static String getTeamInfoUpdateUrl() {
        return getImUrl() + "team/update";
    }

    public static String getTeamDismissUrl() {
        return getImUrl() + "team/dismiss";
    }

    public static String getTeamHomeUrl() {
        return getImUrl() + "team/home";
    }

    public static String getTeamMainFeedUrl() {
        return getImUrl() + "team/feeds";
    }

    public static String getTeamTopicListUrl() {
        return getImUrl() + "team/topic/list";
    }

    public static String getTeamCommentUrl() {
        return getImUrl() + "team/comment";
    }

    public static String getTeamPraiseUrl() {
        return getImUrl() + "team/praise";
    }

    public static String getTeamCanclePraiseUrl() {
        return getImUrl() + "team/praise/cancel";
    }

    public static String getCreateDiscussUrl() {
        return getImUrl() + "team/discussion/create";
    }

    public static String getTeamDiscussDetailUrl() {
        return getImUrl() + "team/discussion/detail";
    }

    public static String getTeamDiscussDeleUrl() {
        return getImUrl() + "team/discussion/delete";
    }

    public static String getTeamMeetReadInfoUrl() {
        return getImUrl() + "meeting/read/info";
    }

    public static String getCreateMeetingUrl() {
        return getImUrl() + "meeting/create";
    }

    public static String getMeetingCountDetailUrl() {
        return getImUrl() + "meeting/count/detail";
    }

    public static String getMeetingSignStatusUrl() {
        return getImUrl() + "meeting/sign/status";
    }

    public static String chatGetMeetingStateUrl() {
        return getImUrl() + "meeting/state";
    }

    public static String getPartyMeetingsUrl() {
        return getImUrl() + "meeting/party/list";
    }

    public static String getUpdateRecodeStateUrl() {
        return getImUrl() + "meeting/record/state/update";
    }

    public static String getDistributeMeetingGroupUrl() {
        // groupmeeting/ paths form their own family, apart from meeting/: create, info,
        // meeting/create, meeting/detail and records.
        return getImUrl() + "groupmeeting/create";
    }

    public static String getMeetingGroupInfoUrl() {
        return getImUrl() + "groupmeeting/info";
    }

    public static String getMeetingGroupCreateMeetUrl() {
        return getImUrl() + "groupmeeting/meeting/create";
    }

    public static String getMeetingGroupMeetDetailUrl() {
        return getImUrl() + "groupmeeting/meeting/detail";
    }

    public static String getMeetingGroupRecordUrl() {
        return getImUrl() + "groupmeeting/records";
    }

    // ---------- 标签、话题 ----------

    public static String getSKillLabelUrl() {
        // Every label and topic endpoint below hangs off the main mobile/ subpath with no query.
        return getMainMobileUrls() + "label/skill/list";
    }

    public static String getSearchSkillUrl() {
        return getMainMobileUrls() + "label/skill/search";
    }

    public static String getSkillLabelUpdateUrl() {
        return getMainMobileUrls() + "label/skill/update";
    }

    public static String getSkillLabelLikedUrl() {
        return getMainMobileUrls() + "label/skill/liked";
    }

    public static String getLikeSkillLabelUrl() {
        return getMainMobileUrls() + "label/skill/like";
    }

    public static String getUserSkillLabelUrl() {
        return getMainMobileUrls() + "label/skill/user";
    }

    public static String getUpdateLabelStateUrl() {
        return getMainMobileUrls() + "label/state/update";
    }

    public static String getTopicRecommendUrl() {
        return getMainMobileUrls() + "topic/recommend";
    }

    public static String getTopicUpdateUrl() {
        return getMainMobileUrls() + "topic/update";
    }

    public static String getSearchTopicUrl() {
        return getMainMobileUrls() + "topic/search";
    }

    // ---------- 应用、任务、H5 ----------

    public static String getAppListUrl() {
        return getMainMobileUrls() + "microapp/all";
    }

    public static String getAppClickedUrl() {
        return getMainMobileUrls() + "microapp/clicked";
    }

    /** state 为 add 或 delete */
    public static String getManageAppUrl(String state) {
        // state becomes a path segment, not a query value: add gives <main>mobile/microapp/add,
        // and any other string yields a different path.
        return getMainMobileUrls() + "microapp/" + state;
    }

    public static String getMicroInfoChildTenatUrl() {
        return getMainMobileUrls() + "microinfo/childtenants";
    }

    public static String getTaskInfoUrl() {
        return getMainMobileUrls() + "task/info";
    }

    public static String getTaskInfoH5Url(String taskId) {
        // H5 pages sit on the main base itself, without mobile/.
        return getMainUrls() + "h5/task/detail?taskId=" + taskId;
    }

    public static String getCreateTaskH5Url(String content) {
        // content goes in unencoded; getCreateGroupTaskH5Url appends &groupId after it, which
        // relies on this address already having a query.
        return getMainUrls() + "h5/task/create?content=" + content;
    }

    public static String getCreateGroupTaskH5Url(String groupId, String content) {
        // Example: content hi and group g1 give <main>h5/task/create?content=hi&groupId=g1.
        return getCreateTaskH5Url(content) + "&groupId=" + groupId;
    }

    public static String getReadHistoryUrl() {
        return getMainUrls() + "h5/readhistory";
    }

    public static String getLocalPushInstructionUrl() {
        return getMainUrls() + "h5/pushinstruction";
    }

    public static String getLabelGraphyUrl(String userId, long time, String token) {
        // time prints as a decimal long; userId and token go in unencoded. Example: u1, 1000 and k
        // give <main>h5/label/graph?userId=u1&t=1000&token=k.
        return getMainUrls() + "h5/label/graph?userId=" + userId + "&t=" + time + "&token=" + token;
    }

    public static String getOhwyaaCommunityUrl() {
        return getOhwYaaUrl() + "community/index";
    }

    // ---------- 物联设备 ----------

    public static String getRootEquipAreaListUrl(String type) {
        // Each device endpoint passes one key as a single query parameter on the main mobile/
        // subpath, so type a gives <main>mobile/iot/area/root?type=a.
        return getMainMobileUrls() + "iot/area/root?type=" + type;
    }

    public static String getChildAreaListUrl(String parentId) {
        return getMainMobileUrls() + "iot/area/children?parentId=" + parentId;
    }

    public static String getDeviceListUrl(String domainId) {
        return getMainMobileUrls() + "iot/device/list?domainId=" + domainId;
    }

    public static String getDeviceInfoUrl(String deviceId) {
        return getMainMobileUrls() + "iot/device/info?deviceId=" + deviceId;
    }

    // ---------- AI 搜索 ----------

    public static String getAIComplexUrl() {
        // AI endpoints sit under ai/ on the IM base with no query.
        return getImUrl() + "ai/complex";
    }

    public static String getAIGroupLIstUrl() {
        return getImUrl() + "ai/group/list";
    }

    public static String getAIArticleListUrl() {
        return getImUrl() + "ai/article/list";
    }

    public static String getAIMicroAppCheckUrl() {
        return getImUrl() + "ai/microapp/check";
    }

    public static String getAIMultipleContactsUrl() {
        return getImUrl() + "ai/contacts";
    }

    public static String getAIMultiExpertListUrl() {
        return getImUrl() + "ai/expert/list";
    }

    // ---------- 素材 ----------

    public static String getSourceMaterialUrl() {
        // Material endpoints read the caibian base straight from ass(), since this class has no
        // builder that returns that base alone.
        return ass().getCaibianUrl() + "material/list";
    }

    public static String getSourceMaterialDetailUrl() {
        return ass().getCaibianUrl() + "material/detail";
    }

    public static String getSourceMaterialSendUrl() {
        return ass().getCaibianUrl() + "material/send";
    }

    public static String getSourceMaterialDmsSendUrl() {
        return ass().getCaibianUrl() + "material/dms/send";
    }
}
