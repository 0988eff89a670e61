/*
 * Holds one skill label's name together with the users who liked it, each user an id and name pair
 * in the nested LikedUser type, all read through getters.
 */
package com.neusoft.snap.label;

import java.util.List;

/**
 * 技能标签及点赞的人
 */
public class LabelLikedVO {
    private String skillName;
    private List<LikedUser> userList;

    public String getSkillName() {
        return skillName;
    }

    public List<LikedUser> getUserList() {
        return userList;
    }

    public static class LikedUser {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
