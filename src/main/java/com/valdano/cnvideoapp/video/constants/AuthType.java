/*
 * Maps the "auth" and "unauth" wire values to enum constants.
 */
package com.valdano.cnvideoapp.video.constants;

public enum AuthType
{
	// AUTHENTICATED

	AUTHENTICATED ("auth"),
	
	// UNAUTHENTICATED
	
	UNAUTHENTICATED ("unauth");
	
	// PROTECTED

	protected String m_value;
	
	// PUBLIC
	
	public String getValue()
	{
		return m_value;
	}
	
	// PRIVATE
	
	private AuthType(String p_value)
	{
		m_value = p_value;
	}
	
	/**
	 * Matching ignores case; null or any unmatched value falls back to UNAUTHENTICATED, and "AUTH"
	 * gives AUTHENTICATED.
	 */
	public static AuthType create(String p_value)
	{
		AuthType[] types = AuthType.values();
		
		for (AuthType type : types)
		{
			if (type.m_value.equalsIgnoreCase(p_value))
			{
				return type;
			}
		}
		
		return UNAUTHENTICATED;
	}
}
