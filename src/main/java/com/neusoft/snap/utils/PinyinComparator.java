/*
 * Orders contacts by sort letter with "@" first, "#" last and other letters in String order,
 * treating a missing letter as "#".
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.Comparator;

/**
 * 按 sortLetters 排序联系人，"@" 在最前，"#" 在最后
 */
public class PinyinComparator implements Comparator<ContactsInfoVO> {

    @Override
    public int compare(ContactsInfoVO o1, ContactsInfoVO o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    /**
     * Example: "@" vs "A" gives -1, "Z" vs "#" gives -1, null vs "#" gives 0; the "@" test comes
     * first, so "@" vs "#" gives -1.
     */
    static int compareLetters(String s1, String s2) {
        s1 = s1 == null ? "#" : s1;
        s2 = s2 == null ? "#" : s2;
        if (s1.equals(s2)) {
            return 0;
        } else if (s1.equals("@") || s2.equals("#")) {
            return -1;
        } else if (s1.equals("#") || s2.equals("@")) {
            return 1;
        }
        return s1.compareTo(s2);
    }
}
