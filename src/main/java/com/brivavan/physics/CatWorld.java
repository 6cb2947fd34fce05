package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.brivavan.j2me.lcdui.Graphics;

/** A Box2D world at 32 px a metre, y down like the screen. */
public abstract class CatWorld {
	/** Gravity, down the screen. */
	public static final Vector2 gEarth = new Vector2(0, 9.8f);
	public World world;
	private int velocityIterations = 8, positionIterations = 3;
	private final Array<Joint> doomed = new Array<Joint>();

	public CatWorld(Vector2 gravity, boolean doSleep) {
		world = new World(gravity, doSleep);
	}

	/** Steps the world, then destroys the joints queued by destroyJointSafely. */
	public void step(float dt) {
		world.step(dt, velocityIterations, positionIterations);
		for (Joint joint : doomed) {
			world.destroyJoint(joint);
		}
		doomed.clear();
	}

	/** Queues a joint to be destroyed after the next step; a joint queued twice goes once. */
	public void destroyJointSafely(Joint joint) {
		if (!doomed.contains(joint, true)) {
			doomed.add(joint);
		}
	}

	public abstract void draw(Graphics g);

	public void clear() {
		world.dispose();
	}

	public void setVelocityIterations(int n) {
		velocityIterations = n;
	}

	public void setPositionIterations(int n) {
		positionIterations = n;
	}
}
