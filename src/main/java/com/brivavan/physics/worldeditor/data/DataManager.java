package com.brivavan.physics.worldeditor.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A world file (.pwd, written by tools/levels.py): int count, then that many body data
 * (a level or a ragdoll each; BodyData.read gives the layout).
 */
public class DataManager {
	private final BodyList bodys = new BodyList();

	/** Reads a world file and closes the stream. */
	public static DataManager createWorldData(DataInputStream in) throws IOException {
		DataManager dm = new DataManager();
		for (int n = in.readInt(); n > 0; n--) {
			dm.bodys.add(BodyData.read(in));
		}
		in.close();
		return dm;
	}

	public BodyList getBodys() {
		return bodys;
	}
}
