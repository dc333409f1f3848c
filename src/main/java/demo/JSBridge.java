/*
 * Connects the game's JavaScript layer to a native login and payment SDK and to a splash screen
 * owned by MainActivity. JavaScript calls the public static methods here. Each SDK method passes
 * mMainActivity and a callback to the SDKManager singleton, and results go back through
 * ExportJavaFunction.CallBackToJS under a named JavaScript function. The static fields hasInit,
 * _InitData and _InitJson carry initialization state across game reloads. mMainActivity must be
 * assigned before any SDK, lifecycle, clipboard or notch call. Splash and clipboard work is posted
 * to the main thread, and notch details come from DisplayCutout or, on older systems, from vendor
 * classes probed by reflection.
 */
package demo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import cn.ewan.supersdk.openapi.ErrorInfo;
import cn.ewan.supersdk.openapi.ExitCallback;
import cn.ewan.supersdk.openapi.GameInfo;
import cn.ewan.supersdk.openapi.InitCallback;
import cn.ewan.supersdk.openapi.InitConfig;
import cn.ewan.supersdk.openapi.InitData;
import cn.ewan.supersdk.openapi.LoginCallbackV2;
import cn.ewan.supersdk.openapi.OrderInfo;
import cn.ewan.supersdk.openapi.PaymentCallbackV2;
import cn.ewan.supersdk.openapi.RoleInfo;
import cn.ewan.supersdk.openapi.SDKManager;
import cn.ewan.supersdk.openapi.UserData;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 该类用于与js通信
 */
public class JSBridge {
	/**
	 * Tag for every log line in this class, so the bridge logs appear under the activity's tag.
	 */
	public static final String TAG = "MainActivity";
	/**
	 * Bound to the main looper, so the splash and clipboard work runs on the UI thread whatever
	 * thread calls these methods.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	/**
	 * Dereferenced without null checks by the SDK calls, onPause/onResume, the clipboard and the
	 * notch code, so it must be set first.
	 */
	public static MainActivity mMainActivity=null;
	/**
	 * Set true on init success or replay and cleared on logout or account switch; onPause and
	 * onResume only notify JavaScript while it is true.
	 */
	public static Boolean hasInit=false;
	/**
	 * Once non-null, it marks the SDK as initialized; nothing here clears it, so every later
	 * doSDKInit takes the replay branch.
	 */
	public static InitData _InitData;
	/**
	 * JSON of appId, areaId and ChannelId cached on first success so later init calls can answer
	 * without calling the SDK again.
	 */
	public static String _InitJson;
	/**
	 *  初始化配置参数传递进来,根据需求与实际业务进行修改
	 */
	public static void doSDKInit(String data){
		if(_InitData!=null){
			Log.d(TAG,"已经初始化了，直接返回初始化");
			// A repeat call replays the appId/areaId/ChannelId JSON sent on first success.
			ExportJavaFunction.CallBackToJS(JSBridge.class, "initSuccessCall",
					_InitJson);
			// Needed because logout and account switch clear hasInit but keep _InitData, so a
			// reloaded game regains the flag here.
			hasInit=true;
		}else{
			JSONObject jsonData = null;
			try {
				// appId, signKey and packetId are required; a missing key throws and lands in the
				// catch below, which only logs, so JavaScript gets neither initSuccessCall nor
				// initFailCall.
				jsonData = new JSONObject(data);
				InitConfig	config = new InitConfig();
				config.setAppId(jsonData.getString("appId"));
				config.setSignKey(jsonData.getString("signKey"));
				config.setPacketId(jsonData.getString("packetId"));
				// Orientation is fixed to portrait, and channel, package name and game version are
				// sent as empty strings.
				config.setLandscape(false);// 横屏为true
				config.setChannelId("");
				config.setPackageName("");
				config.setGameVersion("");

				Log.d(TAG,"-----sdk-----"+"InitConfig appId="+jsonData.optString("appId"));
				// Initialization is asynchronous; the result arrives only through the callback
				// below.
				SDKManager.getInstance().init(mMainActivity, config, new InitCallback() {
					@Override
					public void onInitSuccess(InitData initData) {
						//此处进行游戏其余初始化配置
						Log.d(TAG,"-----sdk-----"+"初始化成功");
						hasInit=true;
						_InitData=initData;
						JSONObject jsonData = new JSONObject();
						try {
							jsonData.put("appId",initData.getAppId());
							jsonData.put("areaId",initData.getAreaId());
							jsonData.put("ChannelId",initData.getChannelId());
							// The cache is filled before the callback, so a doSDKInit issued after
							// this point replays the same string.
							_InitJson=jsonData.toString();

							// If building the JSON throws, the exception is swallowed and
							// JavaScript gets no init callback at all, though hasInit and
							// _InitData are already set.
							ExportJavaFunction.CallBackToJS(JSBridge.class, "initSuccessCall",
									jsonData.toString());
						} catch (JSONException e) {

						}
					}
					@Override
					public void onInitFailed(ErrorInfo errorInfo) {
						//TODO  初始化失败，提示玩家无法进入游戏
						Log.d(TAG,"-----sdk-----"+"初始化失败");
						// The failure detail reaches JavaScript as errorInfo's string form, not as
						// JSON.
						ExportJavaFunction.CallBackToJS(JSBridge.class, "initFailCall",
								errorInfo.toString());
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d(TAG,"-----sdk-----"+"初始化发送的数据解析失败");
			}
		}
	}

	/**
	 * 登陆接口，不做任何修改，直接回调玩家信息
	 */
	public static void doSDKLogin(){
		Log.d(TAG,"-----sdk-----"+"调用登录页啊");
		// This one listener also receives the later logout and account-switch events, so it stays
		// active after login succeeds.
		SDKManager.getInstance().login(mMainActivity, new LoginCallbackV2() {
			@Override
			public void onLoginSuccess(UserData userData) {
				Log.d(TAG,"-----sdk-----"+"登录成功");
				JSONObject jsonData = new JSONObject();
				try {
					jsonData.put("openId",userData.getOpenId());
					jsonData.put("token",userData.getToken());
					jsonData.put("timestamp",userData.getTimestamp());
					jsonData.put("sign",userData.getSign());
					jsonData.put("isAuth",userData.isAuth());
					jsonData.put("birthday",userData.getBirthday());
					jsonData.put("gender",userData.getGender());
					jsonData.put("areaId",userData.getAreaId());
					ExportJavaFunction.CallBackToJS(JSBridge.class, "loginSuccessCall",
							jsonData.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onLoginCancel() {
				Log.d(TAG,"-----sdk-----"+"登录取消");
				ExportJavaFunction.CallBackToJS(JSBridge.class, "LoginCancelCall",
						"");
			}
			@Override
			public void onLoginFailed(ErrorInfo errorInfo) {
				Log.d(TAG,"-----sdk-----"+"登录失败");
				ExportJavaFunction.CallBackToJS(JSBridge.class, "loginFailCall",
						errorInfo.toString());
			}

			@Override
			public void onLogout() {
				Log.d(TAG,"-----sdk-----"+"登出");
				ExportJavaFunction.CallBackToJS(JSBridge.class, "onLogoutCall",
						"");
				// hasInit is cleared before the reload so pause and resume events stay silent
				// until the reloaded game calls doSDKInit, which then replays the cached data.
				hasInit=false;
				mMainActivity.reloadGame();
			}

			@Override
			public void onSwitchAccountSuccess(UserData userData) {
				Log.d(TAG,"-----sdk-----"+"切换成功");
				// Unlike loginSuccessCall, the user data is sent as its string form rather than as
				// JSON fields.
				ExportJavaFunction.CallBackToJS(JSBridge.class, "onSwitchCall",
						userData.toString());
				hasInit=false;
                mMainActivity.reloadGame();
			}

		});
	}
	/**
	 * 支付接口
	 */
	public static void doSDKPay(String data){
		JSONObject jsonData;
		try {
			// jsonData is assigned once, so the payment callbacks can capture it and echo the
			// original request.
			jsonData = new JSONObject(data);
			Log.d(TAG,"-----sdk-----"+"请求支付:"+data);

			OrderInfo orderInfo = new OrderInfo();
			// All seven order fields are required; a missing key, or a productCount that is not an
			// int, throws before pay is called, and JavaScript hears nothing back.
			orderInfo.setAmount(jsonData.getString("amount"));
			orderInfo.setProductName(jsonData.getString("productName"));
			orderInfo.setProductCount(jsonData.getInt("productCount"));
			orderInfo.setProductId(jsonData.getString("productId"));
			orderInfo.setOrderNo(jsonData.getString("orderNo"));
			orderInfo.setSign(jsonData.getString("sign"));
			orderInfo.setExtend(jsonData.getString("extend"));

			// roleInfo must be a nested object, or getJSONObject throws into the catch below.
			orderInfo.setRoleInfo(getRoleInfo(jsonData.getJSONObject("roleInfo")));
			SDKManager.getInstance().pay(mMainActivity, orderInfo, new PaymentCallbackV2() {
				@Override
				public void onPaymentCompleted() {
					Log.d(TAG,"-----sdk-----"+"支付成功");
					// The callback carries the request JSON, not an SDK result, so JavaScript must
					// match the reply to its own order, for example by orderNo.
					ExportJavaFunction.CallBackToJS(JSBridge.class, "paySuccessCall",
							jsonData.toString());
				}
				@Override
				public void onPaymentCanceled() {
					Log.d(TAG,"-----sdk-----"+"支付取消");
					// Cancel and failure both send payFailCall with the same payload, so
					// JavaScript cannot tell them apart.
					ExportJavaFunction.CallBackToJS(JSBridge.class, "payFailCall",
							jsonData.toString());
				}
				@Override
				public void onPaymentFailed(ErrorInfo errorInfo) {
					Log.d(TAG,"-----sdk-----"+"支付失败");
					ExportJavaFunction.CallBackToJS(JSBridge.class, "payFailCall",
							jsonData.toString());
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(TAG,"-----sdk-----"+"支付发送的数据解析失败");
		}
	}
	/**
	 * 获取设备id并回调给js
	 */
	public static void getDataInfo(){
		String sdkUniqueId = SDKManager.getInstance().getSdkUniqueId();
		Log.d(TAG,"-----sdk-----"+"获取设备id:"+sdkUniqueId);
		// The SDK's unique id is passed to JavaScript unchanged.
		ExportJavaFunction.CallBackToJS(JSBridge.class, "getDataInfoCall", sdkUniqueId);
	}
	/**
	 * 数据上报，区分type，参数不变
	 */
	public static void reportGameInfo(String data){
		JSONObject jsonData;
		try {
			jsonData = new JSONObject(data);
			GameInfo gameInfo = new GameInfo();
			// eventType must be an int and extend and roleInfo must be present; otherwise nothing
			// is reported.
			gameInfo.setEventType(jsonData.getInt("eventType"));
			gameInfo.setExtend(jsonData.getString("extend"));
			Log.d(TAG,"-----sdk-----"+"发送玩家信息:"+jsonData.getJSONObject("roleInfo").toString());
			gameInfo.setRoleInfo(getRoleInfo(jsonData.getJSONObject("roleInfo")));
			SDKManager.getInstance().reportGameInfo(mMainActivity, gameInfo);

		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(TAG,"-----sdk-----"+"发送玩家数据信息解析失败");
		}
	}
	/**
	 * 退出接口，已经做了退出回调，无需修改
	 */
	public static void exit(){
		// Nothing runs when the SDK shows its own exit dialog; only onExitGame releases the SDK
		// and notifies JavaScript.
		SDKManager.getInstance().exit(mMainActivity, new ExitCallback() {
			@Override
			public void onShowExitDialog() {
			}

			@Override
			public void onExitGame() {
				// The SDK is released before JavaScript is told of the exit.
				SDKManager.getInstance().releaseSDK(mMainActivity);
				Log.d(TAG,"-----sdk-----"+"已经退出成功");
				ExportJavaFunction.CallBackToJS(JSBridge.class, "onExitCall",
						"");
			}
		});
	}
/*****************************以下是封装的接口逻辑依赖********************************************************************/
	/**
	 * 获取玩家角色信息
	 */
	private static RoleInfo getRoleInfo(JSONObject roleInfoJson) {
		RoleInfo roleInfo = new RoleInfo();
		try {
			// optString gives an empty string for missing keys, so only roleLevel is mandatory; if
			// it is missing, the exception is caught here and a RoleInfo without a level is still
			// returned, so pay or report goes ahead.
			roleInfo.setServerId(roleInfoJson.optString("serverId"));
			roleInfo.setServerName(roleInfoJson.optString("serverName"));
			roleInfo.setRoleId(roleInfoJson.optString("roleId"));
			String roleName = roleInfoJson.optString("roleName");
			roleInfo.setRoleName(roleName==null?" ":roleName);
			roleInfo.setRoleLevel(roleInfoJson.getString("roleLevel"));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(TAG,"-----sdk-----"+"roleInfo发送的数据解析失败");
		}
		return roleInfo;
	}
	public static void onPause(){
		Log.d(TAG,"-----sdk-----"+"切后台");
		// Both the init flag and the activity's load state must hold, so background events during
		// startup or a reload are not forwarded.
		if(hasInit && mMainActivity.isLoadState()){
			ExportJavaFunction.CallBackToJS(JSBridge.class, "onApkPause","");
		}
	}
	public static void onResume(){
		Log.d(TAG,"-----sdk-----"+"后台切回来");
		if(hasInit && mMainActivity.isLoadState()){
			ExportJavaFunction.CallBackToJS(JSBridge.class, "onApkResume","");
		}
	}
	/**
	 * 隐藏Splash
	 */
	public static void hideSplash(){
		m_Handler.post(new Runnable () {
			public void run() {
				// Runs on the main thread through m_Handler because the splash dialog is a view
				// object.
				MainActivity.mSplashDialog.dismissSplash();
			}
		});
	}
	/**
	 * 设置文本颜色
	 */
	public static void setFontColor(final String color){
		m_Handler.post(new Runnable () {
			public void run() {
				// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
				// IllegalArgumentException on anything else, inside the posted task.
				MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
			}
		});
	}
	/**
	 * 设置文本内容
	 */
	public static void showTips(final String text){
		m_Handler.post(new Runnable () {
			public void run() {
				MainActivity.mSplashDialog.showTips(text);
			}
		});
	}
	/**
	 * 设置背景颜色
	 */
	public static void bgColor(final String color){
		m_Handler.post(new Runnable () {
			public void run() {
				// bgColor skips its work when the splash dialog is absent.
				if (MainActivity.mSplashDialog != null) {
					MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
				}
			}
		});
	}
	/**
	 * 设置加载进度
	 */
	public static void loading(final double percent){
		m_Handler.post(new Runnable () {
			public void run() {
				// The cast truncates, so 57.9 becomes 57.
				MainActivity.mSplashDialog.setPercent((int)percent);
			}
		});
	}
	/**
	 * 是否显示文本信息
	 */
	public static void showTextInfo(final boolean show){
		m_Handler.post(new Runnable () {
			public void run() {
				MainActivity.mSplashDialog.showTextInfo(show);
			}
		});
	}
	/**
	 * 设置剪切板数据
	 */
	public static void setClipboardData(final String data){
		m_Handler.post(new Runnable () {
			public void run() {
				try {
					// Any failure is caught and logged; JavaScript receives ClipboardDataCall with
					// "1" only on success and no callback on failure.
					ClipboardManager clipboard = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Copied Text", data);
					clipboard.setPrimaryClip(clip);
					Log.d(TAG,"-----sdk-----"+"字符串已复制到剪切板: " + data);
					ExportJavaFunction.CallBackToJS(JSBridge.class, "ClipboardDataCall","1");
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG,"-----sdk-----"+"复制到剪切板失败: " + e.getMessage());
				}
			}
		});
	}

	/**
	 * 获取刘海屏幕信息
	 */
	public static void getNotchInfo(){
		// Delegates synchronously, so the notch query runs on whatever thread called it.
		getNotchInfoCall();
	}

	/**
	 * 获取刘海屏幕信息的回调
	 */
	public static void getNotchInfoCall(){
		JSONObject jsonData = new JSONObject();
		try {
			boolean hasNotch = false;
			int notchWidth = 0;
			int notchHeight = 0;
			int safeInsetTop = 0;
			int safeInsetBottom = 0;
			int left = 0;
			int right = 0;
			int top = 0;
			int bottom = 0;
			// The API level goes into the result so JavaScript can tell which detection path
			// produced the values.
			int sdkVersion = Build.VERSION.SDK_INT;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// The root window insets can be null when the decor view is not attached, which
				// leaves every value zero and hasNotch false.
				WindowInsets windowInsets = mMainActivity.getWindow().getDecorView().getRootWindowInsets();
				if (windowInsets != null) {
					DisplayCutout displayCutout = windowInsets.getDisplayCutout();
					if (displayCutout != null) {
						// Only the first bounding rectangle is used; top, left, right and bottom
						// are its raw coordinates.
						Rect rect = displayCutout.getBoundingRects().get(0);
						notchHeight = rect.height();
						notchWidth = rect.width();
						safeInsetTop = displayCutout.getSafeInsetTop();
						safeInsetBottom = displayCutout.getSafeInsetBottom();
						top = rect.top;
						left = rect.left;
						right = rect.right;
						bottom = rect.bottom;
						hasNotch = true;
					}
				}
			} else {
				// 低版本系统通过各厂商接口判断
				hasNotch = hasNotchInScreen();
				if (hasNotch) {
					// The size helpers fall back to 88 high and 320 wide when their probe fails,
					// so a notch found by a later probe in hasNotchInScreen reports those
					// defaults.
					notchHeight = getNotchHeight();
					notchWidth = getNotchWidth();
				}
			}

			// Keys sent to notchInfoCall: hasNotch, notchHeight, notchWidth, safeTop, safeBottom,
			// left, right, top, bottom and sdkVersion.
			jsonData.put("hasNotch", hasNotch);
			jsonData.put("notchHeight", notchHeight);
			jsonData.put("notchWidth", notchWidth);
			jsonData.put("safeTop", safeInsetTop);
			jsonData.put("safeBottom", safeInsetBottom);
			jsonData.put("left", left);
			jsonData.put("right", right);
			jsonData.put("top", top);
			jsonData.put("bottom", bottom);
			jsonData.put("sdkVersion", sdkVersion);
			Log.d(TAG,"-----sdk-----"+"刘海屏信息: " + jsonData.toString());
			ExportJavaFunction.CallBackToJS(JSBridge.class, "notchInfoCall", jsonData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(TAG,"-----sdk-----"+"刘海屏信息解析失败: " + e.getMessage());
		}
	}

	/**
	 * 判断是否有刘海屏
	 */
	private static boolean hasNotchInScreen() {
		boolean hasNotch = false;
		try {
			// Each vendor check runs only when the previous one throws. The first probe that loads
			// decides the result, even when it returns false; the system property probe throws when
			// the property is not set, as every device has the property class.
			Class<?> cls = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
			Method method = cls.getMethod("hasNotchInScreen");
			hasNotch = (Boolean) method.invoke(null);
		} catch (Exception e) {
			try {
				Class<?> systemProperties = Class.forName("android.os.SystemProperties");
				Method getMethod = systemProperties.getMethod("get", String.class);
				// The system property must equal exactly "1"; any other set value means no notch.
				String miuiNotch = (String) getMethod.invoke(systemProperties, "ro.miui.notch");
				if (miuiNotch == null || miuiNotch.isEmpty()) {
					throw new Exception("ro.miui.notch is not set");
				}
				hasNotch = "1".equals(miuiNotch);
			} catch (Exception e0) {
				try {
					Class<?> cls = Class.forName("android.util.FtFeature");
					Method get = cls.getMethod("isFeatureSupport", int.class);
					// The feature flag argument is passed exactly as given and the boolean result
					// is used directly.
					hasNotch = (Boolean) get.invoke(null, 0x00000020);
				} catch (Exception e2) {
					try {
						Class<?> cls = Class.forName("com.oppo.util.OppoNotchSizeUtil");
						Method getMethod = cls.getMethod("hasNotchInScreen");
						hasNotch = (Boolean) getMethod.invoke(null);
					} catch (Exception e3) {
						hasNotch = false;
					}
				}
			}
		}
		return hasNotch;
	}

	private static int getNotchHeight() {
		// Default height kept when the reflective lookup throws for any reason.
		int height = 88;

		try {
			Class clsHwNotchUtil = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
			Method getNotchSize = clsHwNotchUtil.getMethod("getNotchSize");
			int[] size = (int[]) getNotchSize.invoke(null);
			// The returned size array holds width at index 0 and height at index 1; getNotchWidth
			// reads the other slot.
			height = size[1];
		} catch (Exception e) {
			// 获取失败时使用默认高度
		}

		return height;
	}

	private static int getNotchWidth() {
		// Default width kept when the same lookup throws.
		int width = 320;

		try {
			Class clsHwNotchUtil = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
			Method getNotchSize = clsHwNotchUtil.getMethod("getNotchSize");
			int[] size = (int[]) getNotchSize.invoke(null);
			width = size[0];
		} catch (Exception e) {
			// 获取失败时使用默认宽度
		}
		return width;
	}
}
