/*
 * Hosts the LayaAir game engine and starts the platform SDKs. onCreate builds the engine view,
 * overlays the banner container through AdSdkUtil, then initializes the platform and ad SDKs. A
 * successful platform init logs in, and login results land in DeviceIdUtil and AdSdkUtil flags for
 * AdSdkUtil.doLogin to read. Lifecycle events reach the engine plugin only once it is loaded.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.initialize.InitCallback;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.conch.LayaConch5;
import layaair.game.config.config;

public class MainActivity extends Activity
{
	public static SplashDialog mSplashDialog;
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	boolean isLoad = false;
	public static final int AR_CHECK_UPDATE = 1;

	boolean isExit = false;

	/**
	 * Retry budget shared by init and login failures. Starting at 1, the first failure of either
	 * kind reruns init233SDK and drops it to 0, and later failures stop there.
	 */
	public  int  initCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 不是任务栈根 Activity 时直接退出

		if (!isTaskRoot())
		{
			// A launch into an already running task finishes here, before any engine or SDK setup.
			// isLoad stays false, so the lifecycle methods skip the null plugin.
			finish();
			return;
		}

		// Request full screen
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		JSBridge.mMainActivity = this;

		mSplashDialog = new SplashDialog(this);
		mSplashDialog
				.showSplash();

		// The engine must set its content view before addMainView, since setContentView would
		// replace a view added earlier with addContentView. addMainView must also run before
		// init233SDK, which reads AdSdkUtil.mainActivity.
		initEngine();
		addMainView();

		AdSdkUtil.setMainActivity(this);
		init233SDK();//初始化SDK
	}

	/**
	 * 初始化233平台
	 */
	public void init233SDK() {

		// Each call starts both SDK inits, so a retry also initializes the ad SDK again.
		MetaApi.initMetaSdk(AdSdkUtil.mainActivity.getApplication(), AdSdkUtil.appKey, new InitCallback() {
			@Override
			public void onInitializeSuccess() {
				AdSdkUtil.printStatusMsg("233初始化成功");
				AdSdkUtil.isInitPlatform = true;
				doLogin1();

			}

			@Override
			public void onInitializeFail(int errorCode, String msg) {
				AdSdkUtil.printStatusMsg("233初始化失败" + errorCode + " " + msg);
				if(initCount>0)
				{
					initCount--;
					init233SDK();
				}
			}
		});

		MetaAdApi.get().init(AdSdkUtil.mainActivity.getApplication(), AdSdkUtil.appKey, new com.meta.android.mpg.cm.api.InitCallback() {

			@Override
			public void onInitSuccess() {
				AdSdkUtil.printStatusMsg(" 联运广告初始化成功");
				AdSdkUtil.hasInitADSDK = true;
			}

			@Override
			public void onInitFailed(int errorCode, String msg) {
				AdSdkUtil.printStatusMsg("联运广告初始化失败" + errorCode + msg);
			}
		});
	}

	/**
	 * 调用233平台登录
	 */
	public void doLogin1() {
		// On success, stores uid as playerId and sid as token, which doLogin checks, and sets
		// isSignInSuc. JS is not notified here.
		MetaApi.login(AdSdkUtil.mainActivity, new LoginResultCallback() {
			@Override
			public void loginSuccess(UserInfo userInfo) {//登录成功 保存下用户信息

				AdSdkUtil.printStatusMsg("233登录信息：" + userInfo.uid + " " + userInfo.sid + " " + userInfo.userName + " " + userInfo.userIcon + " " + userInfo.isGuest + " " + userInfo.age);
				DeviceIdUtil.playerId = userInfo.uid;
				DeviceIdUtil.token = userInfo.sid;
				DeviceIdUtil.playerName = userInfo.userName;
				DeviceIdUtil.playerImg = userInfo.userIcon;
				AdSdkUtil.isSignInSuc = true;
			}

			@Override
			public void loginFail(int code, String msg) {
				String str = "233登录失败" + code + msg;
				AdSdkUtil.printStatusMsg(str);
				// Shows the failure to the user, then spends the shared retry by rerunning init,
				// whose success logs in again.
				Toast.makeText(AdSdkUtil.mainActivity, str, Toast.LENGTH_SHORT).show();

				if(initCount>0)
				{
					initCount--;
					init233SDK();
				}

			}
		});
	}

    public  void initEngine ()
    {
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		LayaConch5 lay = (LayaConch5)((GameEngine)mPlugin).mLayaGameEngine;
		// The device-id source is replaced with MyDevID before the plugin is initialized.
		lay.m_pDevID = new MyDevID(this);


		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "true");
		mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
		mPlugin.game_plugin_init(3);

		setContentView(mPlugin.game_plugin_get_view());

		// Set only after setContentView, so the lifecycle forwards below run only for a fully
		// built plugin.
		isLoad = true;
    }


	public boolean isOpenNetwork(Context context) {

		// With network checking disabled in config, this always reports connected. Otherwise it
		// requires an active network that is both available and connected.
		if ( config.GetInstance().m_bCheckNetwork == false ){
			return true;
		}


		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	public void settingNetwork(final Context context, final int p_nType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent mIntent;
				try {
					// Build.VERSION.SDK is a string, so it is parsed first. API 11 and above use
					// the wireless-settings action, while older versions address the settings
					// component directly. Any failure is only printed.
					if (Integer.valueOf(Build.VERSION.SDK) > 10) {
						mIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						mIntent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
						mIntent.setComponent(comp);
						mIntent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(mIntent, p_nType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		final AlertDialog dialog = builder.create();
		// Touches outside cannot dismiss the dialog, so the user has to pick a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}



	public void addMainView()
	{
		AdSdkUtil.mainActivity = this;
		AdSdkUtil.initView();
	}




	@Override
	protected void onPause()
	{
		super.onPause();
		if (isLoad)
			mPlugin.game_plugin_onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(isLoad)
			mPlugin.game_plugin_onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(isLoad)
			mPlugin.game_plugin_onDestory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
