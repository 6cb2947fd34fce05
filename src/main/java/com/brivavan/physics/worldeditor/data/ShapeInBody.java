package com.brivavan.physics.worldeditor.data;

import java.io.DataInputStream;
import java.io.IOException;

/** A shape placed in a body data, with its physics and drawing. */
public class ShapeInBody {
	public ShapeData shapeData = new ShapeData();
	/** Centre in px and angle in radians (clockwise on screen). */
	public float x, y, angle;
	public float density, friction, restitution;
	/** 0 static, 1 dynamic, 2 static sensor, 5 a static bomb. */
	public int physicsType;
	/** A bomb's blast radius (m), power and threshold speed (m/s). */
	public float radius, power, threshold;
	/** The scale the texture or animation is drawn at. */
	public float zoomX, zoomY;

	/**
	 * name, texture (UTF), int vertex-float count then the floats, then x, y, angle, density,
	 * friction, restitution, int physicsType, radius, power, threshold, zoomX, zoomY.
	 */
	static ShapeInBody read(DataInputStream in) throws IOException {
		ShapeInBody s = new ShapeInBody();
		s.shapeData.name = in.readUTF();
		s.shapeData.textureName = in.readUTF();
		float[] v = s.shapeData.geometry = new float[in.readInt()];
		for (int i = 0; i < v.length; i++) {
			v[i] = in.readFloat();
		}
		s.x = in.readFloat();
		s.y = in.readFloat();
		s.angle = in.readFloat();
		s.density = in.readFloat();
		s.friction = in.readFloat();
		s.restitution = in.readFloat();
		s.physicsType = in.readInt();
		s.radius = in.readFloat();
		s.power = in.readFloat();
		s.threshold = in.readFloat();
		s.zoomX = in.readFloat();
		s.zoomY = in.readFloat();
		return s;
	}
}
