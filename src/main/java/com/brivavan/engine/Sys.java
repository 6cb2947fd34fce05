package com.brivavan.engine;

/** Asset folders, set by Global.setRootSuffix. */
public class Sys {
	public static String spriteRoot = "sprite/";
	public static String physicsRoot = "physics/";
	public static String soundRoot = "sound/";
}
