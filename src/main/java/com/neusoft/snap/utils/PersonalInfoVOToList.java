/*
 * Lists the profile field names used when counting how complete a profile is, and maps each name
 * to its PersonalInfoVO getter so a caller can loop over items and read every value by name.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.vo.PersonalInfoVO;

/**
 * 计算资料完整度时参与统计的个人信息字段
 */
public class PersonalInfoVOToList {

    /**
     * Every name here has a case in getValue; a new field needs both an entry here and a case
     * there, or its value reads as null.
     */
    public static final String[] items = {"userName", "gender", "birthday", "dept", "pos", "mobilephone",
            "email", "hometown", "hobbies", "speciality", "introduce", "zzmm"};

    /**
     * 取字段值，未知字段返回null
     */
    public static String getValue(String item, PersonalInfoVO vo) {
        // vo must be non-null for any known name, since each case calls a getter on it.
        switch (item) {
            case "userName":
                return vo.getUserName();
            case "gender":
                return vo.getGender();
            case "birthday":
                return vo.getBirthday();
            case "dept":
                return vo.getDept();
            case "pos":
                return vo.getPos();
            case "mobilephone":
                return vo.getMobilephone();
            case "email":
                return vo.getEmail();
            case "hometown":
                return vo.getHometown();
            case "hobbies":
                return vo.getHobbies();
            case "speciality":
                return vo.getSpeciality();
            case "introduce":
                return vo.getIntroduce();
            case "zzmm":
                return vo.getZzmm();
            default:
                return null;
        }
    }
}
