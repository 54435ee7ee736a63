package com.yospace.admanagement;

/**
This interface defines a set of overrideable methods pertaining to a running AdManagement session.
*/

public interface AdEventListener
{
	/**
	The <b>ad break</b> has finished playing. Used to indicate the end of the <i>current</i> series of adverts.
	@param session Reference to this object.
	*/

	void onAdvertBreakEnd(AdManagementSession session);

	/**
	The <b>ad break</b> specified by the <b>AdBreak</b> argument has started playing.
	@param adbreak Reference to the <b>AdBreak</b> corresponding to the media segment which has started playing
	@param session Reference to this object.
	*/

	void onAdvertBreakStart(AdBreak2 adbreak, AdManagementSession session);

	/**
	The individual <b>advert</b> specified by session's current stream position as reported by the method
	{@link #onAdvertStart onAdvertStart} has finished playing. Used to indicate the end of any advert, be it
	part of a <i>multiple ad break</i>, a <i>single ad break</i> or an individual advert.
	@param session Reference to this object.
	*/

	void onAdvertEnd(AdManagementSession session);

	/**
	The <b>advert</b> specified by the <b>Advert</b> argument has started playing.
	@param advert Reference to the <b>Advert</b> which has started playing.
	@param session Reference to this object.
	*/

	void onAdvertStart(Advert advert, AdManagementSession session);

	/**
	The analytics data used by the session has been updated.
	@param session Reference to the updated session object.
	*/

	void onAnalyticUpdate(AdManagementSession session);

	/**
	Called when the provided AdBreak is detected as being in the process of returning to the Content status.
	@param adbreak AdBreak object which is returning
	@param session Reference to this object
	*/

	void onEarlyReturn(AdBreak2 adbreak, AdManagementSession session);

	/**
	The specified error has occured.
	@param error Error code describing the problem which occured
	@param session Reference to the session which experienced the error.
	*/

	void onSessionError(SessionErrorType error, AdManagementSession session);

	/**
	Called when a tracking error occurs.
	@param error the tracking error details
	@param session reference to the session.
	*/

	void onTrackingError(TrackingError error, AdManagementSession session);

	/**
	A tracking event has occured.
	@param event tracking event, e.g. midpoint
	@param session Reference to the session reporting the tracking event.
	*/

	void onTrackingEvent(String event, AdManagementSession session);

	/**
	@hide
	Errors reported for a session.
	*/

	enum SessionErrorType
	{
		/**
		Timed out
		*/
		TIMEOUT,
		/**
		A placeholder ad break could not be resolved.
		*/
		UNRESOLVED_BREAK,
		/**
		Errors occurred while parsing ad data
		* */
		PARSING_ERROR
	}
}
