package cn.elnodex.channel.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import cn.elnodex.channel.utils.CpSDKUtils;

/**
 * The simulated banner: a plain bar with a label, made with the SDK context.
 */
public class CpBannerDialog {
    public static TextView getDialogView() {
        TextView banner = new TextView(CpSDKUtils.getContext());
        banner.setText("Banner ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        banner.setMinHeight(150);
        return banner;
    }
}
