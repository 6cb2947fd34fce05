package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

/** Hears each shape that PhysicsWorldBuilder.buildWorld makes, then the end of the build. */
public interface ObjectTracer {
	void OnObjectAdded(Body body, ShapeInBody shape);

	void OnObjectAddFinished();
}
