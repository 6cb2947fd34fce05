/*
 * Runs a game on libGDX. create sets up the shared fonts, calls initGameSettings, builds the
 * Graphics over the virtual screen and takes input. Each frame calls step, clears the screen to
 * black and calls render(Graphics). Touch positions are scaled from window pixels to
 * virtual-screen units before they reach the overridable p* hooks, and key presses go to pKeyDown.
 */
package com.brivavan.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * The game's loop and input over libGDX: each frame runs step() then render(Graphics), and
 * touches and keys reach the p* hooks in virtual-screen coordinates.
 */
public abstract class StageApplicationAdapter implements ApplicationListener, InputProcessor {
	public static StageApplicationAdapter instance;
	protected Graphics graphics;

	public abstract void initGameSettings();

	public abstract void render(Graphics g);

	public void setFps(int fps) {
		Gdx.graphics.setForegroundFPS(fps);
	}

	@Override
	public void create() {
		BitmapFont font = new BitmapFont();
		// Every size scales this one font, so linear filtering smooths the enlarged glyphs.
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Global.fontSmall = new Font(font, 20);
		Global.fontMedium = new Font(font, 30);
		Global.fontLarge = new Font(font, 40);
		Global.fontFree = new Font(font, 24);
		// The fonts and settings must come first, because the Graphics takes its default font from
		// Global.fontMedium and sizes its camera to Global.scrWidth and scrHeight when it is made.
		initGameSettings();
		graphics = new Graphics(Global.scrWidth, Global.scrHeight);
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void render() {
		// The update runs before drawing, so each frame shows the state after that frame's step.
		step();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		render(graphics);
	}

	public void step() {
	}

	public boolean pTouchDown(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchUp(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		return false;
	}

	public void pKeyDown(int keyCode) {
	}

	private float toX(int screenX) {
		// The float cast avoids integer division. For example, a 1600-pixel-wide window over an
		// 800-wide virtual screen maps screenX 400 to 400 * 800 / 1600 = 200.
		return screenX * (float) Global.scrWidth / Gdx.graphics.getWidth();
	}

	private float toY(int screenY) {
		return screenY * (float) Global.scrHeight / Gdx.graphics.getHeight();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return pTouchDown(toX(screenX), toY(screenY), pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return pTouchUp(toX(screenX), toY(screenY), pointer);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return pTouchDragged(toX(screenX), toY(screenY), pointer);
	}

	@Override
	public boolean keyDown(int keycode) {
		pKeyDown(keycode);
		// Every key press is reported as handled, whatever pKeyDown does.
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
