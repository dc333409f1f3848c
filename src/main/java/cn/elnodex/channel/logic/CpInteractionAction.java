/*
 * Runs the interaction ad flow on the same pattern as the full-screen video action, but over the
 * interaction map in CpAdManager. load stores the code id to code key pair and reports onLoaded
 * after a delay. show takes a stored pair and opens CpAdActivity, or falls back to load with
 * showWhenLoaded set when nothing is stored. The instance field mAd carries the key into
 * showInner, which reports no ads when it is null. Results reach the listener through onShow and
 * onShowFailed, and load and failure callbacks are posted to the UI thread.
 */
package cn.elnodex.channel.logic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.elnodex.channel.ui.CpAdActivity;
import cn.elnodex.channel.utils.CpSDKUtils;
import cn.elnodex.channel.utils.CpToastUtil;

import com.elnodex.channel.AdNativeData;
import com.elnodex.channel.ChannelInteractionAdListener;
import com.elnodex.channel.LogUtil;
import com.elnodex.open.InteractionAdResult;

import java.util.Map;

public class CpInteractionAction extends CpBaseAdAction {
    private static final String TAG = LogUtil.makeLogTag("InteractionAction");

    /**
     * Written by loadInner and by the map removals in show and load. showInner reads it and never
     * resets it.
     */
    private String mAd;

    /**
     * The stored value is logged after the empty check. An empty code id is reported as not
     * loaded.
     */
    public static boolean isLoaded(String codeId) {
        LogUtil.d(TAG, "isLoaded() called with: codeId = [" + codeId + "]");
        if (TextUtils.isEmpty(codeId)) {
            return false;
        }
        LogUtil.d(TAG, "isLoaded() called with: codeKey = [" + getAds().get(codeId) + "]");
        return getAds().get(codeId) != null;
    }

    public void show(final Activity activity, final AdNativeData config, final ChannelInteractionAdListener listener) {
        LogUtil.d(TAG, "Cp show() called with: activity = [" + activity + "], config = [" + config + "], listener = [" + listener + "]");
        // A null or inactive activity stops the call here, before config is read.
        if (!CpSDKUtils.isActivated(activity)) {
            Log.w(TAG, "show failed: Activity is invalid");
            callbackShowFailed(listener, getString(activity, "sa_error_invalid_activity"));
            return;
        }

        if (config == null
                || TextUtils.isEmpty(config.getAdCodeKey())
                || TextUtils.isEmpty(config.getOpenId())) {
            callbackShowFailed(listener, getString(activity, "sa_error_invalid_param"));
            return;
        }
        String codeId = config.getAdCodeId();
        if (TextUtils.isEmpty(codeId)) {
            Log.w(TAG, "show failed: CodeId is invalid");
            callbackShowFailed(listener, getString(activity, "sa_error_invalid_param"));
            return;
        }
        // Example: after load has stored the key for code id X, show moves that key from the map
        // into mAd and opens the ad. A second show for X finds no entry, so it loads again and
        // shows 2000 ms later.
        if (isLoaded(codeId)) {
            Log.w(TAG, "cp interaction is Loaded ");
            mAd = getAds().remove(codeId);
            showInner(activity, config, listener);
        } else {
            Log.w(TAG, "cp interaction is not Loaded ");
            // Not loaded yet: load it and show as soon as it is ready
            config.setShowWhenLoaded(true);
            load(activity, config, listener);
            // Cleared again so that a later preload with the same config object does not show.
            config.setShowWhenLoaded(false);
        }
    }

    /**
     * Skip is reported through onShowFailed with an empty message, so the listener cannot tell a
     * skip from a failure. Succeed calls onShow with the result holding the code key.
     */
    private void showInner(final Activity activity, final AdNativeData config, final ChannelInteractionAdListener listener) {
        // mAd is null only when the removal found no entry. The listener then gets onShowFailed
        // with the no-ads message.
        if (mAd != null) {
            CpSDKUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "cp interaction showInner ");
                    CpAdActivity.navigate(activity, new IVideoResult() {
                        @Override
                        public void failed() {
                            Log.d(TAG, "CpAdActivity Interaction show failed");
                            if (listener != null) {
                                listener.onShowFailed("");
                            }

                        }

                        @Override
                        public void succeed() {
                            Log.d(TAG, "CpAdActivity Interaction show succeed");
                            if (listener != null) {
                                listener.onShow(new InteractionAdResult(config.getAdCodeKey()));
                            }
                        }

                        @Override
                        public void skip() {
                            if (listener != null) {
                                listener.onShowFailed("");
                            }
                        }
                    });
                    // The stored pair is removed as soon as navigate is called, before any result
                    // arrives. After the delayed show from loadInner, this is the step that clears
                    // the entry.
                    removeAd(config.getAdCodeId());
                }
            });
        } else {
            Log.w(TAG, "show failed: no ad");
            callbackShowFailed(listener, getString(activity, "sa_error_no_ads"));
        }
    }

    /**
     * Validation order is activity, then config fields, then code id. Each failure reports through
     * callbackLoadFailed.
     */
    public void load(final Activity activity, final AdNativeData config, final ChannelInteractionAdListener listener) {
        LogUtil.d(TAG, "Cp load() called with: activity = [" + activity + "], config = [" + config + "], listener = [" + listener + "]");
        if (!CpSDKUtils.isActivated(activity)) {
            Log.w(TAG, "load failed: Activity is invalid");
            callbackLoadFailed(listener, getString(activity, "sa_error_invalid_activity"));
            return;
        }

        if (config == null
                || TextUtils.isEmpty(config.getAdCodeKey())
                || TextUtils.isEmpty(config.getOpenId())) {
            callbackLoadFailed(listener, getString(activity, "sa_error_invalid_param"));
            return;
        }
        String codeId = config.getAdCodeId();
        if (TextUtils.isEmpty(codeId)) {
            Log.w(TAG, "load failed: CodeId is invalid");
            callbackLoadFailed(listener, getString(activity, "sa_error_invalid_param"));
            return;
        }

        // A repeated load leaves the stored key in place and posts onLoaded at once, without the
        // 2000 ms wait.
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
            // Set only by show, around its own call to load, so a plain preload never shows from
            // here.
            if (config.isShowWhenLoaded()) {
                mAd = getAds().remove(codeId);
                showInner(activity, config, listener);
            }
            return;
        }

        loadInner(activity, config, codeId, listener);
    }

    /**
     * The entry is stored before mAd is set. Both happen at once; onLoaded, and then the show if
     * one was requested, wait 2000 ms.
     */
    private void loadInner(final Activity activity, final AdNativeData config, String codeId, final ChannelInteractionAdListener listener) {

        // The pair is written right away, so isLoaded already returns true during the 2000 ms
        // before onLoaded fires.
        addAd(codeId, config.getAdCodeKey());
        mAd = config.getAdCodeKey();

        CpSDKUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoaded();
                }
                CpToastUtil.show(activity, "Interaction video has been  loaded");
            }
        }, 2000L);

        // Posted after onLoaded with the same delay, so the ad shows once it has loaded.
        if (config.isShowWhenLoaded()) {
            CpSDKUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInner(activity, config, listener);
                }
            }, 2000L);
        }
    }

    /**
     * Posted with no delay, so a validation failure reaches the listener before any delayed
     * onLoaded from an earlier load.
     */
    private void callbackLoadFailed(final ChannelInteractionAdListener listener, final String msg) {
        if (listener != null) {
            CpSDKUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadFailed(msg);
                }
            });
        }
    }

    /**
     * Carries failures found before the ad opens, such as a bad activity, bad parameters or no ad.
     */
    private void callbackShowFailed(final ChannelInteractionAdListener listener, final String msg) {
        if (listener != null) {
            CpSDKUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onShowFailed(msg);
                }
            });
        }
    }

    /**
     * Shared by every instance and by the static isLoaded through the CpAdManager instance.
     */
    private static Map<String, String> getAds() {
        return CpAdManager.getInstance().getInteractionAds();
    }

    /**
     * The null guard matters because ConcurrentHashMap.put rejects a null value.
     */
    private void addAd(String codeId, String codeKey) {
        if (codeKey == null) {
            return;
        }
        getAds().put(codeId, codeKey);
    }

    /**
     * Empty and null ids are skipped, which keeps null away from ConcurrentHashMap.remove, which
     * would throw on it.
     */
    private void removeAd(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        getAds().remove(codeId);
    }

    @Override
    protected int getAdType() {
        return 3;
    }
}
