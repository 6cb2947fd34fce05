package com.brivavan.promotion;

/** Hears each change of the promotion screen: -1 none, 0-3 a screen up (see PromotionSystem.state). */
public interface IPromotionSystemStateListener {
	public void stateChanged(int from, int to);
}
