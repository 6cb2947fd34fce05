package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivavan.engine.Global;

/**
 * J2ME-style drawing over the virtual screen: coordinates start top-left and y grows downward.
 * The batch itself, with its camera over the virtual screen, is y-up.
 */
public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;

	public final SpriteBatch batch = new SpriteBatch();
	private final OrthographicCamera camera = new OrthographicCamera();
	private final Texture pixel;
	private final Color color2D = new Color(Color.BLACK), tint = new Color(Color.WHITE), letter = new Color();
	private final GlyphLayout layout = new GlyphLayout();
	private Font font = Global.fontMedium;

	public Graphics(int width, int height) {
		camera.setToOrtho(false, width, height);
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		pixel = new Texture(pixmap);
		pixmap.dispose();
	}

	public void begin() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
	}

	public void end() {
		batch.end();
	}

	/** The colour of text and fills, as 0xAARRGGBB. */
	public void setColor2D(int argb) {
		Color.argb8888ToColor(color2D, argb);
	}

	/** Sets the colour of text and fills, and tints what is drawn after it. */
	public void setColor(float r, float g, float b, float a) {
		color2D.set(r, g, b, a);
		tint.set(r, g, b, a);
		batch.setColor(tint);
	}

	public void fillRect(float x, float y, float width, float height) {
		batch.setColor(color2D);
		batch.draw(pixel, x, Global.scrHeight - y - height, width, height);
		batch.setColor(tint);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public void drawString(String s, float x, float y, int anchor) {
		drawString(s, x, y, anchor, null);
	}

	/** Draws s at the anchor point; with colors, letter i takes colors[i % colors.length]. */
	public void drawString(String s, float x, float y, int anchor, int[] colors) {
		BitmapFont bf = font.scaled();
		layout.setText(bf, s);
		x += font.offsetX;
		y += font.offsetY;
		if ((anchor & HCENTER) != 0) {
			x -= layout.width / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= layout.width;
		}
		if ((anchor & VCENTER) != 0) {
			y -= bf.getCapHeight() / 2;
		} else if ((anchor & (BOTTOM | BASELINE)) != 0) {
			y -= bf.getCapHeight();
		}
		float top = Global.scrHeight - y;
		if (colors == null) {
			bf.setColor(color2D);
			bf.draw(batch, s, x, top);
			return;
		}
		for (int i = 0; i < s.length(); i++) {
			Color.argb8888ToColor(letter, colors[i % colors.length]);
			bf.setColor(letter);
			bf.draw(batch, s.substring(i, i + 1), x, top);
			Glyph glyph = bf.getData().getGlyph(s.charAt(i));
			if (glyph != null) {
				x += glyph.xadvance * bf.getScaleX();
			}
		}
	}
}
