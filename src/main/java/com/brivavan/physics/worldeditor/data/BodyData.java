package com.brivavan.physics.worldeditor.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A level or a ragdoll: screen rects, shapes (one body each) and joints. */
public class BodyData {
	public List<DataRect> rects = new ArrayList<DataRect>();
	public List<ShapeInBody> shapes = new ArrayList<ShapeInBody>();
	public List<JointData> joints = new ArrayList<JointData>();

	/** int count then (x, y, w, h) floats a rect; int count then the shapes; int count then (a, b ints, x, y floats) a joint. */
	static BodyData read(DataInputStream in) throws IOException {
		BodyData b = new BodyData();
		for (int n = in.readInt(); n > 0; n--) {
			b.rects.add(new DataRect(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat()));
		}
		for (int n = in.readInt(); n > 0; n--) {
			b.shapes.add(ShapeInBody.read(in));
		}
		for (int n = in.readInt(); n > 0; n--) {
			b.joints.add(new JointData(in.readInt(), in.readInt(), in.readFloat(), in.readFloat()));
		}
		return b;
	}
}
