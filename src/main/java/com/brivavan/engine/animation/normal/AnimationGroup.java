package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.brivavan.engine.Global;
import com.brivavan.engine.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An animation file, loaded once and shared by its players. Text, one item a line:
 * {@code m sprite/a.png} (an image module, path under Global.root) or {@code m #AARRGGBB w h} (a solid
 * rectangle); {@code f} starts a frame; {@code p module x y} places a module's top-left corner
 * relative to the frame's anchor (y down); {@code c x y w h} adds a collision area to it;
 * {@code a frame frame ...} is an action, one frame a tick. Other lines are comments.
 */
public class AnimationGroup {
	private static final HashMap<String, AnimationGroup> loaded = new HashMap<String, AnimationGroup>();
	public Module[] modules;
	public Frame[] frames;
	public int[][] actions;

	public static AnimationGroup load(String path) {
		AnimationGroup ag = loaded.get(path);
		if (ag == null) {
			ag = new AnimationGroup();
			ArrayList<Module> modules = new ArrayList<Module>();
			ArrayList<Frame> frames = new ArrayList<Frame>();
			ArrayList<int[]> actions = new ArrayList<int[]>();
			Frame f = null;
			for (String line : Gdx.files.internal(path).readString().split("\n")) {
				String[] w = line.trim().split("\\s+");
				int[] n = new int[w.length - 1];
				for (int i = 0; i < n.length && "pca".indexOf(w[0]) >= 0; i++) {
					n[i] = Integer.parseInt(w[i + 1]);
				}
				if (w[0].equals("m") && w[1].startsWith("#")) {
					Color color = new Color();
					Color.argb8888ToColor(color, Integer.parseUnsignedInt(w[1].substring(1), 16));
					modules.add(new Module(color, Integer.parseInt(w[2]), Integer.parseInt(w[3])));
				} else if (w[0].equals("m")) {
					modules.add(new Module(Tool.getImage(Global.root + w[1]).region));
				} else if (w[0].equals("f")) {
					frames.add(f = new Frame());
				} else if (w[0].equals("p")) {
					f.parts.add(modules.get(n[0]));
					f.places.add(new float[] { n[1], n[2] });
				} else if (w[0].equals("c")) {
					f.areas.add(new CollisionArea(n[0], n[1], n[2], n[3]));
				} else if (w[0].equals("a")) {
					actions.add(n);
				}
			}
			ag.modules = modules.toArray(new Module[0]);
			ag.frames = frames.toArray(new Frame[0]);
			ag.actions = actions.toArray(new int[0][]);
			loaded.put(path, ag);
		}
		return ag;
	}
}
