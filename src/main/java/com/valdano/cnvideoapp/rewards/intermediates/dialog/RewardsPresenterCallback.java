/*
 * Hooks the rewards presenter calls on the main thread for loading, the star count, the game list
 * with its win flag, the promo code and errors.
 */
package com.valdano.cnvideoapp.rewards.intermediates.dialog;

import com.valdano.cnvideoapp.rewards.entities.Game;
import com.valdano.cnvideoapp.rewards.entities.PromoCode;

import java.util.List;

public interface RewardsPresenterCallback
{
	void onLoading();
	void onGamesListUpdated(List<Game> p_games, boolean p_showWin);
	void onRewardStarsUpdated(int p_count);
	void onPromoCodeReceived(PromoCode p_code);
	void onError(String p_error);
}
