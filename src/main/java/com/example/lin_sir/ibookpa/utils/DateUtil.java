/*
 * Converts Calendar's Sunday-first weekday numbers to the timetable's Monday-first ones and names
 * those days.
 */
package com.example.lin_sir.ibookpa.utils;

import java.util.Calendar;

/**
 * Days of the week as the course table counts them: 1 for Monday to 7 for Sunday.
 */
public class DateUtil {

    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    public static String dayOfWeekStr(int dayOfWeek) {
        // Valid only for 1 to 7; 0 or 8 throws ArrayIndexOutOfBoundsException.
        return DAYS[dayOfWeek - 1];
    }

    public static int currentDayOfWeek() {
        return dayOfWeek(Calendar.getInstance());
    }

    /**
     * Calendar counts from Sunday (1) to Saturday (7).
     */
    public static int dayOfWeek(Calendar calendar) {
        // Sunday 1 gives 6 % 7 + 1 = 7, Monday 2 gives 7 % 7 + 1 = 1, and Saturday 7 gives 12 % 7
        // + 1 = 6.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }
}
