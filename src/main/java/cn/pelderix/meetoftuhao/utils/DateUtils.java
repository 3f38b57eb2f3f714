/*
 * Turns server time values into Date objects and formatted strings. parse accepts either an
 * all-digit millisecond count or one of three date-time layouts, and the formatting methods fall
 * back to the input text when parse fails.
 */
package cn.pelderix.meetoftuhao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器给的时间（毫秒数，或 yyyy-MM-dd HH:mm:ss 及其前段）按页面要的格式显示
 */
public class DateUtils {

    /**
     * The layouts are tried in this order, longest first. A value with hours and minutes but no
     * seconds fails the first layout and matches the second, and a date alone falls through to the
     * third.
     */
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 解析服务器的时间，认不出时为 null
     */
    public static Date parse(String time) {
        if (time == null || time.trim().length() == 0) {
            return null;
        }
        String text = time.trim();
        // Ten or more digits are taken as milliseconds since the epoch; shorter digit runs go on
        // to the layouts and fail there.
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : SERVER_PATTERNS) {
            // A new formatter is made per attempt because SimpleDateFormat is not thread-safe. It
            // is non-lenient, so out-of-range fields such as month 13 are rejected rather than
            // rolled over.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        return null;
    }

    public static String reformatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 按 pattern 重排服务器的时间；认不出时原样返回
     */
    public static String reformatDate(String time, String pattern) {
        Date date = parse(time);
        // A null input comes back as null.
        return date == null ? time : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 日期（datePattern）、星期，再有 timePattern 时加上钟点；认不出时原样返回
     */
    public static String formatWithWeekday(String time, String datePattern, String timePattern) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        StringBuilder sb = new StringBuilder();
        append(sb, new SimpleDateFormat(datePattern, Locale.getDefault()).format(date));
        append(sb, new SimpleDateFormat("EEEE", Locale.getDefault()).format(date));
        if (timePattern != null) {
            append(sb, new SimpleDateFormat(timePattern, Locale.getDefault()).format(date));
        }
        return sb.toString();
    }

    /**
     * Skips empty parts and puts one space between the rest. For example, datePattern MM-dd and
     * timePattern HH:mm give month-day, the full weekday name in the default locale and
     * hour:minute, separated by single spaces.
     */
    private static void append(StringBuilder sb, String part) {
        if (part.length() > 0) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
    }
}
