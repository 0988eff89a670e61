/*
 * Sorts official accounts by sort letter with the same rules as contacts, by reusing
 * PinyinComparator.compareLetters.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.vo.OfficialAccountsVO;

import java.util.Comparator;

/**
 * 按 sortLetters 排序公众号，"@" 在最前，"#" 在最后
 */
public class PinyinOfficialComparator implements Comparator<OfficialAccountsVO> {

    @Override
    public int compare(OfficialAccountsVO o1, OfficialAccountsVO o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
