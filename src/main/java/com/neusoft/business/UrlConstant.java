/*
 * Holds the app's server endpoint addresses, a few size limits, and small enums that pair codes
 * with labels, string-resource ids or drawable ids. Most endpoints are static strings formed once,
 * during class initialization, by joining one of a handful of base addresses with a path. Segments
 * in braces such as {libraryId} stay in the text as written, and nothing here fills them. Fields
 * are initialized in the order they appear, so each derived address captures its base as it stood
 * at that moment. Reassigning a base afterwards leaves the addresses already built from it
 * unchanged, so those would have to be reassigned as well.
 */
package com.neusoft.business;

import com.neusoft.R;

/**
 * Every member is static, so one copy is shared across the whole process. Most address fields are
 * non-final and can be reassigned by any code that can see the class.
 */
public class UrlConstant {
    // U自的身份认证服务
    public static String SERVER_URL_UUAS;

    /**
     * Base for the largest group of addresses. It starts with a literal value. Reassigning it
     * later changes only code that reads this field directly, not the OGCS-based strings below,
     * which were concatenated when the class was initialized.
     */
    public static String SERVER_URL_OGCS = "https://console.media-platform.example/ogcs";

    /**
     * A final field initialized from a string literal is a compile-time constant, so the Java
     * compiler copies its text into every class that reads it, and changing it requires
     * recompiling those readers. The {tenantId} query value is left as a placeholder.
     */
    public static final String LOCATION_URL_SNAP = "https://portal.media-platform.example/co/oapi/login/record?tenantId={tenantId}";

    // DAMS的服务地址 区别于OGCS的服务地址
    public static String SERVER_URL_DAMS = "https://console.media-platform.example/dams";

    /**
     * Newsroom base. SERVER_URL_MEDIA_SERVER starts from the same literal, so addresses built on
     * either base compare equal when their paths match. For example, REQ_SAVE_VIDEO_STREAM and
     * REQ_SAVE_FILE both end in /api/workflow/stories/{libraryId}/{storyId}/edit/save and hold the
     * same text.
     */
    public static String SERVER_URL_NEWSROOM = "https://console.media-platform.example/newsroom";

    /**
     * Declared without an initializer, so it holds null until some code assigns it. No address in
     * this class is built from it.
     */
    public static String SERVER_URL_CLOUDBOX;

    /**
     * Has no initializer, so the EMMS-based addresses further down (notice list, upload info,
     * version, log upload, business set) are concatenated from whatever this field holds when
     * class initialization reaches them. They do not follow a later assignment here.
     */
    public static String SERVER_URL_EMMS;
    /**
     * Same situation as the EMMS base: the IMS-based user-info, contacts and history addresses
     * capture this field's value during class initialization.
     */
    public static String SERVER_URL_IMS;
    //视频流
    public static String SERVER_URL_MEDIA_SERVER = "https://console.media-platform.example/newsroom";
    /**
     * Base for the two upload addresses, REQ_POST_UPLOAD_PIC and REQ_POST_MY_UPLOAD_PIC. Like the
     * other uninitialized bases, it is read only once, while those two strings are built.
     */
    public static String SERVER_URL_UPLOAD_PIC;

    /**
     * Declared without an initializer and not combined into any other field here, so it holds null
     * until it is assigned elsewhere.
     */
    public static String REQ_OAUTH_TOKEN;

    // 主标题的最大字数
    public static final int TITLE_MAX_SIZE = 255;
    // 图集最大上传个数
    public static final int COMPO_IMAGE_MAX_NUMBER = 100;
    // 视频最大上传个数
    public static final int COMPO_VIDEO_MAX_NUMBER = 30;
    // 音频最大上传个数
    public static final int COMPO_AUDIO_MAX_NUMBER = 30;

    // 获取验证码
    public static String REQ_GET_CHECKCODE = SERVER_URL_UUAS + "/api/vcodes";
    // 删除token(退出登录使用)
    public static String REQ_DELETE_TOKEN = SERVER_URL_UUAS + "/api/oauth/token";

    // 根据username获取用户信息
    public static String REQ_GET_USERS_INFO = SERVER_URL_IMS + "/api/im/users/{username}";

    // 查询联系人
    public static String REQ_GET_USERS_CONTACTS = SERVER_URL_IMS + "/api/im/contacts";
    // 查询组的群公告
    public static String REQ_GROUP_NOTICE_SEARCH = SERVER_URL_EMMS + "/api/notice/list";

    // 获取稿件提交群组列表(重要)
    public static String REQ_GET_SUBMIT_GROUP_LIST = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/submit";
    // 获取入库文件夹列表
    public static String REQ_GET_CHECK_IN_GROUP_LIST = SERVER_URL_NEWSROOM + "/api/library/manuscript/folders";
    // 获取选稿中文件夹列表
    public static String REQ_GET_SELECT_GROUP_LIST = SERVER_URL_NEWSROOM
            + "/api/browse/security/groups/leaf/list?onlyByUser=true&excludeSpecialGroup=true";
    // 获取稿件的发布提交群组列表(重要)
    public static String REQ_GET_DELIVER_GROUP_LIST = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/deliver";
    // 获取分配审批稿件的审核人员列表(重要)
    public static String REQ_GET_APPROVE_REVIEWER_LIST = SERVER_URL_NEWSROOM
            + "/api/user/search/group/{libraryId}/{storyId}";
    // 审批稿件信息(重要)
    public static String REQ_GET_RATIFY_DATA = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/ratify";
    // 审评详情处理记录
    public static String REQ_ACTION_HISTORY_DETAIL_LIST = SERVER_URL_NEWSROOM
            + "/api/workflow/objects/{libraryId}/{storyId}/histories/list";
    // Live的直播和回放URL
    public static String REQ_ACTION_LIVE_TL_URL = SERVER_URL_NEWSROOM + "/api/aliyunLive/liveinfo/{liveroom}";
    /**
     * Uses the same {liveroom} path placeholder as the live-info address above it. The three live
     * addresses differ only in the segment before it: liveinfo, replayurl and liveurl.
     */
    public static String REQ_ACTION_LIVE_LB_URL = SERVER_URL_NEWSROOM + "/api/aliyunLive/replayurl/{liveroom}";
    public static String REQ_ACTION_LIVE_ZB_URL = SERVER_URL_NEWSROOM + "/api/aliyunLive/liveurl/{liveroom}";

    /**
     * Fixed codelist path with no placeholders; the code list name story_content_type is part of
     * the path itself.
     */
    public static String REQ_ACTION_LINK_TYPE_URL = SERVER_URL_NEWSROOM + "/api/codelist/story_content_type";
    // 审评流程处理
    public static String REQ_RATIFY_PROCESS = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/ratify/process";
    // 获取稿件的发布频道信息(重要)
    public static String REQ_RATIFY_GET_CHANNEL = SERVER_URL_NEWSROOM
            + "/api/publish/channel/{libraryId}/{storyId}/{channelId}/list/columns";
    // 获取审批提交群组成员(重要)
    public static String REQ_GET_SUBMIT_GROUP_USERS_LIST = SERVER_URL_NEWSROOM + "/api/user/{groupId}";
    // 获取选稿
    public static String REQ_STORY_SELECT_PROCESS = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/fetch/process";
    // 提交
    public static String REQ_STORY_SUBMIT_PROCESS = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/submit/process";
    // 入库
    public static String REQ_STORY_CHECK_IN_PROCESS = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/checkin/process";
    // 发布提交
    public static String REQ_STORY_DELIVER_PROCESS = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/deliver/process";
    // 重新编辑
    public static String REQ_STORY_RELEASE_PROCESS = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/hold/release";
    // 编辑稿件分类标签
    public static String REQ_GET_MANUSCRIPT_MARK_LIST = SERVER_URL_NEWSROOM
            + "/api/libraries/{libraryId}/stories/{storyId}/tags";
    // 获取首页功能列表(重要)
    public static String GET_MANUSCRIPT_FUNCTION = SERVER_URL_OGCS + "/api/v1/portal/menus";

    //获取选题阶段分发的群组列表
    public static String GET_DELIVER_GROUP_LIST = "https://console.media-platform.example/uuas/api/v1/role-scopes/groups?scopes=ogcs";
    // 获取个人常用用户分发列表
    public static String GET_DELIVER_USERLIST = SERVER_URL_OGCS + "/api/v1/private/favorite/users";
    //获取指定群组的用户列表
    public static String GET_DELIVER_GROUP_USERLIST = SERVER_URL_OGCS + "/api/v1/uuas/users";
    //选题阶段指定个人用户
    public static String GET_DELIVER_GROUP_USERLIST_GQ = SERVER_URL_OGCS + "/api/v1/uuas/authors";
    //获取发布中使用稿件列表
    public static String GET_FABUZHONG_SELECT_HISTORY = SERVER_URL_OGCS
            + "/api/v1/workflows/story-use-record";
    //获取历史记录列表
    public static String GET_ZHIYUANZHONG_SELECT_HISTORY = SERVER_URL_DAMS
            + "/api/v1/stories/{libraryId}/{storyId}";
    //选题发布提交
    public static String POST_DELIVER = SERVER_URL_OGCS + "/api/v1/workflows/{story-deliver-type}";
    //撤回发布中分发
    public static String POST_STORY_DELIVER_UNDO = SERVER_URL_OGCS + "/api/v1/workflows/story-deliver-group/undo";

    //获取提交群组列表
    public static String GET_SUBMIT_GROUP_LIST = SERVER_URL_OGCS + "/api/v1/libraries/workspace/group-folders?permission=object-update&view=tree";
    //获取个人常用群组列表
    public static String GET_SUBMIT_FREQUENT_GROUP_LIST = SERVER_URL_OGCS + "/api/v1/private/favorite/groups?actionCode=story-submit&permisson=object-update";
    //获取指定群组的用户列表
    public static String GET_SUBMIT_GROUP_USERLIST = SERVER_URL_OGCS + "/api/v1/workflow/actors";
    //shenpi决策提交
    public static String STORY_SUBMIT_PROCESS = SERVER_URL_OGCS + "/api/v1/workflows/story-submit";
    //shen批决策拒绝
    public static String STORY_SUBMIT_DENY = SERVER_URL_OGCS + "/api/v1/workflows/story-submit/deny";
    //shen批决策撤回
    public static String STORY_UNDO_SUBMIT_PROCESS = SERVER_URL_OGCS + "/api/v1/workflows/story-submit/undo";

    // 重置密码
    public static String REQ_RESET_PASSWORD = SERVER_URL_UUAS + "/api/passwords/forget";
    // 添加好友
    public static String REQ_ADD_FRIEND = SERVER_URL_UUAS + "/api/friends";
    // 上传信息
    public static String REQ_UPLOAD_INFO = SERVER_URL_EMMS + "/sys/uploadBaseInfo";
    // 版本更新-获取最新版本信息
    public static String REQ_VERSION = SERVER_URL_EMMS + "/sys/lastversion";
    // 日志上传
    public static String REQ_LOG_UPLOAD = SERVER_URL_EMMS + "/sys/app/logFiles";

    // 获取历史消息
    public static String REQ_HISTORY_MESSAGE = SERVER_URL_IMS + "/api/im/history";
    // 上传用户头像
    public static String REQ_EDIT_USERS_INFO_AVATAR = SERVER_URL_UUAS + "/api/users/me/avatar";
    // 修改用户签名
    public static String REQ_EDIT_USERS_INFO_DESCRIPTION = SERVER_URL_UUAS + "/api/users/me";

    //商评首页稿件数量
    public static String REQ_GET_ALL_COUNT = SERVER_URL_NEWSROOM + "/api/count/user/stories";
    //获取审核列表
    public static String REQ_WAIT_APPROVE_LIST = SERVER_URL_NEWSROOM + "/api/browse/user/todo/approve/stories";
    //获取编辑列表
    public static String REQ_WAIT_EDIT_LIST = SERVER_URL_NEWSROOM + "/api/browse/user/todo/edit/stories";
    //获取待审评列表
    public static String REQ_WAIT_RATIFY_LIST = SERVER_URL_NEWSROOM + "/api/browse/user/todo/ratify/stories";
    //获取草稿稿件列表
    public static String REQ_DRAFT_LIST = SERVER_URL_NEWSROOM + "/api/browse/user/draft/stories";
    //按类型获取稿件列表
    public static String REQ_FRO_TYPE_LIST = SERVER_URL_NEWSROOM + "/api/browse/user/{type}/edit/stories";
    //获取群组列表
    public static String REQ_GROUP_LIST = SERVER_URL_OGCS + "/api/v1/portal/workspace/menus";
    //获取文件夹列表
    public static String REQ_FOLDER_LIST = SERVER_URL_NEWSROOM + "/api/library/{libraryId}/folders";
    //获取稿件列表
    public static String REQ_BUSINESS_LIST_BY_LIBRARY_FOLDER = SERVER_URL_NEWSROOM + "/api/browse/libraries/{libraryId}/folder/{folderId}/stories";
    //获取创建空文件权限
    public static String REQ_BUSINESS_CREATE_EMPTY_FILE = SERVER_URL_NEWSROOM + "/api/workflow/processes/story-create";
    //创建稿件
    public static String REQ_POST_STORY_CREATE = SERVER_URL_OGCS + "/api/v1/workflows/story-create?libraryId={libraryId}&folderId={folderId}&storyType={storyType}";
    //取消创建稿件
    public static String REQ_POST_STORY_CANCEL = SERVER_URL_OGCS + "/api/v1/workflows/story-create/cancel";
    //保存视频
    public static String REQ_SAVE_VIDEO_STREAM = SERVER_URL_MEDIA_SERVER + "/api/workflow/stories/{libraryId}/{storyId}/edit/save";
    /**
     * Final but not a compile-time constant, because it is concatenated from a non-final field. It
     * is evaluated once at class initialization and, unlike its non-final neighbours, can never be
     * reassigned, so a later change of the media-server base never reaches it.
     */
    public static final String REQ_DELETE_VIDEO_STREAM = SERVER_URL_MEDIA_SERVER + "/api/media/video/file/delete";
    //生成文本稿件
    public static String REQ_SAVE_FILE = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/edit/save";
    //上传图片
    public static String REQ_POST_UPLOAD_PIC = SERVER_URL_UPLOAD_PIC + "/api/upload";
    /**
     * The whole redirect target, including its own ?prePage=0, sits inside the uri query value as
     * written. The string ends with an empty access_token= parameter, so any text appended to it
     * becomes that parameter's value.
     */
    public static String REQ_POST_MY_UPLOAD_PIC = SERVER_URL_UPLOAD_PIC + "/api/oauth/redirect?uri=private/myUpload?prePage=0&access_token=";

    /**
     * Uses the same {libraryId}/{storyId} path pair as REQ_SAVE_FILE on the newsroom base, but
     * sits under /api/v1 and ends in approve/tempsave instead of edit/save.
     */
    public static String REQ_SAVE_SHENGAI_FILE = SERVER_URL_NEWSROOM + "/api/v1/workflow/stories/{libraryId}/{storyId}/approve/tempsave";
    //获取文章的工作流编辑列表
    public static String REQ_GET_WORK_FLOW = SERVER_URL_OGCS + "/api/v1/workflows/story-actions";
    //获取历史操作流程
    public static String REQ_GET_STORY_OPERATE_FLOW = SERVER_URL_OGCS + "/api/v1/libraries/{libraryId}/stories/{objectId}/processes";
    //删除文章
    public static String REQ_DELETE_FILE = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/delete/process";
    //unlockfile
    public static String REQ_FILE_EDIT_LOCK = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/edit";
    //lockfile
    public static String EDIT_FILE_EDIT_LOCK = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/lock/story/process";
    //获取文章数据
    public static String REQ_GET_SINGLE_FILE = SERVER_URL_OGCS + "/api/v1/libraries/{libraryId}/stories/{storyId}";
    //获取验证码图片
    public static String REQ_GET_CHECKCODE_URL = SERVER_URL_UUAS + "/api/stream/vcodes/v-kaptcha?username={username}&r={timestamp}";

    //审批通过
    public static String REQ_POST_APPROVE_PASS = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/approve/pass/process";
    //销毁
    public static String REQ_POST_DESTROY_URL = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/destroy/process";
    //定时发布
    public static String REQ_POST_PUBLIC_TIME_URL = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/publish/time/process";
    //入库撤回
    public static String REQ_POST_CHECKIN_UNDO_URL = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/checkin/undo/process";
    //再编辑
    public static String REQ_POST_PRODUCT_STORY_EDIT_URL = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/product/edit/updatestory";
    //恢复
    public static String REQ_POST_RESTORE_URL = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/restore/process";
    //拒绝接口
    public static String REQ_POST_APPROVE_DENY = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/approve/deny/process";
    //获取文件分类列表
    public static String REQ_GET_STORY_MARK_LIST=SERVER_URL_OGCS +"/api/v1/story-properties-config/libraries/resource/stories/{storytype}/properties?folderId={folderId}";
    //发布检查提交
    public static String REQ_STORY_COLLATE_PROCESS = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/collate/process";
    //编辑打回
    public static String REQ_STORY_SUBMIT_APPROVE_PROCESS = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/submit/approve/process";
    //选题撤回
    public static String REQ_STORY_RETRACT_PROCESS = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/retract/process";
    //审批重新提交
    public static String REQ_STORY_SUBMIT_UNDO_PROCESS = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/submit/undo/process";
    //审评定时发布重新编辑
    public static String REQ_STORY_PREPUBLISH_UNDO_PROCESS = SERVER_URL_NEWSROOM + "/api/workflow/stories/{libraryId}/{storyId}/prepublish/undo/process";

    /**
     * Uses a hard-coded host rather than SERVER_URL_UUAS, so reassigning that base has no effect
     * here. The auth_type value is fixed in the query. The string ends with an empty code=
     * parameter, so appended text becomes the code value.
     */
    public static String GET_UUAS_ACCESS_TOKEN_URL = "https://console.media-platform.example/uuas/oauth/token?auth_type=snap_code&code=";

    // 首页各个分组的URL
    public static String REQ_BUSINESS_LIST_MAIN = SERVER_URL_EMMS + "/sys/businessSet";

    /**
     * Belongs to the ratify group that shares the {libraryId}/{storyId} path pair and ends in
     * prepublish/pass/process. REQ_GET_RATIFY_DEMO_COLUMN and REQ_POST_RATIFY_DEMO_PROCESS just
     * below produce exactly the same strings as REQ_GET_RATIFY_DATA and REQ_RATIFY_PROCESS, so
     * those names are interchangeable.
     */
    public static String REQ_RATIFY_PREPUBLISH_PASS_PROCESS = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/prepublish/pass/process";
    // 获取电子报社的版面
    public static String REQ_RATIFY_GET_PAPER_PAGES = SERVER_URL_NEWSROOM
            + "/api/publish/newspaper/channel/{channelId}/column/{columuId}/pages";
    // 最终审批 预发布 获取审核人员列表(重要)
    public static String REQ_GET_RATIFY_DEMO_COLUMN = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/ratify";
    // 最终审批处理提交
    public static String REQ_POST_RATIFY_DEMO_PROCESS = SERVER_URL_NEWSROOM
            + "/api/workflow/stories/{libraryId}/{storyId}/ratify/process";

    /**
     * Starts a run of per-user list addresses under /api/v1/private on the OGCS base: drafts,
     * to-do edits, processed, trash bin and workflow histories. None of them contains a
     * placeholder or a query string.
     */
    public static String REQ_GET_DRAFT_LIST = SERVER_URL_OGCS + "/api/v1/private/stories";
    public static String REQ_GET_TODO_LIST = SERVER_URL_OGCS + "/api/v1/private/todo-edit/stories";
    public static String REQ_GET_DONE_LIST = SERVER_URL_OGCS + "/api/v1/private/processed/stories";
    public static String REQ_GET_TRASHBIN_LIST = SERVER_URL_OGCS + "/api/v1/private/trashbin/stories";
    public static String REQ_GET_WORK_HISTORIES = SERVER_URL_OGCS + "/api/v1/private/workflow-histories";
    /**
     * Identifies the story by {objectId} rather than {storyId}. It also fixes the library segment
     * to workspace instead of taking {libraryId}.
     */
    public static String REQ_GET_WORK_HISTORIES_PROCESSER = SERVER_URL_OGCS + "/api/v1/libraries/workspace/stories/{objectId}/processes";
    /**
     * Asks for the complete code list in one address. REQ_GET_STORY_COLUMN_PREVIEW_CODELIST
     * further down holds exactly the same string.
     */
    public static String REQ_GET_CODE_LISTS = SERVER_URL_OGCS + "/api/v1/codelists/entire.json";
    /**
     * Narrows the story_display_type code list by placing {channelId} in the filter query
     * parameter rather than in the path.
     */
    public static String REQ_GET_CODE_LISTS_FILTER = SERVER_URL_OGCS + "/api/v1/codelists/story_display_type/entire.json?filter={channelId}";
    /**
     * The query is fixed as written: keyword is present but empty and filter is set to all. The
     * address carries those two values unless the string is edited before use.
     */
    public static String REQ_GET_UUAS_USER_LISTS = SERVER_URL_OGCS + "/api/v1/uuas/users?keyword=&filter=all";
    /**
     * Same text as REQ_GET_WORK_FLOW: both are the OGCS base plus /api/v1/workflows/story-actions,
     * so the two names resolve to one address.
     */
    public static String REQ_GET_STORY_ACTION = SERVER_URL_OGCS + "/api/v1/workflows/story-actions";
    /**
     * Paired with the auto-unlock address on the next line, and both sit under
     * /api/v1/workflows/object-lock. REQ_POST_STORY_OBJECT_UNLOCK uses a separate object-unlock
     * path instead.
     */
    public static String REQ_POST_STORY_LOCK = SERVER_URL_OGCS + "/api/v1/workflows/object-lock/auto-lock";
    public static String REQ_POST_STORY_UNLOCK = SERVER_URL_OGCS + "/api/v1/workflows/object-lock/auto-unlock";
    public static String REQ_POST_STORY_OBJECT_UNLOCK = SERVER_URL_OGCS + "/api/v1/workflows/object-unlock";
    /**
     * The undo address below is this action's path plus /undo, the same shape as the submit,
     * checkin and deliver-group undo addresses in this class.
     */
    public static String REQ_POST_STORY_DISABLE = SERVER_URL_OGCS + "/api/v1/workflows/story-disable";
    public static String REQ_POST_STORY_DISABLE_UNDO = SERVER_URL_OGCS + "/api/v1/workflows/story-disable/undo";
    /**
     * The library and story ids travel as {libraryId} and {storyId} query placeholders, unlike the
     * newsroom addresses that put them in the path.
     */
    public static String REQ_POST_STORY_SAVE = SERVER_URL_OGCS + "/api/v1/workflows/story-update/save?libraryId={libraryId}&storyId={storyId}";
    public static String REQ_GET_STORY_CHANNEL_FOLDERS = SERVER_URL_OGCS + "/api/v1/libraries/release/channel-folders";
    public static String REQ_GET_STORY_PUBLISH_CHANNEL_TYPE = SERVER_URL_OGCS + "/api/v1/publish/channels/type";
    /**
     * Takes {channelId} as a path segment in the position where the address above has the fixed
     * segment type.
     */
    public static String REQ_GET_STORY_REPUBLISH_CHANNEL_TYPE = SERVER_URL_OGCS + "/api/v1/publish/channels/{channelId}";
    /**
     * {site} is a path placeholder. Several addresses below fix that segment to website, which is
     * the same text PUBLIC_SITE.WEBSIE returns from getName().
     */
    public static String REQ_GET_STORY_CHANNEL_WBWX = SERVER_URL_OGCS + "/api/v1/publish/{site}/channels";
    /**
     * {channel} takes the same path position as {site} on the previous line, under a different
     * placeholder name.
     */
    public static String REQ_GET_STORY_CHANNEL_PREVIEW = SERVER_URL_OGCS + "/api/v1/publish/{channel}/channels";
    /**
     * Nests {uuid} under the fixed website channel path. The next line reuses {uuid} in the column
     * position, puts {channelId} in the channel position, and appends template-files.
     */
    public static String REQ_GET_STORY_COLUMN_PREVIEW = SERVER_URL_OGCS + "/api/v1/publish/website/channels/{uuid}/columns";
    public static String REQ_GET_STORY_PREVIEW_TEMPLATE_FILES = SERVER_URL_OGCS + "/api/v1/publish/website/channels/{channelId}/columns/{uuid}/template-files";
    /**
     * Same string as REQ_GET_CODE_LISTS above.
     */
    public static String REQ_GET_STORY_COLUMN_PREVIEW_CODELIST=SERVER_URL_OGCS+"/api/v1/codelists/entire.json";
    public static String REQ_GET_NEWS_PAPER_COLUMNS = SERVER_URL_OGCS + "/api/v1/publish/news-paper/user/columns";
    /**
     * Has two path placeholders, {site} and {folderName}. The following two addresses fix site to
     * website and add {columnId}.
     */
    public static String REQ_GET_WEBSITE_APP_COLUMNS = SERVER_URL_OGCS + "/api/v1/publish/{site}/channels/{folderName}/columns";
    public static String REQ_GET_WEBSITE_APP_COLUMN_BLOCKS = SERVER_URL_OGCS + "/api/v1/publish/website/channels/{folderName}/columns/{columnId}";
    public static String REQ_GET_WEBSITE_APP_COLUMN_TEMPLATE_FILES = SERVER_URL_OGCS + "/api/v1/publish/website/channels/{folderName}/columns/{columnId}/template-files";
    /**
     * This address and the two after it carry {libraryId} and {storyId} in the query string of
     * their workflow check and preview paths.
     */
    public static String REQ_POST_STORY_RATIFY_CHECK = SERVER_URL_OGCS + "/api/v1/workflows/story-ratify/check?libraryId={libraryId}&storyId={storyId}";
    public static String REQ_POST_STORY_PREVIEW_CHECK = SERVER_URL_OGCS + "/api/v1/workflows/story-publish/check-media-publish?libraryId={libraryId}&storyId={storyId}";
    public static String REQ_POST_STORY_PREVIEW_INTRANET = SERVER_URL_OGCS + "/api/v1/workflows/story-publish/preview?libraryId={libraryId}&storyId={storyId}";
    /**
     * {storyId} and {channelId} are path placeholders. Every other path segment, including the
     * trailing /1, is fixed text.
     */
    public static String REQ_POST_STORY_PREVIEW_INTERNET = SERVER_URL_OGCS + "/api/v1/sxzm/workspace/stories/{storyId}/preview-share/shenzhenplus/{channelId}/1";
    // 选题撤回检查权限
    public static String REQ_GET_STORY_RETRACT_CHECK = SERVER_URL_OGCS + "/api/v1/workflows/story-retract/check?libraryId={libraryId}&storyId={storyId}";
    // 选题撤回
    public static String REQ_POST_STORY_RETRACT = SERVER_URL_OGCS + "/api/v1/workflows/story-retract/batch?libraryId={libraryId}";
    /**
     * Copy and link (next line) share the same query placeholders and differ only in story-copy-to
     * versus story-link-to.
     */
    public static String REQ_POST_STORY_COPY = SERVER_URL_OGCS+"/api/v1/workflows/story-copy-to?libraryId={libraryId}&storyId={storyId}";
    public static String REQ_POST_STORY_LINK = SERVER_URL_OGCS+"/api/v1/workflows/story-link-to?libraryId={libraryId}&storyId={storyId}";
    /**
     * Built on the DAMS base, yet its path carries a literal ogcs segment before
     * {libraryId}/{storyId}.
     */
    public static String REQ_POST_STORY_WOKFLOW_PUBLISH = SERVER_URL_DAMS+"/api/v1/workflow-story-publish/ogcs/{libraryId}/{storyId}";
    /**
     * channelId and storyId are query placeholders, while mode=0 is fixed in the string.
     */
    public static String REQ_POST_STORY_BLOCK_SORT = SERVER_URL_OGCS+"/api/v1/workflows/story-block-sort?channelId={channelId}&storyId={storyId}&mode=0";
    public static String REQ_GET_NEWS_PAPER_PAGES = SERVER_URL_OGCS + "/api/v1/publish/news-paper/user/pages";
    /**
     * REQ_GET_EDIT_CENTER_LIST two lines down uses workspace where this address has release, and
     * REQ_GET_EDIT_CENTER_LIBRARIES_LIST replaces that segment with {path}.
     */
    public static String REQ_GET_MANUSCRIPT_LIST = SERVER_URL_OGCS + "/api/v1/libraries/release/workflow-stories";
    public static String REQ_GET_BIG_STYLE_LIST = SERVER_URL_OGCS + "/api/v1/libraries/release/news-papers/workflow-papers";
    public static String REQ_GET_EDIT_CENTER_LIST = SERVER_URL_OGCS + "/api/v1/libraries/workspace/workflow-stories";
    /**
     * {path} stands where the neighbours have a fixed segment. Replacing it with release gives the
     * same text as REQ_GET_MANUSCRIPT_LIST, and workspace gives REQ_GET_EDIT_CENTER_LIST.
     */
    public static String REQ_GET_EDIT_CENTER_LIBRARIES_LIST = SERVER_URL_OGCS + "/api/v1/libraries/{path}/workflow-stories";
    /**
     * The two workspace permission addresses share one path with {folderId}. They differ only in
     * the actionCode value: story-create here and story-ratify next.
     */
    public static String REQ_GET_WORKSPACE_STORY_CREATE_AUTH = SERVER_URL_OGCS
            + "/api/v1/libraries/workspace/folders/{folderId}/workflow-permissions/by-actioncode?actionCode=story-create";
    public static String REQ_GET_WORKSPACE_STORY_RATIFY_AUTH = SERVER_URL_OGCS
            + "/api/v1/libraries/workspace/folders/{folderId}/workflow-permissions/by-actioncode?actionCode=story-ratify";
    /**
     * Fixed path under the news-paper publish area with no placeholders.
     */
    public static String REQ_GET_NEWS_PAPER_PROCESSORS = SERVER_URL_OGCS + "/api/v1/publish/news-paper/retouch-users";
    // 审评审批状态
    public static String REQ_GET_RATIFY_MSG = SERVER_URL_OGCS + "/api/v1/workflows/story-ratify";
    // 稿样分发消息
    public static String REQ_GET_SAMPLE_COPY_MSG = SERVER_URL_OGCS + "/api/v1/workflows/sample-copy";
    // 最终审批提交
    public static String REQ_POST_RATIFY_PROCESS = SERVER_URL_OGCS
            + "/api/v1/workflows/story-ratify?libraryId={libraryId}&storyId={storyId}&release=true";
    // 最终审批重新编辑
    public static String REQ_POST_RATIFY_MODIFY_PROCESS = SERVER_URL_OGCS
            + "/api/v1/workflows/story-publish/redo?libraryId={libraryId}&storyId={storyId}";
    // 最终审批重新发布
    public static String REQ_POST_RATIFY_REPUBLISH_PROCESS = SERVER_URL_OGCS
            + "/api/v1/workflows/story-publish/retry?libraryId={libraryId}&storyId={storyId}";
    // 最终审批再编辑后发布
    public static String REQ_POST_RATIFY_EDIT_PUBLISH_AGAIN_PROCESS = SERVER_URL_OGCS
            + "/api/v1/workflows/story-publish?libraryId={libraryId}&storyId={storyId}";
    // 转审批操作
    public static String REQ_POST_STORY_HOLD = SERVER_URL_OGCS + "/api/v1/workflows/story-hold";
    // 获取审批提交接口
    public static String REQ_GET_SUBMIT_APPROVE = SERVER_URL_OGCS + "/api/v1/workflows/story-approve/submit";
    /**
     * Same path as REQ_GET_SUBMIT_APPROVE on the line above, with {libraryId} and {storyId}
     * appended as query placeholders; otherwise the two strings are equal.
     */
    public static String REQ_POST_SUBMIT_APPROVE = SERVER_URL_OGCS
            + "/api/v1/workflows/story-approve/submit?libraryId={libraryId}&storyId={storyId}";
    //撤回审批列表
    public static String REQ_POST_SUBMIT_APPROVE_UNDO = SERVER_URL_OGCS + "/api/v1/workflows/story-approve/submit/undo";
    // 转选题操作
    public static String REQ_POST_STORY_FETCH = SERVER_URL_OGCS + "/api/v1/workflows/story-fetch";
    // 稿样分发之重发
    public static String REQ_POST_SAMPLE_RELEASE = SERVER_URL_OGCS
            + "/api/v1/workflows/sample-release?libraryId={libraryId}&storyId={storyId}";
    // 稿样分发操作
    public static String REQ_POST_SAMPLE_COPY = SERVER_URL_OGCS
            + "/api/v1/workflows/sample-copy?libraryId={libraryId}&storyId={storyId}";
    // 稿样分发之修改版面
    public static String REQ_POST_SAMPLE_CHANGE_PAGE = SERVER_URL_OGCS
            + "/api/v1/workflows/sample-change-page?libraryId={libraryId}&storyId={storyId}";
    // 稿样分发之删除
    public static String REQ_POST_SAMPLE_RETRACT = SERVER_URL_OGCS
            + "/api/v1/workflows/sample-retract?libraryId={libraryId}&storyId={storyId}";
    // 大版发布
    public static String REQ_POST_PAGE_RELEASE = SERVER_URL_OGCS + "/api/v1/workflows/page-release";
    // 大版撤回
    public static String REQ_POST_PAGE_RETRACT = SERVER_URL_OGCS + "/api/v1/workflows/page-retract";
    // 获取版式（电子报社）
    public static String REQ_GET_PAGE_STYLE = SERVER_URL_OGCS + "/api/v1/publish/news-paper/pageStyles";
    /**
     * No placeholders; it sits with the other news-paper publish addresses under
     * /api/v1/publish/news-paper.
     */
    public static String REQ_GET_NEW_PAPER_STACK = SERVER_URL_OGCS + "/api/v1/publish/news-paper/stack/liststack";
    /**
     * Keyed by {storyId} under the release library. It parallels REQ_GET_WORK_HISTORIES_PROCESSER,
     * which uses the workspace segment and {objectId}.
     */
    public static String REQ_GET_BIG_STYLE_PROCESSES = SERVER_URL_OGCS + "/api/v1/libraries/release/stories/{storyId}/processes";
    // 发送回精修/发起精修（精修页面）
    public static String REQ_POST_IMAGE_RETOUCH = SERVER_URL_OGCS
            + "/api/v1/workflows/image-retouch?libraryId={libraryId}&storyId={storyId}";
    //撤回精修
    public static String REQ_POST_IMAGE_RETRACT_RETOUCH = SERVER_URL_OGCS
            + "/api/v1/workflows/image-retract-retouch?libraryId={libraryId}&storyId={storyId}";
    //删除接口
    public static String DELETE_MANUSCRIPT = SERVER_URL_OGCS + "/api/v1/workflows/story-remove";
    //销毁接口
    public static String REQ_POST_STORY_DESTORY = SERVER_URL_OGCS + "/api/v1/workflows/story-destory";
    //恢复操作
    public static String REQ_POST_STORY_RESTORE = SERVER_URL_OGCS + "/api/v1/workflows/story-restore";
    //稿库树的数据列表
    public static final String MANUSCRIPT_DATABASE = SERVER_URL_OGCS + "/api/v1/libraries";
    //稿库树中的资源文件夹列表
    public static final String MANUSCRIPT_DATABASE_CATLOG = SERVER_URL_OGCS + "/api/v1/libraries/{resource}/folders";
    //入库
    public static final String SEND_MANUSCRIPT_DATABASE_CATLOG = SERVER_URL_OGCS + "/api/v1/workflows/story-checkin";
    //分组分发
    public static final String SEND_STORY_DELIVER_GROUP = SERVER_URL_OGCS + "/api/v1/workflows/story-deliver-group";

    /**
     * Final and concatenated from the OGCS base at class initialization, like the other final OGCS
     * addresses near it. It cannot be reassigned, so it keeps the base value captured then.
     */
    public static final String REQ_POST_STORY_CHECKIN_UNDO = SERVER_URL_OGCS + "/api/v1/workflows/story-checkin/undo";

    /**
     * DAMS服务器的接口地址
     */
    //获取封面图片列表
    public static String REQ_GET_MATERIAL_PHOTO = SERVER_URL_DAMS + "/api/v1/stories/{libraryId}";
    //更新封面图片
    public static String REQ_UPDATE_COVER_PHOTO = SERVER_URL_DAMS + "/api/v1/upload-storys/base64image/{libraryId}";
    //我的图片
    public static String REQ_GET_MATERIAL_MY_PHOTO = SERVER_URL_DAMS + "/api/v1/stories/mystories/PHOTO";
    /**
     * Identical string to REQ_GET_MATERIAL_PHOTO. The media type is not part of the path, so any
     * photo, video or audio distinction has to be carried outside this address.
     */
    public static String REQ_GET_MATERIAL_VIDEO = SERVER_URL_DAMS + "/api/v1/stories/{libraryId}";
    //我的视频
    public static String REQ_GET_MATERIAL_MY_VIDEO = SERVER_URL_DAMS + "/api/v1/stories/mystories/VIDEO";
    /**
     * Also identical to REQ_GET_MATERIAL_PHOTO and REQ_GET_MATERIAL_LIST.
     */
    public static String REQ_GET_MATERIAL_AUDIO = SERVER_URL_DAMS + "/api/v1/stories/{libraryId}";
    //我的音效
    public static String REQ_GET_MATERIAL_MY_AUDIO = SERVER_URL_DAMS + "/api/v1/stories/mystories/AUDIO";
    //素材选择
    public static String REQ_GET_MATERIAL_LIST_OPTION_LIBRARY = SERVER_URL_DAMS + "/api/v1/libraries/listoption";
    //素材列表
    public static String REQ_GET_MATERIAL_LIST_OPTION_SRC = SERVER_URL_DAMS + "/api/v1/codelists/codelist/option";
    //媒资检索接口
    public static String REQ_GET_MATERIAL_LIST_TREE = SERVER_URL_DAMS + "/api/v1/categories/tree";
    //菜单
    public static String REQ_GET_MATERIAL_MENU_TREE = SERVER_URL_DAMS + "/api/v1/user-menus";
    //获取媒资列表
    public static String REQ_GET_MATERIAL_LIST = SERVER_URL_DAMS + "/api/v1/stories/{libraryId}";
    /**
     * Puts a {folderId} placeholder in the codelist path, unlike REQ_GET_MATERIAL_LIST_OPTION_SRC,
     * which uses the fixed codelist/option path.
     */
    public static String REQ_GET_MATERIAL_CODE_LIST_OPTION = SERVER_URL_DAMS + "/api/v1/codelists/{folderId}/option";
    /**
     * Same string as REQ_GET_MATERIAL_LIST_TREE.
     */
    public static String REQ_GET_MATERIAL_CATEGORIES_TREE = SERVER_URL_DAMS + "/api/v1/categories/tree";
    //媒资权限选项选择列表
    public static String REQ_GET_MATERIAL_PERMISSION = SERVER_URL_DAMS + "/api/v1/option-permission/listoption/withpermission";
    //获取专题列表
    public static String REQ_GET_MATERIAL_THEME_LIST = SERVER_URL_DAMS + "/api/v1/theme/list";
    /**
     * Story actions on the DAMS base. REQ_GET_STORY_ACTION holds the OGCS path
     * /api/v1/workflows/story-actions, so the two are different addresses.
     */
    public static String REQ_GET_MATERIAL_STORY_ACTION = SERVER_URL_DAMS + "/api/v1/story-actions";
    //选题
    public static String REQ_POST_MATERIAL_STORY_SELECT = SERVER_URL_DAMS + "/api/v1/workflow-story-select/select/{libraryId}/{storyId}";
    //删除
    public static String REQ_POST_MATERIAL_STORY_DELETE = SERVER_URL_DAMS + "/api/v1/workflow-story-delete/{libraryId}/{storyId}";
    //藏
    public static String REQ_POST_MATERIAL_STORY_FAVORITE = SERVER_URL_DAMS + "/api/v1/workflow-story-favorite";
    //媒资详情编辑
    public static String REQ_PUT_MATERIAL_STORY_EDIT = SERVER_URL_DAMS + "/api/v1/workflow-story-edit/{storyType}/{storyId}?libraryId={libraryId}";
    //批量编辑
    public static String REQ_PUT_MATERIAL_STORY_BATCH_EDIT = SERVER_URL_DAMS + "/api/v1/workflow-story-edit/list/{storyType}";
    //快速筛选 日期
    public static String REQ_GET_FAST_FILTER_DATE = SERVER_URL_DAMS + "/api/v1/codelists/codelist/option";
    //禁用
    public static String REQ_PUT_STORY_DISABLE = SERVER_URL_DAMS + "/api/v1/workflow-story-disabled/{libraryId}/{storyId}";
    //启用
    public static String REQ_PUT_STORY_ENABLED = SERVER_URL_DAMS + "/api/v1/workflow-story-enabled/{libraryId}/{storyId}";
    //抽取摘要
    public static final String REQ_POST_STORY_EXTRACT_SUMMARY = SERVER_URL_OGCS + "/api/v1/textual/analysis/extract-summary";
    //抽取关键字
    public static final String REQ_POST_STORY_EXTRACT_KEYWORDS = SERVER_URL_OGCS + "/api/v1/textual/analysis/extract-keywords";
    //修改稿件
    public static String REQ_POST_STORY_MODIFY = SERVER_URL_OGCS + "/api/v1/workflows/story-modify/save?libraryId={libraryId}&storyId={storyId}";
    //获取审评信息
    public static String REQ_GET_STORY_RATIFY = SERVER_URL_OGCS + "/api/v1/workflows/story-ratify?libraryId={libraryId}&storyId={storyId}";
    //选题检查
    public static String REQ_GET_STORY_RATIFY_CHECK = SERVER_URL_OGCS + "/api/v1/workflows/story-ratify/story-check";
    ////审批提交检查
    public static String REQ_POST_STORY_SUBMIT_CHECK = SERVER_URL_OGCS + "/api/v1/workflows/story-submit/check?libraryId={libraryId}&storyId={storyId}&mode={mode}&targetGroup={targetGroup}&targetUuid={targetUuid}&comment={comment}";
    //批量复制
    public static String REQ_POST_STORY_BATCH_COPY = SERVER_URL_DAMS + "/api/v1/story-copy";
    //组稿
    public static String CONVERT = SERVER_URL_OGCS + "/api/v1/workflows/story-convert-topic?libraryId={libraryId}&storyId={storyId}";
    //微信预览和推送群组及用户列表
    public static String REQ_GET_USER_LIST_WEIXIN = SERVER_URL_OGCS + "/api/v1/uuas/users?groupId={groupId}&subRead=true";

    /**
     * Places {libraryId} and {storyId} as query placeholders after the fixed wechat path segment.
     */
    public static String REQ_POST_WEBCHAT_PREVIEW = SERVER_URL_OGCS + "/api/v1/workflows/story-wechat-preview/wechat?libraryId={libraryId}&storyId={storyId}";

    /**
     * A static final int with a literal initializer is a compile-time constant, so readers compile
     * its value in. Changing it, or the limits near the top, requires recompiling every class that
     * reads it.
     */
    public static final int COLLECTION_MAX_SIZE = 200;

    /**
     * Pairs a type key with a display label. Each key equals its constant's name: for example,
     * done.getType() returns "done", the same as name(). There is no lookup from a key back to a
     * constant.
     */
    public static enum BrowseType {
        done("done", "已处理"),
        favorite("favorite", "收藏夹"),
        trashbin("trashbin", "回收站"),
        ;
        private String type;
        private String title;

        BrowseType(String type, String title) {
            this.type = type;
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Pairs a numeric code, 1 to 3 in declaration order, with a label. Unlike ActionStatus, it has
     * no method turning a code back into a constant, so finding one from an int means checking
     * each entry of values().
     */
    public static enum ActionType {
        save(1, "保存操作"),
        shengai(2, "审改操作"),
        gaigao(3, "改稿"),;
        private int type;
        private String title;

        ActionType(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Each constant carries a string-resource id for its title, a permission key, and a separate
     * literal label in value.
     */
    public enum PermissionType {
        release_main(R.string.business_qsgk_griditem_title, "release", "发布中心"),
        workspace_main(R.string.report_intent_label_bianji, "workspace", "编辑中心"),
        library_main(R.string.report_dms_resource_centre, "library", "资源中心"),
        manager_material(R.string.manager_material_title, "material", "素材管理"),
        /**
         * bdzh_subjectPlan, bdzh_task and private_main all use R.string.user_label, so getTitle()
         * returns the same id for all three. getPermission() and getValue() still tell them apart.
         */
        bdzh_subjectPlan(R.string.user_label, "subjectPlan", "主题策划"),
        bdzh_task(R.string.user_label, "task", "我的任务"),
        private_main(R.string.user_label, "private", "个人中心"),
        private_draft(R.string.buiness_manuscript_submit_my_draft, "draft", "我的稿库"),
        private_todo(R.string.buiness_edit_group_list_pending_disposal, "todo", "待处理"),
        /**
         * The permission key done equals BrowseType.done's type string, and trashbin below
         * likewise equals BrowseType.trashbin's.
         */
        private_done(R.string.buiness_list_processed, "done", "已处理"),
        private_processed(R.string.manuscript_wodecaozuoll_title, "processed", "操作履历"),
        private_trashbin(R.string.buiness_edit_group_list_scrap_box, "trashbin", "废稿箱"),;
        /**
         * Holds an Android string-resource id, not text, so it has to be resolved through
         * Resources to get a displayable label.
         */
        private int title;
        private String permission;
        private String value;

        PermissionType(int title, String permission, String value) {
            this.title = title;
            this.permission = permission;
            this.value = value;
        }

        public int getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getPermission() {
            return permission;
        }
    }

    /**
     * Pairs a string index, "0" or "1", with a string-resource id. Because the index is a String,
     * comparing it with an int code needs a conversion first.
     */
    public static enum LiveType {
        LIVE("0", R.string.play_type_live),
        PLAY("1", R.string.play_type_play);

        private String index;
        private int value;

        LiveType(String index, int value) {
            this.index = index;
            this.value = value;
        }

        public String getIndex() {
            return index;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Pairs each state with a number from 0 to 3 and a lowercase title equal to the constant's
     * name. The int returned by getStatus() maps back to the same constant through the static
     * getStatus(int) below.
     */
    public static enum ActionStatus {
        preview(0, "preview"),
        edit(1, "edit"),
        create(2, "create"),
        modify(3, "modify");

        private int status;
        private String title;

        ActionStatus(int status, String title) {
            this.status = status;
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Maps a number back to a constant: 1, 2 and 3 give edit, create and modify. Every other
         * int, including 0, negatives and values such as 7, falls through to preview, so
         * getStatus(9) returns preview rather than null or an exception. It shares its name with
         * the instance getStatus(); Java tells them apart by the int parameter.
         */
        public static ActionStatus getStatus(int index) {
            switch (index) {
                case 1:
                    return edit;
                case 2:
                    return create;
                case 3:
                    return modify;
                default:
                    return preview;
            }
        }
    }

    /**
     * Pairs each publishing site's key string with a string-resource id for its label. getName()
     * returns the key: WEBSIE.getName() is "website" and NEWSAPP.getName() is "news-app". The
     * built-in name() still returns the constant name, such as "WEBSIE".
     */
    public static enum PUBLIC_SITE {
        WEBSIE("website", R.string.public_size_type_website),
        NEWSAPP("news-app", R.string.public_size_type_newsapp),
        WEIBO("weibo", R.string.public_size_type_weibo),
        WEIXIN("wechat", R.string.public_size_type_wachat),
        BAIJIA("baijia", R.string.public_size_type_douyin),
        DOUYIN("douyin", R.string.public_size_type_baijia),
        KUAISHOU("kuaishou", R.string.public_size_type_kuaishou),
        QIE("qie", R.string.public_size_type_qie),;

        private String name;
        private int value;

        PUBLIC_SITE(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Describes each story type with an index, an upper-case key equal to the constant name, a
     * label resource and an icon resource. Indexes run from 0 to 7 in declaration order, so
     * getIndex() equals ordinal(). Reordering or inserting constants keeps the explicit indexes
     * but breaks that equality.
     */
    public enum ManuscriptType {
        COMPO(0, "COMPO", R.string.business_menu_multifile, R.drawable.icon_type_compo),
        PHOTO(1, "PHOTO", R.string.business_menu_picfile, R.drawable.icon_type_gallery),
        GALLERY(2, "GALLERY", R.string.business_menu_picgalleryfile, R.drawable.icon_type_gallery),
        VIDEO(3, "VIDEO", R.string.business_menu_videofile, R.drawable.icon_type_video),
        AUDIO(4, "AUDIO", R.string.business_menu_audiofile, R.drawable.icon_type_audio),
        HREF(5, "HREF", R.string.business_menu_linkfile, R.drawable.icon_type_link),
        LIVE(6, "LIVE", R.string.business_menu_liveradiofile, R.drawable.icon_type_live),
        TEXT(7, "TEXT", R.string.business_menu_textfile, R.drawable.icon_type_live),;

        /**
         * No method maps an index or value back to a constant. values()[i] gives the right type
         * only while each index still equals its ordinal.
         */
        private int index;
        private String value;
        private int title;
        /**
         * Icon ids are not unique: PHOTO and GALLERY share icon_type_gallery, and LIVE and TEXT
         * share icon_type_live. A drawable id therefore cannot identify a type.
         */
        private int drawable_2;

        ManuscriptType(int index, String value, int title, int drawable_2) {
            this.index = index;
            this.value = value;
            this.title = title;
            this.drawable_2 = drawable_2;
        }

        public int getIndex() {
            return index;
        }

        public String getValue() {
            return value;
        }

        public int getTitle() {
            return title;
        }

        /**
         * Returns the drawable_2 field; the getter name and the field name differ.
         */
        public int getDrawable() {
            return drawable_2;
        }
    }
}
