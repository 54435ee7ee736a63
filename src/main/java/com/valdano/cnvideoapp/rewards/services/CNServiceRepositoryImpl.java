package com.valdano.cnvideoapp.rewards.services;

import com.google.inject.Inject;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.rewards.domain.RewardsManager;
import com.valdano.cnvideoapp.rewards.entities.Game;
import com.valdano.cnvideoapp.rewards.entities.Games;
import com.valdano.cnvideoapp.rewards.entities.PromoCode;
import com.valdano.cnvideoapp.rewards.entities.UserReward;
import com.valdano.cnvideoapp.rewards.services.data.JsonGame;
import com.valdano.cnvideoapp.rewards.services.data.request.UserIdGameIdReq;
import com.valdano.cnvideoapp.rewards.services.data.request.UserIdReq;

import rx.Observable;

/**
 * CNServiceRepositoryImpl is a repository that gets used by the RewardsManager to do the network component of this module.
 */
public class CNServiceRepositoryImpl implements RewardsManager.CNServices {

    /**
     * mModel supplies the loyalty user, game and promo urls.
     */
    @Inject
    protected Model mModel;

    /**
     * mService performs the network calls.
     */
    private final CNService mService;

    /**
     * Constructor
     *
     * @param service CNService instance implementation
     */
    public CNServiceRepositoryImpl(final CNService service) {
        // The service is stored as given, with no null check.
        mService = service;
    }

    /**
     * getUserReward requests the user's reward data and maps it to a UserReward.
     *
     * @param userId User String
     * @return Observable<UserReward> who's only emission is the UserReward retrieved from the service or error.
     */
    @Override
    public Observable<UserReward> getUserReward(final String userId) {
        // mModel is field-injected and must be set before any call. The url is read on every call,
        // so config changes apply to the next request.
        return mService.getUserReward(mModel.config.loyalty.userURL, new UserIdReq(userId))
                .map(r -> new UserReward.Builder()
                        .userId(userId)
                        .count(r.count)
                        .countGoal(r.countGoal)
                        .countUpdated(r.countUpdated)
                        .build());
    }

    /**
     * getPromoCode returns an observable that will emit a promo code once subscribed to.
     *
     * @param userId User String
     * @param gameId Game String
     * @return Observable<PromoCode> who's only emission is the PromoCode retrieved from the service or error.
     */
    @Override
    public Observable<PromoCode> getPromoCode(final String userId, final String gameId) {
        // A null appUrl becomes "", so PromoCode never carries a null url.
        return mService.getPromoCode(mModel.config.loyalty.promoURL, new UserIdGameIdReq(userId, gameId))
                .map(promo -> new PromoCode.Builder()
                        .appUrl(promo.appUrl == null ? "" : promo.appUrl)
                        .gameId(promo.gameId)
                        .build());
    }

    /**
     * getGames fills the user id into the configured games url and maps the response to Games.
     */
    @Override
    public Observable<Games> getGames(final String userId) {
        // Replaces every literal "${USER_ID}". For example, ".../games/${USER_ID}" with "42"
        // becomes ".../games/42". Without the placeholder the url is used unchanged. A null userId
        // throws before any request is made.
        final String finalUrl = mModel.config.loyalty.gameURL.replace("${USER_ID}", userId);
        return mService.getGames(finalUrl)
                .map(gamesResponse -> {
                    final Games.Builder gb = new Games.Builder();
                    // A missing "game" key leaves games null, so this loop throws and the
                    // observable emits an error. An empty list yields Games with no entries.
                    for (final JsonGame g : gamesResponse.games) {
                        gb.addGames(new Game.Builder()
                                .gameId(g.gameId)
                                .androidIcon(g.androidIcon)
                                .title(g.title)
                                .promocodeUrl(g.promocodeUrl == null ? "" : g.promocodeUrl)
                                .appStoreUrl(g.appStoreUrl)
                                .isActive(g.isActive)
                                .isButtonEnabled(g.isButtonEnabled)
                                .isClaimed(g.isClaimed)
                                .month(g.month)
                                .buttonText(g.buttonText)
                                .subText((g.expiresText != null) ?
                                        g.expiresText :
                                        (g.availableText != null) ?
                                                g.availableText :
                                                "")
                                .hasPromoCodesAvailable(true)
                                .build());
                    }
                    // A missing "user" object ends the same way. The requested userId is kept, not
                    // the response's userid.
                    gb.reward(new UserReward.Builder()
                            .userId(userId)
                            .count(gamesResponse.reward.count)
                            .countGoal(gamesResponse.reward.countGoal)
                            .countUpdated(gamesResponse.reward.countUpdated)
                            .build());
                    return gb.build();
                });
    }
}
