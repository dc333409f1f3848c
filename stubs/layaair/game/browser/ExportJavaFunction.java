package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the game engine's bridge back into the game's script. There is no engine here, so
 * each call is logged (tag "ExportJavaFunction") as "Class.method: value".
 */
public class ExportJavaFunction {
    public static final String TAG = "ExportJavaFunction";

    public static void CallBackToJS(Class<?> cls, String method, String value) {
        Log.d(TAG, cls.getSimpleName() + "." + method + ": " + value);
    }
}
