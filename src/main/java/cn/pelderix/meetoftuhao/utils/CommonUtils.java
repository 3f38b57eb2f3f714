/*
 * Static helpers shared across the app: input checks against patterns, date and number formatting,
 * view and list tweaks, device and network queries, and checks of amounts against the signed-in
 * user's balances. Each method stands alone and keeps no state, except the two stopFling overloads
 * and isIntervalElapsed, which write static fields. The amount helpers read
 * MyApplication.currentUser, so it must be set before they run. computeCappedAmount builds on
 * formatNumber, and getIpAddress2 uses intToIpAddress for Wi-Fi addresses.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.recevier.AlarmReceiver;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Reflection handles written by both stopFling overloads; each call looks them up again and
     * overwrites them, so they hold only the last lookup.
     */
    private static Field flingerField = null;
    private static Method flingMethod = null;

    public static boolean isMobileNumber(String phoneNumber) {
        // The pattern is compiled again on every call, and matches() needs the whole string to fit
        // it, not just part of it; a null number makes matcher throw.
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        return pattern.matcher(phoneNumber).matches();
    }

    public static boolean isEmailAddress(String emailAddress) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        return pattern.matcher(emailAddress).matches();
    }

    public static boolean isSdCardMounted() {
        // Compares the external storage state string with a decoded constant; any other state
        // returns false.
        return Environment.getExternalStorageState().equals(StringDecoder.decode(""));
    }

    public static String formatCityName(String provinceName, String cityName) {
        String shortProvinceName;
        // Drops one trailing character when the province ends with either decoded suffix, so that
        // the prefix checks below see the bare name.
        if (provinceName.endsWith(StringDecoder.decode("")) || provinceName.endsWith(StringDecoder.decode(""))) {
            provinceName = provinceName.substring(0, provinceName.length() - 1);
        }
        // Names with these prefixes keep their first two characters, the next prefix keeps three,
        // and any other name is kept whole.
        if (provinceName.startsWith(StringDecoder.decode("")) || provinceName.startsWith(StringDecoder.decode(""))
                || provinceName.startsWith(StringDecoder.decode(""))
                || provinceName.startsWith(StringDecoder.decode(""))) {
            shortProvinceName = provinceName.substring(0, 2);
        } else if (provinceName.startsWith(StringDecoder.decode(""))) {
            shortProvinceName = provinceName.substring(0, 3);
        } else {
            shortProvinceName = provinceName;
        }
        // City names lose one trailing suffix character, and then any city is capped at four
        // characters in both branches.
        if (cityName.endsWith(StringDecoder.decode(""))) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        // When the shortened province equals the city, the province is not repeated; otherwise the
        // result is the short province followed by the capped city.
        if (shortProvinceName.equals(cityName)) {
            if (cityName.length() > 4) {
                cityName = cityName.substring(0, 4);
            }
        } else {
            if (cityName.length() > 4) {
                cityName = cityName.substring(0, 4);
            }
            cityName = shortProvinceName + cityName;
        }
        return cityName;
    }

    public static void stopFling(ListView listView) {
        try {
            // Looks up a field by its decoded name and a no-argument method on that field's type,
            // then calls the method on this list's field value. Any lookup failure clears
            // flingMethod so nothing is invoked, and exceptions thrown while invoking are ignored.
            flingerField = AbsListView.class.getDeclaredField(StringDecoder.decode(""));
            flingerField.setAccessible(true);
            flingMethod = flingerField.getType().getDeclaredMethod(StringDecoder.decode(""));
            flingMethod.setAccessible(true);
        } catch (Exception e) {
            flingMethod = null;
        }
        if (flingMethod != null) {
            try {
                flingMethod.invoke(flingerField.get(listView));
            } catch (Exception e2) {
            }
        }
    }

    public static void stopFling(PLA_ListView listView) {
        try {
            // Does the same reflective lookup as the ListView overload, but on PLA_AbsListView,
            // and shares the same static handles.
            flingerField = PLA_AbsListView.class.getDeclaredField(StringDecoder.decode(""));
            flingerField.setAccessible(true);
            flingMethod = flingerField.getType().getDeclaredMethod(StringDecoder.decode(""));
            flingMethod.setAccessible(true);
        } catch (Exception e) {
            flingMethod = null;
        }
        if (flingMethod != null) {
            try {
                flingMethod.invoke(flingerField.get(listView));
            } catch (Exception e2) {
            }
        }
    }

    /**
     * One timestamp shared by every caller, so a call that passes blocks all other callers until
     * the interval elapses again.
     */
    static long lastClickTime = 0L;

    public static Boolean isIntervalElapsed(long interval) {
        boolean isAllowed = false;
        long currentTime = System.currentTimeMillis();
        // Math.abs also lets a clock that has moved backwards pass. The first call compares
        // against 0, so it passes for any ordinary interval. For example, with interval 500 and
        // calls at 1000 and 1300 ms after the stored time, the first passes and the second returns
        // false.
        if (Math.abs(currentTime - lastClickTime) > interval) {
            lastClickTime = currentTime;
            isAllowed = true;
        }
        return isAllowed;
    }

    public static String stripSpecialChars(String inputText) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(""));
        // Deletes every match of the first pattern, then replaces each match of the second decoded
        // regex with one space; String.replaceAll treats its first argument as a regex.
        return pattern.matcher(inputText).replaceAll("").replaceAll(StringDecoder.decode(""), " ");
    }

    public static String formatNumber(double value) {
        // True only for NaN, which is turned into 0 and returns "0".
        if (value != value) {
            value = 0d;
        }
        // Whole values print without a fraction (3.0 gives "3"); others round half-up to two
        // places (3.14159 gives "3.14"). An infinite value fails the test because Infinity % 1.0
        // is NaN, and new BigDecimal then throws NumberFormatException.
        if (value % 1.0 == 0.0)
            return String.valueOf((long) value);
        else
            return String.valueOf(new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    public static String normalizeUrl(String url) {
        // An empty URL, or one that starts with neither decoded prefix, is replaced by a decoded
        // default.
        if (TextUtils.isEmpty(url) || (!url.startsWith(StringDecoder.decode("")) && !url.startsWith(StringDecoder.decode(""))))
            url = StringDecoder.decode("");
        return url;
    }

    public static void setViewMargins(View v, int l, int t, int r, int b) {
        // Views whose layout params carry no margins are left unchanged; requestLayout makes the
        // new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        // Asks for at most one task and returns null when the list is empty or the task has no top
        // activity.
        List<ActivityManager.RunningTaskInfo> appProcesses = manager.getRunningTasks(1);
        if (appProcesses.isEmpty() || appProcesses.get(0).topActivity == null) {
            return null;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = appProcesses.get(0);
        String topActivityName = runningTaskInfo.topActivity.getClassName();
        return topActivityName;
    }

    public static boolean isAppRunning(Context context) {
        // Any state other than 0 from AlarmReceiver counts as running.
        return AlarmReceiver.getPackageTaskState(context, context.getPackageName()) != 0;
    }

    public static boolean isScreenLocked(Context context) {
        return ((KeyguardManager) context.getSystemService(StringDecoder.decode(""))).inKeyguardRestrictedInputMode();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        boolean isSameDay = false;
        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            // The dates are swapped between the calendars, which has no effect because the year,
            // month and day comparison is symmetric. Either date being null gives false.
            cal1.setTime(date2);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date1);
            isSameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                    cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        }
        return isSameDay;
    }

    public static Date parseDate(String input, String format) {
        Date date = null;
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(format)) {
            // A new formatter is built on each call, using the default locale and time zone. Empty
            // input or format, or text that fails to parse, returns null.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                date = sdf.parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static int compareDates(Date date1, Date date2) {
        Calendar oneCal = Calendar.getInstance();
        oneCal.setTime(date1);
        Calendar twoCal = Calendar.getInstance();
        twoCal.setTime(date2);
        // Compares the two instants in milliseconds and returns a negative number, zero or a
        // positive number.
        return oneCal.compareTo(twoCal);
    }

    public static boolean isValidJson(String jsonStr) {
        boolean valid = false;
        try {
            // An empty or null string becomes "", which JSONObject rejects, so it returns false.
            // Only JSON objects pass; arrays fail.
            new JSONObject(TextUtils.isEmpty(jsonStr) ? "" : jsonStr);
            valid = true;
        } catch (JSONException e) {
        }
        return valid;
    }

    public static String getFormattedString(Context context, Object[] parameters, int stringResourceId) {
        // The array fills the format specifiers of the string resource in order.
        return String.format(context.getResources().getString(stringResourceId), parameters);
    }

    public static long computeCappedAmount(Double transferAmount) {
        // The coin balance must be a whole number, since a fractional balance makes formatNumber
        // return a decimal string that parseLong rejects. For example, a transfer of 5.0 becomes
        // 50: a balance of 30 is below 50, so the method returns 30/10 = 3, while a balance of 100
        // gives 50/10 = 5.
        long transferAmountLong = (long) (transferAmount.doubleValue() * 10);
        long availableAmountLong = Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getCoinBalance().doubleValue()));
        if (availableAmountLong < transferAmountLong) {
            availableAmountLong = Long.parseLong(CommonUtils.formatNumber(Math.floor(Double.parseDouble("" + (availableAmountLong / 10)))));
        } else {
            availableAmountLong = transferAmountLong / 10;
        }
        return availableAmountLong;
    }

    public static boolean exceedsBalance(double amount) {
        // True only when the amount is strictly greater than the balance; a null balance counts as
        // 0.
        if (Double.compare(amount == Double.NaN ? 0 : amount, MyApplication.currentUser.getBalance() != null ? MyApplication.currentUser.getBalance().doubleValue() : 0) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean exceedsCoinBalance(double amount) {
        // The same test as exceedsBalance, but against the coin balance.
        if (Double.compare(amount == Double.NaN ? 0 : amount, MyApplication.currentUser.getCoinBalance() != null ? MyApplication.currentUser.getCoinBalance().doubleValue() : 0) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String getIpAddress2(Context act) {
        String ip = "";
        ConnectivityManager conn = (ConnectivityManager) act.getSystemService(StringDecoder.decode(""));
        NetworkInfo network = conn.getActiveNetworkInfo();
        // Returns "" when there is no connected network, the network type is neither mobile nor
        // Wi-Fi, or any exception occurs.
        if (network != null && network.isConnected()) {
            try {
                if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // On mobile data, returns the first non-loopback IPv4 address found on any
                    // interface, in enumeration order.
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface nif = en.nextElement();//得到每一个网络接口绑定的所有ip
                        for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
                            InetAddress ip2 = inet.nextElement();
                            if (!ip2.isLoopbackAddress() && ip2 instanceof Inet4Address) {
                                ip = ip2.getHostAddress();
                                return ip;
                            }
                        }
                    }
                } else if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifi = (WifiManager) act.getSystemService(StringDecoder.decode(""));
                    // WifiManager reports the address as an int with its first octet in the low
                    // byte.
                    int ipAddress = wifi.getConnectionInfo().getIpAddress();
                    ip = intToIpAddress(ipAddress);
                    return ip;
                }
            } catch (SocketException e1) {
            } catch (Exception e2) {
            }
        }
        return ip;
    }

    /**
     * Reads the low byte first; for example, 0x0100A8C0 gives 192, 168, 0, 1, joined by the
     * decoded separator. Masking with 0xFF after each arithmetic shift drops the sign bits.
     */
    private static String intToIpAddress(int ipAddress) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipAddress & 0xFF).append(StringDecoder.decode(""));
        ipAddress = ipAddress >> 8;
        sb.append(ipAddress & 0xFF).append(StringDecoder.decode(""));
        ipAddress = ipAddress >> 8;
        sb.append(ipAddress & 0xFF).append(StringDecoder.decode(""));
        ipAddress = ipAddress >> 8;
        sb.append(ipAddress & 0xFF);
        return sb.toString();
    }

    public static int dpToPx(Context c, float dp) {
        final float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    public static int spToPx(Context c, float sp) {
        // scaledDensity includes the user's font scale, so the result follows the system text
        // size.
        final float scale = c.getResources().getDisplayMetrics().scaledDensity;
        int px = (int) (scale * sp + 0.5f);
        return px;
    }
}
