/*
 * Writes a world file into memory in the layout DataManager.createWorldData reads, checks the
 * parsed body data, and builds Box2D bodies from it with PhysicsWorldBuilder into a CatWorld that
 * draws nothing; JUnit gives each test a new instance and so a fresh world.
 */
package com.brivavan.physics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.brivavan.Headless;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

public class PhysicsTest {
	private final CatWorld world = new CatWorld(CatWorld.gEarth, true) {
		public void draw(Graphics g) {
		}
	};

	/** A body data of one rect, a circle bomb at (10, 20) px, a box, and a joint at (30, 20). */
	private static BodyData data() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(1);
		out.writeInt(1);
		for (float f : new float[] { 1, 2, 3, 4 }) {
			out.writeFloat(f);
		}
		out.writeInt(2);
		for (int i = 0; i < 2; i++) {
			out.writeUTF(i == 0 ? "bomb" : "box");
			out.writeUTF("");
			// The bomb's single geometry value is its 8 px radius; the box gives four corners 8 px
			// from its centre.
			float[] v = i == 0 ? new float[] { 8 } : new float[] { -8, -8, 8, -8, 8, 8, -8, 8 };
			out.writeInt(v.length);
			for (float f : v) {
				out.writeFloat(f);
			}
			// Position (10 or 50, 20) px, two more floats, then friction .5 and restitution .1, as
			// the test reads them back.
			for (float f : new float[] { 10 + 40 * i, 20, 0, 1, .5f, .1f }) {
				out.writeFloat(f);
			}
			// Physics type 5 for the bomb and 1 for the box, then radius, power, threshold, zoomX
			// and zoomY.
			out.writeInt(5 - 4 * i);
			for (float f : new float[] { 4, 300, 3, 2, 1.5f }) {
				out.writeFloat(f);
			}
		}
		out.writeInt(1);
		out.writeInt(0);
		out.writeInt(1);
		out.writeFloat(30);
		out.writeFloat(20);
		return DataManager.createWorldData(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))).getBodys().getBodyData(0);
	}

	@Test
	public void worldFileRoundTripBuildsMovedBodiesInDataOrder() throws IOException {
		Headless.init();
		BodyData data = data();
		assertEquals(6, data.rects.get(0).bottom(), 0);
		ShapeInBody bomb = data.shapes.get(0);
		assertEquals("bomb", bomb.shapeData.name);
		assertArrayEquals(new float[] { 8 }, bomb.shapeData.geometry, 0);
		assertArrayEquals(new float[] { 5, 4, 300, 3, 2, 1.5f, .5f, .1f },
				new float[] { bomb.physicsType, bomb.radius, bomb.power, bomb.threshold, bomb.zoomX, bomb.zoomY, bomb.friction, bomb.restitution }, 0);
		// With offset (22, 12) and 32 px per metre: bomb x (10 + 22) / 32 = 1, box x (50 + 22) /
		// 32 = 2.25, box y (20 + 12) / 32 = 1, radius 8 / 32 = 0.25; bodies come back in data
		// order.
		Vector<Body> bodies = new PhysicsWorldBuilder().addToWorld(world, data, 22, 12);
		assertEquals(1, bodies.get(0).getPosition().x, 1e-6);
		assertEquals(2.25f, bodies.get(1).getPosition().x, 1e-6);
		assertEquals(1, bodies.get(1).getPosition().y, 1e-6);
		assertEquals(0.25f, bodies.get(0).getFixtureList().get(0).getShape().getRadius(), 1e-6);
		assertEquals(1, world.world.getJointCount());
	}

	@Test
	public void jointsQueuedSafelyGoOnceAfterTheStep() throws IOException {
		Headless.init();
		Vector<Body> bodies = new PhysicsWorldBuilder().addToWorld(world, data(), 0, 0);
		Joint joint = bodies.get(0).getJointList().get(0).joint;
		world.destroyJointSafely(joint);
		// The same joint is queued again through the second body, and nothing is destroyed before
		// the step.
		world.destroyJointSafely(bodies.get(1).getJointList().get(0).joint);
		assertEquals(1, world.world.getJointCount());
		world.step(0.01f);
		assertEquals(0, world.world.getJointCount());
		assertEquals(0, bodies.get(1).getJointList().size);
		// A further step after the queue has run must complete without error.
		world.step(0.01f);
	}
}
