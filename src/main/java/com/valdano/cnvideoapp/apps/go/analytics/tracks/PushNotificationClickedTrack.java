/*
 * Event that carries a show title and an editorial flag under the keys "showTitle" and
 * "isEditorialNotification".
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;

public class PushNotificationClickedTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "pushNotificationClickedTrack";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public PushNotificationClickedTrack(String p_showTitle, boolean p_isEditorialNotification)
	{
		super();
		ID = TYPE;
		put("showTitle", p_showTitle);
		// The flag is stored even when false, so this key is always present.
		put("isEditorialNotification", p_isEditorialNotification);
	}
}
