/*
 * Checks how DateUtils turns server time strings and millisecond values into display text. Each
 * test pins the default locale to US first and puts the earlier one back afterwards, so the
 * weekday names come out in English and no other test sees the change. formatWithWeekday gives the
 * date, the weekday and, only when a time pattern is passed, the time. reformatDate reads either
 * epoch milliseconds or a date form, and input it cannot read comes back untouched.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * How the screens show the server's times: date, weekday, then the time of day only when asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    /**
     * Holds the default locale as it was before the test, so restore can set it back; without it
     * the US locale would stay in force for later tests in the same JVM.
     */
    private Locale saved;

    @Before
    public void english() {
        saved = Locale.getDefault();
        // Weekday names come from the default locale, so the English "Wednesday" asserted below
        // holds only with US set here.
        Locale.setDefault(Locale.US);
    }

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void dateWithWeekdayAndTimeOnlyWhenATimePatternIsGiven() {
        assertEquals("12-16 Wednesday 19:30", DateUtils.formatWithWeekday("2026-12-16 19:30", "MM-dd", "HH:mm"));
        // A null time pattern drops the time. The input also carries seconds, which shows the
        // longer form is read as well.
        assertEquals("12-16 Wednesday", DateUtils.formatWithWeekday("2026-12-16 19:30:05", "MM-dd", null));
        // the app's own patterns are hidden (""): what is left is the weekday
        assertEquals("Wednesday", DateUtils.formatWithWeekday("2026-12-16", "", ""));
    }

    @Test
    public void serverTimesInMillisOrDateFormsAreReadAndOthersLeftAsTheyAre() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the millisecond value falls exactly on 08:05
        // and the formatted minute cannot drift.
        c.clear();
        c.set(2026, Calendar.MARCH, 1, 8, 5);
        assertEquals("2026/03/01 08:05", DateUtils.reformatDate(String.valueOf(c.getTimeInMillis()), "yyyy/MM/dd HH:mm"));
        // The same instant passed as a long gives the same text as its decimal string above.
        assertEquals("2026/03/01 08:05", DateUtils.reformatDate(c.getTimeInMillis(), "yyyy/MM/dd HH:mm"));
        assertEquals("03.01", DateUtils.reformatDate("2026-03-01", "MM.dd"));
        // Text that is not a date is returned as it came, not replaced by an empty or null value.
        assertEquals("tomorrow", DateUtils.reformatDate("tomorrow", "MM.dd"));
        // Month 13, day 45 is not rolled into a later date: the string comes back unchanged.
        assertEquals("2026-13-45", DateUtils.formatWithWeekday("2026-13-45", "MM-dd", null));
        assertNull(DateUtils.formatWithWeekday(null, "MM-dd", null));
    }
}
