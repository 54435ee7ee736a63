package com.yospace.admanagement;

import com.yospace.admanagement.util.YoLog;

/**
 * Implementors of this interface are notified of advert break, advert,
 * session and tracking events.
 *
 */
@SuppressWarnings ({"JavadocDeclaration"})
public interface AnalyticEventObserver {
    /**
     * This is invoked when Session determines that an advertisement break
     * is imminent.
     *
     * @param adBreak {@link AdBreak} object containing information about the break
     */
    @Deprecated
    default void onAdvertBreakStart(AdBreak adBreak) {
        // Every deprecated one-argument default only logs a warning, so an observer that overrides
        // neither overload of a pair sees only the log line.
        YoLog.w(Constant.getLogTag(), "onAdvertBreakStart is not implemented");
    }

    /**
     * This is invoked when Session determines that an advertisement break
     * is imminent.
     *
     * @param adBreak {@link AdBreak} object containing information about the break
     * @param session {@link Session} the session associated with this AdvertBreak
     */
    default void onAdvertBreakStart(AdBreak adBreak, Session session) {
        // The session overload forwards to the deprecated one. Implementing either works;
        // overriding this one replaces the forwarding, so the old form is then called only if the
        // override calls it.
        onAdvertBreakStart(adBreak);
    }

    /**
     * This invoked by Session when an advertisement break has completed
     * due to the viewer having watched all the adverts in it.
     */
    @Deprecated
    default void onAdvertBreakEnd() { 
        YoLog.w(Constant.getLogTag(), "onAdvertBreakEnd is not implemented");
    }

    /**
     * This invoked by Session when an advertisement break has completed
     * due to the viewer having watched all the adverts in it.
     *
     * @param session {@link Session} the session associated with this AdvertBreak
     */
    default void onAdvertBreakEnd(Session session) {
        // The same forwarding applies here and to every other session overload below.
        onAdvertBreakEnd();
    }

    /**
     * This is invoked when Session notifies us that an advertisement has started.
     *
     * @param advert {@link Advert} object containing
     * playback information about the advertisement started.
     */
    @Deprecated
    default void onAdvertStart(Advert advert) { 
        YoLog.w(Constant.getLogTag(), "onAdvertStart is not implemented");
    }

    /**
     * This is invoked when Session notifies us that an advertisement has started.
     *
     * @param advert {@link Advert} object containing
     * playback information about the advertisement started.
     * @param session {@link Session} the session associated with this Advert
     */
    default void onAdvertStart(Advert advert, Session session) {
        onAdvertStart(advert);
    }

    /**
     * This is invoked when Session notifies us that the advertisement has completed.
     */
    @Deprecated
    default void onAdvertEnd() { 
        YoLog.w(Constant.getLogTag(), "onAdvertEnd is not implemented");
    }

    /**
     * This is invoked when Session notifies us that the advertisement has completed.
     *
     * @param session {@link Session} the session associated with this Advert
     */
    default void onAdvertEnd(Session session) {
        onAdvertEnd();
    }

    /**
     * This is invoked when the Session has completed an update to an advertisement.
     * There maybe an existing advertisement (if a user has returned to an existing
     * ad) or a new advertisement.
     */
    @Deprecated
    default void onAnalyticUpdate() { 
        YoLog.w(Constant.getLogTag(), "onAnalyticUpdate is not implemented");
    }

    /**
     * This is invoked when the Session has completed an update to an advertisement.
     * There maybe an existing advertisement (if a user has returned to an existing
     * ad) or a new advertisement.
     *
     * @param session {@link Session} the session associated with this Advert
     */
    default void onAnalyticUpdate(Session session) {
        onAnalyticUpdate();
    }

    /**
     * This is invoked when the Session is notified that the end point to this
     * advertisement break has been adjusted.
     * @param adBreak This the advertisement break has been truncated via the
     * return method.
     */
    @Deprecated
    default void onEarlyReturn(AdBreak adBreak) {
        YoLog.w(Constant.getLogTag(), "onEarlyReturn is not implemented");
    }

    /**
     * This is invoked when the Session is notified that the end point to this
     * advertisement break has been adjusted.
     * @param adBreak This the advertisement break has been truncated via the
     * return method.
     * @param session {@link Session} the session associated with this Advert
     */
    default void onEarlyReturn(AdBreak adBreak, Session session) {
        onEarlyReturn(adBreak);
    }

    /**
     * Session has timed out and will not continue to be maintained.
     * This is a good indicator that a user has 'left' the stream.
     */
    @Deprecated
    default void onSessionTimeout() { 
        YoLog.w(Constant.getLogTag(), "onSessionTimeout is not implemented");
    }

    /**
     * Session has timed out and will not continue to be maintained.
     * This is a good indicator that a user has 'left' the stream.
     *
     * @param session {@link Session} the session that timed out
     */
    default void onSessionTimeout(Session session) {
        onSessionTimeout();
    }

    /**
     * This is invoked when a tracking event is triggered.
     * @param event event which triggered the invocation
     */
    @Deprecated
    default void onTrackingEvent(String event) {
        YoLog.w(Constant.getLogTag(), "onTrackingEvent is not implemented");
    }

    /**
     * This is invoked when a tracking event is triggered.
     * @param event event which triggered the invocation
     * @param session {@link Session} the session associated with this event
     */
    default void onTrackingEvent(String event, Session session) {
        onTrackingEvent(event);
    }
}
