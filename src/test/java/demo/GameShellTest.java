/*
 * Drives the game shell through JSBridge's static calls under Robolectric and reads the answers
 * back from the log. Each answer to the script is expected as a log line under
 * ExportJavaFunction.TAG of the form "JSBridge.<callback>: <value>", and calls() pulls out the
 * values for one callback in order; the game SDK's own lines are read the same way under
 * SDKManager.TAG. setUp resets JSBridge's static init state and the SDK before building a fresh
 * MainActivity, since static state outlives each test. Work posted to the main looper, such as
 * splash changes and activity recreation, only shows after idle().
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import cn.ewan.supersdk.openapi.SDKManager;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * A minimal valid init with appId, signKey and packetId; the tests expect packetId back as
     * areaId.
     */
    private static final String INIT = "{\"appId\":\"1001\",\"signKey\":\"key\",\"packetId\":\"7\"}";
    private static final String ROLE = "{\"serverId\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r9\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}";
    /**
     * A pay request with every field and roleInfo nested; payEchoesTheRequest expects this JSON
     * text back as the answer.
     */
    private static final String PAY = "{\"amount\":\"6.00\",\"productName\":\"Gems\",\"productCount\":60,\"productId\":\"gem60\","
            + "\"orderNo\":\"o-1\",\"sign\":\"abc\",\"extend\":\"x\",\"roleInfo\":" + ROLE + "}";

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        JSBridge._InitData = null;
        JSBridge._InitJson = null;
        JSBridge.hasInit = false;
        // releaseSDK(null) and the cleared paid flag undo SDK state a previous test may have left
        // in the shared instance.
        SDKManager.getInstance().releaseSDK(null);
        SDKManager.getInstance().setAnswerPaidForTest(false);
        // setup drives MainActivity through create, start and resume, so the splash is showing and
        // JSBridge.mMainActivity points at it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startShowsTheSplashOverTheGame() {
        MainActivity activity = controller.get();
        assertSame(activity, JSBridge.mMainActivity);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertTrue(activity.isLoadState());
    }

    @Test
    public void initAnswersTheSameJsonEveryTime() throws Exception {
        // Init twice: each call answers, and both answers must be the same JSON.
        JSBridge.doSDKInit(INIT);
        JSBridge.doSDKInit(INIT);
        List<String> answers = calls("initSuccessCall");
        assertEquals(2, answers.size());
        assertEquals(answers.get(0), answers.get(1));
        JSONObject json = new JSONObject(answers.get(0));
        assertEquals("1001", json.getString("appId"));
        // packetId comes back as areaId, and ChannelId is present but empty.
        assertEquals("7", json.getString("areaId"));
        assertEquals("", json.getString("ChannelId"));
    }

    @Test
    public void loginThenLogoutAndSwitchReloadTheGame() throws Exception {
        JSBridge.doSDKInit(INIT);
        JSBridge.doSDKLogin();
        JSONObject user = new JSONObject(calls("loginSuccessCall").get(0));
        // With no account given, login answers with a guest openId.
        assertTrue(user.getString("openId").startsWith("guest_"));
        for (String key : new String[] {"token", "timestamp", "sign", "isAuth", "birthday", "gender"}) {
            assertTrue(key, user.has(key));
        }
        assertEquals("7", user.getString("areaId"));

        MainActivity first = controller.get();
        // Logout from the SDK side answers onLogoutCall with an empty value, clears hasInit and
        // marks the activity not loaded; the recreate is posted, so only after idle does a new
        // MainActivity take JSBridge.mMainActivity.
        SDKManager.getInstance().logout();
        assertEquals(List.of(""), calls("onLogoutCall"));
        assertFalse(JSBridge.hasInit);
        assertFalse(first.isLoadState());
        idle();
        MainActivity second = JSBridge.mMainActivity;
        assertNotSame(first, second);
        assertTrue(second.isLoadState());
        // The new activity shows its own splash.
        assertTrue(MainActivity.mSplashDialog.isShowing());

        // Init again because logout cleared it; the switch answer must carry the new openId, and
        // it too recreates the activity.
        JSBridge.doSDKInit(INIT);
        SDKManager.getInstance().switchAccount("player-2");
        assertTrue(calls("onSwitchCall").get(0).contains("openId=player-2"));
        idle();
        assertNotSame(second, JSBridge.mMainActivity);
    }

    @Test
    public void payEchoesTheRequest() {
        JSBridge.doSDKPay(PAY);
        SDKManager.getInstance().setAnswerPaidForTest(true);
        // The first pay is answered as a failure and, after setAnswerPaidForTest(true), the second
        // as a success, each echoing the request JSON.
        JSBridge.doSDKPay(PAY);
        assertEquals(List.of(PAY.replace(" ", "")), calls("payFailCall"));
        assertEquals(calls("payFailCall"), calls("paySuccessCall"));
    }

    @Test
    public void deviceIdIsTheSdksIdForThisInstall() {
        JSBridge.getDataInfo();
        // Asked twice, the answer is the SDK's unique id both times.
        JSBridge.getDataInfo();
        String id = SDKManager.getInstance().getSdkUniqueId();
        assertFalse(id.isEmpty());
        assertEquals(List.of(id, id), calls("getDataInfoCall"));
    }

    @Test
    public void reportHandsTheRoleToTheSdk() {
        // The SDK logs the GameInfo it received in toString form, so this checks that each field,
        // the nested RoleInfo included, reached it.
        JSBridge.reportGameInfo("{\"eventType\":2,\"extend\":\"lv\",\"roleInfo\":" + ROLE + "}");
        assertEquals(List.of("reportGameInfo GameInfo{eventType=2, extend=lv, roleInfo=RoleInfo{serverId=s1, serverName=One,"
                + " roleId=r9, roleName=Hero, roleLevel=12}}"), sdkLog());
    }

    @Test
    public void exitReleasesTheSdkThenTellsTheScript() {
        JSBridge.doSDKInit(INIT);
        // Exit answers onExitCall and releases the SDK, so the login after it fails.
        JSBridge.exit();
        assertEquals(List.of(""), calls("onExitCall"));
        JSBridge.doSDKLogin();
        assertEquals(1, calls("loginFailCall").size());
    }

    @Test
    public void pauseAndResumeReachTheScriptOnceInitialised() {
        controller.pause().resume();
        // Before init, pause and resume send nothing to the script.
        assertTrue(calls("onApkPause").isEmpty());
        assertTrue(calls("onApkResume").isEmpty());
        JSBridge.doSDKInit(INIT);
        controller.pause().resume();
        assertEquals(List.of(""), calls("onApkPause"));
        assertEquals(List.of(""), calls("onApkResume"));
    }

    @Test
    public void splashFollowsTheScript() {
        SplashDialog splash = MainActivity.mSplashDialog;
        // Colours come as "#RRGGBB" strings; loading 42.9 shows as "42%", so the value is
        // truncated, not rounded. The splash calls are posted, hence the idle before the checks.
        JSBridge.setFontColor("#FF0000");
        JSBridge.showTips("Loading maps");
        JSBridge.bgColor("#00FF00");
        JSBridge.loading(42.9);
        idle();
        assertEquals(Color.RED, splash.tipsView.getCurrentTextColor());
        assertEquals(Color.RED, splash.percentView.getCurrentTextColor());
        assertEquals("Loading maps", splash.tipsView.getText().toString());
        assertEquals(Color.GREEN, ((ColorDrawable) splash.layout.getBackground()).getColor());
        assertEquals("42%", splash.percentView.getText().toString());
        JSBridge.showTextInfo(false);
        idle();
        assertEquals(View.INVISIBLE, splash.tipsView.getVisibility());
        assertEquals(View.INVISIBLE, splash.percentView.getVisibility());
        // hideSplash dismisses the dialog once the posted call runs.
        JSBridge.hideSplash();
        idle();
        assertFalse(splash.isShowing());
    }

    @Test
    public void clipboardTakesTheText() {
        JSBridge.setClipboardData("invite-123");
        idle();
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // After the posted write, the clip's first item holds the text and the script is answered
        // "1".
        assertEquals("invite-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(List.of("1"), calls("ClipboardDataCall"));
    }

    @Test
    public void notchInfoComesFromTheWindow() throws Exception {
        JSBridge.getNotchInfo();
        JSONObject json = new JSONObject(calls("notchInfoCall").get(0));
        // Every notch and safe-area key must be present, whatever its value.
        for (String key : new String[] {"hasNotch", "notchHeight", "notchWidth", "safeTop", "safeBottom", "left", "right", "top", "bottom"}) {
            assertTrue(key, json.has(key));
        }
        assertEquals(35, json.getInt("sdkVersion"));
    }

    @Test
    public void badInputIsLoggedAndAnswersNothing() {
        JSBridge.doSDKInit("not json");
        JSBridge.doSDKInit("{\"appId\":\"1001\"}");
        JSBridge.doSDKLogin();
        JSBridge.doSDKInit("{\"appId\":\"\",\"signKey\":\"key\",\"packetId\":\"7\"}");
        JSBridge.doSDKPay(PAY.replace("\"orderNo\"", "\"order\""));
        JSBridge.reportGameInfo("{\"eventType\":2,\"extend\":\"lv\"}");
        // initFailCall comes after the login's loginFailCall, so the unparseable init and the one
        // missing signKey and packetId answer nothing, and the pay with orderNo renamed and the
        // report without roleInfo answer nothing either.
        assertEquals(List.of("loginFailCall", "initFailCall"), allCalledMethods());
        // The report without roleInfo never reaches the SDK.
        assertTrue(sdkLog().isEmpty());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The values the game's script was handed through this callback, in order. */
    private static List<String> calls(String method) {
        List<String> values = new ArrayList<>();
        String prefix = "JSBridge." + method + ": ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExportJavaFunction.TAG)) {
            if (item.msg.startsWith(prefix)) {
                // Keeps the text after the "JSBridge.<method>: " prefix, so a line
                // "JSBridge.onExitCall: " yields an empty string, which is why several tests
                // expect List.of("").
                values.add(item.msg.substring(prefix.length()));
            }
        }
        return values;
    }

    private static List<String> allCalledMethods() {
        List<String> methods = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExportJavaFunction.TAG)) {
            // Takes the name between "JSBridge." and the first colon, so it relies on every line
            // under that tag having this shape.
            methods.add(item.msg.substring("JSBridge.".length(), item.msg.indexOf(':')));
        }
        return methods;
    }

    private static List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SDKManager.TAG)) {
            // Only reportGameInfo lines count, so other SDK log lines don't disturb the
            // comparison.
            if (item.msg.startsWith("reportGameInfo")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
