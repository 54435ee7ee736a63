package com.jalsator.ads.common.delegates;

/**
 * Defines an interface for abstracting ad network dependent
 * implementations
 */

public interface IAdHandler {

    /**
     * Triggers when loading a set of ads completed
     *
     * @param p_succeeded has a value of true when the ad call sent out to load ads was successful
     * @param p_hasAds has a value of true when valid ads were loaded
     */
    public void onAdsLoaded(boolean p_succeeded, boolean p_hasAds);

    /**
     * Triggers when an ad starts
     */
    public void onAdStarted();

    /**
     * Triggers when an ad playhead changes.
     *
     * @param p_playhead in seconds
     * @param p_duration in seconds
     * @param p_countdown in seconds
     */
    public void onAdPlayheadChanged(double p_playhead, double p_duration, double p_countdown);

    /**
     * Triggers when an ad completely ends
     */
    public void onAdEnded();

    /**
     * Called when all ads have been processed. This is invoked on both successful and failed requests.
     */
    public void onAdsProcessed();

    /**
     *
     * @param hasAds has a value of true when ads were returned.
     */
    public void onAdsAvailable(boolean hasAds);
}
