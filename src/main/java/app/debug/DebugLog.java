package app.debug;

import android.util.Log;

/**
 * Log output of the viewer classes over android.util.Log, under one tag unless a call names its
 * own. Nothing is written while enabled is false.
 */
public class DebugLog {

    public static boolean enabled = true;

    public static final String TAG = "Viewer";

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void e(String msg) {
        if (enabled) Log.e(TAG, msg);
    }

    public static void log(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (enabled) Log.i(TAG, msg);
    }

    public static void verbose(String msg) {
        if (enabled) Log.v(TAG, msg);
    }

    // entry and exit of an engine call
    public static void debug(String msg) {
        if (enabled) Log.d(TAG, "> " + msg);
    }

    public static void debugExit(String msg) {
        if (enabled) Log.d(TAG, "< " + msg);
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void logError(String msg) {
        if (enabled) Log.e(TAG, msg);
    }

    public static void logException(Throwable e) {
        if (enabled) Log.e(TAG, Log.getStackTraceString(e));
    }
}
