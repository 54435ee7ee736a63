/*
 * Video kinds, each carrying a display name, an analytics type and a server name; SIMULCAST shows
 * as "simulcast" but sends "live" as both its analytics type and its server name.
 */
package com.valdano.cnvideoapp.video.constants;

public enum VideoContentType
{
	// EPISODE

	EPISODE ("episode", "episode", "episode"),

	// SHORT

	SHORT ("minisode", "short", "short"),

	// CLIP

	CLIP ("clip", "clip", "clip"),

	// SIMULCAST

	SIMULCAST ("simulcast", "live", "live"),
	
	// MOVIE

	MOVIE ("movie", "movie", "movie"),

	// UNKNOWN

	UNKNOWN ("", "", "");
	
	// PRIVATE

	private String m_analyticsType;
	private String m_displayName;
	private String m_serverName;

	/**
	 * Arguments come in display, analytics, server order, which differs from the field order;
	 * SHORT thus displays "minisode".
	 */
	private VideoContentType(String p_displayName, String p_analyticType, String p_serverName)
	{
		m_analyticsType = p_analyticType;
		m_displayName = p_displayName;
		m_serverName = p_serverName;
	}
	
	// PUBLIC
	
	public String getAnalyticsType()
	{
		return m_analyticsType;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}

	public String getServerName()
	{
        return m_serverName;
    }
}
