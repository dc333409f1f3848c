package cn.elnodex.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elnodex.channel.logic.IVideoResult;

/**
 * The ad screen for a full-screen video or an interaction ad: the simulated ad, a Skip and a Close
 * button. Each button reports its outcome to the result handed to navigate, then closes the screen.
 */
public class CpAdActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CpAdActivity";

    /** An intent can't carry a callback, so the result of the screen being opened waits here. */
    private static IVideoResult sResult;

    public static void navigate(Activity activity, IVideoResult result) {
        sResult = result;
        try {
            activity.startActivity(new Intent(activity, CpAdActivity.class));
        } catch (Exception e) {
            Log.w(TAG, "the ad screen can't be opened", e);
            sResult = null;
            result.failed();
        }
    }

    private IVideoResult result;
    private Button skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = sResult;
        sResult = null;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));

        TextView ad = new TextView(this);
        ad.setText("Simulated ad");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        layout.addView(ad);

        skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(this);
        layout.addView(skipButton);

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(this);
        layout.addView(close);

        setContentView(layout);
    }

    /** Skip or Close: the screen closes and the result hears which. */
    @Override
    public void onClick(View v) {
        finish();
        if (result == null) {
            return;
        }
        if (v == skipButton) {
            result.skip();
        } else {
            result.succeed();
        }
    }
}
