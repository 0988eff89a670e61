/*
 * Holds IM constants: message limits, websocket protocol versions, and STOMP destinations grouped
 * in enums whose getters return the raw path. Destinations that end in a slash are prefixes that
 * take an id, and ones with braces such as {type} are templates with placeholders.
 * getHandsShakeStr builds a fresh SockJS websocket URL on each call, and createStompCommand leaves
 * framing to StompCommandBean.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.common.ConfigInfo;
import com.neusoft.nmaf.im.beans.StompCommandBean;
import com.neusoft.nmaf.utils.CommonUtils;

import java.util.Random;

/**
 * IM 常量：websocket 频道、应用目的地与队列。以 /app 开头的为请求/应答，不记录订阅
 */
public class Constant {

    /** 单条消息最大长度 */
    public static final int MSG_MAX_LENGTH = 2000;
    /** 搜索每页条数 */
    public static final int SEARCH_CONTACT_NUM = 20;
    /** 微应用消息中打开通讯录的地址 */
    public static final String MICRO_APP_CONTACT = "snap://contact";

    /**
     * Each constant carries its numeric protocol version, read through getVersion.
     */
    public enum WebsocketVersion {
        V10(10), V17(17), V75(75), V76(76);

        private final int version;

        WebsocketVersion(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }
    }

    /**
     * Mixes subscribe destinations under /user/queue and /topic with send destinations under /app.
     */
    public enum Topic {
        SEND_DESTINATION("/app/chat/single"),
        SEND_MSG_FOR_GROUP("/app/chat/group"),
        RECEIVE_SINGLE_MSG("/user/queue/message"),
        /**
         * Trailing-slash entries expect an id appended after the slash.
         */
        RECEIVE_SINGLE_MSG_FOR_GROUP("/topic/group/message/"),
        RECEIVE_GROUP_CHANGE("/topic/group/change/"),
        RECEIVE_FRIEND_MSG("/user/queue/friend"),
        RECEIVE_GROUP_REQUEST_MSG("/user/queue/group/request"),
        RECEIVE_REFRESH_MSG("/user/queue/refresh"),
        GET_NEW_GROUPS("/user/queue/group/new"),
        GET_CHAT_USER_STATE("/user/queue/chat/state"),
        TELE_CONFRENCE("/user/queue/conference"),
        MOBILE_OFFLINE("/user/queue/offline"),
        TOPIC_PANELMINIMUM("/user/queue/panel/minimum"),
        TOPIC_ONLINE_CHANGE("/topic/online/change/"),
        /**
         * Brace segments are placeholders for the message type and the record id.
         */
        CONFIRM_SINGLE_MSG("/app/message/confirm/{type}/{recordId}"),
        GET_LAST_CHAT_LIST("/app/recent/list"),
        GET_GROUP_LIST("/app/group/list"),
        GET_GROUP_USERS("/app/group/users/"),
        CREATE_GROUP("/app/group/create/{type}/{ids}"),
        QUIT_GROUP("/app/group/quit/"),
        REMOVE_GROUP_MB("/app/group/remove/{gId}/{uId}"),
        GET_USERS_ONLINE_STATUS("/app/user/online/"),
        MOBILE_CHAT_START("/app/mobile/chat/start/"),
        MOBILE_CHAT_END("/app/mobile/chat/end/"),
        MOBILE_GROUP_CHAT_START("/app/mobile/group/chat/start/"),
        MOBILE_GROUP_CHAT_END("/app/mobile/group/chat/end/"),
        MOBILE_CHAT_HISTORY("/app/mobile/chat/history/{id}/{cursor}"),
        MOBILE_GROUP_HISTORY("/app/mobile/group/history/{id}/{cursor}");

        private final String topicStr;

        Topic(String topicStr) {
            this.topicStr = topicStr;
        }

        public String getTopicStr() {
            return topicStr;
        }
    }

    /**
     * Send destinations under /app kept apart from Topic; the last one is a template with three
     * placeholders.
     */
    public enum App {
        SECURITY_CHAT_OPEN("/app/security/open/"),
        SECURITY_CHAT_CLOSE("/app/security/close/"),
        SECURITY_CHAT_SENDMSG("/app/security/send"),
        SECURITY_CHAT_CONFIRM("/app/security/confirm/"),
        SECURITY_CHAT_INVITE("/app/security/invite/"),
        DELETE_RENCENT_CONTACT("/app/recent/delete/{type}/{id}/{deviceType}");

        private final String appStr;

        App(String appStr) {
            this.appStr = appStr;
        }

        public String getAppStr() {
            return appStr;
        }
    }

    /**
     * The single subscribe destination kept apart from Topic.
     */
    public enum Queue {
        SECURITY_CHAT_RECEIVEMSG("/user/queue/security");

        private final String queueStr;

        Queue(String queueStr) {
            this.queueStr = queueStr;
        }

        public String getQueueStr() {
            return queueStr;
        }
    }

    /** SockJS websocket 地址：基址 + 服务号/会话号/websocket */
    public static String getHandsShakeStr() {
        // Appends a random number from 0 to 999 and the string from CommonUtils.getRandomStr(8),
        // e.g. base + "417/<random>/websocket", so each call gives a new URL.
        return ConfigInfo.getUrlAssemble().getImHandShakeUrls() + new Random().nextInt(1000) + "/"
                + CommonUtils.getRandomStr(8) + "/websocket";
    }

    /** 生成 SockJS 包装的 STOMP 帧 */
    public static String createStompCommand(StompCommandBean bean) {
        // The frame text comes entirely from StompCommandBean.toString.
        return bean.toString();
    }
}
