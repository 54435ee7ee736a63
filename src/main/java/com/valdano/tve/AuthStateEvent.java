/*
 * Event with final fields posted on the bus when sign-in state is known, where the one-argument
 * form leaves the provider and user id null.
 */
package com.valdano.tve;

import com.valdano.android.adobe.Provider;

public class AuthStateEvent
{
    public final boolean loggedIn;
    public final Provider provider;
    public final String userID;

    public AuthStateEvent(boolean p_loggedIn)
    {
        this(p_loggedIn, null, null);
    }

	public AuthStateEvent(boolean p_loggedIn, Provider p_provider, String p_userID)
	{
		loggedIn = p_loggedIn;
        provider = p_provider;
        userID = p_userID;
	}
}
