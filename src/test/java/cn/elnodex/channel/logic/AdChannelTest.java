/*
 * Checks the ad channel's three actions under Robolectric against a Recorder that logs every
 * listener call as a string, so each test compares one ordered list. setUp inits CpAdManager with
 * the application and clears its full-screen and interaction ad stores, so loaded state can't
 * carry between tests. Timing is driven by idling the paused main looper: loads report after two
 * seconds, and show's navigation runs on the next idle. openAdScreenAndPress acts as the user,
 * building CpAdActivity from the recorded intent and clicking a labelled button.
 */
package cn.elnodex.channel.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.elnodex.channel.ui.CpAdActivity;

import com.elnodex.channel.AdNativeData;
import com.elnodex.channel.ChannelBannerListener;
import com.elnodex.channel.ChannelFullScreenVideoListener;
import com.elnodex.channel.ChannelInteractionAdListener;
import com.elnodex.open.BannerData;
import com.elnodex.open.FullScreenVideoResult;
import com.elnodex.open.InteractionAdResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdChannelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Recorder listener = new Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        CpAdManager.getInstance().init(app);
        // Clearing both stores keeps an ad loaded in one test from already counting as loaded in
        // the next.
        CpAdManager.getInstance().getFullScreenVideoAds().clear();
        CpAdManager.getInstance().getInteractionAds().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initKeepsTheSdkContext() {
        assertTrue(CpAdManager.getInstance().isInitSuccess());
        assertSame(app, CpAdManager.getInstance().getContext());
    }

    @Test
    public void bannerLoadsAfterTwoSeconds() {
        new CpBannerAction().load(activity, config("banner-1"), listener);
        // At 1999 ms nothing has been reported; the next millisecond crosses the two-second delay
        // and fires onLoaded.
        idleFor(1999);
        assertTrue(listener.calls.isEmpty());
        idleFor(1);
        assertEquals(List.of("onLoaded"), listener.calls);
        assertTrue(listener.banner.getView() != null);
        // The load also shows a toast with this text.
        assertEquals("Banner has been loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenVideoLoadsThenShowsOncePerLoad() {
        CpFullScreenVideoAction action = new CpFullScreenVideoAction();
        action.load(activity, config("video-1"), listener);
        // isLoaded is already true right after load, before the delayed onLoaded callback.
        assertTrue(CpFullScreenVideoAction.isLoaded("video-1"));
        idleFor(2000);
        assertEquals(List.of("onLoaded"), listener.calls);

        action.show(activity, config("video-1"), listener);
        idleFor(0);
        // Showing consumes the loaded ad: once the posted show has run, isLoaded is false for that
        // code id.
        assertFalse(CpFullScreenVideoAction.isLoaded("video-1"));
        openAdScreenAndPress("Close");
        // Close maps to onPlayFinished, whose result carries the config's code key.
        assertEquals(List.of("onLoaded", "onPlayFinished:key-video-1"), listener.calls);
        // The show started exactly one ad screen, and the helper already took it.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Not loaded any more: show loads it again and shows it once it has loaded.
        action.show(activity, config("video-1"), listener);
        // With nothing loaded, show goes through a full two-second load, hence the second
        // onLoaded, before opening the screen; Skip then maps to onSkipped.
        idleFor(2000);
        openAdScreenAndPress("Skip");
        assertEquals(List.of("onLoaded", "onPlayFinished:key-video-1", "onLoaded", "onSkipped"), listener.calls);
    }

    @Test
    public void fullScreenVideoFailsWhenTheAdScreenCannotOpen() {
        // Removing CpAdActivity from the package manager and turning on activity checks makes
        // startActivity throw, so navigate's catch reports failed.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, CpAdActivity.class));
        shadowOf(app).checkActivities(true);
        new CpFullScreenVideoAction().show(activity, config("video-2"), listener);
        idleFor(2000);
        // show still loads first, then the failed start reaches onPlayFailed with an empty
        // message.
        assertEquals(List.of("onLoaded", "onPlayFailed:"), listener.calls);
    }

    @Test
    public void interactionAdLoadsThenShows() {
        // A null or empty code id never counts as loaded.
        assertFalse(CpInteractionAction.isLoaded(null));
        assertFalse(CpInteractionAction.isLoaded(""));
        CpInteractionAction action = new CpInteractionAction();
        action.load(activity, config("inter-1"), listener);
        assertTrue(CpInteractionAction.isLoaded("inter-1"));
        idleFor(2000);

        action.show(activity, config("inter-1"), listener);
        idleFor(0);
        openAdScreenAndPress("Close");
        action.show(activity, config("inter-1"), listener);
        idleFor(2000);
        openAdScreenAndPress("Skip");
        // The second show, with the ad consumed, loads again; Skip on an interaction ad reaches
        // onShowFailed with an empty message, where a video reaches onSkipped.
        assertEquals(List.of("onLoaded", "onShow:key-inter-1", "onLoaded", "onShowFailed:"), listener.calls);

        // With no listener, a show before the load still loads, shows and closes.
        action.show(activity, config("inter-2"), null);
        idleFor(2000);
        openAdScreenAndPress("Close");
    }

    @Test
    public void invalidRequestsReportTheirErrorTexts() {
        // The expected texts are read from the app's string resources by name, so the test follows
        // whatever the resources hold.
        String invalidParam = app.getString(app.getResources().getIdentifier("sa_error_invalid_param", "string", app.getPackageName()));
        String invalidActivity = app.getString(app.getResources().getIdentifier("sa_error_invalid_activity", "string", app.getPackageName()));
        AdNativeData noKey = config("x");
        noKey.setAdCodeKey("");
        AdNativeData noOpenId = config("x");
        noOpenId.setOpenId(null);
        AdNativeData noCodeId = config("");
        Activity finished = Robolectric.buildActivity(Activity.class).setup().get();
        // An activity that has called finish is refused like a null one.
        finished.finish();

        // With no activity the banner's text comes from the SDK context kept by init.
        new CpBannerAction().load(null, noKey, listener);
        new CpBannerAction().load(activity, noCodeId, listener);
        new CpFullScreenVideoAction().load(finished, config("x"), listener);
        new CpFullScreenVideoAction().load(activity, noOpenId, listener);
        new CpFullScreenVideoAction().show(null, config("x"), listener);
        new CpInteractionAction().load(finished, config("x"), listener);
        new CpInteractionAction().load(activity, noCodeId, listener);
        new CpInteractionAction().show(activity, noKey, listener);
        // One idle after all eight requests, and the calls are compared in request order, so each
        // entry below lines up with the request at the same position above.
        idleFor(2000);
        // A missing key, code id or open id gives the invalid-parameter text and a finished or
        // null activity the invalid-activity text; loads report onLoadFailed, while a video show
        // reports onPlayFailed and an interaction show onShowFailed.
        assertEquals(List.of("onLoadFailed:" + invalidParam, "onLoadFailed:" + invalidParam,
                "onLoadFailed:" + invalidActivity, "onLoadFailed:" + invalidParam, "onPlayFailed:" + invalidActivity,
                "onLoadFailed:" + invalidActivity, "onLoadFailed:" + invalidParam, "onShowFailed:" + invalidParam), listener.calls);
        // No failing request started the ad screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static AdNativeData config(String codeId) {
        AdNativeData config = new AdNativeData();
        config.setAdCodeId(codeId);
        // The key is derived from the id, so "video-1" gives "key-video-1", which onPlayFinished
        // and onShow record.
        config.setAdCodeKey("key-" + codeId);
        config.setOpenId("open-1");
        return config;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the ad screen from the intent that navigate started and presses the button with this label. */
    private void openAdScreenAndPress(String label) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The pending start must be CpAdActivity's; building it with setup runs onCreate, which
        // picks up the result navigate left in the static field.
        assertEquals(CpAdActivity.class.getName(), intent.getComponent().getClassName());
        CpAdActivity screen = Robolectric.buildActivity(CpAdActivity.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Matches a button by its label; contentEquals compares against the CharSequence text
            // without converting it.
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
        // onClick calls finish before reporting, so the screen is finishing after either button,
        // even with no result, as in the inter-2 case.
        assertTrue(screen.isFinishing());
    }

    /** What the ad SDK's listeners are told, in order. */
    static class Recorder implements ChannelBannerListener, ChannelFullScreenVideoListener, ChannelInteractionAdListener {
        /**
         * Both onLoaded overloads log the same word, so banner and ad loads look alike in the
         * list; banner keeps the last BannerData for the view check.
         */
        final List<String> calls = new ArrayList<>();
        BannerData banner;

        @Override
        public void onLoaded(BannerData bannerData) {
            banner = bannerData;
            calls.add("onLoaded");
        }

        @Override
        public void onLoaded() {
            calls.add("onLoaded");
        }

        @Override
        public void onLoadFailed(String msg) {
            calls.add("onLoadFailed:" + msg);
        }

        @Override
        public void onPlayFinished(FullScreenVideoResult result) {
            calls.add("onPlayFinished:" + result.getCodeKey());
        }

        @Override
        public void onPlayFailed(String msg) {
            calls.add("onPlayFailed:" + msg);
        }

        @Override
        public void onSkipped() {
            calls.add("onSkipped");
        }

        @Override
        public void onShow(InteractionAdResult result) {
            calls.add("onShow:" + result.getCodeKey());
        }

        @Override
        public void onShowFailed(String msg) {
            calls.add("onShowFailed:" + msg);
        }
    }
}
