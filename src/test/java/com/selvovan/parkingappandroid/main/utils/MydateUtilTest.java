/*
 * Checks MydateUtil's fixed formats against one known date in the default zone, the empty string
 * for a null date, the day-hour-minute difference text, and the bounds of a leap-year February.
 */
package com.selvovan.parkingappandroid.main.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class MydateUtilTest {

    @Test
    public void formatsDatesTimesAndDurations() {
        Calendar c = Calendar.getInstance();
        // clear resets every field, milliseconds included, so the date is exactly 08:05:09.000.
        c.clear();
        c.set(2018, Calendar.NOVEMBER, 2, 8, 5, 9);
        Date date = c.getTime();
        assertEquals("2018-11-02 08:05:09", MydateUtil.formatDate(date));
        assertEquals("2018-11-02 08:05", MydateUtil.DateTimeTransString(date));
        assertEquals("2018-11-02", MydateUtil.DateTransString(date));
        assertEquals("08:05", MydateUtil.formatOnlyTime(date));
        assertEquals("", MydateUtil.formatOnlyTime(null));
        // Adds 2 days, 3 hours, 7 minutes and 59 seconds; the expected text shows the seconds are
        // dropped, not rounded up to 8 minutes.
        Date later = new Date(date.getTime() + ((2 * 24 + 3) * 60 + 7) * 60000L + 59000);
        assertEquals("2天3小时7分", MydateUtil.GetTimeDifference(later, date));
    }

    @Test
    public void firstAndLastDayOfMonth() {
        // 2024 is a leap year, so February ends on the 29th, at 23:59:59.
        assertEquals("2024-02-01 00:00:00", MydateUtil.getSupportBeginDayofMonth(2024, 2));
        assertEquals("2024-02-29 23:59:59", MydateUtil.getSupportEndDayofMonth(2024, 2));
    }
}
