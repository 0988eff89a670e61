/*
 * Checks both directions of the conversion between server GMT strings and device-local time, with
 * the default zone pinned for the test and restored in finally.
 */
package com.neusoft.sxzm.draft.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** Server times are GMT; the label sheet shows and saves them in the device's zone. */
@RunWith(RobolectricTestRunner.class)
public class BasisTimesUtilsTest {

    @Test
    public void convertsBetweenServerGmtAndLocalTime() {
        TimeZone before = TimeZone.getDefault();
        // Shanghai is eight hours ahead of GMT and has no daylight saving, so each expected value
        // below is exactly eight hours from local time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            long t = 1765772747000L; // 2025-12-15T04:25:47Z
            assertEquals(t, BasisTimesUtils.getGMTByDatetime("2025-12-15T04:25:47.219Z").getTime());
            assertEquals(t, BasisTimesUtils.getGMTByDatetime("2025-12-15 04:25:47").getTime());
            // A date on its own parses as GMT midnight, which is 15,947,000 ms (4:25:47) before t.
            assertEquals(1765756800000L, BasisTimesUtils.getGMTByDatetime("2025-12-15").getTime());
            assertNull(BasisTimesUtils.getGMTByDatetime(""));
            assertNull(BasisTimesUtils.getGMTByDatetime("明天"));
            assertEquals("2025-12-15T04:25:47", BasisTimesUtils.getDatatimeToGTM("2025-12-15T12:25:47"));
            // Local midnight minus eight hours falls at 16:00 GMT on the day before.
            assertEquals("2025-12-14T16:00:00", BasisTimesUtils.getDatatimeToGTM("2025-12-15T00:00:00"));
            // Text that cannot be parsed comes back unchanged, whereas getGMTByDatetime answers
            // null for it.
            assertEquals("明天", BasisTimesUtils.getDatatimeToGTM("明天"));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
