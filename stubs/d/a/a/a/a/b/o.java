package d.a.a.a.a.b;

import android.content.Context;

/**
 * Stand-in for the crash-reporting SDK's common helper under its shipped short name: d() gives
 * the app icon's resource id from the manifest.
 */
public class o {

    public static int d(Context context) {
        return context.getApplicationInfo().icon;
    }
}
