/*
 * Gives every IAdHandler callback an empty body, so a subclass overrides only the ad events it
 * needs and silently ignores the rest.
 */
package com.jalsator.ads.common.delegates;

public abstract class AdHandler implements IAdHandler {

    @Override
    public void onAdEnded() {

    }

    @Override
    public void onAdsLoaded(boolean p_succeeded, boolean p_hasAds) {

    }

    @Override
    public void onAdPlayheadChanged(double p_playhead, double p_duration, double p_countdown) {

    }

    @Override
    public void onAdsProcessed() {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onAdsAvailable(boolean m_hasAds) {

    }

}
