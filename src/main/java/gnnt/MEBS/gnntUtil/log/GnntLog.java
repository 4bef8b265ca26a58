/*
 * Filters logging against one static minimum level, DEBUG at start; e ignores the level and always
 * prints, and String.valueOf turns a null message into the text null.
 */
package gnnt.MEBS.gnntUtil.log;

import android.util.Log;

/**
 * 日志，只输出不低于所设级别的日志
 */
public class GnntLog {
    private static ELogLevel logLevel = ELogLevel.DEBUG;

    public static void setLogLevel(ELogLevel level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        // compareTo is the difference of ordinals: with the level set to WARN, WARN minus DEBUG is
        // 2, which is above 0, so nothing is printed.
        if (logLevel.compareTo(ELogLevel.DEBUG) <= 0) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logLevel.compareTo(ELogLevel.INFO) <= 0) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (logLevel.compareTo(ELogLevel.WARN) <= 0) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
