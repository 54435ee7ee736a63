package com.yospace.admanagement;

/**
@hide
Session API used by tracking
*/

public interface SessionContext
{
	/**
	@hide
	Aligns the specified ad break with the current stream position.
	@param adbreak the ad break which is to be aligned
	*/

	void alignAdBreak(AdBreak2 adbreak);

	/**
	@hide
	Fires the tracking reports of the specified event.
	@param trackingevent TrackingEvent object containing the event type and its associated report URLs
	*/

	void fireTrackingReport(TrackingEvent2 trackingevent);

	/**
	The same as <b>fireTrackingReport</b>, in the context of the given icon.
	@param trackingevent TrackingEvent object containing the event type and its associated report URLs
	@param data the icon the event relates to.
	*/

	void fireTrackingReport(TrackingEvent2 trackingevent, Icon2 data);

	/**
	The same as <b>fireTrackingReport</b>, in the context of the given creative.
	@param trackingevent TrackingEvent object containing the event type and its associated report URLs
	@param data the creative the event relates to.
	*/

	void fireTrackingReport(TrackingEvent2 trackingevent, Creative2 data);

	/**
	@hide
	Returns list containing collated VAST parsing errors
	@return List of parsing errors
	*/

	AdBreakErrors getParsingErrorsList();

	/**
	@hide
	Gets the pod that a given adbreak belongs to.
	@param identifier the unique id of the Xml Adbreak node.
	@return the pod, or null if no pod.
	*/

	AdPod getPod(String identifier);

	/**
	@hide
	Gets the internal properties management object.
	@return the properties
	 */

	AdManagementSession.SessionProperties getSessionProperties();

	/**
	@hide
	Notifies the developer of the occurrence of a tracking event.
	@param url URL containing context-specific tracking information such as report type, ad and session IDs
	@param creative Object containing VAST data from which the event information was extracted.
	*/

	void notifyTrackingEvent(String url, Creative2 creative);
}
