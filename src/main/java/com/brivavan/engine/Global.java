package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Font;

/**
 * Settings shared by the whole game: the asset root, the virtual screen and the fonts.
 */
public class Global {
	public static String root = "";
	public static int scrWidth = 800;
	public static int scrHeight = 480;
	public static boolean needBoldFont;
	public static boolean needItalicFont;
	public static Font fontSmall, fontMedium, fontLarge, fontFree;

	/** Sets the asset root (an internal folder) and the roots of Sys under it. */
	public static void setRootSuffix(String suffix) {
		root = suffix;
		Sys.spriteRoot = root + "sprite/";
		Sys.physicsRoot = root + "physics/";
		Sys.soundRoot = root + "sound/";
	}

	/** Sets the virtual screen that drawing and touches use, whatever the window's size. */
	public static void setScreenResolution(int width, int height) {
		scrWidth = width;
		scrHeight = height;
	}
}
