/*
 * Runs the game on the desktop: main creates one instance and passes it as both handler arguments
 * to CrayonCannon, in an 800x480 LWJGL window. Most platform calls do nothing or return fixed
 * values. Toasts and submitted scores are printed to standard output, and exitGame stops the
 * libGDX application.
 */
package com.brivavan.crayoncannon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

public class CrayonCannonDesktop implements ICCActivityHandler , IPromoSystemDeviceHandler{

	@Override 
	public void setEnableAdRequest(boolean enable) {
	}

	@Override
	public void showToast(String mes) {
		System.out.println(mes);
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}

	@Override
	public String getIMEI() {
		return "000000000000000";
	}

	@Override
	public String[] getInstalledPackages() {
		return new String[0];
	}

	@Override
	public void showDetails(String packageName) {
	}

	@Override
	public String getPackageName() {
		return "com.brivavan.cc";
	}

	/**
	 * The same object serves as both the activity handler and the promotion device handler.
	 */
	public static void main(String[] args) {
		CrayonCannonDesktop desktop = new CrayonCannonDesktop();
		new LwjglApplication(new CrayonCannon(desktop, desktop), "Ragdoll Cannon", 800, 480);
	}

	@Override
	public void achievement(int id) {
	}

	@Override
	public boolean isLiteVersion() {
		return false;
	}

	@Override
	public void addRewardPoints(int sum) {

	}

	@Override
	public void submitScore(int score, int lv) {
		System.out.println("submit score " + score + " " + lv);
	}

	@Override
	public void setLanguage() {
	}

	@Override
	public void achievement(int id, float progress, int mode) {
	}

	@Override
	public void prepareFeedbackReward() {
	}

	@Override
	public void laterInit() {
	}

	@Override
	public boolean isAdEnabled() {
		return false;
	}

	@Override
	public String getVersionName() {
		// Returns null, whereas the Android host falls back to a version string.
		return null;
	}

	@Override
	public void notifyEvents(String[] params) {
		
	}

	@Override
	public void showConfirmDialog(String... infos) {
		
	}

	@Override
	public int getSystemLanguage() {
		// Always reports English, so the desktop build never takes the localised branches.
		return EN;
	}

	@Override
	public int getVersionCode() {
		return 0;
	}

	@Override
	public boolean isGooglePlayUser() {
		return false;
	}

}
