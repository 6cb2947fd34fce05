package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;

/** A body that blasts what lies within radius (m) when something hits it faster than threshold (m/s). */
public class Bomb {
	public Body body;
	public float radius, power, threshold;

	public Bomb(Body body, float radius, float power, float threshold) {
		this.body = body;
		this.radius = radius;
		this.power = power;
		this.threshold = threshold;
	}
}
