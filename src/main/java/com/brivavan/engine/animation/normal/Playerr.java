package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

/** Plays the actions of an animation file: one frame of the action a tick. */
public class Playerr {
	public AnimationGroup ag;
	private int action, tick, loops;
	private boolean end = true;
	private float scaleX = 1, scaleY = 1, degrees;
	private Object userData;

	/** No action playing, textures as loaded. */
	public Playerr(String path) {
		ag = AnimationGroup.load(path);
	}

	/** play: action 0 loops for ever from the start; smooth: linear texture filtering. */
	public Playerr(String path, boolean play, boolean smooth) {
		this(path);
		if (play) {
			setAction(0, -1);
		}
		if (smooth) {
			setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
	}

	public void setFilter(TextureFilter min, TextureFilter mag) {
		for (Module m : ag.modules) {
			m.region.getTexture().setFilter(min, mag);
		}
	}

	public Frame getFrame(int i) {
		return ag.frames[i];
	}

	/** Plays the action from its first frame, loops times (-1 for ever). */
	public void setAction(int action, int loops) {
		this.action = action;
		this.loops = loops;
		tick = 0;
		end = false;
	}

	/** One tick: the next frame; past the last one a loop ends, and after the last loop the action. */
	public void playAction() {
		if (!end && ++tick == ag.actions[action].length) {
			if (loops > 0 && --loops == 0) {
				end = true;
				tick--;
			} else {
				tick = 0;
			}
		}
	}

	public boolean isEnd() {
		return end;
	}

	/** Paints the current frame with its anchor at the screen centre. */
	public void paint(Graphics g) {
		paint(g, Global.scrWidth / 2, Global.scrHeight / 2);
	}

	/** Paints the current frame with its anchor at screen point (x, y), y down. */
	public void paint(Graphics g, float x, float y) {
		getFrame(ag.actions[action][tick]).paint(g, x, y, scaleX, scaleY, degrees);
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	/** Turns the frames about their anchor, counter-clockwise on screen. */
	public void setRotate(float degrees) {
		this.degrees = degrees;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
}
