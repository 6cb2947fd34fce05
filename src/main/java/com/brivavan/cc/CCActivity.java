/*
 * Hosts the game on Android: it builds a fullscreen layout, embeds the game view created from a
 * CrayonCannon (with this activity passed as both constructor arguments), and puts a banner ad on
 * top. Calls from the game that touch the UI (toasts, confirm dialogs, the purchase wait dialog,
 * deferred init) are packed into Messages and handled by the handler field on the main looper,
 * since the game usually calls in from its own render thread. Lifecycle callbacks pass pause,
 * resume and destroy on to the ad view, MobclickAgent and the GL surface. onResume asks the
 * promotion system for rewards only once laterInit has run.
 */
package com.brivavan.cc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Application;
import com.brivavan.crayoncannon.CrayonCannon;
import com.brivavan.crayoncannon.ICCActivityHandler;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.ui.PromotionSystem;
import com.brivavan.util.AndroidTools;
import com.brivavan.util.CatAndroidApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mobclick.android.MobclickAgent;

import java.util.Locale;

public class CCActivity extends CatAndroidApplication implements Application, ICCActivityHandler, IPromoSystemDeviceHandler {
	private static final String TAG = "Epic_Defense";
	private FrameLayout game;
	private CrayonCannon main;
	private View gameView;
	private AdView adView;
	private boolean adEnabled;
	private ProgressDialog purchaseDialog;
	private GLSurfaceView gameSurfaceView;
	/**
	 * Starts true and is overwritten by _laterInit from AndroidTools.getSPInChina, so it only
	 * reflects the device once deferred init has run.
	 */
	public static boolean chinaUser = true;
	private boolean feedback;
	private static final boolean needVerify = false;
	private static CCActivity instance;

	/**
	 * Message codes read from msg.what by handler.handleMessage; each must stay distinct because
	 * the switch matches on the value alone.
	 */
	private final int SHOW_UPGRADE = 3;
	private final int SHOW_TOAST = 4;
	private final int SHOW_CONFIRM_DIALOG = 10;
	private final int LATER_INIT = 13;
	private final int SHOW_PURCHASE_DIALOG = 15;
	private final int HIDE_PURCHASE_DIALOG = 16;
	/**
	 * Set by _laterInit; onResume checks it so the reward check waits until deferred init has
	 * happened.
	 */
	private boolean isLaterInited;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Inflated with no parent; the layout becomes the root through setContentView on the next
		// line.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.game, null);
		setContentView(layout);
		game = findViewById(R.id.gameView);
		main = new CrayonCannon(this, this);
		gameView = initializeForView(main);
		game.addView(gameView);
		// Only a GLSurfaceView is kept, because onPause and onResume have to pause and resume its
		// render thread.
		if (gameView instanceof GLSurfaceView) {
			gameSurfaceView = (GLSurfaceView) gameView;
		}
		
	    // The ad is added to the RelativeLayout after the game frame, so it is drawn over the game
	    // at the top edge.
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("YOUR_AD_UNIT_ID");
		
	    RelativeLayout.LayoutParams param =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	    		RelativeLayout.LayoutParams.WRAP_CONTENT);
	        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        param.addRule(RelativeLayout.CENTER_IN_PARENT);
	    layout.addView(adView,param);
	
	    AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice("YOUR_TEST_DEVICE_ID").build();
	
	    adView.loadAd(adRequest);
		
		// Static reference returned by getInstance; the purchase dialog uses it as its context.
		instance = this;
		this.setContentView(layout);

	}

	/**
	 * Posts to the handler so _laterInit runs on the main thread even when the game calls this
	 * from its render thread.
	 */
	public void laterInit() {
		handler.sendEmptyMessage(LATER_INIT);
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case SHOW_TOAST:
				// arg1 carries the Toast duration; showToast always sets LENGTH_LONG.
				Toast.makeText(CCActivity.this, msg.obj.toString(), msg.arg1).show();
				break;
			case SHOW_CONFIRM_DIALOG: {
				// Expects title, message and button label in slots 0, 1 and 2; an array with fewer
				// than three entries throws here.
				String[] infos = (String[]) msg.obj;
				AlertDialog dlg = (new AlertDialog.Builder(CCActivity.this)).create();
				dlg.setTitle(infos[0]);
				dlg.setMessage(infos[1]);
				DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}

				};
				dlg.setButton(infos[2], lis);
				dlg.show();
				break;
			}

			case LATER_INIT:
				_laterInit();
				break;

			case SHOW_PURCHASE_DIALOG:
				// Created once and reused; hide keeps the instance for the next
				// SHOW_PURCHASE_DIALOG instead of dismissing it.
				if (purchaseDialog == null) {
					purchaseDialog = new ProgressDialog(getInstance());
					purchaseDialog.setMessage(getString(R.string.str_pleasewait));
				}
				purchaseDialog.show();
				break;

			case HIDE_PURCHASE_DIALOG:
				// A hide request that arrives before any show does nothing.
				if (purchaseDialog != null) {
					purchaseDialog.hide();
				}
				break;
			default:
				break;
			}
		}
	};

	public void _laterInit() {
		if (AndroidTools.getSPInChina(this)) {
			chinaUser = true;
		} else {
			chinaUser = false;
		}
		isLaterInited = true;
	}

	public static CCActivity getInstance() {
		return instance;
	}

	@Override
	public void achievement(int id) {

	}

	@Override
	public void addRewardPoints(int sum) {
	}

	@Override
	public void achievement(int id, float progress, int mode) {

	}

	@Override
	public void setEnableAdRequest(final boolean enable) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adEnabled = enable;
				if (adView != null) {
					adView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});

	}

	public boolean isAdEnabled() {
		return adEnabled;
	}

	@Override
	public String getVersionName() {
		try {
			return this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "1.0.0";
	}

	@Override
	public void showConfirmDialog(String... infos) {
		Message msg = new Message();
		msg.what = SHOW_CONFIRM_DIALOG;
		msg.obj = infos;
		handler.sendMessage(msg);
	}

	private void showPurchaseWaitDialog() {
		Message msg = new Message();
		msg.what = SHOW_PURCHASE_DIALOG;
		handler.sendMessage(msg);
	}

	private void hidePurchaseWaitDialog() {
		Message msg = new Message();
		msg.what = HIDE_PURCHASE_DIALOG;
		handler.sendMessage(msg);
	}

	@Override
	public void setLanguage() {
	}

	@Override
	public boolean isLiteVersion() {
		return false;
	}

	@Override
	public void showToast(String mes) {
		Message msg = new Message();
		msg.what = SHOW_TOAST;
		msg.arg1 = Toast.LENGTH_LONG;
		msg.obj = mes;
		handler.sendMessage(msg);
	}

	@Override
	public int getSystemLanguage() {
		Locale es = new Locale("es");
		Locale it = new Locale("it");
		Locale ru = new Locale("ru");

		Locale locale = getResources().getConfiguration().locale;
		if (locale.equals(Locale.ENGLISH) || locale.equals(Locale.US) || locale.equals(Locale.UK) || locale.equals(Locale.CANADA)) {
			return ICCActivityHandler.EN;
		} else if (locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE) || locale.equals(Locale.PRC) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return ICCActivityHandler.CN;
		} else if (locale.equals(Locale.TAIWAN) || locale.equals(Locale.TRADITIONAL_CHINESE)) {
			return 2;
		} else if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)) {
			return 3;
		} else if (locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN)) {
			return 4;
		} else if (locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY)) {
			return 5;
		} else if (locale.equals(Locale.FRANCE) || locale.equals(Locale.FRENCH)) {
			return 7;
		} else if (locale.equals(es)) {
			return 8;
		} else if (locale.equals(ru)) {
			return 6;
		} else if (locale.equals(it)) {
			return 9;
		} else {
			return ICCActivityHandler.EN;
		}
	}

	@Override
	protected void onPause() {
		// The ad is paused before super.onPause, and onResume resumes it only after
		// super.onResume, so the ad is paused for the whole time the activity is in the
		// background.
		adView.pause();
		super.onPause();
		MobclickAgent.onPause(this);
		if (gameSurfaceView != null)
			gameSurfaceView.onPause();
	}

	@Override
	public void prepareFeedbackReward() {
		feedback = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		MobclickAgent.onResume(this);
		if (gameSurfaceView != null)
			gameSurfaceView.onResume();
		// Rewards are only checked after deferred init. A feedback flag set by
		// prepareFeedbackReward is cleared here on the next resume.
		if (isLaterInited) {
			if (feedback) {
				feedback = false;
			}
			checkReward();
		}

	}

	@Override
	public void submitScore(final int score, final int lv) {

	}

	/**
	 * Coins granted by the promotion system go to PromotionSystem's own handler, not to this
	 * activity's addRewardPoints, which is empty.
	 */
	private void checkReward() {
		PromotionSystem.getReward(new IPromoSystemRewardHandler() {

			@Override
			public void rewardCoins(int coins) {
				PromotionSystem.getInstance().handler.addRewardPoints(coins);
			}

		});
	}

	@Override
	protected void onDestroy() {
		adView.destroy();

		super.onDestroy();
		// Kills the whole process once the activity is destroyed, so no game state survives for a
		// later restart in the same process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void notifyEvents(String... params) {
		// Only one or two parameters are forwarded to MobclickAgent as event id and value; any
		// other length is ignored.
		if (params.length == 1) {
			System.out.println("====================================EpicDefenseActivity.notifyEvents()" + params[0]);
			MobclickAgent.onEvent(this, params[0]);

		} else if (params.length == 2) {
			System.out.println("====================================EpicDefenseActivity.notifyEvents()" + params[0] + " " + params[1]);
			MobclickAgent.onEvent(this, params[0], params[1]);
		}
	}

	@Override
	public boolean isGooglePlayUser() {
		return true;
	}

	/**
	 * Returns 0 when the package lookup throws.
	 */
	public int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

}
