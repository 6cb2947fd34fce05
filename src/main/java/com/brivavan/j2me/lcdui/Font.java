package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * A text size over a bitmap font of 15 px (libGDX's default), scaled at each use, so that the sizes
 * can share one font; the offset shifts its text.
 */
public class Font {
	final BitmapFont bitmapFont;
	float size, offsetX, offsetY;

	public Font(BitmapFont bitmapFont, float size) {
		this.bitmapFont = bitmapFont;
		this.size = size;
	}

	BitmapFont scaled() {
		bitmapFont.getData().setScale(size / 15f);
		return bitmapFont;
	}

	public int getHeight() {
		return Math.round(size);
	}

	public Font setTrueTypeSize(float size) {
		this.size = size;
		return this;
	}

	public void setOffset(float dx, float dy) {
		offsetX = dx;
		offsetY = dy;
	}
}
