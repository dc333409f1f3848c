package cn.ewan.supersdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Stand-in for the game's sign-in, billing and report SDK. It has no servers behind it: init takes
 * the game's settings as they are, login signs in a guest of this install, and billing answers
 * unpaid unless a test's own call says otherwise. The user centre's logout and account switch are
 * the two methods a player's tap would reach.
 */
public class SDKManager {
    public static final String TAG = "SuperSDK";

    private static SDKManager instance;

    private Context context;
    private InitConfig config;
    private InitData initData;
    private LoginCallbackV2 loginCallback;
    private UserData user;
    private String uniqueId;
    private boolean answerPaid;

    public static synchronized SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    /** Answers at once: an empty appId fails, anything else succeeds with the settings given. */
    public void init(Activity activity, InitConfig config, InitCallback callback) {
        context = activity.getApplicationContext();
        if (config.appId == null || config.appId.isEmpty()) {
            callback.onInitFailed(new ErrorInfo(1001, "appId is empty"));
            return;
        }
        this.config = config;
        // No area server stands behind this stand-in: the packet the game was given is its area.
        initData = new InitData(config.appId, config.packetId, config.channelId);
        callback.onInitSuccess(initData);
    }

    /** Signs in this install's guest; the callback is kept for a later logout or account switch. */
    public void login(Activity activity, LoginCallbackV2 callback) {
        if (initData == null) {
            callback.onLoginFailed(new ErrorInfo(1002, "SDK is not initialised"));
            return;
        }
        loginCallback = callback;
        user = signIn("guest_" + getSdkUniqueId());
        callback.onLoginSuccess(user);
    }

    /** The user centre's logout. */
    public void logout() {
        user = null;
        if (loginCallback != null) {
            loginCallback.onLogout();
        }
    }

    /** The user centre's account switch, to the account with this openId. */
    public void switchAccount(String openId) {
        user = signIn(openId);
        if (loginCallback != null) {
            loginCallback.onSwitchAccountSuccess(user);
        }
    }

    private UserData signIn(String openId) {
        String token = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis() / 1000;
        return new UserData(openId, token, timestamp, md5(openId + token + timestamp + config.signKey), initData.getAreaId());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Billing is a stand-in: no money moves, so an order is unpaid unless a test said otherwise. */
    public void pay(Activity activity, OrderInfo orderInfo, PaymentCallbackV2 callback) {
        Log.d(TAG, "pay " + orderInfo);
        if (answerPaid) {
            callback.onPaymentCompleted();
        } else {
            callback.onPaymentFailed(new ErrorInfo(2001, "unpaid: billing is a stand-in"));
        }
    }

    /** For tests only: makes billing answer paid. */
    public void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** One id for this install, kept in the app's preferences once the SDK knows the app. */
    public String getSdkUniqueId() {
        if (uniqueId == null) {
            SharedPreferences prefs = context == null ? null : context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            uniqueId = prefs == null ? null : prefs.getString("uniqueId", null);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                if (prefs != null) {
                    prefs.edit().putString("uniqueId", uniqueId).apply();
                }
            }
        }
        return uniqueId;
    }

    /** Logs what the SDK's report server would be sent. */
    public void reportGameInfo(Activity activity, GameInfo gameInfo) {
        Log.d(TAG, "reportGameInfo " + gameInfo);
    }

    /** No exit dialog of its own: the game exits at once. */
    public void exit(Activity activity, ExitCallback callback) {
        callback.onExitGame();
    }

    /** Forgets the init and the signed-in user. */
    public void releaseSDK(Activity activity) {
        config = null;
        initData = null;
        user = null;
        loginCallback = null;
    }
}
