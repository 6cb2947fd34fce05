package com.brivavan.physics.worldeditor.data;

import java.util.ArrayList;

/** The body data of a world file, in file order. */
public class BodyList extends ArrayList<BodyData> {
	public BodyData getBodyData(int i) {
		return get(i);
	}
}
