package com.elnodex.channel;

import android.util.Log;

/** Stand-in for the ad SDK's log helper. */
public class LogUtil {
    public static String makeLogTag(String name) {
        return "ElnoDex_" + name;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
