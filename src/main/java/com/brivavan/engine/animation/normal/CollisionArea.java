package com.brivavan.engine.animation.normal;

/** A rectangle of a frame in whole pixels (y down); its edges belong to it. */
public class CollisionArea {
	public int x, y, width, height;

	public CollisionArea(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(float px, float py) {
		return px >= x && py >= y && px <= x + width && py <= y + height;
	}

	public int centerX() {
		return x + width / 2;
	}

	public int centerY() {
		return y + height / 2;
	}
}
