/*
 * Parses numbers from strings and formats numbers and times as text. Each parser trims its input
 * and catches every exception, so null, empty, non-numeric or out-of-range input gives the default
 * instead of throwing. Number formats always use US symbols and round half up.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串和数值的转换；空或不能转换的字符串得到默认值
 */
public class StrConvertTool {

    /**
     * Null fails at trim and is caught like a parse error: " 42 " gives 42, while "4.2" gives 0.
     */
    public static long strToLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int strToInt(String str) {
        return strToInt(str, 0);
    }

    public static int strToInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Text outside -32768 to 32767, e.g. "40000", does not parse and gives 0 rather than a wrapped
     * value.
     */
    public static short strToShort(String str) {
        try {
            return Short.parseShort(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double strToDouble(String str) {
        return strToDouble(str, 0);
    }

    public static double strToDouble(String str, double defaultValue) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 文件路径转为URL路径：分隔符为"/"，以"/"开头
     */
    public static String strToPath(String path) {
        // Null gives an empty string, not "/".
        if (path == null) {
            return "";
        }
        // Trims first, then turns backslashes into slashes, e.g. " a\b.png " becomes "a/b.png" and
        // then "/a/b.png".
        String result = path.trim().replace('\\', '/');
        // An empty or blank path ends up as "/".
        if (!result.startsWith("/")) {
            result = "/" + result;
        }
        return result;
    }

    /**
     * 保留两位小数，带千分位分隔符
     */
    public static String fmtDouble2(double value) {
        // e.g. 1234567.891 gives "1,234,567.89".
        return format("#,##0.00", value);
    }

    /**
     * 保留两位小数，不带分隔符
     */
    public static String fmtDouble2WithoutSparator(double value) {
        // e.g. 1234567.891 gives "1234567.89".
        return format("0.00", value);
    }

    /**
     * 只取时间部分 HH:mm:ss
     */
    public static String fmtOnlyTime(Date date) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe; the
        // time is in the default time zone.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
    }

    private static String format(String pattern, double value) {
        // US symbols keep "." as the decimal point and "," as the grouping mark, whatever the
        // device's locale.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // Rounds the exact binary value half up, e.g. 2.125, which a double holds exactly, gives
        // 2.13 where the default HALF_EVEN would give 2.12.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
