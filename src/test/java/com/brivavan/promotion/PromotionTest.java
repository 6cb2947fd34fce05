package com.brivavan.promotion;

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

import java.lang.reflect.Field;
import java.lang.reflect.Method;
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

	Desk desk;
	CrayonCannon game;

	@Before
	public void pastLogo() {
		Headless.init();
		desk = spy(new Desk());
		game = new CrayonCannon(desk, desk);
		game.create();
		for (int i = 0; i < 201; i++) {
			game.render();
		}
	}

	int promo() {
		return PromotionSystem.getInstance().state;
	}

	Field field(String f) throws Exception {
		Field x = CrayonCannon.class.getDeclaredField(f);
		x.setAccessible(true);
		return x;
	}

	Object get(String f) throws Exception {
		return field(f).get(game);
	}

	void call(String m, Object... a) throws Exception {
		for (Method x : CrayonCannon.class.getDeclaredMethods()) {
			if (x.getName().equals(m)) {
				x.setAccessible(true);
				x.invoke(game, a);
			}
		}
	}

	void tap(float x, float y) {
		game.pTouchDown(x, y, 0);
		game.pTouchUp(x, y, 0);
	}

	@Test
	public void featureAfterLogoHidesBannerUntilClosed() throws Exception {
		assertEquals(0, get("state"));
		assertEquals(0, promo());
		game.render();
		verify(desk, never()).addRewardPoints(anyInt());
		assertFalse(desk.ads);
		PromotionSystem.showRate(); // a move between screens keeps the banner state of the opening
		tap(500, 310);
		assertEquals(-1, promo());
		assertTrue(desk.ads);
		CollisionArea more = ((CollisionArea[]) get("menuCa"))[2];
		tap(more.centerX(), more.centerY());
		assertEquals(1, promo());
	}

	@Test
	public void leavingALevelShowsFeatureOnceAMinuteAndBlocksTouches() throws Exception {
		tap(400, 310);
		game.setState(2);
		game.pKeyDown(4);
		assertEquals(1, get("state"));
		assertEquals(0, promo());
		tap(130, 110); // level 1's cell, ignored
		assertEquals(1, get("state"));
		tap(400, 310);
		tap(130, 110);
		assertEquals(2, get("state"));
		game.pKeyDown(4);
		assertEquals(-1, promo());
		field("lastShowFeature").setLong(game, System.currentTimeMillis() - 61000);
		game.setState(2);
		game.pKeyDown(4);
		assertEquals(0, promo());
	}

	@Test
	public void rateAfterLevel6OpensStorePage() throws Exception {
		tap(400, 310);
		call("loadSceneGame", 5);
		call("addPeople", 0f, 0f, new Vector2(1, 0));
		call("checkLevelFinish", ((Vector<?>) get("targets")).get(0), ((People[]) get("bodies"))[0].body.get(0));
		assertEquals(2, promo());
		tap(300, 310);
		verify(desk).showDetails("com.brivavan.cc");
		assertEquals(0, get("shootTime")); // the touch fired no shot
		assertEquals(-1, promo());
		assertFalse(desk.ads); // off when the screen opened
	}

	@Test
	public void backStepsOutThenExits() throws Exception {
		for (int s : new int[] { 1, 6, 3 }) {
			game.setState(s);
			game.pKeyDown(4);
			assertEquals(0, get("state"));
		}
		game.pKeyDown(4);
		assertEquals(-1, promo());
		FileHandle rec = Gdx.files.external(CrayonCannon.REC_FILE_DIR + CrayonCannon.REC_FILE);
		rec.delete();
		game.pKeyDown(4);
		assertTrue(rec.exists());
		assertEquals(3, promo());
		verify(desk, never()).exitGame();
		tap(300, 310);
		verify(desk).exitGame();
	}
}
