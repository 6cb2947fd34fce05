/*
 * A rectangle in pixels, with y down, that can test points and give its centre and bottom.
 */
package com.brivavan.physics.worldeditor.data;

/** A screen rect in px, y down. */
public class DataRect {
	public float x, y, width, height;

	public DataRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(float px, float py) {
		// The right and bottom edges are excluded: with x 0 and width 10, 9.9 is inside but 10 is
		// not.
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public float centerX() {
		return x + width / 2;
	}

	public float centerY() {
		return y + height / 2;
	}

	public float bottom() {
		return y + height;
	}
}
