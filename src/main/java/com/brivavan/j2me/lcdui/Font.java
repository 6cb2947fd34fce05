package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/** A text size over libGDX's default bitmap font (15 px), scaled; the offset shifts its text. */
public class Font {
	final BitmapFont bitmapFont = new BitmapFont();
	float size, offsetX, offsetY;

	public Font(float size) {
		this.size = size;
		bitmapFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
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
