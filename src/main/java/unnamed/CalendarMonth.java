package unnamed;

import java.util.Calendar;

/**
 * Stand-in for material's datepicker Month (package-private): the first day of a month in UTC.
 */
public final class CalendarMonth {
    public final long timeInMillis;

    private CalendarMonth(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public static CalendarMonth of(int year, int month) {
        Calendar calendar = UtcCalendars.utcCalendarOf(null);
        // month is Calendar's zero-based field, so 0 is January; the day is fixed to 1.
        calendar.set(year, month, 1);
        return new CalendarMonth(UtcCalendars.dayCopy(calendar).getTimeInMillis());
    }
}
