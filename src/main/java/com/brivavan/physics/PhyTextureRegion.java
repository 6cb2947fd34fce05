package com.brivavan.physics;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.j2me.lcdui.Graphics;

/** A fixture's sprite, drawn into the Graphics' batch (y up); its user data is its ShapeInBody. */
public class PhyTextureRegion extends Sprite {
	private Object userData;
	private int userData1;

	public PhyTextureRegion(TextureRegion region) {
		super(region);
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public int getUserData1() {
		return userData1;
	}

	public void setUserData1(int userData1) {
		this.userData1 = userData1;
	}

	public void draw(Graphics g) {
		draw(g.batch);
	}
}
