package d.a;

import android.util.Log;

/**
 * The app's logger.
 */
public class a_2 {
    private static final String TAG = "netradio";

    public static void a(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void c(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
