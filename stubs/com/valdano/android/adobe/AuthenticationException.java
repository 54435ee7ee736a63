// Stand-in for the CVP SDK's sign-in exception (com.valdano.android.adobe), which no registry
// serves.
package com.valdano.android.adobe;

public class AuthenticationException extends Exception
{
	public AuthenticationException()
	{
		super();
	}

	public AuthenticationException(String p_message)
	{
		super(p_message);
	}
}
