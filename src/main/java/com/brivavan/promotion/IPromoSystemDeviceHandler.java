package com.brivavan.promotion;

/** What the promotion system asks of the host (the desktop start or the Android activity). */
public interface IPromoSystemDeviceHandler {
	public void exitGame();

	public String getIMEI();

	public String[] getInstalledPackages();

	/** Opens the store page of a package. */
	public void showDetails(String packageName);

	public String getPackageName();

	public void addRewardPoints(int sum);

	public void prepareFeedbackReward();

	/** A language code of ICCActivityHandler (EN 0, CN 1, 2 to 9). */
	public int getSystemLanguage();

	public int getVersionCode();

	public boolean isGooglePlayUser();
}
