package com.brivavan.physics.worldeditor.data;

/** A revolute joint between shapes a and b (indices in their body data) at (x, y) px. */
public class JointData {
	public int a, b;
	public float x, y;

	public JointData(int a, int b, float x, float y) {
		this.a = a;
		this.b = b;
		this.x = x;
		this.y = y;
	}
}
