package com.brivavan.physics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.AnimationGroup;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.JointData;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Makes Box2D bodies from body data (after buffWorld of it): one body a shape, data px over 32,
 * dynamic for physicsType 1, else static (2 a sensor). A texture name ending in ".png" is an
 * image, another non-empty name an animation, an empty one draws nothing.
 */
public class PhysicsWorldBuilder {
	private final HashMap<String, TextureRegion> images = new HashMap<String, TextureRegion>();
	private ObjectTracer tracer;

	/** Loads once each image and animation that the shapes of dm name. */
	public void buffWorld(DataManager dm) throws IOException {
		for (BodyData data : dm.getBodys()) {
			for (ShapeInBody s : data.shapes) {
				String t = s.shapeData.textureName;
				if (t.endsWith(".png")) {
					if (!images.containsKey(t)) {
						images.put(t, Image.createImage(Sys.spriteRoot + t).region);
					}
				} else if (t.length() > 0) {
					AnimationGroup.load(Sys.spriteRoot + t);
				}
			}
		}
	}

	public void setTracer(ObjectTracer tracer) {
		this.tracer = tracer;
	}

	/** Makes a level in world, telling the tracer of each shape; sleep: the bodies start asleep. */
	public void buildWorld(BodyData data, CatWorld world, boolean sleep) {
		Vector<Body> bodies = addToWorld(world, data, 0, 0);
		for (int i = 0; i < bodies.size(); i++) {
			bodies.get(i).setAwake(!sleep);
			tracer.OnObjectAdded(bodies.get(i), data.shapes.get(i));
		}
		tracer.OnObjectAddFinished();
	}

	/** Makes the bodies of data, moved by (offx, offy) px, with its joints; returns them in data order. */
	public Vector<Body> addToWorld(CatWorld world, BodyData data, float offx, float offy) {
		Vector<Body> bodies = new Vector<Body>();
		BodyDef def = new BodyDef();
		FixtureDef fd = new FixtureDef();
		for (ShapeInBody s : data.shapes) {
			def.type = s.physicsType == 1 ? BodyDef.BodyType.DynamicBody : BodyDef.BodyType.StaticBody;
			def.position.set((s.x + offx) / 32, (s.y + offy) / 32);
			def.angle = s.angle;
			Body body = world.world.createBody(def);
			float[] v = s.shapeData.geometry;
			Shape shape;
			if (v.length == 1) {
				shape = new CircleShape();
				shape.setRadius(v[0] / 32);
			} else {
				float[] m = new float[v.length];
				for (int i = 0; i < v.length; i++) {
					m[i] = v[i] / 32;
				}
				shape = new PolygonShape();
				((PolygonShape) shape).set(m);
			}
			fd.shape = shape;
			fd.density = s.density;
			fd.friction = s.friction;
			fd.restitution = s.restitution;
			fd.isSensor = s.physicsType == 2;
			Fixture fixture = body.createFixture(fd);
			shape.dispose();
			String t = s.shapeData.textureName;
			if (t.endsWith(".png")) {
				PhyTextureRegion region = new PhyTextureRegion(images.get(t));
				region.setUserData(s);
				fixture.setUserData(region);
			} else if (t.length() > 0) {
				Playerr player = new Playerr(Sys.spriteRoot + t, true, true);
				player.setUserData(s);
				fixture.setUserData(player);
			}
			bodies.add(body);
		}
		RevoluteJointDef jd = new RevoluteJointDef();
		for (JointData j : data.joints) {
			jd.initialize(bodies.get(j.a), bodies.get(j.b), new Vector2((j.x + offx) / 32, (j.y + offy) / 32));
			world.world.createJoint(jd);
		}
		return bodies;
	}
}
