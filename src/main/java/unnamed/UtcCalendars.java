package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Stand-in for material's datepicker UtcDates (package-private).
 */
public final class UtcCalendars {
    private UtcCalendars() {
    }

    /** A UTC calendar at the given calendar's instant, or cleared for null. */
    public static Calendar utcCalendarOf(Calendar rawCalendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (rawCalendar == null) {
            // clear() leaves every field unset, that is, the epoch instant.
            utc.clear();
        } else {
            utc.setTimeInMillis(rawCalendar.getTimeInMillis());
        }
        return utc;
    }

    /** A UTC calendar at the start of the given calendar's day. */
    public static Calendar dayCopy(Calendar rawCalendar) {
        Calendar raw = utcCalendarOf(rawCalendar);
        Calendar day = utcCalendarOf(null);
        // A time of 23:30 UTC gives 00:00 of that same UTC day. Hours, minutes, seconds and millis
        // stay cleared.
        day.set(raw.get(Calendar.YEAR), raw.get(Calendar.MONTH), raw.get(Calendar.DAY_OF_MONTH));
        return day;
    }
}
