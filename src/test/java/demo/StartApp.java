package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as Android would, and plays the game script's part in a few
 * calls. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        JSBridge.doSDKInit("{\"appId\":\"1001\",\"signKey\":\"demo-key\",\"packetId\":\"1\"}");
        JSBridge.doSDKLogin();
        JSBridge.hideSplash();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
