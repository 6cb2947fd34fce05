/*
 * Drives the desktop game from its cover screen and checks the menu hit areas, level-select
 * paging, the scene transition, the cannon's aim and blast, and the victory screen. Each test
 * starts after Headless.fresh and cover, so there is no saved record and the feature screen is
 * already closed. Private fields are read by name, so renaming them in the game breaks these
 * tests. Game states seen here: 0 cover, 1 level select, 2 play, 3 victory.
 */
package com.brivavan.crayoncannon;

import static com.brivavan.Headless.get;
import static com.brivavan.Headless.set;
import static com.brivavan.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalMatchers.eq;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.brivavan.Headless;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.ui.PromotionSystem;

import org.junit.Before;
import org.junit.Test;

/** The screens, the cannon and the transition drawn by animations, through the desktop's game. */
public class AnimationJobsTest {
	private CrayonCannon game;

	@Before
	public void setUp() {
		Headless.fresh();
		game = Headless.cover(new CrayonCannonDesktop());
	}

	private int state() {
		return get(game, "state");
	}

	/**
	 * Taps the centre of area i of the named array, so the tap lands inside the area wherever it
	 * is placed.
	 */
	private void tapIn(String areas, int i) {
		CollisionArea a = ((CollisionArea[]) get(game, areas))[i];
		tap(game, a.centerX(), a.centerY());
	}

	private Playerr next() {
		return get(game, "scene_next");
	}

	/**
	 * A tap one pixel left of Play and a tap in the corner must both leave the cover up with no
	 * promotion screen, while Play's own top-left corner counts as inside. Menu area 2 must open
	 * the promotion system's more-games screen (its state 1).
	 */
	@Test
	public void coverMenuAreasActOnlyInside() {
		CollisionArea play = ((CollisionArea[]) get(game, "menuCa"))[0];
		tap(game, play.x - 1, play.centerY());
		tap(game, 10, 10);
		assertEquals(0, state());
		assertEquals(-1, PromotionSystem.getInstance().state);
		tap(game, play.x, play.y);
		assertEquals(1, state());
		tapIn("lvCa", 0);
		assertEquals(0, state());
		tapIn("menuCa", 1);
		assertEquals(6, state());
		tapIn("introCa", 2);
		assertEquals(0, state());
		tapIn("menuCa", 2);
		assertEquals(1, PromotionSystem.getInstance().state);
	}

	/**
	 * Four taps on each paging area stop at page 3 and at page 0, so paging is clamped at both
	 * ends. With a best of 3 for level 1, its cell draws "3/3". The tap at (310,130) must not
	 * start a level, while the tap at (190,130) starts level index 1, which the default record
	 * leaves open (0, while -1 marks a locked level).
	 */
	@Test
	public void levelSelectPagesAndStartsOnlyAnOpenLevel() {
		tapIn("menuCa", 0);
		for (int i = 0; i < 4; i++) {
			tapIn("lvCa", 2);
		}
		assertEquals(3, (int) get(game, "page"));
		for (int i = 0; i < 4; i++) {
			tapIn("lvCa", 1);
		}
		assertEquals(0, (int) get(game, "page"));
		((int[]) get(game, "bestShoot"))[0] = 3;
		Graphics g = spy((Graphics) get(game, "graphics"));
		set(game, "graphics", g);
		game.render();
		verify(g).drawString("3/3", 130, 155, 3);
		tap(game, 310, 130);
		assertEquals(1, state());
		tap(game, 190, 130);
		assertEquals(2, state());
		assertEquals(1, (int) get(game, "level"));
	}

	/**
	 * The transition player is idle on the cover. Leaving the cover starts it, and it must end
	 * after exactly one pass of action 0, one render per frame. The cap of 100 makes a transition
	 * that never ends fail instead of hanging.
	 */
	@Test
	public void sceneChangePlaysTheTransitionOnce() {
		assertTrue(next().isEnd());
		tapIn("menuCa", 0);
		int ticks = 0;
		for (; !next().isEnd() && ticks < 100; ticks++) {
			game.render();
		}
		assertEquals(next().ag.actions[0].length, ticks);
	}

	/**
	 * A touch 200 to the right and 200 up from the cannon's point gives 45 degrees. The blast is
	 * drawn 50 along that line, 50 × cos 45° ≈ 35.355 on each axis. Counting the verified render,
	 * the blast must end after exactly its frame count of renders.
	 */
	@Test
	public void barrelTurnsToTheTouchAndBlastsAtTheMuzzle() {
		Headless.call(game, "loadSceneGame", 0);
		Playerr barrel = spy((Playerr) get(game, "cannon2"));
		Playerr blast = spy((Playerr) get(game, "explo"));
		set(game, "cannon2", barrel);
		set(game, "explo", blast);
		float x = CrayonCannon.cannonLocX, y = 480 - CrayonCannon.cannonLocY;
		game.pTouchDown(x + 200, y - 200, 0);
		verify(barrel).setRotate(eq(45f, 1e-3f));
		game.pTouchDragged(300, 200, 0);
		assertEquals(300f, get(game, "aimX"), 0);
		game.render();
		verify(barrel).paint(any(), eq(x, 0), eq(y, 0));
		verify(blast).paint(any(), eq(x + 35.355f, 1e-2f), eq(y - 35.355f, 1e-2f));
		Headless.frames(game, blast.ag.actions[0].length - 2);
		assertFalse(blast.isEnd());
		game.render();
		assertTrue(blast.isEnd());
	}

	/**
	 * On the victory screen, a touch must return to the cover and start the scene transition.
	 */
	@Test
	public void victoryReturnsToTheCoverOnTouch() {
		game.setState(3);
		game.render();
		game.pTouchDown(400, 240, 0);
		assertEquals(0, state());
		assertFalse(next().isEnd());
	}
}
