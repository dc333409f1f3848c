/*
 * A full-screen dialog whose vertical layout pins a tips text above a percent text at the bottom
 * of a plain background. The setters restyle or refill those two views in place, and dismissSplash
 * removes the whole dialog.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The splash over the game while it loads: a tips text and a percent text on a plain background.
 */
public class SplashDialog extends Dialog {
	/**
	 * Package-visible, and GameShellTest in the same package reads these three views to check
	 * colours, text and visibility.
	 */
	final LinearLayout layout;
	final TextView tipsView;
	final TextView percentView;

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// Back presses and outside touches don't close it, so it stays until dismissed.
		setCancelable(false);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		layout.setPadding(0, 0, 0, 96);
		layout.setBackgroundColor(Color.rgb(0x10, 0x18, 0x30));
		tipsView = new TextView(context);
		percentView = new TextView(context);
		layout.addView(tipsView);
		layout.addView(percentView);
		// Both texts start white until setFontColor is called again.
		setFontColor(Color.WHITE);
		setContentView(layout);
	}

	public void dismissSplash() {
		dismiss();
	}

	public void setFontColor(int color) {
		tipsView.setTextColor(color);
		percentView.setTextColor(color);
	}

	public void showTips(String text) {
		tipsView.setText(text);
	}

	public void setBackgroundColor(int color) {
		layout.setBackgroundColor(color);
	}

	public void setPercent(int percent) {
		// The value is not clamped, so 150 shows as "150%".
		percentView.setText(percent + "%");
	}

	public void showTextInfo(boolean show) {
		int visibility = show ? View.VISIBLE : View.INVISIBLE;
		tipsView.setVisibility(visibility);
		percentView.setVisibility(visibility);
	}
}
