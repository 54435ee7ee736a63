/*
 * Hooks the star presenter calls for loading, updated stars, showing the dialog and errors.
 */
package com.valdano.cnvideoapp.rewards.intermediates.mixstars;

import com.valdano.cnvideoapp.rewards.entities.UserReward;

public interface MixRewardsStarsPresenterCallback
{
	void onLoading();
	void onRewardStarsUpdated(UserReward p_user, boolean p_isUpdated);
	void doShowDialog();
	void onError();
}
