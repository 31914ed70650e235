/*
 * Thin wrappers over android.util.Log: log writes at debug level, info at info level, and both
 * error and logError write at error level with the throwable.
 */
package app.util;

import android.util.Log;

public final class LogUtils {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void logError(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
