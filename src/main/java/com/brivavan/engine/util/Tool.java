package com.brivavan.engine.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

public class Tool {
	/** A random int in 0 to n - 1. */
	public static int getRandom(int n) {
		return MathUtils.random(n - 1);
	}

	/** The image at an internal path, or null when it can't be loaded. */
	public static Image getImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static DataInputStream getDataInputStream(String path) {
		return new DataInputStream(Gdx.files.internal(path).read());
	}
}
