/*
 * Drives the full-screen video ad flow. load validates the request and records the code id to code
 * key pair in the shared full-screen map held by CpAdManager. show either takes that record and
 * opens CpAdActivity or, if nothing is recorded, calls load with showWhenLoaded set so the show
 * follows the load. The instance field mAd carries the key into showInner and must be non-null
 * there, or the listener gets a no-ads failure. Load and failure callbacks are posted to the UI
 * thread.
 */
package cn.elnodex.channel.logic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.elnodex.channel.ui.CpAdActivity;
import cn.elnodex.channel.utils.CpSDKUtils;
import cn.elnodex.channel.utils.CpToastUtil;

import com.elnodex.channel.AdNativeData;
import com.elnodex.channel.ChannelFullScreenVideoListener;
import com.elnodex.channel.LogUtil;
import com.elnodex.open.FullScreenVideoResult;

import java.util.Map;

public class CpFullScreenVideoAction extends CpBaseAdAction {
    private static final String TAG = LogUtil.makeLogTag("FullScreenVideoAction");

    /**
     * Static and backed by the shared map, so it answers for entries added by any instance. A null
     * or empty code id is never looked up.
     */
    public static boolean isLoaded(String codeId) {
        LogUtil.d(TAG, "isLoaded() called with: codeId = [" + codeId + "]");
        if (TextUtils.isEmpty(codeId)) {
            return false;
        }
        return getAds().get(codeId) != null;
    }

    /**
     * Set to the code key by loadInner, or to the value removed from the map by show and load.
     * Only showInner reads it, to choose between opening the ad and reporting no ads, and it never
     * clears it.
     */
    private String mAd;

    public void show(final Activity activity, final AdNativeData config, final ChannelFullScreenVideoListener listener) {
        LogUtil.d(TAG, "show() called with: activity = [" + activity + "], config = [" + config + "], listener = [" + listener + "]");

        // Checks run in the order activity, config fields, code id. The first failure posts
        // onPlayFailed and returns, so the later checks never see a null config.
        if (!CpSDKUtils.isActivated(activity)) {
            Log.w(TAG, "show failed: Activity is invalid");
            callbackShowFailed(listener, getString(activity, "sa_error_invalid_activity"));
            return;
        }

        if (config == null
                || TextUtils.isEmpty(config.getAdCodeKey())
                || TextUtils.isEmpty(config.getOpenId())) {
            Log.w(TAG, "show failed: config is null");
            callbackShowFailed(listener, getString(activity, "sa_error_invalid_param"));
            return;
        }
        String codeId = config.getAdCodeId();
        if (TextUtils.isEmpty(codeId)) {
            Log.w(TAG, "show failed: CodeId is invalid");
            callbackShowFailed(listener, getString(activity, "sa_error_invalid_param"));
            return;
        }
        // Removing the entry before showing uses up the record. A second show for the same code id
        // finds nothing and goes through load, which stores the pair again and shows after the
        // delay.
        if (isLoaded(codeId)) {
            mAd = getAds().remove(codeId);
            showInner(activity, config, listener);
        } else {
            // Not loaded yet: load it and show as soon as it is ready
            config.setShowWhenLoaded(true);
            load(activity, config, listener);
            // Cleared again so that a later preload with the same config object does not show.
            config.setShowWhenLoaded(false);
        }
    }

    /**
     * Ad results map to the listener as follows: failed gives onPlayFailed with an empty message,
     * succeed gives onPlayFinished keyed by the code key, and skip gives onSkipped. A null listener
     * is told nothing.
     */
    private void showInner(final Activity activity, final AdNativeData config, final ChannelFullScreenVideoListener listener) {
        // mAd is null only when the map removal returned nothing. In that case the listener gets
        // the no-ads message instead of CpAdActivity.
        if (mAd != null) {
            CpSDKUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CpAdActivity.navigate(activity, new IVideoResult() {
                        @Override
                        public void failed() {
                            Log.d(TAG, "CpAdActivity FullScreenVideo show failed");
                            if (listener != null) {
                                listener.onPlayFailed("");
                            }

                        }

                        @Override
                        public void succeed() {
                            Log.d(TAG, "CpAdActivity FullScreenVideo show succeed");
                            // The result carries the code key, not the code id.
                            FullScreenVideoResult result = new FullScreenVideoResult(config.getAdCodeKey());
                            if (listener != null) {
                                listener.onPlayFinished(result);
                            }
                        }

                        @Override
                        public void skip() {
                            if (listener != null) {
                                listener.onSkipped();
                            }
                        }
                    });
                    // Runs right after navigate is called, without waiting for a result callback.
                    // On the direct show path the entry is already gone, so this removal matters
                    // for the delayed show that loadInner schedules.
                    removeAd(config.getAdCodeId());
                }
            });
        } else {
            Log.w(TAG, "show failed: no ad");
            callbackShowFailed(listener, getString(activity, "sa_error_no_ads"));
        }
    }

    /**
     * Runs the same checks as show, but reports failures through onLoadFailed.
     */
    public void load(final Activity activity, final AdNativeData config, final ChannelFullScreenVideoListener listener) {
        LogUtil.d(TAG, "load() called with: activity = [" + activity + "], config = [" + config + "], listener = [" + listener + "]");

        if (!CpSDKUtils.isActivated(activity)) {
            Log.w(TAG, "load failed: Activity is invalid");
            callbackLoadFailed(listener, getString(activity, "sa_error_invalid_activity"));
            return;
        }

        if (config == null
                || TextUtils.isEmpty(config.getAdCodeKey())
                || TextUtils.isEmpty(config.getOpenId())) {
            Log.w(TAG, "load failed: config is null; adCodeKey = " + (config == null ? null : config.getAdCodeKey())
                    + "; openId = " + (config == null ? null : config.getOpenId()));
            callbackLoadFailed(listener, getString(activity, "sa_error_invalid_param"));
            return;
        }
        String codeId = config.getAdCodeId();
        if (TextUtils.isEmpty(codeId)) {
            Log.w(TAG, "load failed: CodeId is invalid");
            callbackLoadFailed(listener, getString(activity, "sa_error_invalid_param"));
            return;
        }

        // An existing entry is kept as it is. onLoaded is posted without the 2000 ms wait that a
        // fresh load has.
        if (isLoaded(codeId)) {
            LogUtil.d(TAG, "load: 该广告已加载, 无需重复加载");
            if (listener != null) {
                CpSDKUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded();
                    }
                });
            }
            // True only when reached from show, which sets the flag around its load call.
            if (config.isShowWhenLoaded()) {
                mAd = getAds().remove(codeId);
                showInner(activity, config, listener);
            }
            return;
        }

        loadInner(activity, config, codeId, listener);
    }

    private boolean playFinished = false;

    /**
     * The entry and mAd are set at once, and onLoaded waits 2000 ms. With showWhenLoaded, the show
     * is posted with the same delay and runs right after onLoaded.
     */
    private void loadInner(final Activity activity, final AdNativeData config, String codeId, final ChannelFullScreenVideoListener listener) {
        LogUtil.d(TAG, "cp loadInner() called with: activity = [" + activity + "], config = [" + config + "], codeId = [" + codeId + "], listener = [" + listener + "]");

        // Because mAd and the entry are set before the delay, a show that arrives within the 2000
        // ms window already passes isLoaded and shows at once.
        mAd = config.getAdCodeKey();

        // load has already rejected an empty code key, so the null guard in addAd never skips this
        // write.
        addAd(codeId, config.getAdCodeKey());
        CpSDKUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoaded();
                }
                CpToastUtil.show(activity, "FullScreen Video has been loaded");
            }
        }, 2000L);

        // The flag is read now, synchronously. That is why show can clear it right after load
        // returns without cancelling the scheduled show.
        if (config.isShowWhenLoaded()) {
            Log.d(TAG, "FullScreen isShowWhenLoaded");
            CpSDKUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "FullScreen showInner");
                    showInner(activity, config, listener);
                }
            }, 2000L);
        }
    }

    /**
     * Used for failures found during load. Show-time failures go through callbackShowFailed and
     * onPlayFailed.
     */
    private void callbackLoadFailed(final ChannelFullScreenVideoListener listener, final String msg) {
        if (listener != null) {
            CpSDKUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadFailed(msg);
                }
            });
        }
    }

    private void callbackShowFailed(final ChannelFullScreenVideoListener listener, final String msg) {
        if (listener != null) {
            CpSDKUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onPlayFailed(msg);
                }
            });
        }
    }

    /**
     * Every instance and the static isLoaded share this one map through the CpAdManager instance.
     */
    private static Map<String, String> getAds() {
        return CpAdManager.getInstance().getFullScreenVideoAds();
    }

    /**
     * The null guard matters because ConcurrentHashMap.put throws on a null value.
     */
    private void addAd(String codeId, String codeKey) {
        if (codeKey == null) {
            return;
        }
        getAds().put(codeId, codeKey);
    }

    /**
     * Null and empty ids are skipped, which also keeps null away from ConcurrentHashMap.remove,
     * which would throw on it.
     */
    private void removeAd(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        getAds().remove(codeId);
    }

    @Override
    protected int getAdType() {
        return 5;
    }
}
