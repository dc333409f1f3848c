/*
 * Static helpers for the ad channel: posting runnables to the main looper, now or after a delay,
 * testing whether an activity can still show UI, and fetching the context kept by CpAdManager.
 */
package cn.elnodex.channel.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.elnodex.channel.logic.CpAdManager;

public class CpSDKUtils {
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static boolean isActivated(Activity activity) {
        // False for a null, finishing or destroyed activity.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The application context the ad SDK handed to CpAdManager.init, or null before that.
     */
    public static Context getContext() {
        return CpAdManager.getInstance().getContext();
    }
}
