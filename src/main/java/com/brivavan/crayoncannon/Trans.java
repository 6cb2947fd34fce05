/*
 * Pairs two Box2D bodies with an x and y speed, as plain public fields.
 */
package com.brivavan.crayoncannon;

import com.badlogic.gdx.physics.box2d.Body;

public class Trans {
	public Body body1;
	public Body body2;
	public float speedX;
	public float speedY;
}
