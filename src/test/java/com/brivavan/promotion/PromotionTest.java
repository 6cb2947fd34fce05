/*
 * Runs the game headless through Headless helpers, tapping screen points and reading, setting or
 * calling private members by name, against a Mockito spy of a desktop subclass whose store, reward
 * and exit calls are verified. Each test starts from a fresh game run past the logo and follows
 * the game state and PromotionSystem's state through screens, levels and the Back key, code 4.
 */
package com.brivavan.promotion;

import static com.brivavan.Headless.call;
import static com.brivavan.Headless.get;
import static com.brivavan.Headless.set;
import static com.brivavan.Headless.tap;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.Headless;
import com.brivavan.crayoncannon.CrayonCannon;
import com.brivavan.crayoncannon.CrayonCannonDesktop;
import com.brivavan.crayoncannon.People;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.promotion.ui.PromotionSystem;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The promotion screens and the Back key, through the game. Buttons: single Close at (400, 310); Rate/Exit (300, 310), Close (500, 310). */
public class PromotionTest {
	/** Keeps the banner flag the game sets, as a device does. */
	public static class Desk extends CrayonCannonDesktop {
		boolean ads;

		public void setEnableAdRequest(boolean on) {
			ads = on;
		}

		public boolean isAdEnabled() {
			return ads;
		}
	}

	/**
	 * A spy keeps the overrides above running while verify checks the calls the game makes.
	 */
	Desk desk = spy(new Desk());
	CrayonCannon game;

	@Before
	public void pastLogo() {
		Headless.fresh();
		game = Headless.game(desk);
		Headless.frames(game, 201);
	}

	int promo() {
		return PromotionSystem.getInstance().state;
	}

	int state() {
		return get(game, "state");
	}

	@Test
	public void featureAfterLogoHidesBannerUntilClosed() {
		assertEquals(0, state());
		assertEquals(0, promo());
		game.render();
		verify(desk, never()).addRewardPoints(anyInt());
		assertFalse(desk.ads);
		PromotionSystem.showRate(); // a move between screens keeps the banner state of the opening
		// Close on the two-button screen ends promotion (-1) and turns the banner on.
		tap(game, 500, 310);
		assertEquals(-1, promo());
		assertTrue(desk.ads);
		CollisionArea more = ((CollisionArea[]) get(game, "menuCa"))[2];
		tap(game, more.centerX(), more.centerY());
		assertEquals(1, promo());
	}

	@Test
	public void leavingALevelShowsFeatureOnceAMinuteAndBlocksTouches() {
		tap(game, 400, 310);
		game.setState(2);
		game.pKeyDown(4);
		assertEquals(1, state());
		assertEquals(0, promo());
		assertFalse(desk.ads);
		tap(game, 130, 110); // level 1's cell, ignored
		assertEquals(1, state());
		tap(game, 400, 310);
		assertTrue(desk.ads);
		tap(game, 130, 110);
		assertEquals(2, state());
		// Back from a level within a minute of the last feature shows nothing.
		game.pKeyDown(4);
		assertEquals(-1, promo());
		set(game, "lastShowFeature", System.currentTimeMillis() - 61000);
		game.setState(2);
		game.pKeyDown(4);
		assertEquals(0, promo());
	}

	@Test
	public void rateAfterLevel6OpensStorePage() {
		tap(game, 400, 310);
		call(game, "loadSceneGame", 5);
		call(game, "addPeople", 0f, 0f, new Vector2(1, 0));
		// checkLevelFinish with the first target and the first person's first body opens the rate
		// screen, state 2.
		call(game, "checkLevelFinish", ((Vector<?>) get(game, "targets")).get(0), ((People[]) get(game, "bodies"))[0].body.get(0));
		assertEquals(2, promo());
		tap(game, 300, 310);
		verify(desk).showDetails("com.brivavan.cc");
		assertEquals(0, (int) get(game, "shootTime")); // the touch fired no shot
		assertEquals(-1, promo());
		assertFalse(desk.ads); // off when the screen opened
	}

	@Test
	public void backStepsOutThenExits() {
		for (int s : new int[] { 1, 6, 3 }) {
			game.setState(s);
			game.pKeyDown(4);
			assertEquals(0, state());
		}
		// With state 0 reached, Back leaves promotion at -1; the next Back leaves the record file
		// in place and opens screen 3 without exiting, and only the tap at (300, 310) exits.
		game.pKeyDown(4);
		assertEquals(-1, promo());
		FileHandle rec = Gdx.files.external(CrayonCannon.REC_FILE_DIR + CrayonCannon.REC_FILE);
		game.pKeyDown(4);
		assertTrue(rec.exists());
		assertEquals(3, promo());
		verify(desk, never()).exitGame();
		tap(game, 300, 310);
		verify(desk).exitGame();
	}
}
