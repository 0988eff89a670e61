/*
 * Helpers over the in-memory recent-conversation map held by ImFragment, whose keys are target id
 * plus type. Map lookups go through isExist, and findRecent adds a fallback to the local recent
 * table for official-account entries; the unread and avatar updaters change the found bean in
 * place and broadcast a UI event so the list redraws. The remaining methods sort the map for
 * display, filter it into to-do and announcement maps, and search or prune a group list.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.base.NMafApplication;
import com.neusoft.nmaf.im.MessageType;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.vo.RecentChatVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 最近会话列表工具。会话表的键为 id + 类型，如 "g1" + "group"
 */
public class ImListUtil {

    /** 群组类型码转为会话类型："3" 团队群，"4" 或群组列表里的 "groupMeeting" 会议群，其余普通群 */
    public static String getGroupMsgType(String groupType) {
        // A null or unknown code falls through to "group".
        if ("3".equals(groupType)) {
            return "teamGroup";
        } else if ("4".equals(groupType) || "groupMeeting".equals(groupType)) {
            return "groupMeeting";
        }
        return "group";
    }

    /** 会话存在时返回该会话，否则返回 null */
    public static ReceivedMessageBodyBean isExist(String type, String targetId, Map<String, ReceivedMessageBodyBean> contactsMap) {
        // Key is id first, then type: targetId "g1" and type "group" look up "g1group"; a null map
        // gives null.
        return contactsMap == null ? null : contactsMap.get(targetId + type);
    }

    /** 消息页的会话；消息页不列出的公众号动态下各公众号（public_account_1）的会话取本地 recent 表中的行；都没有时为 null */
    private static ReceivedMessageBodyBean findRecent(String targetId, String type) {
        ReceivedMessageBodyBean bean = isExist(type, targetId, ImFragment.getContactsMap());
        // Only official-account-optional conversations fall back to the database when missing from
        // memory.
        if (bean == null && MessageType.MSG_OFFICIAL_ACCOUNTS_OPTIONAL.equals(type)) {
            for (RecentChatVO vo : SnapDBManager.getInstance(NMafApplication.getApplication()).obtainOfficialAccountsDynamicRecent()) {
                // The loop does not stop at a match, so if several rows share the id the last one
                // wins.
                if (vo.getTargetId().equals(targetId)) {
                    bean = MessageUtil.makeMessageBodyBean(vo);
                }
            }
        }
        return bean;
    }

    /** 会话的未读数，会话不存在时为 0 */
    public static int getNewCount(String targetId, String type) {
        ReceivedMessageBodyBean bean = findRecent(targetId, type);
        // A missing bean and a null counter both count as zero.
        return bean == null || bean.getNewMsgCtr() == null ? 0 : bean.getNewMsgCtr();
    }

    /** 会话存在时清零未读数（内存与数据库）并刷新会话列表 */
    public static void setRecentMsgAllReadIfExist(String targetId, String type) {
        ReceivedMessageBodyBean bean = findRecent(targetId, type);
        if (bean != null) {
            // Cleared in memory and in the database before the broadcast, so listeners see the
            // cleared count.
            bean.setNewMsgCtr(0);
            SnapDBManager.getInstance(NMafApplication.getApplication()).resetUnreadForRecent(targetId, type);
            UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.RefreshRecentMsg));
        }
    }

    /** 更新团队群会话的头像并刷新会话列表 */
    public static void updataTeamGroupAvatar(String teamId, String avatarId, String type) {
        ReceivedMessageBodyBean bean = isExist(type, teamId, ImFragment.getContactsMap());
        if (bean != null) {
            // Only the in-memory bean changes; nothing is written to the database here.
            bean.setAvatar(avatarId);
            UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.RefreshImList));
        }
    }

    /** 置顶会话在前（按置顶时间倒序），其余按最后消息时间倒序 */
    public static List<Map.Entry<String, ReceivedMessageBodyBean>> sortContact(Map<String, ReceivedMessageBodyBean> contactsMap) {
        // Sorts a copy of the entry set; the map itself is not reordered, and each entry keeps its
        // key.
        List<Map.Entry<String, ReceivedMessageBodyBean>> list = new ArrayList<Map.Entry<String, ReceivedMessageBodyBean>>(contactsMap.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, ReceivedMessageBodyBean>>() {
            @Override
            public int compare(Map.Entry<String, ReceivedMessageBodyBean> e1, Map.Entry<String, ReceivedMessageBodyBean> e2) {
                ReceivedMessageBodyBean b1 = e1.getValue();
                ReceivedMessageBodyBean b2 = e2.getValue();
                // When the flags differ, the one with flag 1 sorts first; two different flags
                // neither equal to 1 compare as equal.
                if (b1.getTopFlag() != b2.getTopFlag()) {
                    return b1.getTopFlag() == 1 ? -1 : (b2.getTopFlag() == 1 ? 1 : 0);
                }
                // Both pinned: later topTime first. Equal topTime, or both unpinned, falls to the
                // beans' own ordering, negated to reverse it.
                if (b1.getTopFlag() == 1 && b1.getTopTime() != b2.getTopTime()) {
                    return b1.getTopTime() > b2.getTopTime() ? -1 : 1;
                }
                return -b1.compareTo(b2);
            }
        });
        return list;
    }

    /** 待办（微应用）消息会话 */
    public static ConcurrentHashMap<String, ReceivedMessageBodyBean> getMsgToDoMap(Map<String, ReceivedMessageBodyBean> contactsMap) {
        ConcurrentHashMap<String, ReceivedMessageBodyBean> map = new ConcurrentHashMap<String, ReceivedMessageBodyBean>();
        for (Map.Entry<String, ReceivedMessageBodyBean> e : contactsMap.entrySet()) {
            // Entries keep their original keys; the source map is left unchanged.
            if (MessageUtil.isMicroAppMessage(e.getValue())) {
                map.put(e.getKey(), e.getValue());
            }
        }
        return map;
    }

    /** 公告消息会话：每个公告会话作为固定专属账号的会话（键为 id + "public_account_0"），点击打开其聊天页，读取全部公告 */
    public static ConcurrentHashMap<String, ReceivedMessageBodyBean> getAnnouncementMap(Map<String, ReceivedMessageBodyBean> contactsMap) {
        ConcurrentHashMap<String, ReceivedMessageBodyBean> map = new ConcurrentHashMap<String, ReceivedMessageBodyBean>();
        for (Map.Entry<String, ReceivedMessageBodyBean> e : contactsMap.entrySet()) {
            if (MessageUtil.isAnnouncementMsg(e.getValue())) {
                // The bean is rebuilt from its own JSON before the type is changed, and the result
                // is keyed by user id plus the new type, so user u1 gives "u1public_account_0".
                ReceivedMessageBodyBean account = MyJsonUtils.fromJson(MyJsonUtils.toJsonStr(e.getValue()), ReceivedMessageBodyBean.class);
                account.setType("public_account_0");
                map.put(account.getUserId() + account.getType(), account);
            }
        }
        return map;
    }

    /** 群列表中该群的创建者，找不到时为 "" */
    public static String getGroupCreaterId(String groupId, List<ReceivedMessageBodyBean> groups) {
        for (ReceivedMessageBodyBean group : groups) {
            // A null groupId matches nothing and returns ""; the first match's creator id is
            // returned as is.
            if (groupId != null && groupId.equals(group.getId())) {
                return group.getCreatorId();
            }
        }
        return "";
    }

    public static void removeGroup(String groupId, List<ReceivedMessageBodyBean> groups) {
        Iterator<ReceivedMessageBodyBean> it = groups.iterator();
        // Removal goes through the iterator so the list can change while it is walked; every entry
        // with the id is removed, and a null id removes nothing.
        while (it.hasNext()) {
            if (groupId != null && groupId.equals(it.next().getId())) {
                it.remove();
            }
        }
    }
}
