package com.yospace.admanagement;

public interface TrackingEventListener
{
    /**
     * Accepts the notification of a display tracking event by name.
     */
    public void onDisplayTrackingEvent(final String eventName);

    /**
     * Accepts the notification of a non-linear tracking event.
     *
     * @param eventName the name of the tracking event
     */
    public void onNonLinearTrackingEvent(final String eventName);
}
