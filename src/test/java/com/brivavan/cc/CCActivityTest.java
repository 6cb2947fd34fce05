/*
 * Builds CCActivity through a full Android start for each test and checks its Android side: the
 * game view and banner layout, the banner switch, the toast and dialog, the China flag read from
 * the SIM, the language codes and the device-handler members. The activity comes from the field
 * initialisers, so JUnit's new instance per test gives each test its own activity. Tests call
 * idle() before reading toasts, dialogs or the China flag, so work the activity queued on the main
 * looper has run.
 */
package com.brivavan.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.brivavan.crayoncannon.CrayonCannon;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** CCActivity as Android creates it (the EGL stand-in in stubs/device lets libGDX make its view). */
@RunWith(RobolectricTestRunner.class)
public class CCActivityTest {
	/**
	 * setup() takes the activity through create, start, resume and visible, so each test begins
	 * with a resumed activity that has its views in place.
	 */
	private final ActivityController<CCActivity> controller = Robolectric.buildActivity(CCActivity.class).setup();
	private final CCActivity activity = controller.get();

	/**
	 * Reaches the root layout through the game view's parent; the tests expect the banner as this
	 * layout's child 1.
	 */
	private RelativeLayout layout() {
		return (RelativeLayout) activity.findViewById(R.id.gameView).getParent();
	}

	/**
	 * Runs every task queued on the main looper, so anything the activity posted there has
	 * happened before the asserts look.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The libGDX view must be the game FrameLayout's first child, and the banner must be pinned to
	 * the parent's top. Destroying the activity is expected to kill its own process, which
	 * ShadowProcess records instead of ending the test run.
	 */
	@Test
	public void startsWithTheGameAndTheBannerThenPausesResumesAndDies() {
		FrameLayout game = activity.findViewById(R.id.gameView);
		assertSame(layout(), shadowOf(activity).getContentView());
		assertTrue(activity.getApplicationListener() instanceof CrayonCannon);
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(), game.getChildAt(0));
		View banner = layout().getChildAt(1);
		assertTrue(banner instanceof AdView);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertSame(activity, CCActivity.getInstance());
		assertTrue(activity.isAdEnabled()); // the game asks for the banner
		// A second pause would wait for the GL thread, which never gets a surface here.
		controller.pause().resume().destroy();
		assertTrue(activity.isDestroyed());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Off is tried first and then on, so the banner is seen to hide and come back; off means
	 * INVISIBLE rather than GONE, so the banner's place in the layout is kept.
	 */
	@Test
	public void adRequestShowsAndHidesTheBanner() {
		View banner = layout().getChildAt(1);
		for (boolean on : new boolean[] { false, true }) {
			activity.setEnableAdRequest(on);
			assertEquals(on, activity.isAdEnabled());
			assertEquals(on ? View.VISIBLE : View.INVISIBLE, banner.getVisibility());
		}
	}

	/**
	 * The toast must use the long duration, and after a click on the positive button and another
	 * idle, the dialog must be dismissed.
	 */
	@Test
	public void toastAndConfirmDialogShow() {
		activity.showToast("Saved");
		activity.showConfirmDialog("Title", "Message", "OK");
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	/**
	 * An operator code that does not start with 460 must leave chinaUser false, and one that does
	 * must set it true. chinaUser is static, so each call of laterInit is checked right after it
	 * has run.
	 */
	@Test
	public void laterInitTellsChineseSimOperators() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("310260");
		activity.laterInit();
		idle();
		assertFalse(CCActivity.chinaUser);
		shadowOf(tm).setSimOperator("46000");
		activity.laterInit();
		idle();
		assertTrue(CCActivity.chinaUser);
	}

	/**
	 * Each locale is set on the resources' configuration and read back through getSystemLanguage,
	 * with the locale name as the failure message. Spain's Spanish is expected to give 0, the same
	 * code as US English.
	 */
	@Test
	public void systemLanguageFollowsTheLocale() {
		Locale[] locales = { Locale.US, Locale.CHINA, Locale.TAIWAN, Locale.JAPAN, new Locale("ru"), Locale.FRENCH, new Locale("es", "ES") };
		int[] codes = { 0, 1, 2, 3, 6, 7, 0 };
		for (int i = 0; i < codes.length; i++) {
			Configuration c = new Configuration(activity.getResources().getConfiguration());
			c.setLocale(locales[i]);
			activity.getResources().updateConfiguration(c, null);
			assertEquals(locales[i].toString(), codes[i], activity.getSystemLanguage());
		}
	}

	/**
	 * showDetails must start a VIEW intent whose data is the market URI of the given package, and
	 * exitGame must leave the activity finishing.
	 */
	@Test
	public void deviceHandlerReadsTheManifestOpensTheStoreListsPackagesAndExits() {
		assertEquals("1.0", activity.getVersionName());
		assertEquals(1, activity.getVersionCode());
		activity.showDetails("com.example.game");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.game", intent.getDataString());
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(activity.getPackageManager()).installPackage(other);
		// containsAll rather than equality, so that any other packages the package manager reports
		// do not fail the check.
		assertTrue(Arrays.asList(activity.getInstalledPackages()).containsAll(List.of("com.brivavan.cc", "com.example.other")));
		activity.exitGame();
		assertTrue(activity.isFinishing());
	}
}
