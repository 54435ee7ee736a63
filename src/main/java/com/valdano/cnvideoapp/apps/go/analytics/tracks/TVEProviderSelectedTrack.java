/*
 * Event that carries a Provider under "provider" and a boolean under "primarySelection".
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;
import com.valdano.android.adobe.Provider;

public class TVEProviderSelectedTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "tveProviderSelected";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public TVEProviderSelectedTrack(Provider p_provider, boolean p_primarySelection)
	{
		ID = TYPE;
		put("provider", p_provider);
		// The flag is stored even when false, so this key is always present.
		put("primarySelection", p_primarySelection);
	}
}
