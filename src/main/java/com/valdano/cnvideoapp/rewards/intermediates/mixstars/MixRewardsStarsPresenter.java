/*
 * Fetches the user's reward stars through RewardsManager on an IO thread. On the main thread it
 * either reports an updated count to the bound callback or asks it to show the dialog when the
 * manager allows an intro or a win. bind must come before getUserRewards, because onLoading fires
 * when the subscription starts.
 */
package com.valdano.cnvideoapp.rewards.intermediates.mixstars;

import com.google.inject.Inject;
import com.valdano.cnvideoapp.apps.go.preferences.User;
import com.valdano.cnvideoapp.apteligent.Apteligent;
import com.valdano.cnvideoapp.rewards.domain.RewardsManager;
import com.valdano.cnvideoapp.rewards.entities.UserReward;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MixRewardsStarsPresenter 
{	
	@Inject
	protected RewardsManager m_manager;
	@Inject
	protected User m_user;
	
	private MixRewardsStarsPresenterCallback m_callback;
	private CompositeSubscription m_subscriptions = new CompositeSubscription();
	
	public void bind(MixRewardsStarsPresenterCallback p_callback)
	{
		m_callback = p_callback;
	}
	
	public void unBind()
	{
		m_callback = null;
	}
	
	public void getUserRewards()
	{
		m_subscriptions.add(m_manager.getUserRewards(m_user.getID())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(() -> m_callback.onLoading())
				.subscribe(user -> onUserUpdated(user), error -> onError(error)));
	}
	
	void onUserUpdated(UserReward p_user)
	{
		// A count above its goal is ignored entirely. Below the goal the win-shown flag is reset:
		// for example, 3 of 5 resets it, while 5 of 5 keeps it.
		if(m_callback != null && p_user.count() <= p_user.countGoal())
		{
			if(p_user.count() != p_user.countGoal())
			{
				m_manager.resetWinHasShown();
			}
			if(p_user.countUpdated())
			{
				// The second argument is always true here, because this branch runs only when
				// countUpdated() is true.
				m_callback.onRewardStarsUpdated(p_user, p_user.countUpdated());
			}
			else
			{
				onRewardStarsCompleted(p_user.count() == p_user.countGoal());
			}
		}
	}
	
	public void onRewardStarsCompleted(boolean p_goalReached)
	{
		// The OR short-circuits, so doShowWin is not evaluated when an automatic intro is due;
		// m_callback must be bound whenever this public method is called directly.
		if(m_manager.doAutoShowIntro() || m_manager.doShowWin(p_goalReached))
		{
			m_callback.doShowDialog();
		}
	}
	
	
	void onError(Throwable p_error)
	{
		if (p_error instanceof HttpException) {
			try {
				HttpException http_error = (HttpException) p_error;
				Response<okhttp3.Response> resp = (Response<okhttp3.Response>) http_error.response();
				Throwable detailedError = new Throwable(resp.errorBody().string());
	
				Apteligent.logHandledException(detailedError);
			} catch (Throwable e) {
				Apteligent.logHandledException(p_error);
			}
		} else {
			Apteligent.logHandledException(p_error);
		}

		if(m_callback != null)
		{
			m_callback.onError();
		}
	}
}
