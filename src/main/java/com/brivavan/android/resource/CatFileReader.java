/*
 * Gives the libGDX internal (packaged asset) file handle for a path.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class CatFileReader {
	public static FileHandle read(String path) {
		return Gdx.files.internal(path);
	}
}
