/*
 * Loads the user's game list and promo codes through RewardsManager on an IO thread and delivers
 * the results on the main thread to the bound callback. bind must come before either load call,
 * because onLoading is invoked as soon as the subscription starts. The result and error handlers
 * skip the callback once unBind has cleared it. The intro and win flags are passed straight to the
 * manager.
 */
package com.valdano.cnvideoapp.rewards.intermediates.dialog;

import com.google.inject.Inject;
import com.valdano.cnvideoapp.apps.go.preferences.User;
import com.valdano.cnvideoapp.apteligent.Apteligent;
import com.valdano.cnvideoapp.rewards.domain.RewardsManager;
import com.valdano.cnvideoapp.rewards.entities.Games;
import com.valdano.cnvideoapp.rewards.entities.PromoCode;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RewardsPresenter 
{
	@Inject
	protected RewardsManager m_manager;
	@Inject
	protected User m_user;
	
	private RewardsPresenterCallback m_callback;
	/**
	 * Holds each load subscription this presenter starts.
	 */
	private CompositeSubscription m_subscriptions = new CompositeSubscription();

	public void bind(RewardsPresenterCallback p_callback)
	{
		m_callback = p_callback;
	}
	
	public void unBind()
	{
		m_callback = null;
	}
	
	public void getGamesList()
	{
		m_subscriptions.add(m_manager.getGamesList(m_user.getID())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(() -> m_callback.onLoading())
				.subscribe(games -> onGamesListLoaded(games), error -> onError(error)));
	}
	
	public void getPromoCode(String p_gameId)
	{
		m_subscriptions.add(m_manager.getPromoCode(m_user.getID(), p_gameId)
				.subscribeOn(Schedulers.io())					
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(() -> m_callback.onLoading())
				.subscribe(promo -> onPromoCodeLoaded(promo), error -> onError(error)));
	}
	
	public void setIntroHasShown()
	{
		m_manager.setIntroHasShown();
	}
	
	public void setWinHasShown()
	{
		m_manager.setWinHasShown();
	}
	
	public boolean showIntro()
	{
		return m_manager.doShowIntro();
	}
	
	void onGamesListLoaded(Games p_games)
	{
		if(m_callback != null)
		{
			int count = p_games.reward().count();
			int countGoal = p_games.reward().countGoal();
			// Passes only whether the goal is exactly met, and the manager makes the final
			// decision; for example, 5 of 5 passes true and 3 of 5 passes false.
			boolean isWin = m_manager.doShowWin(count == countGoal);
			
			m_callback.onRewardStarsUpdated(count);
			m_callback.onGamesListUpdated(p_games.games(), isWin);
		}
	}
	
	void onPromoCodeLoaded(PromoCode p_code)
	{
		if(m_callback != null)
		{
			m_callback.onPromoCodeReceived(p_code);
		}
	}
	
	void onError(Throwable p_error)
	{
		// For HTTP failures the server's error body is logged as the detail; if reading that body
		// throws, the original exception is logged instead.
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

		if (m_callback != null)
		{
			// The callback receives only the message text, which may be null.
			m_callback.onError(p_error.getMessage());
		}
	}
}
