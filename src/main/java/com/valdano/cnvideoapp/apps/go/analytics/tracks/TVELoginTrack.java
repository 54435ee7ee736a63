/*
 * Event that carries a Provider under "provider" and a login-type string under "loginType".
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;
import com.valdano.android.adobe.Provider;

public class TVELoginTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "tveLogin";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public TVELoginTrack(Provider p_provider, String p_loginType)
	{
		ID = TYPE;
		put("provider", p_provider);
		// The login type is free text; no values are checked here.
		put("loginType", p_loginType);
	}
}
