/*
 * Decides when the rewards intro and win dialogs appear, using flags and a launch counter kept in
 * local storage, and forwards reward, games and promo-code requests to the injected service
 * interface. getUserRewards raises the stored counter that doAutoShowIntro reads, so the automatic
 * intro depends on how many times rewards data has been requested. The set and reset methods write
 * the flags that the has methods read back.
 */
package com.valdano.cnvideoapp.rewards.domain;

import com.google.inject.Inject;
import com.valdano.cnvideoapp.apps.go.preferences.User;
import com.valdano.cnvideoapp.rewards.entities.Games;
import com.valdano.cnvideoapp.rewards.entities.PromoCode;
import com.valdano.cnvideoapp.rewards.entities.UserReward;

import rx.Observable;

public class RewardsManager {

    /**
     * Service contract the manager calls; it has the same methods as CNServiceRepository but is a
     * separate type.
     */
    public interface CNServices {
        public Observable<UserReward> getUserReward(final String userId);
        public Observable<Games> getGames(final String userId);
        public Observable<PromoCode> getPromoCode(final String userId, final String gameId);
    }

    @Inject
    protected CNServices mCNServiceRepository;

    @Inject
    protected LocalStorageRepository mLocalStorageInterfaceProvider;

    @Inject
    protected User p_user;

    public boolean doAutoShowIntro() {
        // On the first start, the intro is only shown automatically once rewards
        // has been started more than once; otherwise it shows whenever it has not been seen yet.
        boolean isFirstStarted = (p_user.getTimesStartedWithShowsSelected() <= 1);

        int launchCount;
        if (!hasIntroShown()) {
            if (isFirstStarted) {
                // Example: after one getUserRewards call the stored count is 1, giving false;
                // after a second call it is 2, giving true.
                launchCount = (int) mLocalStorageInterfaceProvider.getValue ("timesRewardsStarted", 0);
                return (launchCount > 1);
            }
            else {
                return true;
            }
        }
        else {
            return false;
        }
    }

    public boolean doShowIntro() {
        return !hasIntroShown();
    }

    public boolean doShowWin(boolean target) {
        // True only when target is true and the win flag has not yet been stored.
        return target && !hasWinShown();
    }

    boolean hasIntroShown() {
        return (boolean) mLocalStorageInterfaceProvider.getValue("rewardsDialogIntroShown", false);
    }

    public void setIntroHasShown() {
        mLocalStorageInterfaceProvider.setValue("rewardsDialogIntroShown", true);
    }

    boolean hasWinShown() {
        return (boolean) mLocalStorageInterfaceProvider.getValue("rewardsDialogWinShown", false);
    }

    public void setWinHasShown() {
        mLocalStorageInterfaceProvider.setValue("rewardsDialogWinShown", true);
    }

    /**
     * Removing the key makes hasWinShown fall back to its default false, so the win dialog can
     * show again.
     */
    public void resetWinHasShown() { mLocalStorageInterfaceProvider.remove("rewardsDialogWinShown"); }

    /* REWARD SERVICES */
    public Observable<UserReward> getUserRewards(final String userId) {
        int count = (int) mLocalStorageInterfaceProvider.getValue("timesRewardsStarted", 0);
        // The counter stops at 3, which still satisfies the launchCount > 1 check in
        // doAutoShowIntro and keeps the stored value bounded.
        if (count < 3) mLocalStorageInterfaceProvider.setValue("timesRewardsStarted", ++count);

        return mCNServiceRepository.getUserReward(userId);
    }

    public Observable<PromoCode> getPromoCode(final String userId, final String gameId) {
        return mCNServiceRepository.getPromoCode(userId, gameId);
    }

    public Observable<Games> getGamesList(final String userId) {
        return mCNServiceRepository.getGames(userId);
    }
}
