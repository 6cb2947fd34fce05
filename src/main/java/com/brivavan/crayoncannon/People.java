package com.brivavan.crayoncannon;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.Vector;

public class People {
	public Vector<Body> body = new Vector<Body>();

	public People() {

	}

	public People(Vector<Body> body, float angle) {
		this.body = body;
		this.rotate(angle);
	}

	/**
	 * The angle is shifted by -270. For example, 300 becomes 90 - (360 - 300) = 30. Every other
	 * body is then rotated about body 0's position, and all bodies share the new angle. The list
	 * must not be empty. Box2D takes the angle in radians.
	 */
	public void rotate(float angle) {
		float temp = 360 - angle;
		angle = 90 - temp;
		Body temp0 = body.get(0);
		Vector2 v2 = temp0.getPosition();
		temp0.setTransform(v2.x, v2.y, angle * MathUtils.degreesToRadians);
		for (int i = 1; i < this.body.size(); ++i) {
			Vector2 temp_ = body.get(i).getPosition();
			temp_.sub(v2);
			temp_.rotate(angle);
			temp_.add(v2);
			body.get(i).setTransform(temp_.x, temp_.y, angle * MathUtils.degreesToRadians);
		}
	}

}
