package demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * The app's start. It registers with JSBridge, shows the splash and sets up the game's view. The
 * engine that would draw the game is not part of this app: a plain view stands in its place.
 */
public class MainActivity extends Activity {
	public static SplashDialog mSplashDialog;
	private boolean loadState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSBridge.mMainActivity = this;
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.show();
		View gameView = new View(this);
		gameView.setBackgroundColor(Color.BLACK);
		setContentView(gameView);
		loadState = true;
	}

	public boolean isLoadState() {
		return loadState;
	}

	/**
	 * Starts the game again as a fresh start does, after a logout or an account switch.
	 */
	public void reloadGame() {
		loadState = false;
		recreate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JSBridge.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JSBridge.onResume();
	}

	@Override
	protected void onDestroy() {
		mSplashDialog.dismiss();
		super.onDestroy();
	}
}
