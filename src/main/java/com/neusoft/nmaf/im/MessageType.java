/*
 * Conversation-type tags that ImHelper compares with the current chat type to choose a chat-start
 * subscription, along with OA message tags and two fixed OA id strings. The three official-account
 * values share the prefix public_account, so only an exact comparison tells them apart.
 */
package com.neusoft.nmaf.im;

public class MessageType {
    /*
     * Per-message Type
	 */
    /**
     * 消息类型 用户
     */
    public static final String MSG_USER = "user";
    /**
     * 消息类型 群组
     */
    public static final String MSG_GROUP = "group";
    /**
     * 消息类型 安待
     */
    public static final String MSG_SECURITY = "security";

    /**
     * 消息类型 OA消息
     */
    public static final String MSG_OA_MESSAGE = "typeOaMessage";


    /**
     * 待阅键值
     */
    public static final String OA_TO_DO_ID = "956054cad4d34ae3accde91170ccfcf3";
    /**
     * 消息类型 OA待阅
     */
    public static final String MSG_OA_TO_DO = "typeOaToDo";

    /**
     * Fixed id string kept exactly as written next to the OA tags; no other constant derives it.
     */
    public static final String OA_MESSAGE_ID = "a77578c84bfc41ea87ebd0e8fed9721d";
    /**
     * 消息类型 OA待办
     */
    public static final String MSG_OA_TO_WORD = "typeOaToWord";

    /**
     * 消息类型 OA待办
     */
    public static final String OA_TO_DO_WORD = "OA_TO_DO_WORD";

    /**
     * 消息类型 微应用
     */
    public static final String MSG_MICRO_APP = "micro_app_msg";
    /**
     *讨论组
     */
    public static final String MSG_TEAM_GROUP = "teamGroup";
    /**
     *会议组
     */
    public static final String MSG_MEETING_GROUP = "groupMeeting";

    /**
     * 公众号
     */
    public static final String MSG_OFFICIAL_ACCOUNTS_DYNAMIC = "public_account";
    /**
     * 公众号固定
     */
    public static final String MSG_OFFICIAL_ACCOUNTS_FIXED = "public_account_0";
    /**
     * 公众号可选
     */
    public static final String MSG_OFFICIAL_ACCOUNTS_OPTIONAL = "public_account_1";

}
