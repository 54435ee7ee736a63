/*
 * Declares the rewards service calls, each returning an RxJava Observable for a user id, with
 * promo codes also keyed by game id.
 */
package com.valdano.cnvideoapp.rewards.domain;

import com.valdano.cnvideoapp.rewards.entities.Games;
import com.valdano.cnvideoapp.rewards.entities.PromoCode;
import com.valdano.cnvideoapp.rewards.entities.UserReward;

import rx.Observable;

public interface CNServiceRepository{
    Observable<UserReward> getUserReward(final String userId);
    Observable<Games> getGames(final String userId);
    Observable<PromoCode> getPromoCode(final String userId, final String gameId);
}
