package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

/** A piece of an animation: an image, or a solid rectangle of one colour (color not null). */
public class Module {
	private static Texture pixel;
	final TextureRegion region;
	final Color color;
	final float width, height;
	private static final Color tmp = new Color();

	Module(TextureRegion region) {
		this.region = region;
		color = null;
		width = region.getRegionWidth();
		height = region.getRegionHeight();
	}

	Module(Color color, float width, float height) {
		if (pixel == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			pixel = new Texture(pixmap);
			pixmap.dispose();
		}
		region = new TextureRegion(pixel);
		this.color = color;
		this.width = width;
		this.height = height;
	}

	/** Draws at screen point (x, y) (y down) by a J2ME anchor (3 = centred). */
	public void paint(Graphics g, float x, float y, int anchor) {
		x -= (anchor & Graphics.HCENTER) != 0 ? width / 2 : (anchor & Graphics.RIGHT) != 0 ? width : 0;
		y -= (anchor & Graphics.VCENTER) != 0 ? height / 2 : (anchor & Graphics.BOTTOM) != 0 ? height : 0;
		draw(g, x, Global.scrHeight - y - height, 0, 0, 1, 1, 0);
	}

	/** Draws with its batch-space lower left corner at (x, y), scaled and turned about (x + ox, y + oy). */
	void draw(Graphics g, float x, float y, float ox, float oy, float sx, float sy, float degrees) {
		SpriteBatch batch = g.batch;
		float tint = batch.getPackedColor();
		if (color != null) {
			batch.setColor(tmp.set(batch.getColor()).mul(color));
		}
		batch.draw(region, x, y, ox, oy, width, height, sx, sy, degrees);
		batch.setPackedColor(tint);
	}
}
