/*
 * Runs a cannon game on libGDX and Box2D. A state value picks which screen render draws and which
 * touch handler runs, moving between the logo, cover, level-select, instructions, play and victory
 * screens. In play, a touch fires a ragdoll from the cannon into a Box2D world that is rebuilt for
 * each level from editor data. The contact listener only queues colliding body pairs; the
 * overridden world step then checks them for transporters, bombs and targets before advancing the
 * physics. Reaching a target records the shot count, grades stars from starJudge, unlocks levels
 * and saves progress, which loadGame reads back in the order saveGame writes it.
 */
package com.brivavan.crayoncannon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.ImageRegion;
import com.brivavan.crayoncannon.lan.Lan;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Module;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.storage.DataBasePhone;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.physics.Bomb;
import com.brivavan.physics.CatWorld;
import com.brivavan.physics.ObjectTracer;
import com.brivavan.physics.PhysicsWorldBuilder;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.DataRect;
import com.brivavan.physics.worldeditor.data.ShapeInBody;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.IPromotionSystemStateListener;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Vector;

public class CrayonCannon extends StageApplicationAdapter {

	private static int DEV_SCREEN_HEIGHT;

	private static int DEV_SCREEN_WIDTH;

	/**
	 * Screen states held in state; they are only compared, so they just need to be distinct.
	 */
	private static final int GAME_COVER = 0;

	private static final int GAME_INTRO = 6;

	private static final int GAME_LOGO = 7;

	private static final int GAME_MAIN = 2;

	private static final int GAME_SELECTLV = 1;

	private static final int GAME_VIC = 3;

	/**
	 * Centre of the 800x480 design space, set in initGameSettings and used to reform touch areas
	 * and to place ragdolls relative to the world centre.
	 */
	private static int HALF_SCREEN_HEIGHT;
	private static int HALF_SCREEN_WIDTH;
	private static int HALF_WORLD_HEIGHT;
	private static int HALF_WORLD_WIDTH;

	private static int SCREEN_HEIGHT;

	private static int SCREEN_WIDTH;

	private static int WORLD_HEIGHT;

	private static int WORLD_WIDTH;
	/**
	 * Persisted by saveGame; every sound-effect call checks it, and setSoundState plays or pauses
	 * the music to match it.
	 */
	private static boolean enableSnd = true;

	/**
	 * Save-record directory; saveGame creates it in external storage when it does not exist.
	 */
	public static String REC_FILE_DIR = "brivavan/ragdoll/";

	public static String REC_FILE = "rec.dat";

	/**
	 * Cannon pivot in screen pixels, X from the left and Y above the bottom edge; loadLevel resets
	 * both for each level.
	 */
	public static float cannonLocX = 50;

	public static float cannonLocY = 35;

	/**
	 * Launch counter: loadGame adds one to the stored value and reports it to achievement 12,
	 * capped at 100.
	 */
	private static int gameOpenTime;

	/**
	 * Running sum of best shot counts, increased each time a level is finished; leaving play
	 * reports it divided by 100.
	 */
	private static int totalShoot;

	/**
	 * Barrel length in pixels; a ragdoll spawns this far from the pivot along the aim direction.
	 */
	public static final int cannonLen = 50;

	/**
	 * Ring size for fired ragdolls and bomb explosion sprites: slots are reused in order, so only
	 * the latest five are tracked.
	 */
	public static final int peopleSum = 5;

	public static final int speedPc = 200;

	/**
	 * Shot thresholds, one row per level index. After a win, the first column whose value the best
	 * count does not exceed gives 3 minus that column stars, and the last column is also the shot
	 * allowance. Example: row {2, 4, 6} with 3 shots fails 2, passes 4 at column 1, so 2 stars,
	 * out of 6 shots allowed.
	 */
	public static final int starJudge[][] = { { 1, 2, 4 }, { 1, 2, 4 }, { 1, 2, 4 }, { 2, 4, 6 }, { 2, 4, 6 },// 05
			{ 2, 4, 6 }, { 1, 2, 4 }, { 1, 2, 4 }, { 1, 2, 4 }, { 1, 2, 4 },
			{ 1, 2, 4 }, { 2, 4, 6 }, { 2, 4, 6 }, { 2, 4, 6 }, { 2, 4, 6 },// 15
			{ 1, 2, 4 }, { 2, 4, 6 }, { 1, 2, 4 }, { 2, 4, 6 }, { 2, 4, 6 },
			{ 2, 4, 6 }, { 2, 4, 6 }, { 2, 4, 6 }, { 1, 2, 4 }, { 2, 4, 6 },// 25
			{ 2, 4, 6 }, { 1, 2, 4 }, { 1, 2, 4 }, { 2, 4, 6 }, { 1, 2, 4 },
			{ 1, 2, 4 }, { 2, 4, 6 }, { 2, 4, 6 }, { 1, 2, 4 }, { 2, 4, 6 },// 35
			{ 1, 2, 4 }, { 2, 4, 6 }, { 2, 4, 6 }, { 2, 4, 6 }, { 2, 4, 6 },// 40
			{ 2, 4, 6 }, { 2, 4, 6 }, { 1, 2, 4 }, { 2, 4, 6 }, { 3, 6, 9 },
			{ 2, 4, 6 }, { 2, 4, 6 }, { 2, 4, 6 }, { 2, 4, 6 }, { 1, 2, 4 },// 50
			{ 3, 6, 9 }, { 1, 2, 4 }, { 3, 6, 9 }, { 3, 6, 9 }, { 3, 6, 9 },
			{ 2, 4, 6 }, { 3, 6, 9 }, { 3, 6, 9 }, { 3, 6, 9 }, { 2, 4, 6 },// 60
			{ 1, 2, 4 }, { 2, 4, 6 }, { 3, 6, 9 }, { 3, 6, 9 }, { 2, 4, 6 },
			{ 2, 4, 6 }, { 3, 6, 9 }, { 3, 6, 9 }, { 2, 4, 6 }, { 2, 4, 6 },// 70
			{ 2, 4, 6 }, { 2, 4, 6 }, { 2, 4, 6 }, { 1, 2, 4 }, { 2, 4, 6 },
			{ 2, 4, 6 }, { 3, 6, 9 }, { 2, 4, 6 }, { 1, 2, 4 }, { 2, 4, 6 },// 80
			{ 3, 6, 9 }, { 4, 8, 12 }, { 3, 6, 9 }, { 1, 2, 4 }, { 1, 2, 4 },
			{ 3, 6, 9 }, { 5, 10, 15 }, { 3, 6, 9 }, { 5, 10, 15 }, { 5, 10, 15 },// 90
			{ 2, 4, 6 }, { 1, 2, 4 }, { 2, 4, 6 }, { 3, 6, 9 }, { 2, 4, 6 },
			{ 3, 6, 9 }, { 5, 10, 15 }, { 5, 10, 15 }, { 2, 4, 6 }, { 2, 4, 6 },// 100
			{ 3, 6, 9 }, { 1, 2, 4 }, { 1, 2, 4 }, { 1, 2, 4 }, { 1, 2, 4 },
			{ 1, 2, 4 }, { 1, 2, 4 }, { 1, 2, 4 }, { 5, 10, 15 }, { 5, 10, 15 },// 110
			{ 1, 2, 4 }, { 1, 2, 4 }, { 2, 4, 6 }, { 3, 6, 9 }, { 3, 6, 9 },
			{ 3, 6, 9 }, { 2, 4, 6 }, { 2, 4, 6 }, { 3, 6, 9 }, { 2, 4, 6 } };

	/**
	 * Marker drawn at the last touch or drag point.
	 */
	private Playerr aim;
	private float aimX, aimY;
	public Image bg;
	private BodyData[] bodyData;
	private Playerr cannon;
	private Playerr cannon2;

	/**
	 * Physics world of the current level, cleared and replaced by every loadLevel.
	 */
	private CCWorld ccWorld;
	private Playerr explo;
	private float exploX, exploY;
	/**
	 * Last used slot of explo2 and bombExploPos; it advances before each bomb explosion.
	 */
	private int explodeIndex;
	private boolean featureShow;
	/**
	 * Countdown for the white flash after a level is finished: it starts at flushWhiteTotal and
	 * drops by one per frame to 1.
	 */
	private float flushWhiteStep;
	/**
	 * Bombs exploded in the current attempt, checked by some achievements.
	 */
	private int inLvExplodeTime;
	private CollisionArea[] introCa;
	/**
	 * Time of the last shot in milliseconds; shots closer together than 200 ms are ignored.
	 */
	private long lastHitTime;
	/**
	 * The feature screen is shown, when leaving play for level select, at most once per 60
	 * seconds; starting at 0 lets the first such move show it.
	 */
	private long lastShowFeature;
	private int level;
	/**
	 * Data for every level: body data at index level holds that level's objects and UI rects.
	 */
	private DataManager levelDM;
	/**
	 * Set when a ragdoll reaches a target. It turns the reset button into "next level" and makes
	 * the finish bookkeeping run only once per attempt.
	 */
	private boolean levelFinished;
	public Playerr logo;
	private CollisionArea[] lvCa;

	private Sound mBtnSound;
	private Music mMusic;
	private Sound mShootSound;
	private Sound mVicSound;

	private CollisionArea[] mainCa;
	private CollisionArea[] menuCa;

	/**
	 * Random colours picked once at construction from txtColors.
	 */
	private int[] menuColors;

	/**
	 * Level-select page, 0 to pageSum - 1, with 30 levels per page.
	 */
	private int page;

	/**
	 * Next slot in bodies and bodyData; it wraps at peopleSum, so shots cycle through the ragdoll
	 * layouts.
	 */
	private int peopleIndex;

	public PromotionSystem promoSystem;

	private Playerr scene_cover;

	/**
	 * Transition animation: render plays it over any screen while it runs, and shots wait until it
	 * ends.
	 */
	private Playerr scene_next;

	/**
	 * Shots fired in the current attempt; starJudge[level][2] minus this is the number of shots
	 * left.
	 */
	private int shootTime;
	/**
	 * Transporter being paired while the tracer reports a level's bodies; for left, up and down
	 * transporters the "in" shape must be reported before the "out" shape.
	 */
	public Trans tempTrans;

	private int[] title1Colors;

	private int[] title2Colors;

	private CollisionArea[] titleCa;

	/**
	 * Direction of the pulsing "next level" text, which bounces txtFlushWhiteStep between 1 and
	 * flushWhiteLimit2.
	 */
	private boolean txtFlushWhiteAdd;
	private float txtFlushWhiteStep;
	/**
	 * First four rects of the level: sound toggle and level label, shots left, total shots, and
	 * the reset/next button.
	 */
	private DataRect[] uiRect;
	private PhysicsWorldBuilder worldBuilder;

	private int state = GAME_LOGO;
	/**
	 * pageSum pages of 30 cells cover the 120 levels of maxLevel.
	 */
	private int pageSum = 4;
	/**
	 * Length of the per-level arrays and the number of ints per array in the save record.
	 */
	private int maxLevel = 120;

	private int[] txtColors = { -15301336, -65536, -14836225, -6994432, -1284693, -12076338, -6269744, -1604499,
			-12497438 };

	/**
	 * Per level: -1 locked, 0 unlocked but not passed, above 0 the fewest shots that passed it.
	 */
	private int[] bestShoot = new int[maxLevel];

	/**
	 * Stars (1 to 3) earned by passed levels.
	 */
	private int[] stars = new int[maxLevel];

	private Playerr[] explo2 = new Playerr[peopleSum];

	private Vector2[] bombExploPos = new Vector2[peopleSum];
	private Vector<Body> targets;

	private Vector<Bomb> bombs;

	private Vector<Trans> trans;

	private int logoStep = 0;

	/**
	 * The flash lasts limit1 + limit2 = 120 frames: the first 40 fade white in, the last 80 fade
	 * it out.
	 */
	private float flushWhiteLimit1 = 80, flushWhiteLimit2 = 40;

	private float flushWhiteTotal = flushWhiteLimit1 + flushWhiteLimit2;

	public CrayonCannon(ICCActivityHandler handler, IPromoSystemDeviceHandler promoHandler) {
		// Vectors are created up front because checkBomb only calls set on them.
		for (int i = 0; i < bombExploPos.length; i++) {
			bombExploPos[i] = new Vector2();
		}
		targets = new Vector<Body>();
		bombs = new Vector<Bomb>();
		trans = new Vector<Trans>();
		this.handler = handler;
		this.promoHandler = promoHandler;
		initTxtColors();

		handler.setEnableAdRequest(true);

		instance = this;
	}

	/**
	 * Fills each palette with random picks from txtColors, so the title and menu colours change
	 * with each launch.
	 */
	private void initTxtColors() {
		title1Colors = new int[10];
		for (int i = 0; i < title1Colors.length; i++) {
			title1Colors[i] = txtColors[Tool.getRandom(txtColors.length)];
		}
		title2Colors = new int[10];
		for (int i = 0; i < title2Colors.length; i++) {
			title2Colors[i] = txtColors[Tool.getRandom(txtColors.length)];
		}
		menuColors = new int[4];
		for (int i = 0; i < menuColors.length; i++) {
			menuColors[i] = txtColors[Tool.getRandom(txtColors.length)];
		}
	}

	@Override
	public void initGameSettings() {
		// Catching BACK lets pKeyDown use it for in-game navigation.
		Gdx.input.setCatchBackKey(true);
		Global.setRootSuffix("cc/rpg/");
		Global.needBoldFont = false;
		Global.needItalicFont = false;
		handler.setLanguage();
		setFps(60);
		Global.setScreenResolution(800, 480);
		ImageRegion.set(Regions.paths, Regions.widths, Regions.heights);
		SCREEN_WIDTH = 800;
		SCREEN_HEIGHT = 480;
		WORLD_WIDTH = SCREEN_WIDTH;
		WORLD_HEIGHT = SCREEN_HEIGHT;
		HALF_SCREEN_WIDTH = SCREEN_WIDTH / 2;
		HALF_SCREEN_HEIGHT = SCREEN_HEIGHT / 2;
		HALF_WORLD_WIDTH = WORLD_WIDTH / 2;
		HALF_WORLD_HEIGHT = WORLD_HEIGHT / 2;

		// loadGame runs first so that progress and the sound setting are in place before resources
		// and music load.
		loadGame();
		initGameResource();

		promoSystem = new PromotionSystem(promoHandler, false);

		promoSystem.setStateListener(new IPromotionSystemStateListener() {
			private boolean lastAdEnable = false;

			// When the promotion screen leaves its closed state (-1) for states 0 to 3, the
			// banner's previous setting is recorded and requests are turned off. On returning to
			// -1, requests come back on only if they were on before. Moves between states 0 to 3
			// keep the first recorded value.
			public void stateChanged(int from, int to) {
				if (to == -1) {

					if (lastAdEnable) {
						handler.setEnableAdRequest(true);
					}

				} else if (to == 1 || to == 0 || to == 2 || to == 3) {

					if (from == -1) {
						lastAdEnable = handler.isAdEnabled();
					}
					handler.setEnableAdRequest(false);

				}
			}
		});

	}

	@Override
	public void render(Graphics g) {
		// Draws the current screen, then the running transition over it, then the promotion HUD on
		// top of everything.
		g.begin();
		g.setColor2D(-15301336);
		switch (state) {
		case GAME_SELECTLV:
			drawSceneLvSelect(g);
			break;
		case GAME_INTRO:
			drawSceneIntro(g);
			break;
		case GAME_VIC:
			drawSceneVic(g);
			break;
		case GAME_MAIN:
			drawMainGame(g);
			break;
		case GAME_COVER:
			drawCover(g);
			break;
		case GAME_LOGO:
			drawLogo(g);
			break;
		default:
			break;
		}

		if (!scene_next.isEnd()) {
			scene_next.paint(g);
			scene_next.playAction();
		}
		promoSystem.paintHUD(g);
		g.end();
	}

	private void loadGame() {
		// Presetting -1 means a missing or short record leaves the unread levels locked; the
		// exception path keeps whatever was read before the failure.
		for (int k = 0; k < bestShoot.length; k++) {
			bestShoot[k] = -1;
		}
		DataInputStream din = null;
		try {
			DataBasePhone database = new DataBasePhone(REC_FILE_DIR, REC_FILE);
			din = database.getDataInputStream();
			for (int k = 0; k < maxLevel; k++) {
				bestShoot[k] = din.readInt();
			}
			for (int k = 0; k < maxLevel; k++) {
				stars[k] = din.readInt();
			}
			enableSnd = din.readBoolean();
			gameOpenTime = din.readInt() + 1;
			totalShoot = din.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(din);
		}

		// Achievement 12 gets the launch count, capped at 100.
		handler.achievement(12, gameOpenTime < 100 ? gameOpenTime : 100, ICCActivityHandler.MODE_SET);

		// Walks from level 0, counting levels at 0 or -1 and turning each -1 into 0, until two are
		// counted. This keeps up to two unpassed levels open. Example: {3, 0, -1, -1, ...} counts
		// index 1, unlocks index 2, and stops.
		int star0Sum = 0;
		for (int i = 0; i < bestShoot.length && star0Sum < 2; i++) {
			if (bestShoot[i] == 0) {
				star0Sum++;
			} else if (bestShoot[i] == -1) {// locked level
				star0Sum++;
				bestShoot[i] = 0;// unlock it
			}
		}

	}

	/**
	 * Writes fields in exactly the order and count that loadGame reads them; changing one without
	 * the other misaligns the record. Failures are printed, not rethrown.
	 */
	private void saveGame() {
		try {
			if (!Gdx.files.external(REC_FILE_DIR).exists()) {
				Gdx.files.external(REC_FILE_DIR).mkdirs();
			}
			DataBasePhone dataBase = new DataBasePhone(REC_FILE_DIR, REC_FILE);

			for (int i = 0; i < maxLevel; i++) {
				dataBase.putInt(bestShoot[i]);
			}
			for (int i = 0; i < maxLevel; i++) {
				dataBase.putInt(stars[i]);
			}
			dataBase.putBool(enableSnd);
			dataBase.putInt(gameOpenTime);
			dataBase.putInt(totalShoot);

			dataBase.storeRec();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initGameResource() {
		logo = new Playerr(Sys.spriteRoot + "UI_Logo");
		logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		bg = Tool.getImage(Sys.spriteRoot + "bg.png");

		cannon = new Playerr(Sys.spriteRoot + "Cannon", true, true);
		cannon2 = new Playerr(Sys.spriteRoot + "Cannon", true, true);

		explo = new Playerr(Sys.spriteRoot + "Explo", false, true);
		aim = new Playerr(Sys.spriteRoot + "Aim", false, true);

		scene_cover = new Playerr(Sys.spriteRoot + "Scene", true, true);
		scene_next = new Playerr(Sys.spriteRoot + "Scene", false, true);
		for (int i = 0; i < explo2.length; i++) {
			explo2[i] = new Playerr(Sys.spriteRoot + "Explo", false, true);
		}

		// Touch areas for each screen come from collision areas on frames of the Scene sprite:
		// frame 11 for the cover, 15 for level select, 12 for instructions and 16 for the shared
		// sound toggle.
		titleCa = Frame.reformCollisionAreas(scene_cover.getFrame(11).getCollisionAreas(0, 1), HALF_WORLD_WIDTH,
				HALF_WORLD_HEIGHT);
		menuCa = Frame.reformCollisionAreas(scene_cover.getFrame(11).getCollisionAreas(2, 5), HALF_WORLD_WIDTH,
				HALF_WORLD_HEIGHT);
		lvCa = Frame.reformCollisionAreas(scene_cover.getFrame(15).getCollisionAreas(0, 2), HALF_WORLD_WIDTH,
				HALF_WORLD_HEIGHT);
		introCa = Frame.reformCollisionAreas(scene_cover.getFrame(12).getCollisionAreas(0, 2), HALF_WORLD_WIDTH,
				HALF_WORLD_HEIGHT);
		mainCa = Frame.reformCollisionAreas(scene_cover.getFrame(16).getCollisionAreas(0, 3), HALF_WORLD_WIDTH,
				HALF_WORLD_HEIGHT);

		// If any data file fails to load, the remaining physics fields stay null.
		try {
			DataInputStream din = Tool.getDataInputStream(Sys.physicsRoot + "Levels.pwd");
			levelDM = DataManager.createWorldData(din);

			bodyData = new BodyData[peopleSum];
			DataManager bodyDM = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "Body.pwd"));
			bodyData[0] = bodyDM.getBodys().getBodyData(0);
			DataManager bodyDM1 = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "Body1.pwd"));
			bodyData[1] = bodyDM1.getBodys().getBodyData(0);
			DataManager bodyDM2 = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "Body2.pwd"));
			bodyData[2] = bodyDM2.getBodys().getBodyData(0);
			DataManager bodyDM3 = DataManager.createWorldData(Tool.getDataInputStream(Sys.physicsRoot + "Body3.pwd"));
			bodyData[3] = bodyDM3.getBodys().getBodyData(0);
			// The fifth ragdoll slot reuses the first layout, so shots cycle through four layouts
			// with the first one appearing twice.
			bodyData[4] = bodyData[0];

			worldBuilder = new PhysicsWorldBuilder();
			worldBuilder.buffWorld(levelDM);
			worldBuilder.buffWorld(bodyDM);
			worldBuilder.buffWorld(bodyDM1);
			worldBuilder.buffWorld(bodyDM2);
			worldBuilder.buffWorld(bodyDM3);

			// Called for each object that buildWorld adds. It sorts bodies by shape name into
			// targets and transporter pairs, and shape type 5 into bombs; loadLevel clears these
			// lists before each build.
			worldBuilder.setTracer(new ObjectTracer() {

				public void OnObjectAdded(Body body, ShapeInBody shape) {
					if (shape.shapeData.name.equals("target")) {
						targets.add(body);
					}

					else if (shape.shapeData.name.equals("trans-in-right")) {
						// Right-hand transporters create the pending pair on either shape, so
						// their in and out shapes may arrive in any order.
						if (tempTrans == null) {
							tempTrans = new Trans();
						}
						tempTrans.body1 = body;
					} else if (shape.shapeData.name.equals("trans-out-right")) {
						if (tempTrans == null) {
							tempTrans = new Trans();
						}
						tempTrans.body2 = body;
						tempTrans.speedX = 20;
						trans.add(tempTrans);
						tempTrans = null;
					}

					else if (shape.shapeData.name.equals("trans-in-left")) {
						if (tempTrans == null) {
							tempTrans = new Trans();
							tempTrans.body1 = body;
						}
					} else if (shape.shapeData.name.equals("trans-out-left")) {
						if (tempTrans != null) {
							tempTrans.body2 = body;
							tempTrans.speedX = -20;
							trans.add(tempTrans);
							tempTrans = null;
						}
					}

					else if (shape.shapeData.name.equals("trans-in-up")) {
						if (tempTrans == null) {
							tempTrans = new Trans();
							tempTrans.body1 = body;
						}

					} else if (shape.shapeData.name.equals("trans-out-up")) {
						if (tempTrans != null) {
							tempTrans.body2 = body;
							tempTrans.speedY = -50;
							trans.add(tempTrans);
							tempTrans = null;
						}

					} else if (shape.shapeData.name.equals("trans-in-down")) {
						if (tempTrans == null) {
							tempTrans = new Trans();
							tempTrans.body1 = body;
						}

					} else if (shape.shapeData.name.equals("trans-out-down")) {
						if (tempTrans != null) {
							tempTrans.body2 = body;
							tempTrans.speedY = 20;
							trans.add(tempTrans);
							tempTrans = null;
						}
					}

					if (shape.physicsType == 5) {
						bombs.add(new Bomb(body, shape.radius, shape.power, shape.threshold));
					}

				}

				public void OnObjectAddFinished() {

				}
			});

		} catch (Exception w) {
			w.printStackTrace();
		}

		// The music loops. setSoundState, drawLogo and resume decide when it plays.
		mShootSound = Gdx.audio.newSound(CatFileReader.read(Sys.soundRoot + "bang.ogg"));
		mBtnSound = Gdx.audio.newSound(CatFileReader.read(Sys.soundRoot + "btn.ogg"));
		mVicSound = Gdx.audio.newSound(CatFileReader.read(Sys.soundRoot + "vic.ogg"));
		mMusic = Gdx.audio.newMusic(CatFileReader.read(Sys.soundRoot + "bg.ogg"));
		mMusic.setLooping(true);

		Global.fontFree.setOffset(0, -10);
	}

	@Override
	public void pKeyDown(int keyCode) {
		// BACK steps back one screen: victory, select and intro go to the cover, and play goes to
		// select. On the cover it saves and asks to exit when no promotion screen is open (-1),
		// otherwise it closes that screen.
		if (keyCode == Input.Keys.BACK) {
			if (state == GAME_VIC || state == GAME_SELECTLV || state == GAME_INTRO) {
				setState(GAME_COVER);
			} else if (state == GAME_MAIN) {
				setState(GAME_SELECTLV);
				handler.achievement(13, totalShoot / 100, ICCActivityHandler.MODE_SET);
			} else if (state == GAME_COVER) {
				if (PromotionSystem.getInstance().state == -1) {
					saveGame();
					PromotionSystem.showExitDialog();
				} else {
					PromotionSystem.getInstance().hideScreen();
				}
			}
		} else if (keyCode == Input.Keys.N && level + 1 < maxLevel) {
			loadSceneGame(level + 1);
		}

	}

	public void setState(int state) {
		// The banner is set before the feature screen, whose listener then hides it while it is up.
		if (state == GAME_MAIN) {
			handler.setEnableAdRequest(false);
		} else {
			handler.setEnableAdRequest(true);
		}

		// Only a move from play to level select can show the feature screen, and only when more
		// than 60 seconds have passed since it was last shown.
		if (state == GAME_SELECTLV && this.state == GAME_MAIN
				&& System.currentTimeMillis() - lastShowFeature > 60 * 1000) {
			PromotionSystem.showFeature();
			lastShowFeature = System.currentTimeMillis();
		}

		this.state = state;
	}

	private void drawCover(Graphics g) {
		scene_cover.getFrame(11).paintFrame(g);

		g.setFont(Global.fontFree.setTrueTypeSize(72));

		// Title strings are drawn with the colour arrays from initTxtColors.
		g.drawString(Lan.title1, titleCa[0].centerX(), titleCa[0].centerY() + 30, 3, title1Colors);
		g.drawString(Lan.title2, titleCa[1].centerX(), titleCa[1].centerY(), 3, title2Colors);
		// menuColors and menuCa have four entries each, so Lan.menus must not hold more than four
		// items.
		for (int i = 0; i < Lan.menus.length; i++) {
			g.setFont(Global.fontMedium);
			g.setColor2D(menuColors[i]);
			g.drawString(Lan.menus[i], menuCa[i].centerX(), menuCa[i].centerY(), 3);
		}
		g.setColor2D(-15301336);
		g.setFont(Global.fontSmall);
		g.drawString(enableSnd ? Lan.enableSnd : Lan.disableSnd, mainCa[0].centerX(), mainCa[0].centerY(), 3);

	}

	private void drawLogo(Graphics g) {

		// Plays one logo step per frame: steps 0 to 49 fade the logo in (alpha step/50), 50 to 150
		// hold it, and 151 to 200 fade it out while a black overlay fades in. Example: at step 175
		// both alphas are 0.5.
		g.setColor2D(0xffffffff);
		g.fillRect(-160, 0, 1280, 1440);

		if (logoStep > 150) {
			float a = 1 - (logoStep - 150) / 50f;
			g.setColor(1, 1, 1, a);
			logo.getFrame(0).paintFrame(g);
			logo.getFrame(1).paintFrame(g);
			g.setColor(1, 1, 1, 1);

			g.setColor2D(0x000000);
			a = 1 - (200 - logoStep) / 50f;
			g.setColor(0, 0, 0, a);
			g.fillRect(-160, 0, 1280, 1440);
		} else if (logoStep < 50) {
			float a = logoStep / 50f;
			g.setColor(1, 1, 1, a);
			logo.getFrame(0).paintFrame(g);
			logo.getFrame(1).paintFrame(g);
			g.setColor(1, 1, 1, 1);
		} else {
			logo.getFrame(0).paintFrame(g);
			logo.getFrame(1).paintFrame(g);
		}

		g.setColor(1, 1, 1, 1);
		if (logoStep < 200) {
			logoStep++;
			// handler.laterInit runs once, on the frame logoStep reaches 5.
			if (logoStep == 5) {
				handler.laterInit();
			}
		} else {
			setState(GAME_COVER);
			if (enableSnd) {
				mMusic.play();
			} else {
				mMusic.pause();
			}
			if (!featureShow) {
				featureShow = true;
				PromotionSystem.showFeature();
			}
			PromotionSystem.getReward(new IPromoSystemRewardHandler() {
				public void rewardCoins(int coins) {
					PromotionSystem.getInstance().handler.addRewardPoints(coins);
				}
			});
		}
	}

	private void drawSceneVic(Graphics g) {
		scene_cover.getFrame(14).paintFrame(g);
	}

	private void drawSceneLvSelect(Graphics g) {
		scene_cover.getFrame(15).paintFrame(g);
		g.setFont(Global.fontMedium);

		g.drawString(Lan.levelselect, HALF_WORLD_WIDTH, g.getFont().getHeight(), 3);

		// Lays out 30 cells on a 10x3 grid, with centres at x = 130 + 60i and y = 110 + 100j; the
		// index counts along each row. Example: page 1, i = 2, j = 1 gives index 42, labelled 43.
		Module openCell = scene_cover.ag.modules[13];
		Module lockedCell = scene_cover.ag.modules[14];
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 3; j++) {
				int x = i * 60 + 100 + 30;
				int y = j * 100 + 80 + 30;
				int index = page * 30 + i + j * 10;
				String best = "";
				if (bestShoot[index] < 1) {
					best = Lan.na;
				} else {
					// Shows this level's best count and the total of best counts from level 0
					// through this level.
					best = bestShoot[index] + Lan.backs + getTotalScore(0, index + 1);
				}
				// A cell is drawn locked only when both it and the level before it are locked,
				// which matches the tap rule in logicGameSelectLv.
				if (index != 0 && bestShoot[index] == -1 && bestShoot[index - 1] == -1) {
					lockedCell.paint(g, x, y, 3);
				} else {
					openCell.paint(g, x, y, 3);
				}

				g.setFont(Global.fontFree.setTrueTypeSize(24));
				String str = (page * 30 + j * 10 + i + 1) + "";
				g.drawString(str, x, y, 3);

				if (bestShoot[index] > 0) {
					// Star frames start at 17, so 1 to 3 stars use frames 18 to 20.
					scene_cover.getFrame(stars[index] + 17).paintFrame(g, x, y + 25);
				}
				g.setFont(Global.fontFree.setTrueTypeSize(18));
				g.drawString(best, x, y + 45, 3);
			}
		}
		Global.fontFree.setTrueTypeSize(24);
		g.setFont(Global.fontFree);
		for (int i = 0; i < Lan.lvMenus.length; i++) {
			g.drawString(Lan.lvMenus[i], lvCa[i].centerX(), lvCa[i].centerY(), 3);
		}
	}

	private void loadSceneGame(int level) {
		// Starts a new attempt at a level. The previous ragdolls' body lists are cleared and their
		// slots emptied before the world is rebuilt.
		setState(GAME_MAIN);
		shootTime = 0;
		levelFinished = false;
		inLvExplodeTime = 0;
		// Bombs are cleared before loadLevel because the tracer refills them while it builds the
		// world.
		bombs.clear();
		for (int i = 0; i < bodies.length; i++) {
			if (bodies[i] != null) {
				bodies[i].body.clear();
				bodies[i] = null;
			}
		}
		loadLevel(level);
		BodyData bodyData = levelDM.getBodys().getBodyData(level);
		// The level's first four rects must exist, since drawMainGame and logicGameMain read all
		// four.
		uiRect = new DataRect[] { bodyData.rects.get(0), bodyData.rects.get(1), bodyData.rects.get(2),
				bodyData.rects.get(3) };
	}

	private void drawMainGame(Graphics g) {
		scene_cover.getFrame(0).paintFrame(g);

		cannon.setAction(0, -1);
		// The base is drawn at the bottom edge and the turning barrel at the pivot cannonLocY
		// above it.
		cannon.paint(g, cannonLocX, WORLD_HEIGHT);
		cannon2.setAction(1, -1);
		cannon2.paint(g, cannonLocX, WORLD_HEIGHT - cannonLocY);
		if (!explo.isEnd()) {
			explo.playAction();
			explo.paint(g, exploX, exploY);
		}
		for (int i = 0; i < explo2.length; i++) {
			if (!explo2[i].isEnd()) {
				explo2[i].playAction();
				explo2[i].paint(g, bombExploPos[i].x, bombExploPos[i].y);
			}
		}
		aim.getFrame(0).paintFrame(g, aimX, aimY);

		g.drawString(enableSnd ? Lan.enableSnd : Lan.disableSnd, uiRect[0].centerX(), uiRect[0].centerY(), 3);
		g.drawString(Lan.levels + (level + 1), uiRect[0].centerX(), uiRect[0].centerY() + g.getFont().getHeight(),
				3);

		// Shots left, counted against the last star threshold.
		g.drawString(Lan.shoots + (starJudge[level][2] - shootTime), uiRect[1].centerX(), uiRect[1].centerY(),
				3);
		// Total of best counts for levels before this one.
		g.drawString(Lan.totalshoots + (getTotalScore(0, level)), uiRect[2].centerX(), uiRect[2].centerY(),
				3);

		if (levelFinished) {
			// Bounces txtFlushWhiteStep between 1 and 40 and scales it into the top byte as alpha,
			// so the "next level" text pulses.
			if (txtFlushWhiteAdd) {
				if (txtFlushWhiteStep < flushWhiteLimit2) {
					txtFlushWhiteStep++;
				} else {
					txtFlushWhiteAdd = false;
				}
			} else {
				if (txtFlushWhiteStep > 1) {
					txtFlushWhiteStep--;
				} else {
					txtFlushWhiteAdd = true;
				}
			}
			int c = (int) ((txtFlushWhiteStep * 0xff / flushWhiteLimit2)) << 24 | 0x00ff0000;

			g.setColor2D(c);
			g.drawString(Lan.nextLevel, uiRect[3].centerX(), uiRect[3].centerY(), 3);
		} else {
			g.drawString(Lan.reset, uiRect[3].centerX(), uiRect[3].centerY(), 3);
		}

		// The physics advance 0.01 per rendered frame, so simulation speed follows the frame rate.
		ccWorld.step(0.01f);
		ccWorld.draw(g);

		// The flash alpha rises while the step is above 80 and falls after. Example: step 100
		// gives (120 - 100) / 40 = 0.5, and step 40 gives 40 / 80 = 0.5.
		if (flushWhiteStep > 1) {
			flushWhiteStep--;
			float alpha;
			if (flushWhiteStep > flushWhiteLimit1) {
				alpha = (flushWhiteTotal - flushWhiteStep) / flushWhiteLimit2;
			} else {
				alpha = flushWhiteStep / flushWhiteLimit1;
			}
			int c = (int) ((alpha * 0xff)) << 24 | 0x00ffffff;

			g.setColor2D(c);
			g.fillRect(0, 0, WORLD_WIDTH, WORLD_HEIGHT);
		}

	}

	private void loadLevel(int level) {
		this.level = level;
		targets.clear();
		trans.clear();
		tempTrans = null;
		BodyData bodyData = levelDM.getBodys().getBodyData(level);
		// A fifth rect, when the level has one, places the cannon: its centre X and bottom edge.
		if (bodyData.rects.size() < 5) {
			cannonLocX = 50;
			cannonLocY = 35;
		} else {
			cannonLocX = bodyData.rects.get(4).centerX();
			cannonLocY = bodyData.rects.get(4).bottom();
		}

		if (ccWorld != null) {
			ccWorld.clear();
			ccWorld = null;
		}
		// The contact listener only queues pairs, because Box2D does not allow bodies to be moved
		// or joints destroyed during a callback while the world is locked. step handles the queued
		// pairs and clears them before advancing the world.
		ccWorld = new CCWorld(CatWorld.gEarth, true) {
			public void step(float timeStep) {

				for (int i = 0; i < body1s.size(); i++) {
					Body body1 = body1s.get(i);
					Body body2 = body2s.get(i);
					checkTrans(body1, body2);
					checkBomb(body1, body2);
					checkLevelFinish(body1, body2);
				}
				body1s.clear();
				body2s.clear();

				super.step(timeStep);
			}
		};
		worldBuilder.buildWorld(bodyData, ccWorld, false);

		ccWorld.initColorIndex();
		ccWorld.setVelocityIterations(8);
		ccWorld.setPositionIterations(8);
		ccWorld.world.setContactListener(new ContactListener() {

			public void preSolve(Contact contact, Manifold oldManifold) {

			}

			public void postSolve(Contact contact, ContactImpulse impulse) {

			}

			public void endContact(Contact contact) {

			}

			// Contacts are queued only during play.
			public void beginContact(Contact contact) {
				if (state == GAME_MAIN) {
					Body body1 = contact.getFixtureA().getBody();
					Body body2 = contact.getFixtureB().getBody();
					body1s.add(body1);
					body2s.add(body2);
				}
			}
		});

	}

	private void checkTrans(Body body1, Body body2) {
		People bodyPeople = null;
		Vector2 position = null;
		Vector2 speed = null;

		// Finds the ragdoll that touched a transporter's entry body; if several transporters
		// match, the last one in the list wins. getPeople returns null when the other body is not
		// a ragdoll part.
		for (int i = 0; i < trans.size(); i++) {
			Trans temp = trans.get(i);
			if (temp.body1.equals(body1)) {
				bodyPeople = getPeople(body2);
				position = new Vector2(temp.body2.getPosition().x * 32,
						temp.body2.getPosition().y * 32);
				speed = new Vector2(temp.speedX, temp.speedY);
			} else if (temp.body1.equals(body2)) {
				bodyPeople = getPeople(body1);
				position = new Vector2(temp.body2.getPosition().x * 32,
						temp.body2.getPosition().y * 32);
				speed = new Vector2(temp.speedX, temp.speedY);
			}
		}

		if (bodyPeople != null) {

			// A ragdoll with any part that has no joints left, after an explosion, is not
			// transported.
			for (int i = 0; i < bodyPeople.body.size(); i++) {
				if (bodyPeople.body.get(i).getJointList().size == 0) {
					return;
				}
			}

			for (int i = 0; i < bodyPeople.body.size(); i++) {
				Body body = bodyPeople.body.get(i);
				body.setLinearVelocity(speed);
				body.setAngularVelocity(0);
				// Every part is placed at the exit body's position, with angle 0 and the
				// transporter's speed; positions are multiplied by 32 to get pixels and by 1/32 to
				// get back to metres.
				body.setTransform(position.cpy().scl(0.03125f), 0);
			}

		}

	}

	/**
	 * Linear search over the live ragdoll slots; returns null when the body belongs to none.
	 */
	private People getPeople(Body body) {
		for (int i = 0; i < bodies.length; i++) {
			for (int j = 0; bodies[i] != null && j < bodies[i].body.size(); j++) {
				if (bodies[i].body.get(j).equals(body)) {
					return bodies[i];
				}
			}
		}
		return null;
	}

	private void checkBomb(Body body1, Body body2) {
		Bomb explode = null;
		// The first bomb in the pair explodes if either body's speed exceeds that bomb's
		// threshold.
		for (int i = 0; i < bombs.size(); i++) {
			Bomb bomb = bombs.get(i);
			Body bombBody = bomb.body;
			if (body1.equals(bombBody)) {
				if (body1.getLinearVelocity().len() > bomb.threshold
						|| body2.getLinearVelocity().len() > bomb.threshold) {
					explode = bomb;
					break;
				}
			} else if (body2.equals(bombBody)) {
				if (body1.getLinearVelocity().len() > bomb.threshold
						|| body2.getLinearVelocity().len() > bomb.threshold) {
					explode = bomb;
					break;
				}
			}
		}
		if (explode != null) {
			Vector2 center = explode.body.getWorldCenter();

			// Each explosion sprite takes the next ring slot, so up to five can play at once.
			explodeIndex = (explodeIndex + 1) % explo2.length;
			bombExploPos[explodeIndex].set(center.x * 32, center.y * 32);
			explo2[explodeIndex].setAction(0, 1);

			explode(center, explode.radius, explode.power);
			// The bomb leaves the list and is moved far outside the scene rather than destroyed.
			bombs.remove(explode);
			explode.body.setTransform(1000, 1000, 0);
		}
	}

	private void explode(Vector2 center, float radius, float power) {
		inLvExplodeTime++;
		if (enableSnd) {
			mShootSound.play();
		}
		// Comparing squared distances avoids a square root for the radius test.
		float radius2 = radius * radius;
		Array<Body> bodies = new Array<Body>();
		ccWorld.world.getBodies(bodies);
		for (Body body : bodies) {
			if (body != null) {
				Vector2 bodyCenter = body.getWorldCenter();
				if (center.dst2(bodyCenter) <= radius2) {
					// Each axis of the new velocity is power/32 divided by the offset along that
					// axis, so bodies nearly in line with the centre on an axis move fastest.
					// Example: power 64, dx = 2, dy = -1 gives (1, -2). An offset of 0 gives
					// infinity or NaN and is skipped, which includes the bomb's own body.
					float accx = 0.03125f * power / (bodyCenter.x - center.x);
					float accy = 0.03125f * power / (bodyCenter.y - center.y);
					if (Float.isInfinite(accx) || Float.isNaN(accx) || Float.isInfinite(accy) || Float.isNaN(accy)) {

					} else {
						body.setLinearVelocity(accx, accy);
						// Destroying the joints breaks any ragdoll hit by the explosion apart.
						destroyJoint(body);
					}
				}
			}
		}
	}

	private void destroyJoint(Body body) {
		for (int index = 0; index < body.getJointList().size; index++) {
			ccWorld.destroyJointSafely(body.getJointList().get(index).joint);
		}
	}

	public boolean collideTarget(Body body) {
		for (int i = 0; i < targets.size(); i++) {
			if (body.equals(targets.get(i))) {
				return true;
			}
		}
		return false;
	}

	private void checkLevelFinish(Body body1, Body body2) {
		Body bodyPeople = null;
		if (collideTarget(body1)) {
			bodyPeople = body2;
		} else if (collideTarget(body2)) {
			bodyPeople = body1;
		}

		// Only a jointed ragdoll part counts, so broken-off pieces that hit a target do not finish
		// the level.
		if (bodyPeople != null && bodyPeople.getJointList().size > 0) {
			for (int i = 0; i < bodies.length; i++) {
				for (int j = 0; bodies[i] != null && j < bodies[i].body.size(); j++) {
					if (bodies[i].body.get(j).equals(bodyPeople)) {

						// The best count is replaced when none is recorded yet (below 1) or this
						// attempt used fewer shots; stars are regraded from starJudge only then.
						if (bestShoot[level] < 1 || bestShoot[level] > shootTime) {
							bestShoot[level] = shootTime;
							for (int j2 = 0; j2 < starJudge[level].length; j2++) {
								if (bestShoot[level] <= starJudge[level][j2]) {
									stars[level] = 3 - j2;
									break;
								}
							}
						}

						int newLv = level + 1;
						if (maxLevel > newLv) {
							// Runs once per attempt: it starts the flash, adds to totalShoot,
							// unlocks levels, saves, and reports leaderboards and achievements.
							if (!levelFinished) {
								levelFinished = true;
								flushWhiteStep = flushWhiteLimit1 + flushWhiteLimit2;
								totalShoot += bestShoot[level];

								int star0Sum = 0;
								for (int i2 = 0; i2 < bestShoot.length && star0Sum < 2; i2++) {
									if (bestShoot[i2] == 0) {
										star0Sum++;
									} else if (bestShoot[i2] == -1) {// locked level
										star0Sum++;
										bestShoot[i2] = 0;// unlock it
									}
								}
								saveGame();

								if (level == 5) {
									PromotionSystem.showRate();
								}

								// Levels 30, 60 and 90, counting from 1, submit the best-count
								// totals of their 30-level block.
								if (level == 29) {
									int total = getTotalScore(0, 30);
									handler.submitScore(total, ICCActivityHandler.lv1_30);
								} else if (level == 59) {
									int total = getTotalScore(30, 60);
									handler.submitScore(total, ICCActivityHandler.lv30_60);
								} else if (level == 89) {
									int total = getTotalScore(60, 90);
									handler.submitScore(total, ICCActivityHandler.lv60_90);
								}

								// Progress for achievement 11 is the percentage of levels passed.
								// Example: level index 29 gives 30 * 100 / 120 = 25.
								if (bestShoot[newLv] == -1) {
									handler.achievement(11, (level + 1) * 100f / maxLevel, ICCActivityHandler.MODE_SET);
								}
								if (inLvExplodeTime == 3 && level == 7) {
									handler.achievement(3);// ach3
								}
								if (inLvExplodeTime == 0 && level == 51) {
									handler.achievement(7);// ach 7
								}
								if (inLvExplodeTime == 6 && level == 59) {
									handler.achievement(8);// ach8
								}
								if (shootTime == 1) {
									if (level == 1) {
										handler.achievement(1);// ach1
									} else if (level == 6) {
										handler.achievement(2);// ach2
									} else if (level == 9) {
										handler.achievement(4);// ach4
									} else if (level == 17) {
										handler.achievement(5);// ach5
									} else if (level == 44) {
										handler.achievement(6);// ach6
									} else if (level == 60) {
										handler.achievement(9);// ach9
									} else if (level == 84) {
										handler.achievement(10);// ach10
									}
								}
							}
						} else {
							// over
							saveGame();
							setState(GAME_VIC);
						}

						if (level == 119) {
							int total = getTotalScore(0, maxLevel);
							handler.submitScore(total, ICCActivityHandler.lv_all);
						}

						return;
					}
				}
			}
		}
	}

	/**
	 * Sums best counts over fromLv inclusive to toLv exclusive; locked levels are skipped and
	 * unplayed levels add 0.
	 */
	private int getTotalScore(int fromLv, int toLv) {
		int total = 0;
		for (int i = fromLv; i < toLv; i++) {
			if (bestShoot[i] != -1) {
				total += bestShoot[i];
			}
		}
		return total;
	}

	private boolean isAllLevelPassed(int fromLv, int toLv) {
		for (int i = fromLv; i < toLv; i++) {
			if (bestShoot[i] <= 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void step() {

		super.step();
	}

	@Override
	public boolean pTouchUp(float x, float y, int pointer) {
		// The promotion HUD handles the touch first, and a consumed touch skips all screen logic.
		// Cover, select and intro act on release, while play and victory act on press.
		boolean block = promoSystem.HUDPointerReleased(x, y, pointer);

		if (block)
			return super.pTouchUp(x, y, pointer);
		else {
			switch (state) {
			case GAME_COVER:
				logicGameCover(x, y);
				break;
			case GAME_SELECTLV:
				this.logicGameSelectLv(x, y);
				break;
			case GAME_INTRO:
				this.logicGameIntro(x, y);
				break;
			}
			return super.pTouchUp(x, y, pointer);
		}
	}

	@Override
	public boolean pTouchDown(float x, float y, int pointer) {
		boolean block = promoSystem.HUDPointerPressed(x, y, pointer);
		if (block)
			return super.pTouchDown(x, y, pointer);
		else {
			switch (state) {
			case GAME_MAIN:
				logicGameMain(x, y);
				break;
			case GAME_VIC:
				setState(GAME_COVER);
				scene_next.setAction(0, 1);
				break;
			}

			return super.pTouchDown(x, y, pointer);
		}
	}

	@Override
	public boolean pTouchDragged(float x, float y, int pointer) {
		boolean block = promoSystem.HUDPointerDragged(x, y, 0);
		if (block)
			return super.pTouchDragged(x, y, pointer);
		else {
			// Dragging only moves the aim marker; a shot happens on press.
			aimX = x;
			aimY = y;

			return super.pTouchDragged(x, y, pointer);
		}
	}

	private void logicGameSelectLv(float x, float y) {
		if (lvCa[0].contains(x, y)) {
			if (enableSnd)
				mBtnSound.play();
			setState(GAME_COVER);
			scene_next.setAction(0, 1);
		} else if (lvCa[1].contains(x, y)) {
			if (page > 0) {
				if (enableSnd)
					mBtnSound.play();
				page--;
				scene_next.setAction(0, 1);
			}
		} else if (lvCa[2].contains(x, y)) {
			if (page < pageSum - 1) {
				if (enableSnd)
					mBtnSound.play();
				page++;
				scene_next.setAction(0, 1);
			}
		}
		// Hit-tests the level grid with the same 100,80 origin and 60x100 cells as
		// drawSceneLvSelect. Example: a tap at (245, 230) gives i = 2, j = 1, which is index 12 on
		// page 0.
		float ptx = x - 100;
		float pty = y - 80;

		if (ptx > 0 && pty > 0 && ptx < 600 && pty < 300) {
			int i = (int) ptx / 60;
			int j = (int) pty / 100;
			int index = page * 30 + i + j * 10;

			// A level opens when it is the first level or the level before it is not locked.
			if (index == 0 || bestShoot[index - 1] != -1 && index < maxLevel) {
				if (enableSnd)
					mBtnSound.play();
				loadSceneGame(index);
				scene_next.setAction(0, 1);
			}
		}

	}

	private void logicGameIntro(float x, float y) {
		if (introCa[2].contains(x, y)) {
			if (enableSnd)
				mBtnSound.play();
			setState(GAME_COVER);
		}
	}

	private void logicGameCover(float x, float y) {
		if (mainCa[0].contains(x, y)) {
			enableSnd = !enableSnd;
			setSoundState(enableSnd);
		} else if (menuCa[0].contains(x, y)) {
			if (enableSnd)
				mBtnSound.play();
			setState(GAME_SELECTLV);
			scene_next.setAction(0, 1);
		} else if (menuCa[1].contains(x, y)) {
			if (enableSnd)
				mBtnSound.play();
			setState(GAME_INTRO);
		} else if (menuCa[2].contains(x, y)) {
			if (enableSnd)
				mBtnSound.play();
			PromotionSystem.showMoreGame(false);
		}

	}

	/**
	 * Only the music follows this flag; sound effects check enableSnd each time they play.
	 */
	private void setSoundState(boolean enableSnd) {
		if (enableSnd) {
			mMusic.play();
		} else {
			mMusic.pause();
		}
	}

	private void drawSceneIntro(Graphics g) {
		// The cover is drawn underneath so the instructions panel shows on top of it.
		drawCover(g);
		scene_cover.getFrame(12).paintFrame(g);
		g.setFont(Global.fontLarge);
		g.drawString(Lan.instructions, introCa[0].centerX(), introCa[0].centerY(), 3);
		g.setFont(Global.fontSmall);
		for (int i = 0; i < Lan.intros.length; i++) {
			// Lines are stacked down from the top of the text area, one font height apart.
			g.drawString(Lan.intros[i], introCa[1].centerX(), introCa[1].y + (g.getFont().getHeight() * i), 3);
		}
	}

	private void logicGameMain(float x, float y) {
		if (ccWorld != null) {
			if (uiRect[0].contains(x, y)) {
				enableSnd = !enableSnd;
				setSoundState(enableSnd);
			} else if (uiRect[3].contains(x, y)) {
				scene_next.setAction(0, 1);
				if (levelFinished) {
					levelFinished = false;
					int newLv = level + 1;
					if (newLv < maxLevel) {
						loadSceneGame(newLv);
					}
				} else {
					loadSceneGame(level);
				}
			} else {
				// A shot needs the transition to have ended, 200 ms since the last shot, and shots
				// left.
				if (scene_next.isEnd()) {
					if (System.currentTimeMillis() - lastHitTime > 200) {
						if (starJudge[level][2] - shootTime > 0) {

							aimX = x;
							aimY = y;

							if (enableSnd)
								mShootSound.play();

							// send shoot
							float x1 = (x - cannonLocX);
							// Screen Y grows downward, so y1 is the touch's height above the
							// pivot.
							float y1 = WORLD_HEIGHT - cannonLocY - y;

							// arctangent
							float alp = (float) Math.atan2(x1, y1);

							// atan2(x1, y1) measures from straight up, in radians; the sprite turns
							// in degrees.
							cannon2.setRotate(90 - MathUtils.radiansToDegrees * alp);
							// The spawn point is cannonLen along the aim. Example: a touch 200 px
							// straight right gives an angle of π/2, a rotation of 0, xx = 50, yy ≈
							// 0, a speed of 1, and a velocity of (50, 0).
							double xx = Math.sin(alp) * cannonLen;
							double yy = Math.cos(alp) * cannonLen;

							// launch speed grows with the distance to the touch point
							double speed = Math.sqrt(x1 * x1 + y1 * y1) / 200;

							exploX = cannonLocX + (float) xx;
							exploY = WORLD_HEIGHT - cannonLocY - (float) yy;

							explo.setAction(0, 1);

							// The velocity is the barrel offset times speed, so its size is
							// cannonLen × distance / 200, a quarter of the touch distance.
							Vector2 vspeed = new Vector2((float) (xx * speed), -(float) (yy * speed));
							// The spawn point is passed relative to the world centre.
							addPeople(exploX - HALF_WORLD_WIDTH, exploY - HALF_WORLD_HEIGHT, vspeed);

							shootTime += 1;

							lastHitTime = System.currentTimeMillis();
						}
					}
				}
			}
		}
	}

	/**
	 * Ring of fired ragdolls indexed by peopleIndex; each new shot overwrites the oldest slot.
	 */
	private People[] bodies = new People[peopleSum];

	/**
	 * body1s and body2s are parallel lists of contact pairs: beginContact fills them and the
	 * world's step drains them.
	 */
	private ArrayList<Body> body1s = new ArrayList<Body>();

	private ArrayList<Body> body2s = new ArrayList<Body>();

	private void addPeople(float offx, float offy, Vector2 speed) {
		// Adds the slot's ragdoll layout at the offset. Only the first body gets the launch
		// velocity; the launch angle is passed to People.
		BodyData bodyData = this.bodyData[peopleIndex];
		bodies[peopleIndex] = new People(worldBuilder.addToWorld(ccWorld, bodyData, offx, offy), speed.angle());
		bodies[peopleIndex].body.get(0).setLinearVelocity(speed);
		peopleIndex = (peopleIndex + 1) % peopleSum;
	}

	private ICCActivityHandler handler;

	private IPromoSystemDeviceHandler promoHandler;

	public void onLoadComplete() {
	}

	@Override
	public void pause() {
		super.pause();
		if (mMusic != null)
			mMusic.pause();
	}

	/**
	 * Music resumes only when sound is on, and any exception from play is ignored.
	 */
	@Override
	public void resume() {
		super.resume();
		if (enableSnd) {
			if (mMusic != null) {
				try {
					mMusic.play();
				} catch (Exception e) {
				}
			}
		}
	}
}
