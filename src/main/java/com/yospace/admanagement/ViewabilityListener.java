package com.yospace.admanagement;

/**
 * This interface defines callback methods for advert impression, viewability and error events.
 *
 */
public interface ViewabilityListener
{
    void onErrorEvent(int errorCode);
    void onImpressionEvent();
    void onViewableEvent(ViewableState state);

    /**
     * State passed to onViewableEvent. VIEW_UNDETERMINED is separate from NOT_VIEWABLE.
     */
    enum ViewableState
    {
        VIEWABLE,
        NOT_VIEWABLE,
        VIEW_UNDETERMINED
    }
}
