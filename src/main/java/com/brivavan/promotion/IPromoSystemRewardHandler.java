package com.brivavan.promotion;

/** Hears the coins that the promotion service grants. */
public interface IPromoSystemRewardHandler {
	public void rewardCoins(int coins);
}
