package com.brivavan.engine.animation.normal;

import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.ArrayList;

/** Modules placed around an anchor (their top-left corners, y down) and collision areas. */
public class Frame {
	final ArrayList<Module> parts = new ArrayList<Module>();
	final ArrayList<float[]> places = new ArrayList<float[]>();
	final ArrayList<CollisionArea> areas = new ArrayList<CollisionArea>();

	/** Paints with the anchor at the screen centre. */
	public void paintFrame(Graphics g) {
		paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
	}

	public void paintFrame(Graphics g, float x, float y) {
		paint(g, x, y, 1, 1, 0);
	}

	/** Paints with the anchor at screen point (x, y), scaled and turned counter-clockwise about it. */
	void paint(Graphics g, float x, float y, float sx, float sy, float degrees) {
		for (int i = 0; i < parts.size(); i++) {
			Module m = parts.get(i);
			float[] p = places.get(i);
			m.draw(g, x + p[0], Global.scrHeight - y - p[1] - m.height, -p[0], p[1] + m.height, sx, sy, degrees);
		}
	}

	/** Areas from to to, both included. */
	public CollisionArea[] getCollisionAreas(int from, int to) {
		return areas.subList(from, to + 1).toArray(new CollisionArea[0]);
	}

	/** Copies of the areas moved by (cx, cy). */
	public static CollisionArea[] reformCollisionAreas(CollisionArea[] areas, int cx, int cy) {
		CollisionArea[] moved = new CollisionArea[areas.length];
		for (int i = 0; i < areas.length; i++) {
			CollisionArea a = areas[i];
			moved[i] = new CollisionArea(a.x + cx, a.y + cy, a.width, a.height);
		}
		return moved;
	}
}
