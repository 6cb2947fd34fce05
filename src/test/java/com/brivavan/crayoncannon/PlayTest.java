/*
 * Plays real levels through the desktop game, starting from the cover with a spied desktop so that
 * score and achievement calls can be verified. Levels are loaded through the private
 * loadSceneGame, and shots are taps. World positions are multiplied by 32 to get the screen points
 * that are tapped. shoot() clears lastHitTime before each tap, so a tap that follows soon after
 * another is not refused.
 */
package com.brivavan.crayoncannon;

import static com.brivavan.Headless.get;
import static com.brivavan.Headless.set;
import static com.brivavan.Headless.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.utils.Array;
import com.brivavan.Headless;
import com.brivavan.physics.Bomb;
import com.brivavan.physics.worldeditor.data.DataRect;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** Playing the shipped levels through the desktop's game. */
public class PlayTest {
	private final CrayonCannonDesktop desktop = spy(new CrayonCannonDesktop());
	private CrayonCannon game;

	@Before
	public void setUp() {
		Headless.fresh();
		game = Headless.cover(desktop);
	}

	private <T> T f(String name) {
		return get(game, name);
	}

	private void load(int level) {
		Headless.call(game, "loadSceneGame", level);
	}

	/** Shoots at b (its centre) and plays up to 150 frames until the level is cleared or the scene left. */
	private People shoot(Body b) {
		set(game, "lastHitTime", 0L);
		tap(game, b.getPosition().x * 32, b.getPosition().y * 32);
		// Picks the ragdoll just fired. bodies is a ring of five whose peopleIndex has already
		// moved past that ragdoll, so (index + 4) % 5 is the slot before: index 0 gives slot 4,
		// index 3 gives 2.
		People p = ((People[]) f("bodies"))[((int) f("peopleIndex") + 4) % 5];
		for (int i = 0; i < 150 && !(boolean) f("levelFinished") && (int) f("state") == 2; i++) {
			game.render();
		}
		return p;
	}

	/**
	 * shootTime is set one below the wanted count, so the single shot ends the level with exactly
	 * that many shots used.
	 */
	private void clear(int level, int shots) {
		load(level);
		set(game, "shootTime", shots - 1);
		shoot(((Vector<Body>) f("targets")).get(0));
	}

	/**
	 * Two quick taps fire only one shot. The head must start at (90, 415) pixels and move at (100,
	 * -75), toward the touch. After 30 frames the world must hold 5 joints. Five more spaced taps
	 * raise the count only to 4, and the uiRect[3] button then sets it back to 0 and empties the
	 * first slot.
	 */
	@Test
	public void shotsFlyFromTheMuzzleTowardTheTouchSpacedAndLimited() {
		load(0);
		tap(game, 450, 145);
		tap(game, 450, 145);
		assertEquals(1, (int) f("shootTime"));
		Body head = ((People[]) f("bodies"))[0].body.get(0);
		assertEquals(new Vector2(50 + 40, 445 - 30), head.getPosition().scl(32));
		assertEquals(new Vector2(100, -75), head.getLinearVelocity());
		Array<Joint> joints = new Array<Joint>();
		((CCWorld) f("ccWorld")).world.getJoints(joints);
		for (Joint j : joints) {
			// Turned toward the shot as one piece: each joint's two anchors still meet.
			assertEquals(0, j.getAnchorA().dst(j.getAnchorB()), 0.01f);
		}
		Headless.frames(game, 30);
		assertEquals(5, ((CCWorld) f("ccWorld")).world.getJointCount());
		for (int i = 0; i < 5; i++) {
			set(game, "lastHitTime", 0L);
			tap(game, 450, 145);
		}
		assertEquals(4, (int) f("shootTime"));
		DataRect reset = ((DataRect[]) f("uiRect"))[3];
		tap(game, reset.centerX(), reset.centerY());
		assertEquals(0, (int) f("shootTime"));
		assertEquals(null, ((People[]) f("bodies"))[0]);
	}

	/**
	 * A shot at the first bomb must use it up, count one explosion and leave no joint on any body
	 * of that ragdoll. A second ragdoll's torso is then hit by an explode call centred just off
	 * its world centre, with arguments 0.2 and 32.
	 */
	@Test
	public void bombBlastBreaksTheRagdoll() {
		load(2);
		People p = shoot(((Vector<Bomb>) f("bombs")).get(0).body);
		assertTrue(((Vector<Bomb>) f("bombs")).isEmpty());
		assertEquals(1, (int) f("inLvExplodeTime"));
		for (Body b : p.body) {
			assertEquals(0, b.getJointList().size);
		}
		// A blast that reaches only the torso frees all five of its joints.
		set(game, "lastHitTime", 0L);
		tap(game, 450, 145);
		Body torso = ((People[]) f("bodies"))[1].body.get(1);
		Headless.call(game, "explode", torso.getWorldCenter().cpy().add(0.1f, 0.1f), 0.2f, 32f);
		game.render();
		assertEquals(0, torso.getJointList().size);
	}

	/**
	 * Level 7 is loaded twice, and exactly one teleporter must remain. Its speedX is 20. A shot
	 * into its first body must clear the level with every body of the ragdoll past x 440 pixels.
	 */
	@Test
	public void teleporterMovesTheRagdollPastTheWall() {
		load(7);
		load(7);
		Vector<Trans> all = f("trans");
		assertEquals(1, all.size());
		Trans t = all.get(0);
		assertEquals(20, t.speedX, 0);
		People p = shoot(t.body1);
		assertTrue(f("levelFinished"));
		for (Body b : p.body) {
			assertTrue(b.getPosition().x * 32 > 440);
		}
	}

	/**
	 * The tap at (560,330) is the shot that must clear the level within 60 frames, with 3 stars
	 * and the white flash past 100. The record goes from 0, 0, -1 to 1, 0, 0, -1, so clearing
	 * opens the next locked level, and the record file is written. uiRect[3] then acts as the next
	 * button and moves to level index 1.
	 */
	@Test
	public void oneShotAtTheTargetClearsLevel1() {
		load(0);
		tap(game, 560, 330);
		for (int i = 0; i < 60 && !(boolean) f("levelFinished"); i++) {
			game.render();
		}
		assertTrue(f("levelFinished"));
		assertEquals(3, ((int[]) f("stars"))[0]);
		assertTrue((float) f("flushWhiteStep") > 100);
		assertArrayEquals(new int[] { 1, 0, 0, -1 }, Arrays.copyOf((int[]) f("bestShoot"), 4));
		assertTrue(Gdx.files.external(CrayonCannon.REC_FILE_DIR + CrayonCannon.REC_FILE).exists());
		DataRect next = ((DataRect[]) f("uiRect"))[3];
		tap(game, next.centerX(), next.centerY());
		assertEquals(1, (int) f("level"));
	}

	/**
	 * Levels 0 to 2 are marked cleared so that level 3 is open. Each case is {shots, expected
	 * best, expected stars}: 5 shots give 1 star, 4 give 2, and 2 give 3. A later clear in 6 shots
	 * keeps the best of 2 and the 3 stars. Afterwards levels 4 and 5 are open and 6 is still
	 * locked.
	 */
	@Test
	public void starsFollowTheShotsBestKeptAndClearsOpenTwoLevels() {
		int[] best = f("bestShoot"), stars = f("stars");
		Arrays.fill(best, 0, 3, 1);
		int[][] cases = { { 5, 5, 1 }, { 4, 4, 2 }, { 2, 2, 3 }, { 6, 2, 3 } };
		for (int[] c : cases) {
			clear(3, c[0]);
			assertArrayEquals(new int[] { c[1], c[2] }, new int[] { best[3], stars[3] });
		}
		assertArrayEquals(new int[] { 0, 0, -1 }, Arrays.copyOfRange(best, 4, 7));
	}

	/**
	 * Each page's last level (29, 59, 89, 119) is cleared with one shot, and that page's total
	 * must be submitted: 1 for the first three pages and 4 for the last. Clearing 119 must show
	 * victory, and a new game must read a best of 1 for it from the saved record.
	 */
	@Test
	public void pageTotalsAreSubmittedThenVictory() {
		for (int page = 0; page < 4; page++) {
			clear(page * 30 + 29, 1);
			verify(desktop).submitScore(page < 3 ? 1 : 4, page);
		}
		assertEquals(3, (int) f("state"));
		assertEquals(1, ((int[]) get(Headless.game(desktop), "bestShoot"))[119]);
	}

	/**
	 * Checks the achievement calls the desktop receives: 1 after clearing level index 1, then 7
	 * and (11, 5200/120, 1) after clearing 51 in two shots, then 3 for a bomb and then the
	 * teleporter in level 7, then 8 for a bomb and then the target in level 59.
	 */
	@Test
	public void achievementsReachTheHandler() {
		clear(1, 1);
		verify(desktop).achievement(1);
		clear(51, 2);
		verify(desktop).achievement(7);
		verify(desktop).achievement(11, 5200f / 120, 1);
		load(7);
		shoot(((Vector<Bomb>) f("bombs")).get(0).body);
		shoot(((Vector<Trans>) f("trans")).get(0).body1);
		verify(desktop).achievement(3);
		load(59);
		shoot(((Vector<Bomb>) f("bombs")).get(0).body);
		shoot(((Vector<Body>) f("targets")).get(0));
		verify(desktop).achievement(8);
	}
}
