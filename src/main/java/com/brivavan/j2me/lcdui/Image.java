/*
 * Loads an image file as a texture, trimmed to the size ImageRegion gives its path. Load failures
 * come out as an IOException.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.ImageRegion;

import java.io.IOException;

public class Image {
	/** The image at the size ImageRegion gives its path. */
	public TextureRegion region;

	public static Image createImage(String path) throws IOException {
		Image image = new Image();
		try {
			image.region = ImageRegion.region(path, new Texture(Gdx.files.internal(path)));
		} catch (RuntimeException e) {
			// libGDX reports texture load errors as runtime exceptions, so they are wrapped here
			// with the path and the original cause.
			throw new IOException(path, e);
		}
		return image;
	}
}
