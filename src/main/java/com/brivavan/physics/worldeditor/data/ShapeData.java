package com.brivavan.physics.worldeditor.data;

/** A shape's name, texture and geometry. */
public class ShapeData {
	public String name, textureName;
	/** In px about the body's centre: {radius} for a circle, else polygon vertices x0, y0, x1, y1... */
	public float[] geometry;
}
