/*
 * Keeps one static switch, off until init turns it on, and sends each debug message to the debug
 * level under one fixed tag.
 */
package common.util.log;

import android.util.Log;

/**
 * App-wide logging on android.util.Log. Nothing is logged before init, which MyApplication calls
 * once per process.
 */
public class Logger {

    private static final String TAG = "FileExplorer";
    private static boolean enabled;

    public static void init() {
        enabled = true;
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
