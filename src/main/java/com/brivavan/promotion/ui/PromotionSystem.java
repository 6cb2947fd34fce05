package com.brivavan.promotion.ui;

import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;
import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.IPromotionSystemStateListener;

/**
 * A stand-in for the maker's cross-promotion service, which has no server here: it shows plain
 * screens of its own, drawn over the game, and grants no rewards.
 */
public class PromotionSystem {
	private static final String[] TITLES = { "Featured game", "More games", "Rate this game", "Exit the game?" };
	private static final int BW = 160, BH = 60;
	private static PromotionSystem instance;
	public IPromoSystemDeviceHandler handler;
	/** -1 nothing shown; 0 feature, 1 more games, 2 rate, 3 exit. */
	public int state = -1;
	private boolean debug;
	private IPromotionSystemStateListener listener;

	/** With debug, each change of screen is printed. */
	public PromotionSystem(IPromoSystemDeviceHandler handler, boolean debug) {
		this.handler = handler;
		this.debug = debug;
		instance = this;
	}

	public static PromotionSystem getInstance() {
		return instance;
	}

	public void setStateListener(IPromotionSystemStateListener listener) {
		this.listener = listener;
	}

	public static void showFeature() {
		instance.show(0);
	}

	/** The flag chose a list in the service; the stand-in has one screen. */
	public static void showMoreGame(boolean flag) {
		instance.show(1);
	}

	public static void showRate() {
		instance.show(2);
	}

	public static void showExitDialog() {
		instance.show(3);
	}

	/** No service, so no coins: the handler is never called. */
	public static void getReward(IPromoSystemRewardHandler rewardHandler) {
	}

	public void hideScreen() {
		show(-1);
	}

	private void show(int to) {
		int from = state;
		state = to;
		if (debug) {
			System.out.println("promotion " + from + " -> " + to);
		}
		if (listener != null) {
			listener.stateChanged(from, to);
		}
	}

	/** The buttons' top-left corners: Close, then Rate (rate screen) or Exit (exit screen). */
	private int[][] buttons() {
		int cx = Global.scrWidth / 2, y = Global.scrHeight / 2 + 40;
		return state < 2 ? new int[][] { { cx - BW / 2, y } } : new int[][] { { cx + 20, y }, { cx - 20 - BW, y } };
	}

	public void paintHUD(Graphics g) {
		if (state == -1) {
			return;
		}
		int cx = Global.scrWidth / 2, cy = Global.scrHeight / 2;
		g.setColor2D(0x99000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor2D(0xff2b3a67);
		g.fillRect(cx - 240, cy - 140, 480, 280);
		g.setColor2D(0xffffffff);
		g.setFont(Global.fontLarge);
		g.drawString(TITLES[state], cx, cy - 70, 3);
		g.setFont(Global.fontMedium);
		int[][] b = buttons();
		for (int i = 0; i < b.length; i++) {
			g.setColor2D(i == 0 ? 0xff707070 : state == 2 ? 0xff2e9d4a : 0xffc83c3c);
			g.fillRect(b[i][0], b[i][1], BW, BH);
			g.setColor2D(0xffffffff);
			g.drawString(i == 0 ? "Close" : state == 2 ? "Rate" : "Exit", b[i][0] + BW / 2, b[i][1] + BH / 2, 3);
		}
	}

	/** True while a screen is up: the game then ignores the touch. */
	public boolean HUDPointerPressed(float x, float y, int pointer) {
		return state != -1;
	}

	public boolean HUDPointerDragged(float x, float y, int pointer) {
		return state != -1;
	}

	/** On a button: Close hides; Rate opens the game's store page, Exit ends the game, then hides. */
	public boolean HUDPointerReleased(float x, float y, int pointer) {
		if (state == -1) {
			return false;
		}
		int[][] b = buttons();
		for (int i = 0; i < b.length; i++) {
			if (x >= b[i][0] && x < b[i][0] + BW && y >= b[i][1] && y < b[i][1] + BH) {
				if (i == 1 && state == 2) {
					handler.showDetails(handler.getPackageName());
				} else if (i == 1) {
					handler.exitGame();
				}
				hideScreen();
				return true;
			}
		}
		return true;
	}
}
