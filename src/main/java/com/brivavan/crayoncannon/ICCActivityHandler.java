/*
 * Defines the calls the game makes into its platform host (dialogs, toasts, ads, scores,
 * achievements, analytics events, deferred init) and the constants shared with it. The Android
 * activity and the desktop launcher both implement it. The arrays pair ids with display text by
 * index, so matching entries must stay at the same position.
 */
package com.brivavan.crayoncannon;

public interface ICCActivityHandler {
	/**
	 * Return values of getSystemLanguage. The Android host also returns unnamed codes 2 to 9 for
	 * other locales.
	 */
	public static final int EN = 0;
	public static final int CN = 1;
	public static final int MODE_ADD = 0;
	public static final int MODE_SET = 1;
	/**
	 * Values 0 to 3 index leadings and blob, which both have four entries; lv_star is 4 and has no
	 * entry in either array.
	 */
	public static final int lv1_30 = 0;
	public static final int lv30_60 = 1;
	public static final int lv60_90 = 2;
	public static final int lv_all = 3;
	public static final int lv_star = 4;
	public static final String[] leadings = { "844706", "844716", "844726", "844736" };
	public static final String[] blob = { "Level 1-30", "Level 31-60", "Level 61-90", "All Levels" };

	/**
	 * Has fourteen entries, matched by index to achBlob and achBlob2; achBlob2 prefixes each text
	 * with that index.
	 */
	public static final String[] achievement = { "1119662", "1119672", "1119682", "1119692",
			"1119702", "1119712", "1119722", "1119732",
			"1119742", "1119752", "1119762", "1119772",
			"1119782", "1119792" };
	public static final String[] achBlob = { "Get Started!",
			"Genius Shooting Lv2!",
			"Genius Shooting Lv7!",
			"Exact explosion.",
			"Genius Shooting in Lv10!",
			"Genius Shooting in Lv18!",
			"Genius Shooting in Lv45!",
			"Careful Gunner.",
			"Long-range shooting.",
			"Genius Shooting in Lv61!",
			"Lucky man.",
			"Ragdoll Terminator.",
			"Addicted.",
			"Master Cannon Skill" };

	public static final String[] achBlob2 = { "0-Get Started!",
			"1-Genius Shooting Lv2!",
			"2-Genius Shooting Lv7!",
			"3-Explode all the bomb and pass the level in level 8.",
			"4-Genius Shooting in Lv10!",
			"5-Genius Shooting in Lv18!",
			"6-Genius Shooting in Lv45!",
			"7-Not make any explode in level 52.",
			"8-Explode all the bomb in level 60.",
			"9-Genius Shooting in Lv61!",
			"10-Finish level 85 with one shot.",
			"11-finish all level",
			"12-play 100 times.",
			"13-10000 shoot" };


	/**
	 * The Android host reads title, message and button label from the first three entries.
	 */
	public void showConfirmDialog(String... infos);

	public void setLanguage();

	public void setEnableAdRequest(boolean enable);

	public boolean isAdEnabled();

	public String getVersionName();

	public boolean isLiteVersion();

	public void showToast(String mes);

	public void submitScore(int score, int lv);

	public void achievement(int id);

	public void achievement(int id, float progress, int mode);

	public void laterInit();

	/**
	 * The Android host forwards only one or two entries, as event id and value.
	 */
	public void notifyEvents(String[] params);
}
