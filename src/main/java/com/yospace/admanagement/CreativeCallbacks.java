package com.yospace.admanagement;

/**
 * Defines the set of playback interaction callbacks for a {@link Creative2} object.
 */
public interface CreativeCallbacks {

    /**
     * Reports user click through action triggered from the parent {@link Creative2} object.
     */
    void onClickThrough();

    /**
     * Reports tracking events triggered from the parent {@link Creative2} object.
     * @param name - {@link String} Type of event triggered.
     */
    void onTrackingEvent(String name);

    /**
     * Reports playback visibility requirements for a {@link Creative2} object.
     *
     * @param visible whether the creative is visible to the user.
     */
    void setVisible(boolean visible);

}
