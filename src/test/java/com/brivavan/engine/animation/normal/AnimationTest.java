/*
 * Loads the shipped sprite files under the cc/rpg/ root with only headless libGDX, and checks how
 * Playerr actions end, how Frame returns and moves its collision areas, and how CollisionArea
 * tests containment. No game is created: init() runs once for the class and sets the root that
 * Sys.spriteRoot is built on.
 */
package com.brivavan.engine.animation.normal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivavan.Headless;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;

import org.junit.BeforeClass;
import org.junit.Test;

public class AnimationTest {
	@BeforeClass
	public static void init() {
		Headless.init();
		Global.setRootSuffix("cc/rpg/");
	}

	/**
	 * Sets action 0 with the given loop count, then counts playAction calls until isEnd. It stops
	 * at 1000, so an action that never ends reports 1000.
	 */
	static int ticksToEnd(Playerr p, int loops) {
		p.setAction(0, loops);
		int n = 0;
		while (!p.isEnd() && n < 1000) {
			p.playAction();
			n++;
		}
		return n;
	}

	/**
	 * A new Explo player reports ended before any action is set. One loop takes the action's frame
	 * count in ticks, two loops take twice that, and -1 never ends. The Cannon player, built with
	 * true as its second argument, must still be running after 100 ticks.
	 */
	@Test
	public void actionsEndAfterTheirLoopsOrNever() {
		Playerr explo = new Playerr(Sys.spriteRoot + "Explo", false, true);
		assertTrue(explo.isEnd());
		int length = explo.ag.actions[0].length;
		assertEquals(length, ticksToEnd(explo, 1));
		assertEquals(2 * length, ticksToEnd(explo, 2));
		assertEquals(1000, ticksToEnd(explo, -1));
		Playerr cannon = new Playerr(Sys.spriteRoot + "Cannon", true, true);
		for (int i = 0; i < 100; i++) {
			cannon.playAction();
		}
		assertFalse(cannon.isEnd());
	}

	/**
	 * getCollisionAreas(from, to) includes both ends and returns the frame's own objects, so range
	 * 2–5 gives four. reformCollisionAreas returns copies moved by (400, 240), and the original
	 * first area keeps its x of -132.
	 */
	@Test
	public void areaRangesIncludeBothEndsAndReformMovesCopies() {
		Frame cover = new Playerr(Sys.spriteRoot + "Scene").getFrame(11);
		CollisionArea[] menus = cover.getCollisionAreas(2, 5);
		assertEquals(4, menus.length);
		assertSame(cover.getCollisionAreas(2, 2)[0], menus[0]);
		assertSame(cover.getCollisionAreas(5, 5)[0], menus[3]);
		assertEquals(1, cover.getCollisionAreas(0, 0).length);

		CollisionArea[] moved = Frame.reformCollisionAreas(menus, 400, 240);
		for (int i = 0; i < 4; i++) {
			assertArrayEquals(new int[] { menus[i].x + 400, menus[i].y + 240, menus[i].width, menus[i].height },
					new int[] { moved[i].x, moved[i].y, moved[i].width, moved[i].height });
		}
		assertEquals(-132, menus[0].x);
	}

	/**
	 * The area spans x 10 to 40 and y 20 to 60; both edges count as inside, and the centre is (25,
	 * 40).
	 */
	@Test
	public void containsTakesTheEdges() {
		CollisionArea a = new CollisionArea(10, 20, 30, 40);
		assertTrue(a.contains(10, 20) && a.contains(40, 60) && a.contains(25, 40));
		assertFalse(a.contains(9.9f, 30) || a.contains(40.1f, 30) || a.contains(20, 19.9f) || a.contains(20, 60.1f));
		assertEquals(25, a.centerX());
		assertEquals(40, a.centerY());
	}

	/**
	 * Frame and action counts of the five shipped files, and the area counts in the first ranges
	 * of Scene's frames 15, 16 and 12.
	 */
	@Test
	public void theFiveFilesLoad() {
		assertEquals(2, new Playerr(Sys.spriteRoot + "UI_Logo").ag.frames.length);
		assertEquals(2, new Playerr(Sys.spriteRoot + "Cannon").ag.actions.length);
		assertEquals(8, new Playerr(Sys.spriteRoot + "Explo").ag.frames.length);
		assertEquals(1, new Playerr(Sys.spriteRoot + "Aim").ag.frames.length);
		Playerr scene = new Playerr(Sys.spriteRoot + "Scene");
		assertTrue(scene.ag.frames.length > 20 && scene.ag.modules.length > 14 && scene.ag.actions.length == 1);
		assertEquals(3, scene.getFrame(15).getCollisionAreas(0, 2).length);
		assertEquals(4, scene.getFrame(16).getCollisionAreas(0, 3).length);
		assertEquals(3, scene.getFrame(12).getCollisionAreas(0, 2).length);
	}
}
