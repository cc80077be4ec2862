package d.a.a.a;

import android.util.Log;

/**
 * Stand-in for the crash-reporting SDK's logger under its shipped short name: d() gives the
 * logger, a() logs at debug level and b() at error level, to the Android log.
 */
public class i {

    private static final i logger = new i();

    public static i d() {
        return logger;
    }

    public void a(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public void b(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
