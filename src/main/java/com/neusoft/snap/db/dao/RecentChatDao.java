/*
 * Holds the name of the recent-conversation table and the names of its columns as public
 * constants, with no methods or state, so code that builds queries on this table can share one
 * spelling of each name.
 */
package com.neusoft.snap.db.dao;

/**
 * Only constants are declared here; nothing opens a database or runs SQL, and several column names
 * keep mixed case, such as msgSubType, draftTime and topFlag, which must be matched as written.
 */
public class RecentChatDao {

    /**
     * 表名
     */
    public static final String RECENT_TABLE_NAME = "recent";


    /**
     * Name of the id column of the recent table; the same string names the id column that
     * PrivateChatDao queries in the messages table.
     */
    public static final String COLUMN_RECENT_ID = "id";
    /**
     * 消息类型
     */
    public static final String COLUMN_RECENT_MSG_TYPE = "msgtype";
    /**
     * 消息子类型
     */
    public static final String COLUMN_RECENT_MSG_SUBTYPE = "msgSubType";
    /**
     * 创建者 id
     */
    public static final String COLUMN_RECENT_CREATORID = "creatorId";

    /**
     * 目标id
     */
    public static final String COLUMN_RECENT_TARGET_ID = "targetid";
    /**
     * 目标名字
     */
    public static final String COLUMN_RECENT_TARGET_NAME = "targetname";
    /**
     * 最后消息时间
     */
    public static final String COLUMN_RECENT_TIME = "time";
    /**
     * 新消息数量
     */
    public static final String COLUMN_RECENT_NEW_MSG_NUM = "newmsgnum";
    /**
     * 最后消息
     */
    public static final String COLUMN_RECENT_LASTMESSAGE = "lastmessage";
    /**
     * 头像
     */
    public static final String COLUMN_RECENT_AVATAR = "avatar";
    /**
     * 头像最后更新时间
     */
    public static final String COLUMN_RECENT_AVATAR_UPDATE_TIME = "avatartime";
    /**
     * 草稿
     */
    public static final String COLUMN_RECENT_DRAFT = "draft";

    /**
     * 草稿时间
     */
    public static final String COLUMN_RECENT_DRAFT_TIME = "draftTime";

    /**
     * 讨论组id
     */
    public static final String COLUMN_RECENT_DISCUSSIONGROUPID = "discussionGroupId";
    /**
     * 部门
     */
    public static final String COLUMN_RECENT_DEPT = "dept";
    /**
     * 置顶标识
     */
    public static final String COLUMN_RECENT_TOP_FLAG = "topFlag";
    /**
     * 置顶时间
     */
    public static final String COLUMN_RECENT_TOP_TIME = "topTime";
    /**
     * 用户自己的消息发送状态
     */
    public static final String COLUMN_RECENT_LOCAL_SEND_STATE = "localSendState";
    /**
     * 最后一条消息展示
     */
    public static final String COLUMN_RECENT_LAST_MESSAGE_SHOW = "lastMessageShow";

    /**
     * 标签
     */
    public static final String COLUMN_RECENT_MSG_LABEL = "label";
    /**
     * 标签颜色
     */
    public static final String COLUMN_RECENT_MSG_LABEL_COLOR = "labelColor";

    /**
     * 消息链接类型
     */
    public static final String COLUMN_RECENT_MSG_URL_TYPE = "msgUrlType";
    /**
     * 国际化内容的json字符串
     */
    public static final String COLUMN_RECENT_MSG_LANG_JSON = "msgLangJson";
    /**
     * 消息基础内容
     */
    public static final String COLUMN_RECENT_MSG_BASE_BODY = "msgBaseBody";
    /**
     * 最近@消息详情集合
     */
    public static final String COLUMN_RECENT_AT_ME_INFOS = "recentAtMeInfos";
}
