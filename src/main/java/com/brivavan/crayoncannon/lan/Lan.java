/*
 * Holds the game's display text as static strings that are not final, plus a TYPE flag that
 * CN.init and EN.init overwrite.
 */
package com.brivavan.crayoncannon.lan;

public class Lan {
	public static final int EN = 0;
	public static final int CN = 1;
	/**
	 * Starts at EN until either init method runs.
	 */
	public static int TYPE = EN;

	public static String title1 = "RAGDOLL";
	public static String title2 = "ADVENTURE";

	/**
	 * Order is fixed; code that picks entries by index shifts if this is reordered.
	 */
	public static String[] menus = { "Play", "Instructions", "More Games" };
	public static String disableSnd = "Sound: Off";
	public static String enableSnd = "Sound: On";
	public static String levelselect = "Level Select";
	public static String na = "N/A";
	public static String backs = "/";
	public static String[] lvMenus = { "Back", "Prev", "Next" };
	public static String levels = "Level: ";
	public static String shoots = "Ragdolls Left: ";
	public static String totalshoots = "Total Shoots: ";
	public static String nextLevel = "Next Level";
	public static String reset = "Reset";
	public static String instructions = "Instructions";
	/**
	 * Sentences are split across elements, with empty strings placed between groups.
	 */
	public static String[] intros = { "Shoot the ragdoll from the cannon.",
			"Hit the target to go to the", "next level.", "",
			"Try to make as few shoots as", "possible. Like in the golf.", "",
			"120 levels." };

}
