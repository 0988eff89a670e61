/*
 * One row of yearly meeting statistics; both the year and the sum are kept as strings, not
 * numbers.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

import java.io.Serializable;

/**
 * 会议统计（按年）
 */
public class MeetingCountDetailItemInfo implements Serializable {
    private String year;
    private String sum;

    public String getYear() {
        return year;
    }

    public String getSum() {
        return sum;
    }
}
