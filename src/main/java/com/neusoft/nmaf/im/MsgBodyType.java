/*
 * String tags for the kind of body a message carries and for its subtypes: media, cards, links,
 * location, meeting and task events, system notices, AI answer parts and refresh signals. Several
 * values repeat across fields, so a tag has meaning only together with the field it was read from.
 */
package com.neusoft.nmaf.im;

public class MsgBodyType {

    // 文本
    public static final String TEXT = "";
    //图片
    public static final String IMAGE = "image";
    //文件或语音
    public static final String VOICE = "file";
    /**
     * VOICE holds "file", so voice and ordinary file bodies share one tag, while FILE is the
     * separate cloud-disk tag.
     */
    public static final String VIDEO = "video";
    // 云盘文件
    public static final String FILE = "CloudFile";
    //文件夹
    public static final String FOLDER = "folder";
    // 名片
    public static final String CARD = "contact";
    //系统工作
    public static final String SYS_WORK_MSG = "sys_work_msg";
    public static final String MEET = "meeting";
    public static final String DISCUSS = "discussion";
    //开始会议
    public static final String MEETING_CREATE = "create";
    /**
     * MEETING_CREATE, DISCUSS_CREATE and MSG_TASK_SUBTYPE_CREATE all equal "create", and
     * MEETING_UPDATE equals MSG_TASK_SUBTYPE_UPDATE, so the value alone does not tell a meeting
     * event from a discussion or task event.
     */
    public static final String MEETING_CANCEL = "cancel";
    public static final String MEETING_UPDATE = "update";
    //开始讨论
    public static final String DISCUSS_CREATE = "create";
    //分享文章
    public static final String SHARE_ARTICLE = "share_article";

    //公众号
    public static final String OFFICIAL_ACCOUNT_MSG = "public_account_msg";
    /**
     * Same value as MessageType.MSG_OFFICIAL_ACCOUNTS_DYNAMIC and a prefix of OFFICIAL_ACCOUNT_MSG
     * and OFFICIAL_ACCOUNT_ARTICLE, so prefix matching would catch all three of them.
     */
    public static final String OFFICIAL_ACCOUNT_CARD = "public_account";
    public static final String OFFICIAL_ACCOUNT_ARTICLE = "public_account_article";

    // 微应用
    public static final String MICRO_APP_MSG = "micro_app_msg";

    //链接
    public static final String LINK_COMMAND = "link_command";
    /**
     * Links come in command, phone and URL variants; WEB_URL further down is a separate value in
     * the smart-message group.
     */
    public static final String LINK_PNHOE = "link_phone";
    public static final String LINK_URL = "link_url";
    // 位置
    public static final String LOCATION = "location";

    // 系统消息
    public static final String MSG_SYS = "system";
    public static final String MSG_SYSTEM_AI = "ai";
    public static final String MSG_SYS_RECALL = "recall";
    public static final String MSG_SYS_QUIT_GROUP = "quit_group";
    public static final String MSG_SYS_DISSOLVE_GROUP = "dissolve_group";
    public static final String MSG_SYS_CREATE_GROUP = "group_create";
    public static final String MSG_SYS_GROUP_ADD_MEMBER_BY_INVITE = "add_member_by_invite";
    public static final String MSG_SYS_GROUP_ADD_MEMBER = "add_member";
    public static final String MSG_SYS_TRANSFER_GROUP = "transfer_creator";
    public static final String MSG_SYS_UPLOAD_FILE = "upload_file";
    public static final String MSG_SYS_EDIT_GROUP_NAME = "edit_group_name";
    public static final String MEETING_MSG = "meeting_msg";
    public static final String TASK_MSG = "task";
    public static final String MSG_SYS_TASK = "task_create";
    //任务消息子类型
    public static final String MSG_TASK_SUBTYPE_COMMENT = "comment";
    public static final String MSG_TASK_SUBTYPE_CREATE = "create";
    public static final String MSG_TASK_SUBTYPE_DONE = "done";
    public static final String MSG_TASK_SUBTYPE_REMIND = "remind";
    public static final String MSG_TASK_SUBTYPE_UPDATE = "update";
    //邮件
    public static final String MAIL_MSG = "mail_msg";

    //无IM权限的联系人名片
    public static final String CONTACT_NO_IM_PERMISSION_MSG = "contact_no_im_permit";

    public static final String GROUP_CARD = "GroupQRCard";
    public static final String MSG_FRIEND_TYPE = "add_friend";
    public static final String MSG_FRIEND_SUBTYPE = "accept";
    public static final String MSG_MICRO_LIKE = "skillSupport";
    public static final String TYPE_INTERVIEWER_CARD = "interviewer_card";
    //  党建会议
    public static final String DANGJIAN_MEETING = "dangjian_meeting";
    //  智能消息
    public static final String WEB_URL = "url";
    public static final String MSG_AI_QUESTION = "question";
    /**
     * The AI subtypes overlap other tags: contact equals CARD, group equals MessageType.MSG_GROUP,
     * file equals VOICE and CloudFile equals FILE, so these values mark an AI part only when read
     * under an AI message.
     */
    public static final String MSG_AI_SUBTYPE_CONTACT = "contact";
    public static final String MSG_AI_SUBTYPE_MULTI_TYPE = "multiple";
    public static final String MSG_AI_SUBTYPE_MULTI_GROUP = "groups";
    public static final String MSG_AI_SUBTYPE_CONTACTS = "contacts";
    public static final String MSG_AI_SUBTYPE_GROUP = "group";
    public static final String MSG_AI_SUBTYPE_FILE = "file";
    public static final String MSG_AI_SUBTYPE_MICRO_APP = "microapp";
    public static final String MSG_AI_SUBTYPE_ARTICLE = "OhwyaaArticle";
    public static final String MSG_AI_SUBTYPE_MULTI_ARTICLE = "OhwyaaArticles";
    public static final String MSG_AI_SUBTYPE_FILE_FROM_OHWYAA = "OhwyaaFile";
    public static final String MSG_AI_SUBTYPE_FILE_FROM_SNAP = "CloudFile";
    //删除单聊记录
    public static final String REFRESH_DELETE_SINGLE_RECORD = "refresh_delete_single_recored";
    //删除讨论组记录
    public static final String REFRESH_DELETE_GROUP_RECORD ="refresh_delete_group_recored";
    //清空好友聊天记录
    public static final String REFRESH_CLEAR_SINGLE_RECORD = "refresh_clear_single_recored";
    //清空讨论组聊天记录
    public static final String REFRESH_CLEAR_GROUP_RECORD = "refresh_clear_group_recored";
    /**
     * Refresh tags must match exactly as written, including the record-related ones above.
     */
    public static final String REFRESH_AVATAR = "refresh_avatar";
    public static final String REFRESH_RECENT = "refresh_recent";
    public static final String REFRESH_RECENT_DELETE = "refresh_recent_delete";
    public static final String REFRESH_OFFICIAL_ACCOUNTS_FOLLOW_STATUS = "refresh_public_account_follow_status";
    public static final String REFRESH_OFFICIAL_ACCOUNTS_NAME = "refresh_public_account_name";
    public static final String REFRESH_IM_PERMISSION = "refresh_im_permit";
    public static final String REFRESH_PAN_PERMISSION = "refresh_pan_permit";
    public static final String REFRESH_MICROBLOG_PUBLISH = "refresh_microblog_publish";//发送微博
    public static final String NOTIFICTION_SCREENSHOT = "notification_screenshot";//截屏通知
    public static final String NOTIFICATION_LOGON_REQUEST = "notification_logon_request";//登录提醒

    public static final String UNKNOW = "unknow";
}
