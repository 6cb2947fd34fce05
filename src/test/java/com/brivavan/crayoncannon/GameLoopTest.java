/*
 * Checks the game from its creation on: the logo and its fades, the cover text, input scaling and
 * keys, the saved record, and the music. desktop is a spy so that calls such as laterInit can be
 * verified. Every Music the mock audio makes is the single mock, so play and pause counts add up
 * over the game's whole life. Headless.fresh deletes the record file and turns sound on before
 * each test, because both outlast a single game.
 */
package com.brivavan.crayoncannon;

import static com.brivavan.Headless.get;
import static com.brivavan.Headless.set;
import static com.brivavan.Headless.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.brivavan.Headless;
import com.brivavan.crayoncannon.lan.Lan;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The start, input, the player's record and the sound, through the desktop's game. */
public class GameLoopTest {
	private final CrayonCannonDesktop desktop = spy(new CrayonCannonDesktop());
	private final Music music = mock(Music.class);

	@Before
	public void setUp() {
		Headless.fresh();
		when(Gdx.audio.newMusic(any())).thenReturn(music);
	}

	private static int state(CrayonCannon game) {
		return get(game, "state");
	}

	/**
	 * laterInit must be called within the first 5 frames. By frame 201 the logo must have set a
	 * half-white colour twice and a half-black colour once, the cover must be state 0, and the
	 * music must be playing. The two titles are drawn with the drawString overload that takes an
	 * int array, and the four menu entries with the plain one.
	 */
	@Test
	public void logoFadesThenCoverShowsAndMusicPlays() {
		CrayonCannon game = Headless.game(desktop);
		Graphics g = spy((Graphics) get(game, "graphics"));
		set(game, "graphics", g);
		Headless.frames(game, 5);
		verify(desktop).laterInit();
		Headless.frames(game, 196);
		verify(g, times(2)).setColor(1, 1, 1, 0.5f);
		verify(g).setColor(0, 0, 0, 0.5f);
		assertEquals(0, state(game));
		verify(music).play();
		game.render();
		verify(g).drawString(eq(Lan.title1), anyFloat(), anyFloat(), eq(3), any(int[].class));
		verify(g).drawString(eq(Lan.title2), anyFloat(), anyFloat(), eq(3), any(int[].class));
		for (String menu : new String[] { "Play", "Instructions", "More Games", "Sound: On" }) {
			verify(g).drawString(eq(menu), anyFloat(), anyFloat(), eq(3));
		}
	}

	/**
	 * The window is replaced by a 1600×960 mock, twice the virtual screen, so raw touches at twice
	 * a point's coordinates must land on that point; finally puts the real window back for later
	 * tests. Key 4, libGDX's BACK, goes from level select to the cover. Key 42 starts level index
	 * 1 from the cover, but at level 119 it leaves the level unchanged.
	 */
	@Test
	public void touchesAndKeysReachTheGameInScreenCoordinates() {
		com.badlogic.gdx.Graphics window = Gdx.graphics;
		Gdx.graphics = mock(com.badlogic.gdx.Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(1600);
		when(Gdx.graphics.getHeight()).thenReturn(960);
		try {
			CrayonCannon game = Headless.cover(desktop);
			CollisionArea play = ((CollisionArea[]) get(game, "menuCa"))[0];
			game.touchDown(play.centerX() * 2, play.centerY() * 2, 0, 0);
			game.touchUp(play.centerX() * 2, play.centerY() * 2, 0, 0);
			assertEquals(1, state(game));
			game.keyDown(4);
			assertEquals(0, state(game));
			game.keyDown(42);
			assertEquals(2, state(game));
			assertEquals(1, (int) get(game, "level"));
			set(game, "level", 119);
			game.keyDown(42);
			assertEquals(119, (int) get(game, "level"));
		} finally {
			Gdx.graphics = window;
		}
	}

	/**
	 * A fresh start has no record, so bestShoot begins 0, 0, -1. Going back from the cover with
	 * key 4 writes the record, and the next game must read back the bests, the stars, totalShoot
	 * and the sound flag, and count one more opening.
	 */
	@Test
	public void recordRoundTripAndMissingOrShortRecord() {
		CrayonCannon game = Headless.cover(desktop);
		int[] best = get(game, "bestShoot");
		assertArrayEquals(new int[] { 0, 0, -1 }, Arrays.copyOf(best, 3));
		best[0] = 3;
		((int[]) get(game, "stars"))[0] = 2;
		set(CrayonCannon.class, "totalShoot", 7);
		set(CrayonCannon.class, "enableSnd", false);
		int opens = get(CrayonCannon.class, "gameOpenTime");
		game.keyDown(4);

		set(CrayonCannon.class, "enableSnd", true);
		// enableSnd was set back to true just before this, so reading false afterwards shows that
		// the value came from the record.
		game = Headless.game(desktop);
		assertArrayEquals(new int[] { 3, 0, 0, -1 }, Arrays.copyOf((int[]) get(game, "bestShoot"), 4));
		assertEquals(2, ((int[]) get(game, "stars"))[0]);
		assertEquals(7, (int) get(CrayonCannon.class, "totalShoot"));
		assertEquals(opens + 1, (int) get(CrayonCannon.class, "gameOpenTime"));
		assertFalse(get(CrayonCannon.class, "enableSnd"));

		// Nine bytes: two big-endian ints, 5 and 4, and one stray byte. The two bests must still
		// load, with the two levels after them open and the next one locked.
		Gdx.files.external(CrayonCannon.REC_FILE_DIR + CrayonCannon.REC_FILE).writeBytes(new byte[] { 0, 0, 0, 5, 0, 0, 0, 4, 0 }, false);
		game = Headless.game(desktop);
		assertArrayEquals(new int[] { 5, 4, 0, 0, -1 }, Arrays.copyOf((int[]) get(game, "bestShoot"), 5));
	}

	/**
	 * Turning sound off pauses the music, and a resume must not restart it, so play stays at the
	 * single call made on the cover. Turning sound on plays it again. While sound is on, pause
	 * pauses the music and resume plays it.
	 */
	@Test
	public void soundToggleAndPauseResumeDriveTheMusic() {
		CrayonCannon game = Headless.cover(desktop);
		CollisionArea toggle = ((CollisionArea[]) get(game, "mainCa"))[0];
		tap(game, toggle.centerX(), toggle.centerY());
		assertFalse(get(CrayonCannon.class, "enableSnd"));
		verify(music).pause();
		game.resume();
		verify(music, times(1)).play();
		tap(game, toggle.centerX(), toggle.centerY());
		assertTrue(get(CrayonCannon.class, "enableSnd"));
		verify(music, times(2)).play();
		game.pause();
		verify(music, times(2)).pause();
		game.resume();
		verify(music, times(3)).play();
	}
}
