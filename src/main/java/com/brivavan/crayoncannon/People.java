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
		angle = 90 - (360 - angle);
		Body first = body.get(0);
		Vector2 pivot = first.getPosition();
		first.setTransform(pivot.x, pivot.y, angle * MathUtils.degreesToRadians);
		for (int i = 1; i < this.body.size(); ++i) {
			Vector2 position = body.get(i).getPosition();
			position.sub(pivot);
			position.rotate(angle);
			position.add(pivot);
			body.get(i).setTransform(position.x, position.y, angle * MathUtils.degreesToRadians);
		}
	}

}
