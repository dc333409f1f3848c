/*
 * Runs one scripted pass through the ad channel under Robolectric: init with an activity, a banner
 * load, then for the video and the interaction ad a load, a two-second advance of the main looper,
 * a show, and a press on the ad screen that show opened. Each listener reports by printing, so the
 * output order shows which callbacks fired and when. Robolectric records started activities
 * without launching them, so pressOnAdScreen builds the ad screen from the intent the host
 * activity recorded.
 */
package cn.elnodex.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.elnodex.channel.logic.CpAdManager;
import cn.elnodex.channel.logic.CpBannerAction;
import cn.elnodex.channel.logic.CpFullScreenVideoAction;
import cn.elnodex.channel.logic.CpInteractionAction;
import cn.elnodex.channel.ui.CpAdActivity;

import com.elnodex.channel.AdNativeData;
import com.elnodex.channel.ChannelBannerListener;
import com.elnodex.channel.ChannelFullScreenVideoListener;
import com.elnodex.channel.ChannelInteractionAdListener;
import com.elnodex.open.BannerData;
import com.elnodex.open.FullScreenVideoResult;
import com.elnodex.open.InteractionAdResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Plays the ad SDK's part: inits the channel, loads a banner, then loads and shows a full-screen
 * video and an interaction ad, closing the first ad screen and skipping the second. Prints each
 * listener call. Not a test: run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class AdChannelExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CpAdManager.getInstance().init(activity);
        System.out.println("channel init: " + CpAdManager.getInstance().isInitSuccess());
        // One config serves all three ad types, with code id, code key and open id all set;
        // AdChannelTest shows that an empty or null one makes the request fail with the
        // invalid-parameter text.
        AdNativeData config = new AdNativeData();
        config.setAdCodeId("code-1");
        config.setAdCodeKey("key-1");
        config.setOpenId("open-1");

        // The banner's onLoaded comes only once the main looper has advanced two seconds, which
        // the first idle(2000) below provides.
        new CpBannerAction().load(activity, config, new ChannelBannerListener() {
            @Override
            public void onLoaded(BannerData bannerData) {
                System.out.println("banner onLoaded: " + bannerData.getView());
            }

            @Override
            public void onLoadFailed(String msg) {
                System.out.println("banner onLoadFailed: " + msg);
            }
        });
        CpFullScreenVideoAction video = new CpFullScreenVideoAction();
        ChannelFullScreenVideoListener videoListener = new ChannelFullScreenVideoListener() {
            @Override
            public void onLoaded() {
                System.out.println("video onLoaded");
            }

            @Override
            public void onLoadFailed(String msg) {
                System.out.println("video onLoadFailed: " + msg);
            }

            @Override
            public void onPlayFinished(FullScreenVideoResult result) {
                System.out.println("video onPlayFinished: " + result);
            }

            @Override
            public void onPlayFailed(String msg) {
                System.out.println("video onPlayFailed: " + msg);
            }

            @Override
            public void onSkipped() {
                System.out.println("video onSkipped");
            }
        };
        video.load(activity, config, videoListener);
        // Advances the main looper two seconds so the delayed load callbacks, banner and video,
        // fire before show.
        idle(2000);
        video.show(activity, config, videoListener);
        // idle(0) runs the work show posted that is already due, so the intent for the ad screen
        // is recorded before pressOnAdScreen reads it.
        idle(0);
        // Child 2 is Close, which the video listener hears as onPlayFinished.
        pressOnAdScreen(activity, 2);

        CpInteractionAction interaction = new CpInteractionAction();
        ChannelInteractionAdListener interactionListener = new ChannelInteractionAdListener() {
            @Override
            public void onLoaded() {
                System.out.println("interaction onLoaded");
            }

            @Override
            public void onLoadFailed(String msg) {
                System.out.println("interaction onLoadFailed: " + msg);
            }

            @Override
            public void onShow(InteractionAdResult result) {
                System.out.println("interaction onShow: " + result);
            }

            @Override
            public void onShowFailed(String msg) {
                System.out.println("interaction onShowFailed: " + msg);
            }
        };
        interaction.load(activity, config, interactionListener);
        idle(2000);
        interaction.show(activity, config, interactionListener);
        idle(0);
        // Child 1 is Skip; for an interaction ad AdChannelTest shows a skip reported as
        // onShowFailed, not onShow.
        pressOnAdScreen(activity, 1);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs everything that comes due; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the ad screen that navigate started and presses its Skip (1) or Close (2) button. */
    private static void pressOnAdScreen(Activity activity, int button) {
        // Pops the next intent the host started; navigate puts no extras in it, as the result
        // travels through CpAdActivity's static field.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup runs onCreate, which takes the pending result from the static field and builds the
        // layout.
        CpAdActivity screen = Robolectric.buildActivity(CpAdActivity.class, intent).setup().get();
        // The content frame's first child is the LinearLayout from onCreate, whose children are
        // the ad text (0), Skip (1) and Close (2).
        ViewGroup content = screen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(button).performClick();
    }
}
