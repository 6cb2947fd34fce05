/*
 * Extends CatWorld so that each Box2D fixture is drawn with a colour variant of its texture. The
 * constructor fills the static colorImages table once, taking the variant textures from rows 1 to
 * 3 of colorBoxes. initColorIndex then gives each textured fixture a random colour index and
 * halves its friction. draw looks up each fixture's base texture name in row 0, swaps in the
 * matching variant and places it on screen from the body's position and angle. initColorIndex has
 * to run after the bodies exist and before drawing, or the fixtures keep whatever colour index
 * they already had.
 */
package com.brivavan.crayoncannon;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.physics.CatWorld;
import com.brivavan.physics.PhyTextureRegion;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.io.IOException;

public class CCWorld extends CatWorld {
	/**
	 * Row 0 holds the base texture names and rows 1 to 3 hold their colour variants in the same
	 * column order. Every row must be as long as row 0, because colorImages is sized from row 0.
	 */
	public static final String[][] colorBoxes = { { "ball0.png", "ball1.png", "box0.png", "box1.png", "box2.png", "box3.png", "box4.png", "box5.png", "diamond.png",
			"diamond_s.png", "hexagon.png", "hexagon_s.png", "stick0.png", "stick1.png", "stick2.png", "stick3.png", "stick4.png", "stick5.png", "stick6.png",
			"stick7.png", "stick8.png", "triangle.png", "triangle_s.png" }, { "ball0_0.png", "ball1_0.png", "box0_0.png", "box1_0.png", "box2_0.png", "box3_0.png",
			"box4_0.png", "box5_0.png", "diamond_0.png", "diamond_s_0.png", "hexagon_0.png", "hexagon_s_0.png", "stick0_0.png", "stick1_0.png", "stick2_0.png",
			"stick3_0.png", "stick4_0.png", "stick5_0.png", "stick6_0.png", "stick7_0.png", "stick8_0.png", "triangle_0.png", "triangle_s_0.png" },
			{ "ball0_1.png", "ball1_1.png", "box0_1.png", "box1_1.png", "box2_1.png", "box3_1.png", "box4_1.png", "box5_1.png", "diamond_1.png", "diamond_s_1.png",
					"hexagon_1.png", "hexagon_s_1.png", "stick0_1.png", "stick1_1.png", "stick2_1.png", "stick3_1.png", "stick4_1.png", "stick5_1.png", "stick6_1.png",
					"stick7_1.png", "stick8_1.png", "triangle_1.png", "triangle_s_1.png" }, { "ball0_2.png", "ball1_2.png", "box0_2.png", "box1_2.png", "box2_2.png",
					"box3_2.png", "box4_2.png", "box5_2.png", "diamond_2.png", "diamond_s_2.png", "hexagon_2.png", "hexagon_s_2.png", "stick0_2.png", "stick1_2.png",
					"stick2_2.png", "stick3_2.png", "stick4_2.png", "stick5_2.png", "stick6_2.png", "stick7_2.png", "stick8_2.png", "triangle_2.png",
					"triangle_s_2.png" } };
	/**
	 * Shared by all instances; row i holds the variants from colorBoxes row i + 1.
	 */
	public static PhyTextureRegion[][] colorImages;

	public CCWorld(Vector2 gravity, boolean doSleep) {
		super(gravity, doSleep);
		// Loaded only on the first construction. A texture that fails to load leaves a null entry,
		// and that entry fails later when it is drawn.
		if (colorImages == null) {
			colorImages = new PhyTextureRegion[3][colorBoxes[0].length];
			for (int i = 0; i < colorImages.length; i++) {
				for (int j = 0; j < colorImages[i].length; j++) {
					try {
						colorImages[i][j] = new PhyTextureRegion(Image.createImage(Sys.spriteRoot + colorBoxes[i + 1][j]).region);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	public void initColorIndex() {
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);

		for (Body body : bodies) {
			int len = body.getFixtureList().size;
			Array<Fixture> flist = body.getFixtureList();
			for (int i = 0; i < len; i++) {
				Fixture fix = flist.get(i);
				// Multiplies by 0.5 each time it is called, so calling it twice leaves a quarter
				// of the original friction.
				fix.setFriction(fix.getFriction() * 0.5f);
				Object obj = fix.getUserData();
				if (obj instanceof PhyTextureRegion) {
					PhyTextureRegion region = (PhyTextureRegion) obj;
					// Stores Tool.getRandom(4) as the colour index. draw treats 3 as keeping the
					// base texture and uses any other value as a row of colorImages.
					region.setUserData1(Tool.getRandom(4));
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		for (int j = 0; j < bodies.size; j++) {
			Body body = bodies.get(j);
			int len = body.getFixtureList().size;
			Array<Fixture> flist = body.getFixtureList();
			for (int i = 0; i < len; i++) {
				Fixture fix = flist.get(i);
				Object obj = fix.getUserData();
				if (obj instanceof PhyTextureRegion) {
					PhyTextureRegion region = (PhyTextureRegion) obj;
					ShapeInBody sb = (ShapeInBody) region.getUserData();

					// Textures not named in row 0 get -1 and are always drawn with their own
					// region.
					int index = getTextureIndex(sb.shapeData.textureName);
					if (index != -1) {
						int ran = region.getUserData1();
						if (ran != 3) {
							// The variant region is shared between fixtures. That still works
							// because rotation, scale and position are set just before each draw
							// call.
							region = colorImages[ran][index];
						}
					}

					// The angle is negated because screen y runs downward, and it is turned from
					// radians into degrees.
					region.setRotation(-body.getAngle() * MathUtils.radiansToDegrees);

					region.setScale(sb.zoomX, sb.zoomY);

					// Uses 32 pixels per metre, flips y with scrHeight and moves from centre to
					// corner. Example: a body at (5, 3) with a 64x64 region and scrHeight 480
					// lands at (128, 352).
					Vector2 v1 = body.getPosition().scl(32.0f);
					region.setPosition(v1.x - region.getRegionWidth() / 2, Global.scrHeight - v1.y - region.getRegionHeight() / 2);
					region.draw(g);
				} else if (obj instanceof Playerr) {
					// The animation advances one step on each draw. paint receives the scaled but
					// unflipped position, unlike the regions above.
					Playerr player = (Playerr) obj;
					player.playAction();
					ShapeInBody sb = (ShapeInBody) player.getUserData();
					player.setScale(sb.zoomX, sb.zoomY);
					player.setRotate(-body.getAngle() * MathUtils.radiansToDegrees);
					Vector2 v1 = body.getPosition().scl(32.0f);
					player.paint(g, v1.x, v1.y);
				}
			}
		}
	}

	/**
	 * Linear search over row 0 that returns the first matching column, or -1 when the name is
	 * absent.
	 */
	public int getTextureIndex(String tname) {
		int index = -1;
		for (int i = 0; i < colorBoxes[0].length; i++) {
			String name = colorBoxes[0][i];
			if (tname.equals(name)) {
				index = i;
				break;
			}
		}
		return index;
	}
}
