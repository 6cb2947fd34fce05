package com.brivavan.android.resource;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Global;

import java.util.HashMap;

/**
 * The size each image is drawn at, by its path under the asset root. A region of that size over
 * the image's texture draws it so, whatever the pixel size of the file (the edge is clamped).
 */
public class ImageRegion {
	private static final HashMap<String, int[]> sizes = new HashMap<String, int[]>();

	public static void set(String[] paths, int[] widths, int[] heights) {
		for (int i = 0; i < paths.length; i++) {
			sizes.put(Global.root + paths[i], new int[] { widths[i], heights[i] });
		}
	}

	public static TextureRegion region(String path, Texture texture) {
		int[] size = sizes.get(path);
		return size == null ? new TextureRegion(texture) : new TextureRegion(texture, 0, 0, size[0], size[1]);
	}
}
