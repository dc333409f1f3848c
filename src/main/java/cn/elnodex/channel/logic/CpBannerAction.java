/*
 * Validates a banner request and, after a fixed 2000 ms delay on the UI thread, hands the listener
 * a BannerData built from the shared dialog view, then shows a toast. Invalid input is reported
 * through onLoadFailed, also posted to the UI thread. No map in CpAdManager is touched, so each
 * load call delivers again.
 */
package cn.elnodex.channel.logic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.elnodex.channel.ui.CpBannerDialog;
import cn.elnodex.channel.utils.CpSDKUtils;
import cn.elnodex.channel.utils.CpToastUtil;

import com.elnodex.channel.AdNativeData;
import com.elnodex.channel.ChannelBannerListener;
import com.elnodex.channel.LogUtil;
import com.elnodex.open.BannerData;

public class CpBannerAction extends CpBaseAdAction {
    private static final String TAG = LogUtil.makeLogTag("BannerAction");

    private static final int SLIDE_INTERVAL_TIME = 30000;

    /**
     * Unlike the video actions, the activity is not checked for being active. Config fields are
     * checked first, then the code id, and both failures send the same invalid-param message.
     */
    public void load(final Activity activity, final AdNativeData config, final ChannelBannerListener listener) {
        LogUtil.d(TAG, "load() called with: " +
                "activity = [" + activity + "], " +
                "config = [" + config + "], " +
                "listener = [" + listener + "]");

        if (config == null
                || TextUtils.isEmpty(config.getAdCodeKey())
                || TextUtils.isEmpty(config.getOpenId())) {
            Log.w(TAG, "load failed: CodeKey or openId is invalid");
            // getString falls back to the SDK context when activity is null, so the failure
            // message is still resolved.
            callbackLoadFailed(listener, getString(activity, "sa_error_invalid_param"));
            return;
        }

        String codeId = config.getAdCodeId();
        if (TextUtils.isEmpty(codeId)) {
            Log.w(TAG, "load failed: CodeId is invalid");
            callbackLoadFailed(listener, getString(activity, "sa_error_invalid_param"));
            return;
        }

        loadInner(activity, config, codeId, listener);
    }

    private void loadInner(final Activity activity, final AdNativeData config, String codeId, final ChannelBannerListener listener) {
        LogUtil.d(TAG, "loadInner() called with: " +
                "activity = [" + activity + "], " +
                "config = [" + config + "], " +
                "codeId = [" + codeId + "], " +
                "listener = [" + listener + "]");

        Log.w("ElnoDex", "loadInner view: " + CpBannerDialog.getDialogView());

        // Simulated load: report the banner view after a short delay
        CpSDKUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The dialog view is read when the runnable fires, not when load was called.
                    // The banner therefore wraps whatever view the dialog holds 2000 ms later.
                    listener.onLoaded(new BannerData(CpBannerDialog.getDialogView()));
                }
                CpToastUtil.show(activity, "Banner has been loaded");
            }
        }, 2000L);
    }

    /**
     * Failures are posted to the UI thread like the success path. With a null listener nothing is
     * posted.
     */
    private void callbackLoadFailed(final ChannelBannerListener listener, final String msg) {
        if (listener != null) {
            CpSDKUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadFailed(msg);
                }
            });
        }
    }

    @Override
    protected int getAdType() {
        return 2;
    }

}
