/*
 * Preference categories for a video; Video defaults its field to NONE.
 */
package com.valdano.cnvideoapp.video.constants;

public enum PreferenceType
{
	// EDITORIAL
	
	EDITORIAL,
	
	// NONE
	
	NONE,
	
	// SUPER_EDITORIAL
	
	SUPER_EDITORIAL
}
