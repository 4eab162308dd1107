/*
 * Holds a nullable Long selection; loading the class computes the UTC day-start times of the first
 * month of 1900 and the last month of 2100.
 */
package unnamed;

import java.util.Calendar;

public final class CalendarBounds {

    static {
        // 1900 ~ 2100
        long lowerMonth = CalendarMonth.of(1900, 0).timeInMillis;
        Calendar lowerCalendar = UtcCalendars.utcCalendarOf(null);
        lowerCalendar.setTimeInMillis(lowerMonth);
        long lowerBoundary = UtcCalendars.dayCopy(lowerCalendar).getTimeInMillis();

        long upperMonth = CalendarMonth.of(2100, 11).timeInMillis;
        Calendar upperCalendar = UtcCalendars.utcCalendarOf(null);
        upperCalendar.setTimeInMillis(upperMonth);
        long upperBoundary = UtcCalendars.dayCopy(upperCalendar).getTimeInMillis();
    }

    public Long selection;
}
