/*
 * Keeps one shared instance for the process that stores the application context and an init flag.
 * It also lazily builds three concurrent maps from code id to code key, one each for full-screen
 * video, reward video and interaction ads. Action classes in this package reach their map through
 * the package-private getters, so an entry stored by one action instance is seen by every other
 * instance of that ad kind. getContext returns null until init has run.
 */
package cn.elnodex.channel.logic;

import android.content.Context;

import com.elnodex.channel.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CpAdManager {
    private static final String TAG = LogUtil.makeLogTag("AdManager");

    private static CpAdManager mInstance;

    private boolean initSuccess;

    private Context context;

    private ConcurrentHashMap<String, String> fullScreenVideoAds;

    private ConcurrentHashMap<String, String> rewardVideoAds;

    private ConcurrentHashMap<String, String> interactionAds;

    private CpAdManager() {
    }

    /**
     * The instance is checked twice, before and inside the class lock, so concurrent first callers
     * construct only one instance.
     */
    public static CpAdManager getInstance() {
        if (mInstance == null) {
            synchronized (CpAdManager.class) {
                if (mInstance == null) {
                    mInstance = new CpAdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Called once by the ad SDK before any ad is loaded. The application context is kept for the
     * channel's views and texts.
     */
    public void init(Context context) {
        LogUtil.d(TAG, "init() called with: context = [" + context + "]");
        // The application context is stored in place of the one passed in, so an activity passed
        // here is not kept after it ends.
        this.context = context.getApplicationContext();
        initSuccess = true;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Synchronized so each map is created at most once. After that, the ConcurrentHashMap handles
     * concurrent reads and writes itself.
     */
    synchronized Map<String, String> getRewardVideoAds() {
        if (rewardVideoAds == null) {
            rewardVideoAds = new ConcurrentHashMap<>();
        }
        return rewardVideoAds;
    }

    synchronized Map<String, String> getFullScreenVideoAds() {
        if (fullScreenVideoAds == null) {
            fullScreenVideoAds = new ConcurrentHashMap<>();
        }
        return fullScreenVideoAds;
    }

    synchronized Map<String, String> getInteractionAds() {
        if (interactionAds == null) {
            interactionAds = new ConcurrentHashMap<>();
        }
        return interactionAds;
    }

}
