package com.yospace.admanagement;

/*
 * AnalyticBroker is an interface that provides a means to communicate back to the Manager to facilitate the
 * processing of URLs or events as instructed by the Analytic Elements of the VAST & VMAP tree.
 */
public interface AnalyticBroker {

    /**
     * Sends a tracking event for a set of tracking URLs.
     *
     * @param trackingReport List of Strings to act as Tracking URLs.
     */
    void fireTrackingReport(TrackingReport trackingReport);

    /**
     * This method offers a disambiguation mechanism for the use of Tracking URLs that is needed by beacon
     * style systems.
     *
     * @param trackingReport List of Strings to act as Tracking URLs.
     * @param trackingTarget A Creative class which triggered the tracking report.
     */
    void fireTrackingReport(TrackingReport trackingReport, Creative trackingTarget);

    /**
     * This method offers a disambiguation mechanism for the use of Tracking URLs that is needed by beacon
     * style systems.
     *
     * @param trackingReport List of Strings to act as Tracking URLs.
     * @param trackingTarget An Icon class which triggered the tracking report.
     */
    void fireTrackingReport(TrackingReport trackingReport, IndustryIcon trackingTarget);

    /**
     * Used to signal an event on the scheduled timeline.
     *
     * @param event Event string of tracking meta data in the {@code TrackingReport}.
     * @param creative {@link Creative} the Creative which the event resides.
     */
    void notifyTrackingEvent(String event, Creative creative);

    /**
     * Get the SessionProperties for the current Session.
     *
     * @return A SessionProperties object.
     */
    Session.SessionProperties getSessionProperties();

    /**
     * Adjust the start of an AdBreak to the point in the timeline for an
     * event
     *
     * @param timePoint Approximate start time of the AdBreak
     * @param event Event which we want to align the AdBreak
     * @return The normal start or a more accurate one calculated from the event
     */
    long normaliseAdBreakStart(long timePoint, String event);
}
